/*
 * Shows BusinessHistoryItem rows in a RecyclerView, inflating item_business_history for each
 * holder; rows take no click callback, so BusinessHistoryHolder gets only the context and the row
 * view.
 */
package com.fendatia.app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseRecyclerAdapter;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.holder.BusinessHistoryHolder;
import com.fendatia.app.pojo.BusinessHistoryItem;

public class BusinessHistoryAdapter extends BaseRecyclerAdapter<BusinessHistoryItem>{

    public BusinessHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecyclerHolder<BusinessHistoryItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = layoutInflater.inflate(R.layout.item_business_history, parent, false);
        return new BusinessHistoryHolder(context, rootView);
    }
}
