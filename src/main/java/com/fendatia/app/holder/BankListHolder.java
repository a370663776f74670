/*
 * Binds a bank choice into a list row with its icon and a name read from a string resource, and
 * forwards row clicks to an optional callback. The listener is attached once in the constructor
 * and reads the item stored by inViewBind, so reusing the holder for another position changes what
 * a click reports.
 */
package com.fendatia.app.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.adapter.BankListAdapter;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.pojo.BankListItem;

public class BankListHolder extends BaseRecyclerHolder<BankListItem>{

    @ViewDesc(viewId = R.id.img_bank_card)
    public ImageView imgItem;
    @ViewDesc(viewId = R.id.text_input_bank)
    public TextView bank;
    private BankListItem bankListItem;


    public BankListHolder(Context context, View itemView, final BankListAdapter.OnItemClick onItemClick) {
        super(context, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the click does nothing.
                if (onItemClick != null)
                    onItemClick.onItemClick(bankListItem);
            }
        });
    }

    @Override
    public void inViewBind(BankListItem bankListItem) {
        this.bankListItem = bankListItem;
        imgItem.setImageResource(bankListItem.imgId);
        bank.setText(context.getResources().getString(bankListItem.textId));
    }
}
