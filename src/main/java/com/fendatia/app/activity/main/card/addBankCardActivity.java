/*
 * First step of adding a card. The holder name is pre-filled from the logged-in user and locked,
 * and the typed card number is checked locally. RequestUtils.analysisCard then asks the server
 * which bank and card type the number belongs to. On success the name and number, plus the
 * server's bankName, cardType and cardTypeName, are passed as Intent extras to
 * addCreditCardDescActivity for a credit card, else to addBankCardDescActivity; both read them
 * under these same keys.
 */
package com.fendatia.app.activity.main.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.CardTypeEnum;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.pojo.request.body.CardInfo;
import com.fendatia.app.pojo.response.body.BankCardInfo;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.ValidateUtils;

public class addBankCardActivity extends BaseTitleBarActivity {

    @ViewDesc(viewId = R.id.bank_card_person)
    public EditText cardPerson;

    @ViewDesc(viewId = R.id.bank_card_number)
    public EditText cardNumber;

    @ViewDesc(viewId = R.id.next_button)
    public Button next;

    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getStringExtra("item");
        // 初始化数据
        String userName = UserManager.getUserInfo().userName;
        // The holder name cannot be edited here; it is always the userName from
        // UserManager.getUserInfo().
        cardPerson.setText(userName);
        cardPerson.setEnabled(false);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are read at click time and kept final so the asynchronous callback
                // below can still use them.
                final String cardPersonText = cardPerson.getText().toString();
                final String cardNumberText = cardNumber.getText().toString();
                // An invalid number stops here with a toast and is never sent to the server.
                if (!ValidateUtils.isBankCard(cardNumberText)) {
                    ToastUtils.showToast(addBankCardActivity.this,"请输入正确的银行卡号");
                    return;
                }
                CardInfo cardInfo = new CardInfo(null);
                cardInfo.cardNo = cardNumberText;
                RequestUtils.analysisCard(addBankCardActivity.this, cardInfo, new RequestUtils.RequestBack<BankCardInfo>() {
                    @Override
                    public void onSuccess(BankCardInfo data) {
                        Logger.d(data);
                        final boolean isCredit = CardTypeEnum.Credit.matched(data.cardType);
                        // A credit card goes on to addCreditCardDescActivity, which asks for its
                        // expiry and CVV; any other card goes to addBankCardDescActivity.
                        Intent intent = new Intent(addBankCardActivity.this, isCredit ? addCreditCardDescActivity.class : addBankCardDescActivity.class);
                        intent.putExtra("name",cardPersonText);
                        intent.putExtra("number",cardNumberText);
                        intent.putExtra("bankName",data.bankName);
                        intent.putExtra("cardType",data.cardType);
                        intent.putExtra("cardTypeName",data.cardTypeName);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                        // If analysis fails, the user stays on this screen and sees the server's
                        // errorDesc.
                        ToastUtils.showToast(addBankCardActivity.this, errorDesc);
                    }
                });
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_card_text);
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_bank_card;
    }

}
