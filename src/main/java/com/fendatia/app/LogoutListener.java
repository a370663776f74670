/*
 * Dialog button listener that, whichever button is pressed, calls MainActivity.quit to log the
 * user out and leave the main screen.
 */
package com.fendatia.app;

import android.content.DialogInterface;

class LogoutListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LogoutListener(MainActivity activity) {
        this.activity = activity;
    }

    // quit() logs the user out and then performs the default back action
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.quit();
    }
}
