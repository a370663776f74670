/*
 * Binds Recharge entries to a RecyclerView, inflating item_recharge for each row and wrapping it
 * in a RechargeHolder that receives only the context and the view; rows have no click callback.
 */
package com.fendatia.app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseRecyclerAdapter;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.holder.RechargeHolder;
import com.fendatia.app.pojo.Recharge;

public class RechargeAdapter extends BaseRecyclerAdapter<Recharge> {
    public RechargeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecyclerHolder<Recharge> onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = layoutInflater.inflate(R.layout.item_recharge, parent, false);
        return new RechargeHolder(context, rootView);
    }
}
