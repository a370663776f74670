/*
 * Stand-in for me.texy.treeview.base.CheckableNodeViewBinder (the treeview library, not served by
 * Maven): the holder of one tree row with a checkable view; subclasses give the row layout and the
 * checkable view id, fill the row, and react to expand/collapse.
 */
package me.texy.treeview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.texy.treeview.TreeNode;

public abstract class CheckableNodeViewBinder extends RecyclerView.ViewHolder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getCheckableViewId();

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }

    /**
     * Flips the node between expanded and collapsed and tells the row.
     */
    public void toggle(TreeNode treeNode) {
        treeNode.setExpanded(!treeNode.isExpanded());
        onNodeToggled(treeNode, treeNode.isExpanded());
    }
}
