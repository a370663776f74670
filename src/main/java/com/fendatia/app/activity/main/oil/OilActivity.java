/*
 * Oil screen that gives the title-bar base its title string and layout resource, hides the right
 * title button and does nothing on its click.
 */
package com.fendatia.app.activity.main.oil;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

/**
 * 加油
 */
public class OilActivity extends BaseTitleBarActivity {
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.oil_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_oil;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
