/*
 * Shows one account transaction in a history list (description, signed amount, date and status)
 * and opens a details screen on tap. The amount is parsed as a double twice: once to decide on a
 * leading "+" and once to pick one of two colors. Tapping sends the bound item's string form to
 * BusinessDetailsActivity under the "business_details" key.
 */
package com.fendatia.app.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.activity.account.BusinessDetailsActivity;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.pojo.BusinessHistoryItem;

public class BusinessHistoryHolder extends BaseRecyclerHolder<BusinessHistoryItem> {

    @ViewDesc(viewId = R.id.text_desc)
    public TextView desc;
    @ViewDesc(viewId = R.id.text_num)
    public TextView num;
    @ViewDesc(viewId = R.id.text_date)
    public TextView date;
    @ViewDesc(viewId = R.id.text_status)
    public TextView status;
    private BusinessHistoryItem businessHistoryItem;

    public BusinessHistoryHolder(final Context context, View itemView) {
        super(context, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessDetailsActivity.class);
                // The flag lets the start succeed even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("business_details",businessHistoryItem.toString());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void inViewBind(BusinessHistoryItem businessHistoryItem){
        this.businessHistoryItem = businessHistoryItem;
        desc.setText(businessHistoryItem.name);
        // Only values above zero get a "+": "12.5" shows "+12.5", while "0" and "-3" are shown
        // unchanged and take the history_minus color.
        num.setText((Double.valueOf(businessHistoryItem.num) > 0 ? "+"+businessHistoryItem.num:String.valueOf(businessHistoryItem.num)));
        num.setTextColor(context.getResources().getColor(Double.valueOf(businessHistoryItem.num) > 0 ? R.color.history_add : R.color.history_minus));
        date.setText(businessHistoryItem.date);
        status.setText(businessHistoryItem.status);
    }
}
