/*
 * Shows the version screen: a title-bar activity whose title comes from a string resource, whose
 * right button is hidden with GONE and does nothing when clicked, and whose layout is
 * activity_version.
 */
package com.fendatia.app.activity.settings;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

public class VersionActivity extends BaseTitleBarActivity {
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.settings_version_text);
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_version;
    }
}
