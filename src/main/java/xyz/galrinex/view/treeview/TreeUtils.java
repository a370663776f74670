/*
 * Helpers over DefaultTreeNode trees.
 */
package xyz.galrinex.view.treeview;

import java.util.ArrayList;

import xyz.galrinex.view.treeview.module.DefaultTreeNode;

public class TreeUtils {

    /**
     * The rows a tree shows, depth first: the node itself, then, when it is expanded, the visible
     * rows of each child in order.
     */
    public static ArrayList<DefaultTreeNode> getVisibleNodesD(DefaultTreeNode root) {
        ArrayList<DefaultTreeNode> list = new ArrayList<>();
        addVisible(root, list);
        return list;
    }

    private static void addVisible(DefaultTreeNode<?> node, ArrayList<DefaultTreeNode> list) {
        if (node == null) {
            return;
        }
        list.add(node);
        if (!node.isExpanded()) {
            return;
        }
        for (DefaultTreeNode<?> child : node.getChildren()) {
            addVisible(child, list);
        }
    }
}
