/*
 * About-us screen that hands the title-bar base its title string and layout, hides the right title
 * button and leaves that button's handler empty.
 */
package com.fendatia.app.activity.settings;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseTitleBarActivity {

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.about_us_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
