/*
 * Adapter whose rows are the children of ordered groups. resetGroups takes the groups keyed by
 * their title object and the titles in display order, and rebuilds the row list as the children
 * of each group one after the other; a title given twice is shown once. GroupItemDecoration reads
 * the group count, the titles and the child counts to draw a header above each group.
 */
package com.fendatia.features.timeline.group;

import android.content.Context;

import com.fendatia.app.base.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class GroupRecyclerAdapter<Parent, Child> extends BaseRecyclerAdapter<Child> {

    /**
     * Group titles in display order, each once.
     */
    private List<Parent> mGroupTitles = new ArrayList<>();
    /**
     * Children of each group, same order as mGroupTitles.
     */
    private List<List<Child>> mGroupChildren = new ArrayList<>();

    public GroupRecyclerAdapter(Context context) {
        super(context);
    }

    protected void resetGroups(LinkedHashMap<Parent, List<Child>> groups, List<Parent> titles) {
        mGroupTitles = new ArrayList<>();
        mGroupChildren = new ArrayList<>();
        mItems.clear();
        if (groups != null && titles != null) {
            for (Parent title : titles) {
                if (mGroupTitles.contains(title)) {
                    continue;
                }
                List<Child> children = groups.get(title);
                if (children == null) {
                    children = new ArrayList<>();
                }
                mGroupTitles.add(title);
                mGroupChildren.add(children);
                mItems.addAll(children);
            }
        }
        notifyDataSetChanged();
    }

    public int getGroupCount() {
        return mGroupTitles.size();
    }

    public Parent getGroup(int groupIndex) {
        return mGroupTitles.get(groupIndex);
    }

    public int getChildCount(int groupIndex) {
        return mGroupChildren.get(groupIndex).size();
    }
}
