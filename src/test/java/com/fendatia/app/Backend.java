package com.fendatia.app;

import android.os.Looper;

import org.robolectric.Shadows;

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

    /** Idles the main looper until the condition holds, for 15 s at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
