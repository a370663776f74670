/*
 * ListView showing a DefaultTreeNode tree through a TreeAdapter. A tap on a row expands or
 * collapses that node when it has children, and the adapter's rows are rebuilt from the visible
 * nodes; the root is expanded when it is set and may be left out of the rows.
 */
package xyz.galrinex.view.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import xyz.galrinex.view.treeview.adapter.TreeAdapter;
import xyz.galrinex.view.treeview.module.DefaultTreeNode;

public class TreeView extends ListView {

    private DefaultTreeNode mRoot;
    private TreeAdapter mTreeAdapter;
    private boolean mRootVisible = true;
    private boolean mDefaultAnimation;

    public TreeView(Context context) {
        super(context);
        init();
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (!(item instanceof DefaultTreeNode)) {
                    return;
                }
                DefaultTreeNode node = (DefaultTreeNode) item;
                if (!node.isExpandable()) {
                    return;
                }
                node.setExpanded(!node.isExpanded());
                refresh();
                if (mDefaultAnimation) {
                    startLayoutAnimation();
                }
            }
        });
    }

    public void setRoot(DefaultTreeNode root) {
        mRoot = root;
        if (mRoot != null) {
            mRoot.setExpanded(true);
        }
        refresh();
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        mDefaultAnimation = defaultAnimation;
        setLayoutAnimation(defaultAnimation
                ? new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in), 0.1f)
                : null);
    }

    public void setRootVisible(boolean rootVisible) {
        mRootVisible = rootVisible;
        refresh();
    }

    public void setTreeAdapter(TreeAdapter treeAdapter) {
        mTreeAdapter = treeAdapter;
        setAdapter(treeAdapter);
        refresh();
    }

    public TreeAdapter getTreeAdapter() {
        return mTreeAdapter;
    }

    /**
     * Gives the adapter the rows now visible and redraws them.
     */
    private void refresh() {
        if (mTreeAdapter == null) {
            return;
        }
        DefaultTreeNode root = mRoot != null ? mRoot : mTreeAdapter.getRoot();
        ArrayList<DefaultTreeNode> nodes = TreeUtils.getVisibleNodesD(root);
        if (!mRootVisible && !nodes.isEmpty()) {
            nodes.remove(0);
        }
        mTreeAdapter.setNodesList(nodes);
        mTreeAdapter.notifyDataSetChanged();
    }
}
