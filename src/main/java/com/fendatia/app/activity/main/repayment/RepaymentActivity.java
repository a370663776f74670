/*
 * Repayment screen that provides the title-bar base with its title string and layout, hides the
 * right title button and leaves its click handler empty.
 */
package com.fendatia.app.activity.main.repayment;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

/**
 * 还款
 */
public class RepaymentActivity extends BaseTitleBarActivity {
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.repayment_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_repayment;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
