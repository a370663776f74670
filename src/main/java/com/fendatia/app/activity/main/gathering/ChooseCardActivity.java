/*
 * Lets the user pick one of the credit cards UserManager reports for CardTypeEnum.Credit before
 * paying, with the first card chosen by default. The choice is held in cardNumber, phoneNumber and
 * selectCard, plus each item's isChoose flag, which the adapter redraws. The pay button forwards
 * the amount, the gathering way and the chosen card's cardEnd, phone, cvv2 and validity to
 * QuickTransferActivity. A base-class in-action flag, cleared in onResume, guards that button.
 * Every resume reloads the card list from UserManager.
 */
package com.fendatia.app.activity.main.gathering;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;
import com.fendatia.app.adapter.ChooseCardAdapter;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.CardTypeEnum;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.pojo.BankCardItem;

import java.util.ArrayList;

public class ChooseCardActivity extends BaseTitleBarActivity {
    @ViewDesc(viewId = R.id.recycler_view)
    public RecyclerView recyclerView;
    private ArrayList<BankCardItem> bankCardItems;
    protected ChooseCardAdapter chooseCardAdapter;
    protected LinearLayoutManager linearLayoutManager;
    private double money;
    /**
     * Gathering type code from the caller, passed on unchanged under gathering_way.
     */
    private String gatheringWay;
    private String cardNumber;
    private String phoneNumber;
    /**
     * The caller's extras, kept whole so that titleRightClick can forward them to
     * QuickTransferActivity exactly as received.
     */
    private Bundle parentBundle;
    /**
     * The card whose bankInfo supplies cvv2 and validity when paying. The non-empty check and the
     * default choice in onCreate make sure it is set before the pay button is wired.
     */
    private BankCardItem selectCard;

    @ViewDesc(viewId = R.id.button_sure_pay)
    public Button surePay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        gatheringWay = bundle.getString("gathering_way");
        money = bundle.getDouble("real_money");
        parentBundle = bundle;
        bankCardItems = UserManager.getBankCardItemsByType(CardTypeEnum.Credit);
        if (bankCardItems == null || bankCardItems.size() == 0) {
            finish();
            return;
        }

        // The first card is marked as chosen, so paying works without any tap on the list.
        BankCardItem bankCardItem = bankCardItems.get(0);
        cardNumber = bankCardItem.cardEnd;
        phoneNumber = bankCardItem.phone;
        bankCardItem.isChoose = true;
        selectCard = bankCardItem;

        chooseCardAdapter = new ChooseCardAdapter(getApplicationContext());
        chooseCardAdapter.setData(bankCardItems);
        recyclerView.setAdapter(chooseCardAdapter);
        // This call depends on getLayout having already built linearLayoutManager.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(StaticParam.DEFAULT_ITEM_DECORATION);

        // topRight comes from the base title bar. Its icon is switched to the add image, and the
        // listener below opens AddCardActivity.
        topRight.setImageResource(R.drawable.title_add);

        chooseCardAdapter.setOnItemClick(new ChooseCardAdapter.OnItemClick() {
            @Override
            public void onItemClick(String cardNumberId) {
                for (BankCardItem bankCardItem : bankCardItems) {
                    // Cards are matched on the card number the adapter passes, and every other
                    // card is unflagged.
                    if (cardNumberId.equals(bankCardItem.cardEnd)) {
                        // just one
                        cardNumber = bankCardItem.cardEnd;
                        phoneNumber = bankCardItem.phone;
                        bankCardItem.isChoose = true;
                        selectCard = bankCardItem;
                        Logger.d(bankCardItem);
                    } else {
                        bankCardItem.isChoose = false;
                    }
                }
                // A full redraw, because any number of isChoose flags may have changed.
                chooseCardAdapter.notifyDataSetChanged();
            }
        });

        topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseCardActivity.this, AddCardActivity.class));
            }
        });

        surePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnceAction();
            }
        });
    }

    private void runOnceAction() {
        // Further taps are ignored until onResume clears the flag, so a double tap starts
        // QuickTransferActivity only once.
        if (isInAction())
            return;
        setInAction(true);
        Intent intent = new Intent(this, QuickTransferActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("real_money", money);
        bundle.putString("gathering_way", gatheringWay);
        // gathering_card carries the card's cardEnd and gathering_card_owner carries its phone, as
        // set in onCreate or by the item click.
        bundle.putString("gathering_card", cardNumber);
        bundle.putString("gathering_card_owner", phoneNumber);
        bundle.putString("gathering_card_cvv", selectCard.bankInfo.cvv2);
        bundle.putString("gathering_card_validate_date", selectCard.bankInfo.validity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cards so a card added in AddCardActivity shows up on return. Clearing the
        // flag afterwards lets pay be tapped again.
        refreshView();
        setInAction(false);
    }

    private void refreshView() {
        // The list is replaced with what UserManager returns now, while selectCard keeps the item
        // chosen earlier.
        bankCardItems = UserManager.getBankCardItemsByType(CardTypeEnum.Credit);
        Logger.d(bankCardItems);
        chooseCardAdapter.setData(bankCardItems);
        chooseCardAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.choose_card_text);
    }

    @Override
    protected int getLayout() {
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return R.layout.activity_choose_card;
    }

    @Override
    protected void titleRightClick() {
        // Forwards the original extras unchanged, so this path sends none of the gathering_card
        // fields.
        Intent intent = new Intent(this, QuickTransferActivity.class);
        intent.putExtras(parentBundle);
        startActivity(intent);
    }

    @Override
    protected int titleRightIsShow() {
        return View.VISIBLE;
    }
}
