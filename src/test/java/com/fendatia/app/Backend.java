package com.fendatia.app;

import android.os.Looper;

import com.dalretia.base.event.WebEvent;
import com.fendatia.app.eventbus.NotifyCenter;
import com.fendatia.app.manager.User;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.utils.SecurityUtils;
import com.squareup.picasso.PicassoProvider;

import net.ixkit.octopus.core.RetrofitMaster;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Test helper: starts the stand-in backend once on a free loopback port and points the app's root
 * at it before AppConfig loads; waits for replies by idling the main looper.
 */
public final class Backend {

    public static final StandInServer SERVER = start();

    private static StandInServer start() {
        try {
            StandInServer s = StandInServer.start(0);
            System.setProperty("fendatia.root", s.root());
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean providers;

    /**
     * Gives each test what a new app process has: Picasso's content provider (Robolectric does not
     * create the manifest's providers as a device does), an event bus with no subscribers or
     * kept notifications, and no replies on their way to an earlier test's screens.
     */
    public static void setUpHost() throws Exception {
        awaitReplies();
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        if (!providers) {
            Robolectric.setupContentProvider(PicassoProvider.class, "com.fendatia.app.com.squareup.picasso");
            providers = true;
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field pending = NotifyCenter.class.getDeclaredField("pending");
        pending.setAccessible(true);
        ((Map<?, ?>) pending.get(null)).clear();
    }

    /** Waits (5 s at most) until no request is in flight, so that their replies are posted. */
    public static void awaitReplies() throws Exception {
        Field client = RetrofitMaster.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient http = (OkHttpClient) client.get(RetrofitMaster.getInstance());
        for (int i = 0; i < 500 && http.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
    }

    /** Logs a stand-in user in as LoginActivity does; fails the test when the log-in is refused. */
    public static User login(String username, String password) throws Exception {
        Object result = tryLogin(username, password);
        if (!(result instanceof User)) {
            throw new AssertionError("log-in failed: " + result);
        }
        return (User) result;
    }

    /**
     * Logs in as LoginActivity does (encrypted password, UserManager.login); returns the User, or
     * the Throwable the failure carried.
     */
    public static Object tryLogin(String username, String password) throws Exception {
        final Object[] result = new Object[1];
        UserManager.login(username, SecurityUtils.encrypt(RuntimeEnvironment.getApplication(), password),
                new WebEvent<User>() {
                    @Override
                    public void onResponse(User user) {
                        result[0] = user;
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        result[0] = error;
                    }
                });
        await(() -> result[0] != null);
        return result[0];
    }

    /** Idles the main looper until the condition holds, for 15 s at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        if (!await(condition, 15000)) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Idles the main looper (and its clock) until the condition holds or the time is up. */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
