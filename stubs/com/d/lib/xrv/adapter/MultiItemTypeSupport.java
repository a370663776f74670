/*
 * Stand-in for com.d.lib.xrv.adapter.MultiItemTypeSupport (the xrv library, not served by Maven):
 * picks a view type per item and a row layout per view type.
 */
package com.d.lib.xrv.adapter;

public interface MultiItemTypeSupport<T> {

    /**
     * The row layout for a view type returned by getItemViewType.
     */
    int getLayoutId(int viewType);

    int getItemViewType(int position, T t);
}
