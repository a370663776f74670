/*
 * Traffic screen that supplies its title string and layout to the title-bar base, hides the right
 * title button and does nothing on its click.
 */
package com.fendatia.app.activity.main.traffic;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

public class TrafficActivity extends BaseTitleBarActivity {

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.traffic_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_traffic;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
