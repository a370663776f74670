/*
 * Android Service with no work of its own: onCreate only calls the base class, and onBind returns
 * null, so binding yields no interface.
 */
package com.fendatia.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MainService extends Service {
    public MainService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
