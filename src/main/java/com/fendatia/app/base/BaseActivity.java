/*
 * Base for all activities: it registers each instance with ActivityUtils on create and removes it
 * on destroy, inflates the subclass layout returned by getLayout, and then runs
 * ViewUtils.initAllView on the activity.
 */
package com.fendatia.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.net.initview.ViewUtils;
import com.fendatia.app.utils.ActivityUtils;

/**
 * 所有Activity的基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityUtils.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Runs after setContentView, so the layout is already in place when ViewUtils processes
        // this activity.
        ViewUtils.initAllView(BaseActivity.class, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.delActivity(this);
    }

    protected abstract int getLayout();

}
