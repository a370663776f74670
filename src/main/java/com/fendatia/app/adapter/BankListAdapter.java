/*
 * Feeds BankListItem rows to a RecyclerView: each holder is inflated from choose_bank_item_list
 * and handed the callback given at construction, so all rows share one listener that receives the
 * clicked item.
 */
package com.fendatia.app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseRecyclerAdapter;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.holder.BankListHolder;
import com.fendatia.app.pojo.BankListItem;

public class BankListAdapter extends BaseRecyclerAdapter<BankListItem>{
    public interface OnItemClick{
        void onItemClick(BankListItem data);
    }
    private OnItemClick onItemClick;

    public BankListAdapter(Context context, OnItemClick onItemClick) {
        super(context);
        this.onItemClick = onItemClick;
    }

    @Override
    public BaseRecyclerHolder<BankListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row to the parent
        // itself.
        rootView = layoutInflater.inflate(R.layout.choose_bank_item_list, parent, false);
        return new BankListHolder(context, rootView, onItemClick);
    }
}
