/*
 * Renders one card in a card picker, with a selected or unselected check icon driven by isChoose.
 * The label comes from the textId string resource formatted with cardEnd, and that result is then
 * passed with cardEnd to FormatUtils. A row click reports the card's number (cardEnd), not the
 * item, and reads whichever card inViewBind stored last.
 */
package com.fendatia.app.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.adapter.ChooseCardAdapter;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.pojo.BankCardItem;
import com.fendatia.app.utils.FormatUtils;

public class ChooseCardHolder extends BaseRecyclerHolder<BankCardItem>{

    @ViewDesc(viewId = R.id.img_bank_card)
    public ImageView imgItem;
    @ViewDesc(viewId = R.id.text_input_bank)
    public TextView bank;
    @ViewDesc(viewId = R.id.img_choose_bank)
    public ImageView chooseBank;
    private BankCardItem bankCardItem;


    public ChooseCardHolder(Context context, View itemView, final ChooseCardAdapter.OnItemClick onItemClick) {
        super(context, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null)
                    onItemClick.onItemClick(bankCardItem.cardEnd);
            }
        });
    }

    @Override
    public void inViewBind(BankCardItem bankCardItem) {
        this.bankCardItem = bankCardItem;
        imgItem.setImageResource(bankCardItem.imgId);
        // The icon is set on every bind so a recycled row does not keep the previous card's
        // selection state.
        chooseBank.setImageResource(bankCardItem.isChoose?R.drawable.choose_icon:R.drawable.unchoose_icon);
        String text = FormatUtils.formatCardNumberWithBankName(context.getResources().getString(bankCardItem.textId,bankCardItem.cardEnd),bankCardItem.cardEnd);
        bank.setText(text);
    }
}
