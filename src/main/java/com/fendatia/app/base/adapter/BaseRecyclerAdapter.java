/*
 * Holds a list of typed items for a RecyclerView and sends clicks on any item view to one optional
 * item-click callback. Subclasses create the holders and bind each typed item. The base class tags
 * each new item view with its holder and attaches a shared click listener. On a click, that
 * listener reads the holder back from the tag and passes its adapter position and item id on. The
 * add, remove and clear methods change the list and then send the matching notify call so the
 * RecyclerView redraws.
 */
package com.fendatia.app.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>RecyclerView的适配器基类,提供及类型安全,支持item的单击事件,请注意处理onCreate
 * </p>
 *
 * @param <T> item的元素类型
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected List<T> mItems = new ArrayList<T>();
    protected LayoutInflater mInflater;
    /**
     * Read at click time, so a listener set after views exist still gets clicks; while null,
     * clicks are only logged.
     */
    OnItemClickListener _onItemClickListener;
    private OnClickListener onClickListener;

    public BaseRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        hookListener();
    }

    /**
     * Builds the single click listener shared by every item view; it forwards to the item-click
     * callback if one is set.
     */
    private void hookListener() {
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(int position, long id) {
                Logger.d("onItemClick %d", position);
                if (BaseRecyclerAdapter.this._onItemClickListener != null) {

                    BaseRecyclerAdapter.this._onItemClickListener.onItemClick(position, id);
                } else {
                    Logger.d("no implemented onItemClickListener yet %d", position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = onCreateDefaultViewHolder(parent, viewType);
        if (viewHolder != null) {
            // The tag stores the holder so OnClickListener.onClick can map the clicked view back
            // to its position; a null holder from the subclass is returned without tag or
            // listener.
            viewHolder.itemView.setTag(viewHolder);
            viewHolder.itemView.setOnClickListener(onClickListener);
        }
        return viewHolder;
    }

    /**
     * 重写此方法进行ViewHolder的注册和创建
     *
     * @param parent   父ViewGroup
     * @param viewType item的类型
     * @return a ViewHolder that holds a View of the given view type.
     */
    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent,
                                                                         int viewType);

    /**
     * 绑定数据到对应的ViewHolder
     *
     * @param holder   ViewHolder
     * @param data     对应该ViewHolder的类型安全的数据
     * @param position 位置
     */
    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T data, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Looks up the typed item by position and hands it to the subclass; the position must lie
        // within the list.
        onBindViewHolder(holder, mItems.get(position), position);
        if (holder != null) {
            // Reattaches the shared listener on every bind, so a click listener a subclass sets on
            // itemView while binding is replaced.
            holder.itemView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this._onItemClickListener = listener;
        // Builds a new shared listener; views already created keep the previous one, which still
        // reads the callback field when clicked.
        hookListener();

    }

    void addAll(List<T> items) {
        if (items != null && items.size() > 0) {
            // Inserted range starts at the old size, e.g. 3 items plus 2 new notifies start 3,
            // count 2; null or empty input changes nothing.
            int start = mItems.size();
            mItems.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    final void addItem(T item) {
        if (item != null) {
            mItems.add(item);
            // A new item is always last, so its index is size minus one.
            notifyItemInserted(mItems.size() - 1);
        }
    }

    final List<T> getItems() {
        return mItems;
    }

    final T getItem(int position) {
        // Out-of-range positions give null instead of an exception.
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }

    public final void removeItem(T t) {
        if (mItems.contains(t)) {
            // Index is taken before removal, since indexOf cannot find it afterwards; only the
            // first equal item is removed.
            final int index = mItems.indexOf(t);
            mItems.remove(t);
            notifyItemRemoved(index);
        }
    }

    protected final void removeItem(int position) {
        // Positions at or past the end are ignored, e.g. with 4 items position 4 does nothing.
        if (getItemCount() > position) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    protected final void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long adapterId);
    }


    /**
     * Turns a raw view click into position and item id, using the holder stored in the view's tag.
     */
    abstract static class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder thizViewHolder = (RecyclerView.ViewHolder) v.getTag();
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
            // removed or the adapter is pending a full update.
            onClick(thizViewHolder.getAdapterPosition(), thizViewHolder.getItemId());
        }


        public abstract void onClick(int position, long adapterId);
    }

}
