/*
 * Stand-in for me.texy.treeview.TreeNode (the treeview library, not served by Maven): one node of
 * a checkable tree, holding a value and its expanded state.
 */
package me.texy.treeview;

public class TreeNode {

    private final Object value;
    private boolean expanded;

    public TreeNode(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
