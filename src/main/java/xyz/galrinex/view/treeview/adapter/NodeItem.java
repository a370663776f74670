/*
 * Element of a category tree node: the category id (null for nodes made without one) and the
 * name shown in the row.
 */
package xyz.galrinex.view.treeview.adapter;

public class NodeItem {

    private Integer id;
    private String name;

    public NodeItem(String name) {
        this(null, name);
    }

    public NodeItem(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
