/*
 * Homes screen: it supplies only a title string and layout to the title-bar base, hides the right
 * title button and ignores clicks on it.
 */
package com.fendatia.app.activity.main.homes;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

public class HomesActivity extends BaseTitleBarActivity {
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.homes_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_homes;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
