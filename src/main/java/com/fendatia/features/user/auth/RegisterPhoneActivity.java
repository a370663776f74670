/*
 * Runs the phone registration screen. It collects a phone number, an SMS code, a password typed
 * twice and an agreement toggle, checks them in a fixed order, and sends a register request that
 * closes the screen on success. The SMS button sends a code request and, on success, starts a
 * resend countdown in CountDownService. The service reports ticks back through update() as Long
 * values, which rewrite the button label and finally restore it. onResume reattaches to a
 * countdown that is still running, keyed by this class's name, so the button stays disabled after
 * the screen is recreated.
 */
package com.fendatia.features.user.auth;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.app.common.SmsTypeEnum;
import com.fendatia.app.common.UserTypeEnum;
import com.fendatia.app.pojo.request.body.UserRegister;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.service.CountDownService;
import com.fendatia.app.utils.CheckUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class RegisterPhoneActivity extends BaseTitleBarActivity implements View.OnClickListener, Observer {

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    /**
     * The ViewDesc fields are used in onCreate right after super.onCreate, so they must already be
     * bound to their views by then.
     */
    @ViewDesc(viewId = R.id.edit_phone_number)
    public EditText phoneNumber;

    /**
     * Editable fields are re-read from their EditTexts on every click before use, so they never
     * carry stale values into a request.
     */
    private Editable phoneNumberEditable;

    @ViewDesc(viewId = R.id.edit_input_email)
    public EditText smsCode;

    private Editable smsCodeEditable;

    @ViewDesc(viewId = R.id.edit_new_pass)
    public EditText inputPass;

    private Editable inputPassEditable;

    @ViewDesc(viewId = R.id.edit_sure_pass)
    public EditText surePass;

    private Editable surePassEditable;

    @ViewDesc(viewId = R.id.btn_register)
    public Button register;

    @ViewDesc(viewId=R.id.text_get_sms_code)
    public TextView getSmsCode;

    @ViewDesc(viewId=R.id.img_sure_profile)
    public ImageView checkAgreement;

    @ViewDesc(viewId = R.id.btn_register_term)
    public TextView register_term;

    /**
     * Holds the SMS button label from before a countdown so onCountDownFinished can put it back.
     * It is saved at the first onResume and again at every startCountDown.
     */
    private String originalTitle;

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        register.setOnClickListener(this);
        getSmsCode.setOnClickListener(this);
        register_term.setOnClickListener(this);
        checkAgreement.setOnClickListener(onCheckAgreement);

    }

    /**
     * Starts as true, so registering works without tapping the checkbox; each tap flips it and
     * redraws the icon.
     */
    private boolean isConfirmAgreement = true;

    private View.OnClickListener onCheckAgreement = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            isConfirmAgreement = !isConfirmAgreement;
            // Click listeners already run on the UI thread, so runOnUiThread executes the icon
            // update immediately here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCheckView();
                }
            });
        }
    };

    /**
     * Picks the checked or unchecked icon from the current flag; invalidate forces the ImageView
     * to redraw.
     */
    private void updateCheckView(){
        if(isConfirmAgreement){
            Drawable drawable = getResources().getDrawable(R.drawable.sure_icon);
            checkAgreement.setImageDrawable(drawable);
            Logger.d("check");
            checkAgreement.invalidate();
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.sure_not_icon);
            checkAgreement.setImageDrawable(drawable);
            Logger.d("uncheck");
            checkAgreement.invalidate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restoring on every resume keeps a countdown started earlier in force, so the SMS button
        // stays disabled until the service reports it finished.
        restoreCountDownIfNeeds();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.register_text);
    }

    /**
     * Shows a long toast and returns false for an invalid number, so callers only need to return.
     */
    private boolean isValidatePhone(String mobile) {
        if (!ValidateUtils.isMobileNO(mobile)) {
            Toast.makeText(this, getString(R.string.please_input_validate_mobileNO), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order and the first failure shows its toast and stops: phone format,
            // agreement, user-name rule, non-empty SMS code, password rule, matching passwords.
            // For example, a valid phone with the box unchecked stops at the agreement toast
            // before the other fields are even read.
            case R.id.btn_register:
                phoneNumberEditable = phoneNumber.getText();
                if (!isValidatePhone(phoneNumber.getText().toString())) {
                    return;
                }
                if (!isConfirmAgreement) {
                    Toast.makeText(this, getString(R.string.please_confirm_agreement), Toast.LENGTH_LONG).show();
                    return;
                }
                smsCodeEditable = smsCode.getText();
                inputPassEditable = inputPass.getText();
                surePassEditable = surePass.getText();

                if (!CheckUtils.checkUserName(phoneNumberEditable)) {
                    Toast.makeText(this, getString(R.string.user_name_rule_text), Toast.LENGTH_LONG).show();
                    return;
                }
                if (smsCodeEditable.length() == 0) {
                    Toast.makeText(this, getString(R.string.input_sms_code_text), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!CheckUtils.checkPass(inputPassEditable)) {
                    Toast.makeText(this, getString(R.string.pass_len_error_text), Toast.LENGTH_LONG).show();
                    return;
                }
                // Compares the text contents of the two fields, so two identical passwords typed
                // separately pass.
                if (!inputPassEditable.toString().equals(surePassEditable.toString())) {
                    Toast.makeText(this, getString(R.string.settings_pass_not_equals_text), Toast.LENGTH_LONG).show();
                    return;
                }

                // Both callbacks clear the loading state, so it ends whether the request succeeds
                // or fails.
                isLoading(true);
                RequestUtils.registerUser(getApplicationContext(), phoneNumberEditable.toString(),
                        new UserRegister(inputPassEditable.toString(), smsCodeEditable.toString(), UserTypeEnum.USER.getType()), new RequestUtils.RequestBack<CommonResponseData>() {
                            @Override
                            public void onSuccess(CommonResponseData data) {
                                isLoading(false);
                                ToastUtils.showToast( RegisterPhoneActivity.this,data.resultDesc);
                                // Only a successful registration closes the screen; on failure the
                                // entered values stay for another try.
                                finish();
                            }
                            @Override
                            public void onFailed(int code, String message) {
                                isLoading(false);
                                ToastUtils.showToast( RegisterPhoneActivity.this,message);
                            }
                        });
                break;
            case R.id.text_get_sms_code:
                if (!isValidatePhone(phoneNumber.getText().toString())) {
                    return;
                }
                phoneNumberEditable = phoneNumber.getText();
                if (!CheckUtils.checkUserName(phoneNumberEditable)) {
                    Toast.makeText(this, getString(R.string.user_name_rule_text), Toast.LENGTH_LONG).show();
                    return;
                }

                isLoading(true);
                // Disabling the button before the request blocks repeated sends while it is
                // pending. It is re-enabled only in onFailed; after success it stays disabled
                // through the countdown.
                getSmsCode.setEnabled(false);
                RequestUtils.getSmsCode(RegisterPhoneActivity.this,phoneNumberEditable.toString(), SmsTypeEnum.REGISTER,
                        new RequestUtils.RequestBack<CommonResponseData>() {
                            @Override
                            public void onSuccess(CommonResponseData data) {
                                isLoading(false);
                                ToastUtils.showToast( RegisterPhoneActivity.this,data.resultDesc);
                                // The countdown starts only after the server accepts the request,
                                // so a failed send never locks the button.
                                startCountDown();
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                isLoading(false);
                                ToastUtils.showToast( RegisterPhoneActivity.this,message);
                                getSmsCode.setEnabled(true);
                                if (AppManager.isDebug()) {
                                }
                            }
                        });
                break;
            case R.id.btn_register_term:
                // Falls through into default, which does nothing, so the effect is the same as a
                // break.
                showRegisterTerm();
            default:break;
        }
    }

    /**
     * Opens InteractiveWebActivity and passes the agreement url and a fixed title string through the map.
     */
    private void showRegisterTerm(){
        String url = AppConfig.Hyperlinks.UserAgreement.url();
        HashMap map = new HashMap<>();
        map.put("web_url",url);
        map.put("title","注册协议");
        AppManager.showActivity(RegisterPhoneActivity.this, InteractiveWebActivity.class,map);
    }

    private void startCountDown() {
        originalTitle = getSmsCode.getText().toString();
        getSmsCode.setEnabled(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keys the countdown by this class's name so restoreCountDownIfNeeds can find it
                // again, and registers this activity as the Observer that receives the ticks.
                CountDownService.start(RegisterPhoneActivity.class.getName(),1, RegisterPhoneActivity.this);
            }
        });

    }

    private void restoreCountDownIfNeeds(){
        if (originalTitle == null) originalTitle = getSmsCode.getText().toString();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A true result means a countdown under this key was reattached, so the button is
                // disabled until its final tick.
                boolean restore = CountDownService.restore(RegisterPhoneActivity.class.getName(), RegisterPhoneActivity.this);
                if(restore){
                    getSmsCode.setEnabled(false);
                }
                Logger.d("restore ? "+restore);
            }
        });
    }

    /**
     * Runs on a tick of zero or less: re-enables the button and puts back the label saved in
     * originalTitle.
     */
    private void onCountDownFinished(){
        getSmsCode.setEnabled(true);
        getSmsCode.setText(originalTitle);
    }

    /**
     * Writes the remaining count followed by a fixed suffix; for example, 42 becomes "42" plus
     * that suffix.
     */
    private void onTime(Long time){
        getSmsCode.setText(time+"秒后重发");
    }

    @Override
    public void update(Observable o, Object arg) {
        Logger.d("update->",this,arg);
        if(arg == null){
            return;
        }
        if(arg instanceof Long) {
            Long time = (Long) arg;
            if (time > 0) {
                onTime(time);
            } else if (time <= 0) {
                onCountDownFinished();
            }
        }
    }
}
