/*
 * Shows the version screen: a title-bar activity whose title comes from a string resource, whose
 * right button is hidden with GONE and does nothing when clicked, and whose layout is
 * activity_version, showing the app's name and the manifest's versionName.
 */
package com.fendatia.app.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.utils.MobileInfoUtils;
import com.net.initview.ViewDesc;

public class VersionActivity extends BaseTitleBarActivity {

    @ViewDesc(viewId = R.id.tv_version)
    public TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_version.setText(MobileInfoUtils.getAppVersionName(this));
    }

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
