/*
 * Holder base for the BaseRecyclerAdapter lists: binds the subclass's @ViewDesc fields against
 * the item view (as BaseActivity/BaseFragment do for their views) and keeps the context for the
 * subclasses.
 */
package com.fendatia.app.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.net.initview.ViewUtils;

public abstract class BaseRecyclerHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ViewUtils.initAllView(BaseRecyclerHolder.class, this, itemView);
    }

    /**
     * Shows one item in the views of this holder.
     */
    public abstract void inViewBind(T data);
}
