/*
 * Runnable that shows or hides the activity's loading overlay and raises it above its siblings; it
 * uses INVISIBLE rather than GONE, so the overlay keeps its layout space while hidden.
 */
package com.fendatia.app.base;

import android.view.View;

class LoadingRunnable implements Runnable {
    final BaseLoadingActivity activity;
    final boolean isLoading;

    LoadingRunnable(BaseLoadingActivity activity, boolean isLoading) {
        this.activity = activity;
        this.isLoading = isLoading;
    }

    @Override
    public void run() {
        activity.loading.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        activity.loading.bringToFront();
    }

}
