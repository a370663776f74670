/*
 * Binds each visible node of a string tree to a row with one indented title TextView. Like the
 * icon adapter, it fills the inherited node list from the root on the first getView, creates a
 * holder only when inflating, and reuses it from the view tag afterwards.
 */
package xyz.galrinex.view.treeview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import xyz.galrinex.view.treeview.R;
import xyz.galrinex.view.treeview.TreeUtils;
import xyz.galrinex.view.treeview.module.DefaultTreeNode;

public class SimpleTreeAdapter extends TreeAdapter<String> {


    public SimpleTreeAdapter(Context context, DefaultTreeNode<String> tree, int layout_id) {
        super(context,tree,layout_id);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        /* 预处理部分 */
        ViewHolder viewHolder;
        // The list is filled lazily once, and every later position indexes into the same cached
        // list.
        if (mNodesList == null) {
            mNodesList = TreeUtils.getVisibleNodesD(mRoot);
        }
        DefaultTreeNode<String> node = mNodesList.get(i);

        /* view部分 */
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mResourceId, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tv = (TextView) view.findViewById(R.id.tree_item_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The text is set outside the if/else because recycled rows keep the previous node's text.
        viewHolder.tv.setText(node.getElement().toString());

        /* viewgroup部分 */
        int mDepth = node.getDepth();
        setPadding(viewHolder.tv, mDepth,-1);
        return view;
    }

    class ViewHolder {
        TextView tv;
    }

    /**
     * Expects the node in args[0] and a ViewHolder in args[1]. Any exception, including a wrong
     * cast or a missing argument, is caught and printed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void toggle(Object... args) {
        try {
            DefaultTreeNode<String> node = (DefaultTreeNode<String>) args[0];
            ViewHolder holder = (ViewHolder) args[1];
            if (!node.isHasChildren() || (node.isHasChildren() && node.isExpanded())) {

            } else if (node.isHasChildren() && !node.isExpanded()) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
