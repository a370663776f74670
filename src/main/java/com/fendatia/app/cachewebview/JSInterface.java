/*
 * Exposes a toast method that page JavaScript can call through a WebView to show a short toast
 * with the given Context.
 */
package com.fendatia.app.cachewebview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JSInterface {
    private Context mContext;

    public JSInterface(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void toast(String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }
}
