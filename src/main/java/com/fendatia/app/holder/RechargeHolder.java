/*
 * Shows a recharge option's face amount and its actual payment, each converted to a double and
 * formatted through its own string resource.
 */
package com.fendatia.app.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.pojo.Recharge;

public class RechargeHolder extends BaseRecyclerHolder<Recharge> {

    @ViewDesc(viewId = R.id.text_yuan)
    public TextView yuan;
    @ViewDesc(viewId = R.id.text_real_yuan)
    public TextView realYuan;
    public RechargeHolder(Context context, View itemView) {
        super(context, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    @Override
    public void inViewBind(Recharge recharge) {
        // num goes through Double.valueOf before formatting, so a value of 100 or "100" is handed
        // to the format_text resource as 100.0.
        yuan.setText(context.getString(R.string.format_text, Double.valueOf(recharge.num)));
        realYuan.setText(context.getString(R.string.real_yuan_text, Double.valueOf(recharge.realPay)));
    }
}
