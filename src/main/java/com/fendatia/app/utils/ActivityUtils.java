package com.fendatia.app.utils;

import android.app.Activity;

import java.util.concurrent.ConcurrentHashMap;

public class ActivityUtils {
    /**
     * Keyed by class name, so at most one instance of each activity class is tracked.
     */
    private static final ConcurrentHashMap<String, Activity> activitys = new ConcurrentHashMap<>();

    public static synchronized void delActivity(Activity activity) {
        if (activity == null)
            return;
        String key = activity.getClass().getName();
        // Only this instance's entry goes; a newer instance tracked under the key stays.
        if (activitys.get(key) == activity)
            activitys.remove(key);
    }

    public static synchronized void addActivity(Activity activity) {
        if (activity == null)
            return;
        String key = activity.getClass().getName();
        // A second instance of a tracked class finishes the tracked one, and the new one is
        // tracked in its place.
        if (activitys.containsKey(key)) {
            stopActivity(activity.getClass());
        }
        activitys.put(key, activity);
    }

    public static synchronized void stopActivity(Class<? extends Activity> cls) {
        if (cls == null)
            return;
        Activity activity = activitys.get(cls.getName());
        if (activity != null)
            activity.finish();
        // The entry is removed even when no activity was stored for the class.
        activitys.remove(cls.getName());
    }
}
