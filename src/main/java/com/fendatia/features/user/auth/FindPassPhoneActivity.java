/*
 * Collects phone number, name, ID card and SMS code for a phone-based password reset, then hands
 * them to SetNewPassActivity. The SMS-code button validates the phone number, requests a
 * find-password code and, on success, starts a countdown in CountDownService. This activity
 * observes that countdown via update, relabelling the button each tick and restoring originalTitle
 * at zero. onResume reattaches to a countdown still running, so leaving and returning keeps the
 * button locked until the count ends.
 */
package com.fendatia.features.user.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.SmsTypeEnum;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.service.CountDownService;
import com.fendatia.app.utils.CheckUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.ValidateUtils;

import java.util.Observable;
import java.util.Observer;

public class FindPassPhoneActivity extends BaseTitleBarActivity implements View.OnClickListener, Observer {

    @ViewDesc(viewId = R.id.edit_phone_number)
    public EditText phoneNumber;
    @ViewDesc(viewId = R.id.edit_name)
    public EditText name;
    @ViewDesc(viewId = R.id.edit_id_card)
    public EditText idCard;
    @ViewDesc(viewId = R.id.text_get_sms_code)
    public TextView getSmsCode;
    @ViewDesc(viewId = R.id.edit_input_email)
    public EditText smsCode;
    @ViewDesc(viewId = R.id.button_next)
    public Button next;

    /**
     * Filled from the input fields on each click; the next branch reads all four before building
     * the extras.
     */
    private Editable idCardEditable, smsCodeEditable, nameEditable, phoneNumberEditable;
    /**
     * Button label saved before a countdown so that onCountDownFinished can put it back.
     */
    private String originalTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSmsCode.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a countdown started before the user left is shown again rather
        // than the button becoming clickable early.
        restoreCountDownIfNeeds();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.find_pass_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_find_pass;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    /**
     * Toasts and returns false for a number that ValidateUtils rejects; callers stop at false.
     */
    private boolean isValidatePhone(String phone) {
        if (!ValidateUtils.isMobileNO(phone)) {
            Toast.makeText(this, getString(R.string.please_input_validate_mobileNO), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                // Checks run in this order: phone format, user-name rule, then a non-empty SMS
                // code, each stopping with its own toast. Name and ID card are forwarded as typed,
                // with no checks.
                phoneNumberEditable = phoneNumber.getText();
                if (!isValidatePhone(phoneNumber.getText().toString())) {
                    return;
                }
                nameEditable = name.getText();
                idCardEditable = idCard.getText();
                smsCodeEditable = smsCode.getText();
                if (!CheckUtils.checkUserName(phoneNumberEditable)) {
                    Toast.makeText(this, getString(R.string.user_name_rule_text), Toast
                            .LENGTH_LONG).show();
                    return;
                }
                // Only emptiness is checked here; the code itself is not verified before moving
                // on.
                if (smsCodeEditable.length() == 0) {
                    Toast.makeText(this, getString(R.string.input_sms_code_text), Toast
                            .LENGTH_LONG).show();
                    return;
                }
                // The four extras keys must match the ones SetNewPassActivity reads, and this
                // screen stays on the back stack beneath it.
                Intent intent = new Intent(this, SetNewPassActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("find_pass_phone_no", phoneNumberEditable
                        .toString());
                bundle.putString("find_pass_name", nameEditable.toString());
                bundle.putString("find_pass_idcard", idCardEditable.toString());
                bundle.putString("find_pass_sms_code", smsCodeEditable
                        .toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.text_get_sms_code:
                phoneNumberEditable = phoneNumber.getText();
                if (!isValidatePhone(phoneNumber.getText().toString())) {
                    return;
                }
                if (!CheckUtils.checkUserName(phoneNumberEditable)) {
                    Toast.makeText(this, getString(R.string.user_name_rule_text), Toast
                            .LENGTH_LONG).show();
                    return;
                }


                // Disabled before the request so repeated taps cannot send multiple requests; only
                // onFailed re-enables it, since success hands the button over to the countdown.
                getSmsCode.setEnabled(false);
                RequestUtils.getSmsCode(this, phoneNumberEditable.toString(), SmsTypeEnum.FIND_PASS,
                        new RequestUtils.RequestBack<CommonResponseData>() {

                            @Override
                            public void onSuccess(CommonResponseData data) {
                                ToastUtils.showToast(FindPassPhoneActivity.this, data.resultDesc);
                                startCountDown();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                isLoading(false);
                                ToastUtils.showToast(FindPassPhoneActivity.this, msg);
                                getSmsCode.setEnabled(true);
                                if (AppManager.isDebug()) {

                                }
                            }
                        });
                break;
        }
    }

    /**
     * Saves the label, keeps the button disabled and starts the countdown on the UI thread, named
     * by this class name with this activity as observer.
     */
    private void startCountDown() {
        originalTitle = getSmsCode.getText().toString();
        getSmsCode.setEnabled(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CountDownService.start(FindPassPhoneActivity.class.getName(), 1, FindPassPhoneActivity.this);
            }
        });
    }

    /**
     * Saves the label at the first resume only, then asks CountDownService to resume observing the
     * countdown for this class name; a true result keeps the button disabled.
     */
    private void restoreCountDownIfNeeds() {
        if (originalTitle == null) originalTitle = getSmsCode.getText().toString();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean restore = CountDownService.restore(FindPassPhoneActivity.class.getName(), FindPassPhoneActivity.this);
                if (restore) {
                    getSmsCode.setEnabled(false);
                }
                Logger.d("restore ? " + restore);
            }
        });
    }

    private void onCountDownFinished() {
        getSmsCode.setEnabled(true);
        getSmsCode.setText(originalTitle);
    }

    /**
     * The label becomes the remaining count plus a fixed suffix; for example, 12 shows "12"
     * followed by it.
     */
    private void onTime(Long time) {
        getSmsCode.setText(time + "秒后重发");
    }

    /**
     * Long values drive the label: 5 calls onTime, while 0 or less calls onCountDownFinished. Null
     * and non-Long values are ignored.
     */
    @Override
    public void update(Observable observable, Object o) {
        Logger.d("update->", this, o);
        if (o == null) {
            return;
        }
        if (o instanceof Long) {
            Long time = (Long) o;
            if (time > 0) {
                onTime(time);
            } else if (time <= 0) {
                onCountDownFinished();
            }
        }
    }
}
