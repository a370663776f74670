/*
 * Feeds BankCardItem rows to a RecyclerView: each view holder is built from the item_bank_list
 * layout and given the click callback passed to the constructor, so every row reports clicks to
 * that one listener.
 */
package com.fendatia.app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseRecyclerAdapter;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.holder.BankCardListHolder;
import com.fendatia.app.pojo.BankCardItem;

public class BankCardListAdapter extends BaseRecyclerAdapter<BankCardItem>{
    public interface OnItemClick{
        void onItemClick(BankCardItem data);
    }
    private OnItemClick onItemClick;

    public BankCardListAdapter(Context context, OnItemClick onItemClick) {
        super(context);
        this.onItemClick = onItemClick;
    }

    @Override
    public BaseRecyclerHolder<BankCardItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row is stored in the shared rootView field, which only ever holds the most
        // recently created row.
        rootView = layoutInflater.inflate(R.layout.item_bank_list, parent, false);
        return new BankCardListHolder(context, rootView, onItemClick);
    }
}
