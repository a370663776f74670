/*
 * Stand-in for com.d.lib.xrv.adapter.CommonHolder (the xrv library, not served by Maven): a row
 * holder that remembers its layout id and caches the views looked up in it.
 */
package com.d.lib.xrv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonHolder extends RecyclerView.ViewHolder {

    /**
     * The layout the row was inflated from, so multi-type adapters can tell rows apart.
     */
    public final int mLayoutId;

    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonHolder(View itemView, int layoutId) {
        super(itemView);
        mLayoutId = layoutId;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return itemView;
    }

    public CommonHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public CommonHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }
}
