/*
 * Launches another app's activity from a given context. openWebBrowser wraps the URL in an
 * ACTION_VIEW intent and passes it to openThirdApp, which asks the package manager whether any
 * activity can handle the intent before starting it.
 */
package com.fendatia.app.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class AppHelper {

    /**
     * 默认打开web浏览器,如果有多个,会弹出让用户手动选择
     */
    public static boolean openWebBrowser(String url, Context context) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return openThirdApp(intent, context);
    }

    /**
     * Returns false and shows a short "no activity" toast when nothing resolves the intent.
     * Otherwise it starts the intent and returns true.
     */
    public static boolean openThirdApp(final Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        if (activities == null || activities.isEmpty()) {
            Toast.makeText(context, "no activity", Toast.LENGTH_SHORT).show();
            return false;
        }
        context.startActivity(intent);
        return true;
    }

}
