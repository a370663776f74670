/*
 * Declares the node contract: linking children and a parent, detaching, testing for a leaf, and
 * getting a path from a root.
 */
package xyz.galrinex.view.treeview.module;

/*
 * 树节点接口
 */

public interface TreeNode {
    void addChild(TreeNode child);

    void removeThis();

    void removeChild(TreeNode child);

    void setParent(TreeNode parent);

    TreeNode getParent();

    boolean isLeaf();

    TreeNode[] getPathFromRoot(TreeNode root,int depth);
}
