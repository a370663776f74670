/*
 * "More" screen that gives the title-bar base its title text and layout, hides the right-hand
 * title button and does nothing when that button is clicked.
 */
package com.fendatia.app.activity.main.more;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

/**
 * more
 */
public class HomesMoreActivity extends BaseTitleBarActivity {

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.more_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_homes_more;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
