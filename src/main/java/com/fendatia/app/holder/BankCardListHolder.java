/*
 * Binds one saved bank card into a list row. The bank icon and name come from resource ids on the
 * item, the card type name is shown as given, and only the last four characters of the card number
 * appear. A default status of "00" adds a default-card label. The click listener is set once in
 * the constructor and reads the field that inViewBind last set, so a recycled holder always
 * reports the card it is showing now.
 */
package com.fendatia.app.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.adapter.BankCardListAdapter;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.pojo.BankCardItem;

public class BankCardListHolder extends BaseRecyclerHolder<BankCardItem> {

    @ViewDesc(viewId = R.id.img_bank_card)
    public ImageView imgItem;
    @ViewDesc(viewId = R.id.text_input_bank)
    public TextView bank;
    @ViewDesc(viewId = R.id.bank_number)
    public TextView bankNumber;
    @ViewDesc(viewId = R.id.text_input_bank_type)
    public TextView bankType;
    @ViewDesc(viewId = R.id.text_bank_type)
    public TextView bindType;
    /**
     * Card bound most recently; null until the first inViewBind, so a click before binding would
     * pass null to the callback.
     */
    private BankCardItem bankCardItem;


    public BankCardListHolder(Context context, View itemView, final BankCardListAdapter.OnItemClick onItemClick) {
        super(context, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null)
                    onItemClick.onItemClick(bankCardItem);
            }
        });
    }

    @Override
    public void inViewBind(BankCardItem bankCardItem) {
        this.bankCardItem = bankCardItem;
        imgItem.setImageResource(bankCardItem.imgId);
        bank.setText(context.getResources().getString(bankCardItem.textId));
        bankType.setText(bankCardItem.cardTypeName);
        String cardNumber = bankCardItem.cardEnd;

        // cardEnd must hold at least four characters; "6222021234" yields "1234", displayed as "
        // 1234".
        String end = cardNumber.substring(cardNumber.length() - 4);
        bankNumber.setText(" " + end);

        if (bankCardItem.defaultSta.equals("00")) {
            bindType.setText("默认提现卡");
        } else {
            bindType.setText("");
        }

    }


}
