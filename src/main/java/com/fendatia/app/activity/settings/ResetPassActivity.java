/*
 * Changes the login or the pay password, chosen by the integer extra "pass_type": 1 for login, 2
 * for pay. onCreate sets the field hints for that type and wires the confirm button. The listener
 * validates all three fields, requires the new password and its repeat to match, and calls
 * RequestUtils.resetPass with the old and new values. The response decides whether the screen
 * closes together with ChoosePassActivity, or whether the new-password fields are cleared for
 * another try.
 */
package com.fendatia.app.activity.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.utils.ActivityUtils;
import com.fendatia.app.utils.CheckUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;

public class ResetPassActivity extends BaseTitleBarActivity {
    /**
     * Holds 1 or 2 once onCreate passes its checks; any other value, or missing extras, makes the
     * activity finish at once.
     */
    private int passType ;

    @ViewDesc(viewId = R.id.edit_old_pass)
    public EditText oldPass;
    @ViewDesc(viewId = R.id.edit_new_pass)
    public EditText newPass;
    @ViewDesc(viewId = R.id.edit_sure_pass)
    public EditText surePass;
    @ViewDesc(viewId = R.id.button_sure)
    public Button sure;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        if(null == bundle) {
            this.finish();
            return;
        }

        // A missing key reads as 0 and falls into the default branch, which finishes the screen.
        this.passType = bundle.getInt("pass_type");
        switch (this.passType){
            case 1:
            case 2:
                this.oldPass.setHint(this.passType==1?R.string.settings_old_login_pass_text:R.string.settings_old_pay_pass_text);
                this.newPass.setHint(this.passType==1?R.string.settings_input_login_pass_text:R.string.settings_input_pay_pass_text);
                this.surePass.setHint(this.passType==1?R.string.settings_sure_login_pass_text:R.string.settings_sure_pay_pass_text);
                // Only the two known types get the listener; in the default branch the button
                // stays without one.
                this.sure.setOnClickListener(onClickListener);
                break;
            default:
                this.finish();
                break;
        }
    }

    @Override
    protected String getTitleText() {
        // Every value other than 2, including the default 0, yields the login password title.
        return getString(passType==2?R.string.pay_pass_text:R.string.login_pass_text);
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
        return R.layout.activity_reset_pass;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Editable oldPsw = oldPass.getText();
            Editable newPsw = newPass.getText();
            Editable surePsw = surePass.getText();

            // All three fields must pass CheckUtils.checkPass before the match test. A failure in
            // any of them shows one general toast that does not say which field failed.
            if(CheckUtils.checkPass(oldPsw) &&
                    CheckUtils.checkPass(newPsw) &&
                    CheckUtils.checkPass(surePsw)){
                // A mismatch between the new password and its repeat stops here, before any
                // request is sent.
                if(!newPsw.toString().equals(surePsw.toString())) {
                    Toast.makeText(ResetPassActivity.this, getString(R.string.settings_pass_not_equals_text), Toast.LENGTH_LONG).show();
                    return;
                }

                // The request helper gets the application context, while the callbacks refer back
                // to this activity for toasts and finishing.
                RequestUtils.resetPass(ResetPassActivity.this.getApplicationContext(), oldPsw.toString(), newPsw.toString(), new RequestUtils.RequestBack<CommonResponseData>() {
                    @Override
                    public void onSuccess(CommonResponseData response) {
                        ToastUtils.showToast(ResetPassActivity.this,response.resultDesc);
                        // Only the result code "0000" closes this screen and stops
                        // ChoosePassActivity. Any other code still shows the server's description,
                        // then clears the new-password fields.
                        if("0000".equals(response.resultCode)) {
                            ResetPassActivity.this.finish();
                            //停止上一个页面
                            ActivityUtils.stopActivity(ChoosePassActivity.class);
                        }else{
                            clearLastInputValue();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        ToastUtils.showToast(ResetPassActivity.this,message);
                        clearLastInputValue();
                    }
                });
            }else{
                Toast.makeText(ResetPassActivity.this, getString(R.string.settings_sure_data_text), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Clears only the new password and its repeat, leaving the old password in place for a retry.
     */
    private void clearLastInputValue(){
        this.newPass.setText("");
        this.surePass.setText("");
    }

}
