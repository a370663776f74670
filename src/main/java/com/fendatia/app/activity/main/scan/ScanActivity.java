/*
 * Scan screen that gives the title-bar base a title string and a layout resource, hides the right
 * title button and ignores its clicks.
 */
package com.fendatia.app.activity.main.scan;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

/**
 * 二维码
 */
public class ScanActivity extends BaseTitleBarActivity {
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.scan_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_scan;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
