/*
 * Adds a modal ProgressDialog to activities: the isLoading overloads either show it with a message
 * and a cancel setting or dismiss it, and onResume and onStop always dismiss it. A single dialog
 * is created lazily and then reused. loadingStatus records whether the one-argument isLoading last asked for
 * loading.
 */
package com.fendatia.app.base;

import android.app.ProgressDialog;
import android.widget.RelativeLayout;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;

import net.ixkit.land.StringHelper;

public abstract class BaseLoadingActivity extends BaseActivity {

    @ViewDesc(viewId = R.id.loading)
    public RelativeLayout loading;
    /**
     * Set only by isLoading(boolean) and cleared by dismissLoading; the two- and three-argument
     * overloads leave it unchanged when they show the dialog.
     */
    private boolean loadingStatus = false;
    private ProgressDialog progress;

    public boolean getLoadingStatus() {
        return loadingStatus;
    }

    public void isLoading(boolean isLoading) {
        loadingStatus = isLoading;
        if (isLoading)
            showLoading("加载中...", false);
        else
            dismissLoading();
    }

    protected void isLoading(boolean isLoading, String message, boolean cancelable) {
        if (isLoading)
            showLoading(message, cancelable);
        else
            dismissLoading();
    }

    protected void isLoading(boolean isLoading, String message) {
        if (isLoading)
            showLoading(message, true);
        else
            dismissLoading();
    }

    private void showLoading(String message, boolean cancelable) {
        if (progress == null)
            progress = new ProgressDialog(this);

        // An empty message is replaced by "..." before it is shown.
        if (StringHelper.isEmpty(message))
            message = "...";
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        progress.show();
    }

    public void dismissLoading() {
        loadingStatus = false;
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any dialog left over from before the activity was paused.
        isLoading(false);
    }

    /**
     * Dismisses a dialog still showing, so it does not outlive the window; onResume dismisses it
     * anyway, so nothing needs showing again there.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissLoading();
    }
}
