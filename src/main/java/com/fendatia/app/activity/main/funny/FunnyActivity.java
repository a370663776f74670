/*
 * A screen that shows the funny_text title over the activity_funny layout. The title bar's right
 * button is hidden, and its click handler does nothing.
 */
package com.fendatia.app.activity.main.funny;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

public class FunnyActivity extends BaseTitleBarActivity {

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.funny_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_funny;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }
}
