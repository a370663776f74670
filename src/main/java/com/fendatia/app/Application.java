package com.fendatia.app;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 应用入口: gives Logger its output and AppManager its context before the first screen, and sets
 * up Bugly with its upgrade module through AppManager.setupBugly. setupMemoryLeakCheck (leak
 * check) and AppManager.Runtime.loadParams (network at start) are not called here.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Logger prints nothing until an adapter is added; clear first so a re-created
        // application does not print each line twice.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        AppManager.setContext(this);
        AppManager.setupBugly(this);
        Logger.d("Application onCreate %s", this);
    }
}
