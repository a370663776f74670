/*
 * Tree node holding one element, its parent and its children in insertion order, and whether it is
 * expanded. The root has no parent and depth 0; a node can be expanded only when it has children.
 */
package xyz.galrinex.view.treeview.module;

import java.util.ArrayList;
import java.util.List;

public class DefaultTreeNode<E> implements TreeNode {

    private E element;
    private TreeNode parent;
    private List<DefaultTreeNode<E>> children = new ArrayList<>();
    private boolean expanded;

    public DefaultTreeNode(E element) {
        this.element = element;
    }

    public E getElement() {
        return element;
    }

    public List<DefaultTreeNode<E>> getChildren() {
        return children;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addChild(TreeNode child) {
        if (child == null) {
            return;
        }
        // A node moved here is first taken out of its old place.
        if (child.getParent() != null) {
            child.getParent().removeChild(child);
        }
        children.add((DefaultTreeNode<E>) child);
        child.setParent(this);
    }

    @Override
    public void removeThis() {
        if (parent != null) {
            parent.removeChild(this);
        }
    }

    @Override
    public void removeChild(TreeNode child) {
        if (children.remove(child)) {
            child.setParent(null);
        }
    }

    @Override
    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * The nodes from root down to this one; depth is how many nodes already lie below (0 when
     * called on the node itself). A node whose chain does not reach root starts at its topmost
     * ancestor.
     */
    @Override
    public TreeNode[] getPathFromRoot(TreeNode root, int depth) {
        TreeNode[] path;
        if (this == root || parent == null) {
            path = new TreeNode[depth + 1];
        } else {
            path = parent.getPathFromRoot(root, depth + 1);
        }
        path[path.length - depth - 1] = this;
        return path;
    }

    public int getDepth() {
        int depth = 0;
        for (TreeNode node = parent; node != null; node = node.getParent()) {
            depth++;
        }
        return depth;
    }

    public boolean isHasChildren() {
        return !children.isEmpty();
    }

    public boolean isExpandable() {
        return isHasChildren();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
