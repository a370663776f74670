package net.ixkit.land;

import android.os.Bundle;

import com.orhanobut.logger.Logger;

/**
 * Bundle 辅助类.
 */
public class BundleHelper {

    /**
     * Logs each key of the bundle with its value.
     */
    public static void dumpIntent(Bundle bundle) {
        if (null == bundle) {
            Logger.d("dumpIntent: no extras");
            return;
        }
        for (String key : bundle.keySet()) {
            Logger.d("dumpIntent %s = %s", key, bundle.get(key));
        }
    }
}
