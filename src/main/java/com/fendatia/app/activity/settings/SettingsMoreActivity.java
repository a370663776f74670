/*
 * Lists three entries on a "more" settings screen: version, about us and feedback. A tap opens
 * VersionActivity, a web page for the Home hyperlink, or FeedBackActivity, and this screen stays
 * in the back stack beneath each of them.
 */
package com.fendatia.app.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.AppConfig;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

public class SettingsMoreActivity extends BaseTitleBarActivity implements View.OnClickListener {

    @ViewDesc(viewId = R.id.text_version)
    public TextView version;
    @ViewDesc(viewId = R.id.text_about_us)
    public TextView aboutUs;
    @ViewDesc(viewId = R.id.text_feed_back)
    public TextView feedBack;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three rows share this activity as their listener, and onClick separates them by view
        // id.
        this.version.setOnClickListener(this);
        this.aboutUs.setOnClickListener(this);
        this.feedBack.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return this.getResources().getString(R.string.settings_more_text);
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
        return R.layout.activity_settings_more;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.text_version:
                this.startActivity(new Intent(this,VersionActivity.class));
                break;
            case R.id.text_about_us:
                // Shows the about page in the app's web activity, with the Home hyperlink from
                // AppConfig, rather than in a dedicated screen.
                AppManager.showWebActivity(AppConfig.Hyperlinks.Home.url(), "");
                break;
            case R.id.text_feed_back:
                this.startActivity(new Intent(this,FeedBackActivity.class));
                break;
        }
    }
}
