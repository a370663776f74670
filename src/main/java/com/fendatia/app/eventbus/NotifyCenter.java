package com.fendatia.app.eventbus;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * App-wide notifications over the default EventBus; subscribers take them in
 * {@code @Subscribe(threadMode = ThreadMode.MAIN) onMessageEvent(Notification)}.
 * Screens register in onStart and unregister in onStop. What is posted while a screen is stopped
 * under another (e.g. the chosen inviter, posted while the asking screen is stopped) is kept for it
 * and handed to it alone when it registers again.
 */
public class NotifyCenter {

    /** Subscribers that unregistered, with what was posted since; a destroyed one is dropped by GC. */
    private static final Map<Object, List<Notification>> pending = new WeakHashMap<>();

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
        List<Notification> late;
        synchronized (pending) {
            late = pending.remove(subscriber);
        }
        if (late == null) {
            return;
        }
        try {
            Method method = subscriber.getClass().getMethod("onMessageEvent", Notification.class);
            for (Notification notification : late) {
                Logger.d("NotifyCenter deliver kept %s", notification.getKey());
                method.invoke(subscriber, notification);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
            synchronized (pending) {
                pending.put(subscriber, new ArrayList<Notification>());
            }
        }
    }

    public static void post(Notification notification) {
        synchronized (pending) {
            for (List<Notification> kept : pending.values()) {
                kept.add(notification);
            }
        }
        EventBus.getDefault().post(notification);
    }
}
