/*
 * Binds ledger transaction records to rows of a recyclable list. convert casts each item to a
 * transaction bean and fills the row's four text views with its brief, action type and currency,
 * and time. A Picasso image loader and a per-row click hook sit alongside it.
 */
package com.fendatia.app.ledger.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.d.lib.xrv.adapter.CommonAdapter;
import com.d.lib.xrv.adapter.CommonHolder;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.service.ledger.TransactionItemBean;
import com.squareup.picasso.Picasso;
import com.fendatia.app.R;

import java.util.List;

public class LedgerAdapter extends CommonAdapter<GenericlBean> {

    public LedgerAdapter(Context context, List<GenericlBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(int i, CommonHolder holder, GenericlBean bean) {
        // Every item in the list must be a TransactionItemBean; any other GenericlBean subtype
        // throws ClassCastException here.
        TransactionItemBean item = (TransactionItemBean) bean;

        //订单描述
        holder.setText(R.id.top_left_text, item.getVoucherBrief());
        //类型：币种
        holder.setText(R.id.top_right_text, item.getLocalizedActionTypeName() + ":" + item.getFullCurrency());

        //left text slave
        holder.setText(R.id.bottom_left_text, "");
        //bottom right - slave
        holder.setText(R.id.bottom_right_text, item.getTime());

        setupListener(holder, bean);
    }

    private void loadImage(final String avatar, final ImageView target){
        Logger.d(avatar);
        // Resizes to 50x50 and shows the placeholder drawable until the image arrives.
        Picasso.get().load(avatar).resize(50, 50).placeholder(R.drawable.place_holder)
                .into(target);
    }

    private void setupListener(final CommonHolder holder, GenericlBean item){
        // Set on every bind, replacing whatever listener the row view had before.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }
}
