/*
 * A form for binding a bank card. It opens only for a user whose real-name status equals
 * AuthStatusEnum.SUCCESS and who was started with extras. It then shows the passed amount and the
 * first bank in the list for the passed card type. Tapping the bank row starts BankListActivity
 * for a result with the same card type, and the returned string is rebuilt into a BankListItem and
 * redrawn by updateBank. The confirm button only copies the five text fields into their Editable
 * fields.
 */
package com.fendatia.app.activity.main.gathering;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.AuthStatusEnum;
import com.fendatia.app.pojo.BankListItem;
import com.fendatia.app.pojo.response.body.UserInfo;
import com.fendatia.app.utils.BankUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.UserUtils;

import java.util.ArrayList;

public class AddCardActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult, so that only the bank-list result replaces the
     * selected bank.
     */
    private static final int CHOOSE_BANK_BACK = 10086;

    @ViewDesc(viewId = R.id.relative_bank)
    public RelativeLayout bankRelative;

    @ViewDesc(viewId = R.id.img_bank)
    public ImageView bankImg;

    @ViewDesc(viewId = R.id.text_bank)
    public TextView bankText;

    @ViewDesc(viewId = R.id.text_business_num_desc)
    public TextView businessNum;

    @ViewDesc(viewId = R.id.edit_bank_num)
    public EditText bankNum;
    private Editable bankNumEditable;

    @ViewDesc(viewId = R.id.edit_cvv2)
    public EditText cvv2;
    private Editable cvv2Editable;

    @ViewDesc(viewId = R.id.edit_choose_success_date)
    public EditText chooseSuccessDate;
    private Editable chooseSuccessDateEditable;

    @ViewDesc(viewId = R.id.edit_phone_num_desc)
    public EditText phoneNum;
    private Editable phoneNumEditable;

    @ViewDesc(viewId = R.id.edit_input_email)
    public EditText inputCode;
    private Editable inputCodeEditable;

    @ViewDesc(viewId = R.id.text_get_sms_code)
    public TextView getSmsCode;

    @ViewDesc(viewId = R.id.img_remember)
    public ImageView remember;

    @ViewDesc(viewId = R.id.text_remember)
    public TextView rememberText;

    @ViewDesc(viewId = R.id.button_sure)
    public Button sure;

    /**
     * The bank currently shown. It starts as the first entry BankUtils returns for bankCardType
     * and is replaced by whatever BankListActivity sends back.
     */
    private BankListItem bankListItem;

    /**
     * Card type read from the add_bank_card_type extra. It picks the default bank list here and is
     * forwarded to BankListActivity, so both screens list the same banks.
     */
    private String bankCardType;

    private double realMoney;

    private UserInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserUtils.getUserInfo();
        // The auth check runs before the extras are read, so an unverified user gets the toast and
        // leaves even when extras are present. This line throws if getUserInfo returned null,
        // because realStatus is read directly.
        if (!AuthStatusEnum.SUCCESS.getType().equals(userInfo.realStatus)) {
            ToastUtils.showToast(this, R.string.please_success_auth);
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        bankCardType = bundle.getString("add_bank_card_type");
        // getDouble yields 0.0 when real_money is missing, and businessNum then shows that 0.0.
        realMoney = bundle.getDouble("real_money");
        ArrayList<BankListItem> bankListItems = BankUtils.getBankListItems(bankCardType);
        // A null or empty list closes the screen, because get(0) below needs at least one entry.
        if (bankListItems == null || bankListItems.size() == 0) {
            finish();
            return;
        }
        bankListItem = bankListItems.get(0);
        businessNum.setText(String.valueOf(realMoney));
        // getSmsCode, rememberText and remember share this listener but have no case in onClick,
        // so their taps reach the default branch.
        getSmsCode.setOnClickListener(this);
        rememberText.setOnClickListener(this);
        remember.setOnClickListener(this);
        sure.setOnClickListener(this);
        bankRelative.setOnClickListener(this);
        updateBank();
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_card_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sure:
                //button Sure click
                bankNumEditable = bankNum.getText();
                // Each Editable is read fresh from its field on every confirm tap, replacing the
                // one stored by the previous tap.
                cvv2Editable = cvv2.getText();
                chooseSuccessDateEditable = chooseSuccessDate.getText();
                phoneNumEditable = phoneNum.getText();
                inputCodeEditable = inputCode.getText();
                break;
            case R.id.relative_bank:
                Intent intent = new Intent(this, BankListActivity.class);
                Bundle bundle = new Bundle();
                // Passing the same card type keeps the chooser's list consistent with the default
                // picked in onCreate.
                bundle.putString("add_bank_card_type", bankCardType);
                intent.putExtras(bundle);
                startActivityForResult(intent, CHOOSE_BANK_BACK);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the image and string resources of bankListItem. A null item leaves the views showing
     * whatever they showed before.
     */
    private void updateBank() {
        if (bankListItem != null) {
            bankImg.setImageResource(bankListItem.imgId);
            bankText.setText(getString(bankListItem.textId));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. Backing out of the list returns
        // RESULT_CANCELED, which keeps the current bank.
        if (requestCode == CHOOSE_BANK_BACK && resultCode == RESULT_OK) {
            if (data != null) {
                // The string is what BankListActivity built with toString on the tapped item, and
                // the String constructor turns it back into an item.
                bankListItem = new BankListItem(data.getStringExtra("data"));
                updateBank();
            }
        }
    }
}
