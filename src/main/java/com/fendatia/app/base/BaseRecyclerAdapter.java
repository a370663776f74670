/*
 * Generic RecyclerView adapter that owns a list of BasePoJo items, binds each position by passing
 * its item to the holder's inViewBind, and leaves holder creation to subclasses. It keeps the
 * application context and an inflater built from that context.
 */
package com.fendatia.app.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.net.basepojo.BasePoJo;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<T extends BasePoJo> extends RecyclerView.Adapter<BaseRecyclerHolder<T>> {
    protected LayoutInflater layoutInflater;
    protected Context context;
    protected ArrayList<T> data;
    protected View rootView;

    public BaseRecyclerAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context.getApplicationContext();
        layoutInflater = LayoutInflater.from(context.getApplicationContext());
    }

    public void addData(ArrayList<T> data) {
        this.data.addAll(data);
    }

    /**
     * Neither setData nor addData notifies the RecyclerView, so callers must call
     * notifyDataSetChanged afterwards. Passing the adapter's own list empties it, because clear
     * runs before addAll.
     */
    public void setData(ArrayList<T> data) {
        this.data.clear();
        addData(data);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder<T> holder, int position) {
        holder.inViewBind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
