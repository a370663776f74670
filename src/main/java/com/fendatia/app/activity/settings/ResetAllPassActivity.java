/*
 * Shows a two-tab form for resetting either the login password or the pay password with a phone
 * number and an SMS code. The tabs only swap text colours and indicator visibility, while isLeft
 * records which tab is active. The next button opens FindPassSucceedActivity and finishes this
 * screen.
 */
package com.fendatia.app.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.features.user.auth.FindPassSucceedActivity;

public class ResetAllPassActivity extends BaseTitleBarActivity implements View.OnClickListener{

    /**
     * Starts true, so the login tab counts as selected from the start and a first tap on it
     * changes nothing.
     */
    private boolean isLeft = true;

    @ViewDesc(viewId = R.id.text_login_pass)
    public TextView loginPass;
    @ViewDesc(viewId = R.id.text_pay_pass)
    public TextView payPass;
    @ViewDesc(viewId = R.id.login_pass_tab)
    public View loginTab;
    @ViewDesc(viewId = R.id.pay_pass_tab)
    public View payTab;

    @ViewDesc(viewId = R.id.edit_phone_number)
    public EditText phoneNumber;
    @ViewDesc(viewId = R.id.edit_input_email)
    public EditText smsCode;
    @ViewDesc(viewId = R.id.edit_new_pass)
    public EditText newPass;
    @ViewDesc(viewId = R.id.edit_sure_pass)
    public EditText surePass;
    @ViewDesc(viewId = R.id.text_get_sms_code)
    public TextView getSmsCode;
    @ViewDesc(viewId = R.id.button_next)
    public Button next;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only these four views get this activity as their listener; onClick tells them apart by
        // view id.
        this.loginPass.setOnClickListener(this);
        this.payPass.setOnClickListener(this);
        this.getSmsCode.setOnClickListener(this);
        this.next.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return this.getResources().getString(R.string.settings_pass_text);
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
        return R.layout.activity_reset_all_pass;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_login_pass:
                this.tabClick(true);
                break;
            case R.id.text_pay_pass:
                this.tabClick(false);
                break;
            case R.id.text_get_sms_code:

                break;
            case R.id.button_next:
                // Finishing after the new screen starts removes this form from the back stack.
                this.startActivity(new Intent(this,FindPassSucceedActivity.class));
                this.finish();
                break;
            default:
                break;
        }
    }
    /**
     * Returns early when the tapped tab is already active, so repeated taps do no work. Otherwise
     * the chosen label turns black and the other gray, and only the chosen indicator is visible;
     * the other becomes INVISIBLE and keeps its space. isLeft is updated last. Example: with
     * isLeft true, tapping the pay label calls tabClick(false), which makes payPass black and
     * payTab visible.
     */
    private void tabClick(boolean isLeft){
        if(isLeft == this.isLeft) return;
        this.loginPass.setTextColor(isLeft?this.getResources().getColor(R.color.black):this.getResources().getColor(R.color.gray));
        this.payPass.setTextColor(isLeft?this.getResources().getColor(R.color.gray):this.getResources().getColor(R.color.black));
        this.loginTab.setVisibility(isLeft?View.VISIBLE:View.INVISIBLE);
        this.payTab.setVisibility(isLeft?View.INVISIBLE:View.VISIBLE);
        this.isLeft = isLeft;
    }
}
