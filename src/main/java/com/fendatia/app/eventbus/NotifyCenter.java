package com.fendatia.app.eventbus;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide notifications over the default EventBus; subscribers take them in
 * {@code @Subscribe(threadMode = ThreadMode.MAIN) onMessageEvent(Notification)}.
 * Screens register in onStart and unregister in onStop, so a notification posted while nobody
 * listens (e.g. the chosen inviter, posted while the asking screen is stopped) is kept and handed
 * to the next subscriber that registers.
 */
public class NotifyCenter {

    private static final List<Notification> pending = new ArrayList<>();

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
        List<Notification> late;
        synchronized (pending) {
            late = new ArrayList<>(pending);
            pending.clear();
        }
        for (Notification notification : late) {
            Logger.d("NotifyCenter deliver kept %s", notification.getKey());
            bus.post(notification);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Notification notification) {
        EventBus bus = EventBus.getDefault();
        synchronized (pending) {
            if (!bus.hasSubscriberForEvent(Notification.class)) {
                Logger.d("NotifyCenter keep %s", notification.getKey());
                pending.add(notification);
                return;
            }
        }
        bus.post(notification);
    }
}
