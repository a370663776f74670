/*
 * Gift screen that gives the shared title-bar base its title string and layout, hides the right
 * title button and leaves that button's click handler empty.
 */
package com.fendatia.app.activity.main.gift;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

/**
 * 礼物
 */
public class GiftActivity extends BaseTitleBarActivity {

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.gift_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_gift;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
