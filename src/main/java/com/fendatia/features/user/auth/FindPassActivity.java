/*
 * Drives a password-reset screen. The next button reads an email address from the name field,
 * checks its format, and asks the server to reset the password. The screen closes once the
 * response echoes that same email back. A second branch sends a find-password SMS code to a phone
 * number and, on success, starts a countdown in CountDownService. This activity observes that
 * countdown through update, which rewrites the code button's label each tick and restores it at
 * zero, with originalTitle carrying the label from the start of the countdown to its end.
 */
package com.fendatia.features.user.auth;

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
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.bean.JsonData;
import com.dalretia.base.event.WebEvent;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.SmsTypeEnum;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.service.CountDownService;
import com.fendatia.app.utils.CheckUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.ValidateUtils;
import com.fendatia.app.utils.WebEventHelper;

import java.util.Observable;
import java.util.Observer;

public class FindPassActivity extends BaseTitleBarActivity implements View.OnClickListener, Observer {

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
     * These are cached from the input fields on each click; only nameEditable and
     * phoneNumberEditable are ever assigned here.
     */
    private Editable idCardEditable, smsCodeEditable, nameEditable, phoneNumberEditable;
    /**
     * Label of the SMS-code button, captured just before a countdown begins and written back by
     * onCountDownFinished when it ends.
     */
    private String originalTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        next.setOnClickListener(this);
        getSmsCode.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * Shows a long toast and returns false when ValidateUtils rejects the number, so callers only
     * need to return on false.
     */
    private boolean isValidatePhone(String phone) {
        if (!ValidateUtils.isMobileNO(phone)) {
            Toast.makeText(this, getString(R.string.please_input_validate_mobileNO), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Same contract as isValidatePhone, applied to email addresses.
     */
    private boolean isValidateEmail(String email) {
        if (!ValidateUtils.isValidEmailAddress(email)) {
            Toast.makeText(this, getString(R.string.please_input_validate_email), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                // The name field's text is used as the email address and passed as both the name
                // and the email argument of doAction.
                nameEditable = name.getText();
                String email = nameEditable.toString();
                if (!isValidateEmail(email)) {
                    return;
                }
                doAction(email, email);
                break;
            case R.id.text_get_sms_code:
                phoneNumberEditable = phoneNumber.getText();
                if (!isValidatePhone(phoneNumber.getText().toString())) {
                    return;
                }
                // A number can pass the mobile-format check and still fail the user-name rule;
                // each failure shows its own message and stops the request.
                if (!CheckUtils.checkUserName(phoneNumberEditable)) {
                    Toast.makeText(this, getString(R.string.user_name_rule_text), Toast
                            .LENGTH_LONG).show();
                    return;
                }


                // Disabled before the request so repeated taps cannot send several codes; onFailed
                // re-enables it, while onSuccess leaves it disabled for the countdown.
                getSmsCode.setEnabled(false);
                RequestUtils.getSmsCode(this, phoneNumberEditable.toString(), SmsTypeEnum.FIND_PASS,
                        new RequestUtils.RequestBack<CommonResponseData>() {

                            @Override
                            public void onSuccess(CommonResponseData data) {
                                ToastUtils.showToast(FindPassActivity.this, data.resultDesc);
                                startCountDown();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                isLoading(false);
                                ToastUtils.showToast(FindPassActivity.this, msg);
                                getSmsCode.setEnabled(true);
                                if (AppManager.isDebug()) {

                                }
                            }
                        });
                break;
        }
    }

    private void doAction(final String name, final String email) {
        isLoading(true, "");
        UserManager.askResetPassword(name, email, new WebEvent() {
            @Override
            public void onResponse(Object response) {
                isLoading(false);
                Logger.d(response);
                if (response != null && response instanceof GenericlBean) {
                    GenericlBean bean = (GenericlBean) response;
                    JsonData jsonData = bean.getJsonData();
                    if (jsonData != null) {
                        String returnedEmail = jsonData.pickString("email");
                        boolean equal = email.equals(returnedEmail);
                        if (equal) {
                            String message = getString(R.string.ask_reset_password_success);
                            // finish follows the toast, so the user lands back on whatever screen
                            // opened this one; the toast gets 12000 as its extra argument.
                            ToastUtils.showToast(FindPassActivity.this, message, 12000);
                            finish();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Throwable error) {
                isLoading(false);
                // Reporting of transport failures is left entirely to WebEventHelper, after the
                // loading indicator is hidden.
                WebEventHelper.onFailure(error, FindPassActivity.this);
            }
        });
    }

    /**
     * Captures the current label first so it can be restored later, then starts the countdown on
     * the UI thread, named by this activity's class name with this activity as observer.
     */
    private void startCountDown() {
        originalTitle = getSmsCode.getText().toString();
        getSmsCode.setEnabled(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CountDownService.start(FindPassActivity.class.getName(), 1, FindPassActivity.this);
            }
        });
    }

    /**
     * Asks CountDownService to reattach this activity to a countdown named by its class name; when
     * it reports true, the button stays disabled until that count ends.
     */
    private void restoreCountDownIfNeeds() {
        if (originalTitle == null) originalTitle = getSmsCode.getText().toString();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean restore = CountDownService.restore(FindPassActivity.class.getName(), FindPassActivity.this);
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
     * Shows the remaining count followed by a fixed suffix; for example, 45 shows "45" plus that
     * suffix.
     */
    private void onTime(Long time) {
        getSmsCode.setText(time + "秒后重发");
    }

    /**
     * Called by the countdown's Observable, and only Long values are acted on. A value of 30
     * updates the label through onTime, while 0 or a negative value ends the countdown and
     * re-enables the button. Null and other types are ignored.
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
