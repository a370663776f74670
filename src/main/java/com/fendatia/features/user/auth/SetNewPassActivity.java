/*
 * Runs the last step of password recovery. It reads the name, ID card, SMS code and phone number
 * passed in by the previous screen and closes at once if the extras or the SMS code are missing.
 * On commit it checks the new password and its confirmation, then sends all of these in a FindPass
 * request. When the response code is "0000" it closes both itself and FindPassActivity; any other
 * result only shows a toast.
 */
package com.fendatia.features.user.auth;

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
import com.fendatia.app.pojo.request.body.FindPass;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.utils.ActivityUtils;
import com.fendatia.app.utils.CheckUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;

public class SetNewPassActivity extends BaseTitleBarActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_set_new_pass;
    }

    @ViewDesc(viewId = R.id.edit_pass)
    public EditText pass;

    private Editable passEditable;

    @ViewDesc(viewId = R.id.edit_sure_pass)
    public EditText surePass;

    private Editable surePassEditable;

    @ViewDesc(viewId = R.id.button_commit)
    public Button commit;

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
        // Without extras there is nothing to submit, so the else branch finishes the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            final String name = bundle.getString("find_pass_name");
            final String idCard = bundle.getString("find_pass_idcard");
            final String smsCode = bundle.getString("find_pass_sms_code");
            final String phoneNo = bundle.getString("find_pass_phone_no");
            // A null or empty SMS code ends the screen before the commit listener is attached;
            // missing name, ID card or phone number are not checked here.
            if(smsCode == null || smsCode.isEmpty()){
                finish();
                return;
            }
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The fields are read on each click, so every commit validates the current
                    // input.
                    passEditable = pass.getText();
                    surePassEditable = surePass.getText();
                    if (!CheckUtils
                            .checkPass(passEditable)) {
                        Toast.makeText(SetNewPassActivity.this,
                                getString(R.string.pass_len_error_text), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Compares the two entries as strings; any mismatch stops with a toast before
                    // a request is sent.
                    if (!passEditable.toString().equals(surePassEditable.toString())) {
                        Toast.makeText(SetNewPassActivity.this,
                                getString(R.string.settings_pass_not_equals_text), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The captured extras from onCreate are combined with the new password, so the
                    // request always carries the values this screen was opened with. The loading
                    // state is switched on with the request; its callbacks turn it off.
                    isLoading(true);
                    RequestUtils
                            .findPass(SetNewPassActivity.this,
                                    new FindPass(name, idCard, passEditable.toString(), phoneNo, smsCode),
                                    new RequestUtils.RequestBack<CommonResponseData>() {
                                        @Override
                                        public void onSuccess(CommonResponseData data) {
                                            isLoading(false);
                                            ToastUtils.showToast(SetNewPassActivity.this,data.resultDesc);
                                            // Only the exact code "0000" closes the screens; any
                                            // other code only shows resultDesc and leaves the form
                                            // open for another try.
                                            if ("0000".equals(data.resultCode)) {
                                                finish();
                                                // 停止前一个activity
                                                ActivityUtils.stopActivity(FindPassActivity.class);
                                            }
                                        }

                                        @Override
                                        public void onFailed(int code, String message) {
                                            isLoading(false);
                                            ToastUtils.showToast(SetNewPassActivity.this,message);
                                        }
                                    });
                }
            });
        }else{
            finish();
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.set_new_pass_text);
    }
}
