/*
 * Sets the Bugly upgrade module (Beta) options, then starts Bugly with an app id, debug flag and
 * channel read from a new BuglyConfig. No setter is called on it, so its defaults apply. All Beta
 * fields are assigned before either Bugly.init call.
 */
package com.fendatia.app;

import android.os.Environment;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;

public class AppConfigBugly {

    private static BuglyConfig getBuglyConfig() {

        return new BuglyConfig();
    }

    public static void _onCreate(Application application) {

        BuglyConfig buglyConfig = AppConfigBugly.getBuglyConfig();

        Beta.autoInit = true;
        // 检查是否有安装包更新
        Beta.autoCheckUpgrade = true;
        // Delay in milliseconds before initialisation runs.
        Beta.initDelay = 1000;

        // 设置应用图标
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        Beta.showInterruptedStrategy = false ;

        // MainActivity is the only activity added to the list of screens where an upgrade dialog
        // may show.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Bugly.init(application, buglyConfig.getAppId(), buglyConfig.isDebug());
        // The strategy carries the channel name, which is "DEBUG" by default in BuglyConfig.
        BuglyStrategy newStrategy = new BuglyStrategy();
        newStrategy.setAppChannel(buglyConfig.getAppChannel());
        Bugly.init(application, buglyConfig.getAppId(), buglyConfig.isDebug(), newStrategy);
    }
}
