/*
 * Builds and shows a message dialog titled "提示" (notice), adding an OK button only when an OK
 * callback is given and a Cancel button only when a cancel callback is given. Each button
 * dismisses the dialog first and then fires its callback with true.
 */
package com.fendatia.app.utils;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import land.base.ICallback;

public class DialogHelper {

    public static void showDialog(Context context, String content, ICallback callbackOK, ICallback callbackCancel) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle("提示");

        if (callbackOK != null) {
            builder
                    .setMessage(content)
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                        if (callbackOK != null)
                            callbackOK.onFire(true);
                    });
        }

        if (callbackCancel != null) {
            // The message is set only inside these two branches, so when both callbacks are null
            // the dialog shows just its title, with no text and no buttons.
            builder
                    .setMessage(content)
                    .addAction("取消", (dialog, index) -> {
                        dialog.dismiss();
                        if (callbackCancel != null)
                            callbackCancel.onFire(true);
                    });
        }

        QMUIDialog qmuiDialog = builder.create();
        // Tapping outside closes the dialog without firing either callback, and is the only way to
        // close it when no button was added.
        qmuiDialog.setCanceledOnTouchOutside(true);
        qmuiDialog.show();
    }
}
