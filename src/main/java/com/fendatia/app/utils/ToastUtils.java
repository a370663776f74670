package com.fendatia.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.fendatia.app.AppManager;

/**
 * Short messages on screen. Callers run on the UI thread and on request threads alike, so every
 * toast is posted to the main looper; a call without a Context uses the AppManager one.
 */
public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        showToast(context, msg, 2000);
    }

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        showToast(context, context.getString(resId));
    }

    /**
     * The tag is only logged; the message goes through the AppManager context.
     */
    public static void showToast(String tag, String msg) {
        Logger.d("toast %s: %s", tag, msg);
        showToast(AppManager.context, msg);
    }

    /**
     * Shows the message for about durationMs: a toast is shown again every 2 s until the time is
     * over, then cancelled.
     */
    public static void showToast(final Context context, final String msg, final int durationMs) {
        if (context == null || msg == null) {
            Logger.d("toast without context: %s", msg);
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), msg,
                        durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                show(toast, durationMs);
            }
        });
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * Shows a ready toast and cancels it once durationMs have passed.
     */
    public static void show(final Toast toast, final int durationMs) {
        if (toast == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                toast.show();
                final long end = System.currentTimeMillis() + durationMs;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() + 2000 < end) {
                            toast.show();
                            handler.postDelayed(this, 2000);
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, Math.max(0, end - System.currentTimeMillis()));
                        }
                    }
                }, Math.min(durationMs, 2000));
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
