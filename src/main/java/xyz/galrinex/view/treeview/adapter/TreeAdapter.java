/*
 * Base list adapter of a TreeView: the rows are the visible nodes of the tree under mRoot
 * (mNodesList, built from TreeUtils when first needed and replaced by TreeView on every expand or
 * collapse). Subclasses inflate mResourceId rows in getView and indent them with setPadding.
 */
package xyz.galrinex.view.treeview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import xyz.galrinex.view.treeview.TreeUtils;
import xyz.galrinex.view.treeview.module.DefaultTreeNode;

public abstract class TreeAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected DefaultTreeNode<T> mRoot;
    protected ArrayList<DefaultTreeNode> mNodesList;
    protected int mResourceId;
    /**
     * Indent per depth level in pixels, used when setPadding is given a negative indent.
     */
    protected int baseIndent;

    public TreeAdapter(Context context, DefaultTreeNode<T> root, int resourceId) {
        this.mContext = context;
        this.mRoot = root;
        this.mResourceId = resourceId;
        this.baseIndent = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public DefaultTreeNode<T> getRoot() {
        return mRoot;
    }

    public ArrayList<DefaultTreeNode> getNodesList() {
        if (mNodesList == null) {
            mNodesList = TreeUtils.getVisibleNodesD(mRoot);
        }
        return mNodesList;
    }

    public void setNodesList(ArrayList<DefaultTreeNode> nodesList) {
        this.mNodesList = nodesList;
    }

    @Override
    public int getCount() {
        return getNodesList().size();
    }

    @Override
    public Object getItem(int position) {
        return getNodesList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Left padding of indent * (depth + 1); a negative indent means baseIndent.
     */
    protected void setPadding(View v, int depth, int indent) {
        int indt = indent < 0 ? baseIndent : indent;
        v.setPadding(indt * (depth + 1), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
    }

    /**
     * Updates a row after its node was expanded or collapsed; the arguments are the subclass's.
     */
    public abstract void toggle(Object... args);
}
