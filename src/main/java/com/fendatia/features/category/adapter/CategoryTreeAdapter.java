/*
 * A tree adapter that behaves like MyTreeAdapter, except that each toggle is logged. Hugo's
 * DebugLog also logs the call's arguments and how long it took.
 */
package com.fendatia.features.category.adapter;

import android.content.Context;

import com.orhanobut.logger.Logger;

import hugo.weaving.DebugLog;

import xyz.galrinex.view.treeview.adapter.MyTreeAdapter;
import xyz.galrinex.view.treeview.adapter.NodeItem;
import xyz.galrinex.view.treeview.module.DefaultTreeNode;

public class CategoryTreeAdapter extends MyTreeAdapter {

    /**
     * @param context               activity context
     * @param rootNode              tree root element
     * @param layoutResId           row layout resource
     */
    public CategoryTreeAdapter(Context context, DefaultTreeNode<NodeItem> rootNode, int layoutResId) {
        super(context, rootNode, layoutResId);
    }

    @Override
    @DebugLog
    public void toggle(Object... args) {
        // The base toggle runs first, so the log line follows the expand or collapse.
        super.toggle(args);
        Logger.d("toggle:%s", args);
    }

}
