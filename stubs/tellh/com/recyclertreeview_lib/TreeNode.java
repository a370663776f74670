/*
 * Stand-in for tellh.com.recyclertreeview_lib.TreeNode (RecyclerTreeView, not served by Maven):
 * a tree node with its content, children and expanded state.
 */
package tellh.com.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T> {

    private final T content;
    private final List<TreeNode<?>> children = new ArrayList<>();
    private boolean expand;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public TreeNode<T> addChild(TreeNode<?> child) {
        children.add(child);
        return this;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    public void toggle() {
        expand = !expand;
    }
}
