/*
 * Lists BankCardItem cards for selection, inflating item_choose_card for each row and passing each
 * holder a callback that receives a card id string. unSelectItem clears the isChoose flag on every
 * loaded card.
 */
package com.fendatia.app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseRecyclerAdapter;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.holder.ChooseCardHolder;
import com.fendatia.app.pojo.BankCardItem;

public class ChooseCardAdapter extends BaseRecyclerAdapter<BankCardItem> {
    public interface OnItemClick{
        void onItemClick(String cardId);
    }
    private OnItemClick onItemClick;

    /**
     * Holders capture the listener when they are created, so set it before the list first lays out
     * rows; a later call only reaches holders created after it.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public ChooseCardAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecyclerHolder<BankCardItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = layoutInflater.inflate(R.layout.item_choose_card, parent, false);
        return new ChooseCardHolder(context, rootView, onItemClick);
    }
    public void unSelectItem(){
        for(BankCardItem item : data)
            item.isChoose = false;
    }
    public void selectItem(BankCardItem item){

    }
}
