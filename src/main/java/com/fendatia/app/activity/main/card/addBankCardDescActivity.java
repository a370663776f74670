/*
 * Second step of binding a card. It shows the bank and card type received from addBankCardActivity
 * and collects a phone number. The button validates the phone and sends RequestUtils.bindCard;
 * once that succeeds it fetches the card list with RequestUtils.getBankInfos. A "0000" list reply
 * is parsed into BankInfo objects and handed to BankUtils.updateGatheringBankInfos. Then both this
 * screen and addBankCardActivity are stopped, so the whole add flow leaves together. The terms
 * link opens BaseWebActivity on the bind-card agreement URL.
 */
package com.fendatia.app.activity.main.card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.net.basepojo.BasePoJo;
import com.net.initview.ViewDesc;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.app.common.BindTypeEnum;
import com.fendatia.app.common.CardTypeEnum;
import com.fendatia.app.pojo.request.body.BankCard;
import com.fendatia.app.pojo.request.body.BindCard;
import com.fendatia.app.pojo.response.body.BankInfo;
import com.fendatia.app.pojo.response.body.BankInfos;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.utils.ActivityUtils;
import com.fendatia.app.utils.BankUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.ValidateUtils;

import java.util.HashMap;

/**
 * @function: 储蓄卡绑定
 */
public class addBankCardDescActivity extends BaseTitleBarActivity {

    @ViewDesc(viewId = R.id.add_bank_name)
    public TextView bankNameText;

    @ViewDesc(viewId = R.id.add_bank_type)
    public TextView bankType;

    @ViewDesc(viewId = R.id.add_bank_phone)
    public EditText bankPhone;

    @ViewDesc(viewId = R.id.add_bank_next_button)
    public Button addBtn;

    @ViewDesc(viewId = R.id.btn_bind_card_term)
    public TextView bind_card_term;

    /**
     * These extras are copied in onCreate so the click listener can build the bind request later.
     */
    private String name;

    private String number;

    private String bankName;

    private String cardType;

    private String cardTypeName;

    private String bindType;

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        number = intent.getStringExtra("number");
        bankName = intent.getStringExtra("bankName");
        cardType = intent.getStringExtra("cardType");
        // Maps the card type to the bind type sent to the server: credit gives "10" and debit
        // gives "00". A cardType that matches neither leaves bindType null, and that null is what
        // gets sent.
        if (CardTypeEnum.Credit.matched(cardType)) {
            bindType = BindTypeEnum.CreditCard.getType();
        } else if (CardTypeEnum.Debit.matched(cardType)) {
            bindType = BindTypeEnum.DebitCard.getType();
        }
        cardTypeName = intent.getStringExtra("cardTypeName");
        bankNameText.setText(bankName);
        bankType.setText(cardTypeName);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = bankPhone.getText().toString();
                // Only the phone is checked locally; an invalid one stops with a toast before any
                // request is made.
                if (!ValidateUtils.isMobileNO(phone)) {
                    String alert = getString(R.string.please_input_validate_mobileNO);
                    ToastUtils.showToast(addBankCardDescActivity.this,alert);
                    return;
                }

                // The two empty strings fill the positions that the credit-card screen fills from
                // its CVV and expiry date inputs, so a bind from here sends neither.
                BindCard bindCard = new BindCard(name, number, bindType, "", "", phone);
                RequestUtils.bindCard(addBankCardDescActivity.this, bindCard, new RequestUtils.RequestBack<CommonResponseData>() {
                    @Override
                    public void onSuccess(CommonResponseData data) {
                        // The list is requested only after bindCard succeeds, and the BankCard
                        // sent has nothing set on it.
                        BankCard bankCard = new BankCard(null);
                        RequestUtils.getBankInfos(addBankCardDescActivity.this, bankCard, new RequestUtils.RequestBack<BankInfos>() {
                            @Override
                            public void onSuccess(BankInfos data) {
                                if ("0000".equals(data.resultCode)) {
                                    // data.list is turned into a string with String.valueOf and
                                    // reparsed as a JSON array of BankInfo, so the stored object
                                    // holds typed entries.
                                    data.list = BasePoJo.JSONArrayStrToArray(BankInfo.class, String.valueOf(data.list));
                                    BankUtils.updateGatheringBankInfos(data);
                                    // Stopping this activity and addBankCardActivity together
                                    // returns the user past both add steps. A reply other than
                                    // "0000" does none of this and shows no message.
                                    ActivityUtils.stopActivity(addBankCardDescActivity.class);
                                    ActivityUtils.stopActivity(addBankCardActivity.class);
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String errorDesc) {
                                ToastUtils.showToast(addBankCardDescActivity.this,errorDesc);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                        ToastUtils.showToast(addBankCardDescActivity.this, errorDesc);
                    }
                });
            }
        });
        bind_card_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTerm();
            }
        });

    }

    private void showTerm() {
        // The agreement URL goes into the map under "web_url" and the title under "title";
        // AppManager.showActivity passes that map to the in-app web screen.
        String url = AppConfig.Hyperlinks.BindCard.url();
        HashMap hashMap = new HashMap<>();
        hashMap.put("web_url", url);
        hashMap.put("title", "服务协议");
        AppManager.showActivity(this, InteractiveWebActivity.class, hashMap);

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_card_desc_text);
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
        return R.layout.activity_add_bank_card_desc;
    }
}
