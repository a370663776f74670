/*
 * Draws each group's title in a band above the group's first row, and keeps the title of the
 * group at the top of the list pinned there; the next group's band pushes it up as it arrives.
 * notifyDataSetChanged reads the groups from the adapter again (GroupRecyclerView calls it).
 */
package com.fendatia.features.timeline.group;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GroupItemDecoration<Group, Child> extends RecyclerView.ItemDecoration {

    private final Paint mBackgroundPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mGroupHeight;
    private int mPaddingLeft;
    /**
     * Adapter position of the first row of each group, and the group's title; groups without
     * rows are left out, as they have no row to stand above.
     */
    private final List<Integer> mGroupStarts = new ArrayList<>();
    private final List<String> mGroupTitles = new ArrayList<>();

    public GroupItemDecoration() {
        Resources res = Resources.getSystem();
        mGroupHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, res.getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, res.getDisplayMetrics());
        mBackgroundPaint.setColor(0xFFF2F2F2);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, res.getDisplayMetrics()));
    }

    public void notifyDataSetChanged(GroupRecyclerAdapter<Group, Child> adapter) {
        mGroupStarts.clear();
        mGroupTitles.clear();
        if (adapter == null) {
            return;
        }
        int position = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            int count = adapter.getChildCount(i);
            if (count > 0) {
                mGroupStarts.add(position);
                mGroupTitles.add(String.valueOf(adapter.getGroup(i)));
            }
            position += count;
        }
    }

    /**
     * Index in mGroupStarts of the group holding the row, or -1.
     */
    private int groupOf(int position) {
        int group = -1;
        for (int i = 0; i < mGroupStarts.size() && mGroupStarts.get(i) <= position; i++) {
            group = i;
        }
        return group;
    }

    private boolean isGroupStart(int position) {
        return mGroupStarts.contains(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isGroupStart(position)) {
            outRect.set(0, mGroupHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !isGroupStart(position)) {
                continue;
            }
            int bottom = child.getTop();
            drawGroup(c, left, right, bottom - mGroupHeight, mGroupTitles.get(groupOf(position)));
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0 || mGroupStarts.isEmpty()) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        int group = position == RecyclerView.NO_POSITION ? -1 : groupOf(position);
        if (group < 0) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next group's band pushes the pinned one up once it reaches it.
        if (group + 1 < mGroupStarts.size()) {
            int nextStart = mGroupStarts.get(group + 1);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (parent.getChildAdapterPosition(child) == nextStart) {
                    int nextBandTop = child.getTop() - mGroupHeight;
                    if (nextBandTop < top + mGroupHeight) {
                        top = nextBandTop - mGroupHeight;
                    }
                    break;
                }
            }
        }
        drawGroup(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, mGroupTitles.get(group));
    }

    private void drawGroup(Canvas c, int left, int right, int top, String title) {
        c.drawRect(left, top, right, top + mGroupHeight, mBackgroundPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = top + (mGroupHeight - fm.bottom - fm.top) / 2f;
        c.drawText(title, left + mPaddingLeft, baseline, mTextPaint);
    }
}
