/*
 * Closing screen of the password-recovery flow, offering two buttons. The one bound to
 * btn_register opens LoginActivity and finishes this screen, so back navigation does not return to
 * it. The about-us button opens AboutUsActivity on top and leaves this screen in place underneath.
 */
package com.fendatia.features.user.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.activity.settings.AboutUsActivity;
import com.fendatia.app.base.BaseTitleBarActivity;

public class FindPassSucceedActivity extends BaseTitleBarActivity implements View.OnClickListener {

    @ViewDesc(viewId = R.id.btn_register)
    public Button sure;
    @ViewDesc(viewId = R.id.btn_about_us)
    public Button aboutUs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buttons share this activity's onClick, which tells them apart by view id.
        sure.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        // The layout must contain btn_register and btn_about_us, which the ViewDesc fields bind.
        return R.layout.activity_find_pass_succeed;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.find_pass_text);
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.btn_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
        }
    }
}
