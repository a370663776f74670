/*
 * Credit-card version of the bind step. It shows the bank, card type and number received as
 * extras, and collects a phone number, expiry date and CVV. The button validates the phone and
 * sends RequestUtils.bindCard with the credit bind type. On success it fetches the cards of that
 * bind type through RequestUtils.getBankInfos. A "0000" reply is parsed into BankInfo objects and
 * saved with BankUtils.updateGatheringBankInfos before this screen and addBankCardActivity are
 * stopped; any other reply toasts resultDesc.
 */
package com.fendatia.app.activity.main.card;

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
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.BindTypeEnum;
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

public class addCreditCardDescActivity extends BaseTitleBarActivity {

    @ViewDesc(viewId = R.id.add_bank_name)
    public TextView bankNameText;

    /**
     * Shows the card number read-only; onCreate fills it from the "number" extra and disables it.
     */
    @ViewDesc(viewId = R.id.bank_no_edit)
    public EditText bankNoEdit;

    @ViewDesc(viewId = R.id.add_bank_type)
    public TextView bankType;

    @ViewDesc(viewId = R.id.add_bank_phone)
    public EditText bankPhone;

    @ViewDesc(viewId = R.id.add_bank_date)
    public EditText bankDateEdit;

    @ViewDesc(viewId = R.id.add_bank_cvv_edit)
    public EditText bankCvvEdit;

    @ViewDesc(viewId = R.id.add_bank_next_button)
    public Button addBtn;

    @ViewDesc(viewId = R.id.btn_bind_card_term)
    public TextView bind_card_term;

    private String name;

    private String number;

    private String bankName;

    /**
     * After onCreate this holds BindTypeEnum.CreditCard's type, not the extra, and both requests
     * use it as the bind type.
     */
    private String cardType;

    private String cardTypeName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        number = intent.getStringExtra("number");
        bankName = intent.getStringExtra("bankName");
        cardType = intent.getStringExtra("cardType");

        // Overwrites the "cardType" extra read just above, so every bind from this screen uses the
        // credit bind type whatever was passed in.
        cardType = BindTypeEnum.CreditCard.getType();

        bankNoEdit.setText(number);
        bankNoEdit.setEnabled(false);
        cardTypeName = intent.getStringExtra("cardTypeName");
        bankNameText.setText(bankName);
        bankType.setText(cardTypeName);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = bankPhone.getText().toString();
                // Only the phone is validated; the CVV and date are sent exactly as typed, even if
                // empty.
                if (!ValidateUtils.isMobileNO(phone)) {
                    String alert = getString(R.string.please_input_validate_mobileNO);
                    ToastUtils.showToast(addCreditCardDescActivity.this,alert);
                    return;
                }

                // The CVV text takes the fourth position and the date text the fifth, where the
                // debit screen passes empty strings.
                BindCard bindCard = new BindCard(name, number, cardType,
                        bankCvvEdit.getText().toString(), bankDateEdit.getText().toString(), phone);
                RequestUtils.bindCard(addCreditCardDescActivity.this, bindCard, new RequestUtils.RequestBack<CommonResponseData>() {
                    @Override
                    public void onSuccess(CommonResponseData data) {
                        BankCard bankCard = new BankCard(null);
                        // Unlike the debit screen, this refresh request carries the bind type on
                        // its BankCard.
                        bankCard.bindType = cardType;
                        RequestUtils.getBankInfos(addCreditCardDescActivity.this, bankCard, new RequestUtils.RequestBack<BankInfos>() {
                            @Override
                            public void onSuccess(BankInfos data) {
                                if ("0000".equals(data.resultCode)) {
                                    // The list is turned into a string and reparsed as a JSON
                                    // array of BankInfo before it is stored, so the saved object
                                    // holds typed entries.
                                    data.list = BasePoJo.JSONArrayStrToArray(BankInfo.class, String.valueOf(data.list));
                                    BankUtils.updateGatheringBankInfos(data);
                                    // Closes this screen and the first add step together. A
                                    // non-"0000" reply instead keeps the user here with resultDesc
                                    // shown.
                                    ActivityUtils.stopActivity(addCreditCardDescActivity.class);
                                    ActivityUtils.stopActivity(addBankCardActivity.class);
                                } else {
                                    ToastUtils.showToast(addCreditCardDescActivity.this,data.resultDesc);
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String errorDesc) {
                                ToastUtils.showToast(addCreditCardDescActivity.this,errorDesc);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                        ToastUtils.showToast(addCreditCardDescActivity.this, errorDesc);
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
        // Uses the same agreement URL as the debit screen, under the key "web_url" of the in-app
        // web screen.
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
        return R.layout.activity_add_credit_card_desc;
    }
}
