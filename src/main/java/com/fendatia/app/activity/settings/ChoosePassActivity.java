/*
 * Lets the user choose which password to reset, then opens ResetPassActivity with that choice as
 * an int extra. The activity is its own click listener, so the choice is made in onClick from the
 * id of the tapped view.
 */
package com.fendatia.app.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

/**
 * 选择重置密码类型
 */
public class ChoosePassActivity extends BaseTitleBarActivity implements View.OnClickListener {
    @ViewDesc(viewId = R.id.text_login_pass)
    public TextView loginPass;
    @ViewDesc(viewId = R.id.text_pay_pass)
    public TextView payPass;

    @Override
    public void onClick(View v) {
        // Maps the tapped view id to a type: the login-password view gives 1, the pay-password
        // view gives 2, and any other view returns early without starting anything.
        int passType = 0;
        switch (v.getId()) {
            case R.id.text_login_pass:
                passType = 1;
                break;
            case R.id.text_pay_pass:
                passType = 2;
                break;
            default:
                return;
        }
        Intent intent = new Intent(ChoosePassActivity.this, ResetPassActivity.class);
        Bundle bundle = new Bundle();
        // The chosen type travels in a Bundle under the key pass_type, for example 1 after a tap
        // on the login-password view.
        bundle.putInt("pass_type", passType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPass.setOnClickListener(this);
        payPass.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.settings_pass_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_choose_pass;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
