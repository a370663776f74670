package com.fendatia.app.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler for the result of a background task. It holds its owner weakly, so a
 * finished screen is not kept alive; a message with what == 0 reports success, any other value a
 * failure. Nothing is delivered once the owner is gone.
 */
public class TaskHandler<T> extends Handler {

    private static final int TASK_OK = 0;

    private final WeakReference<T> owner;

    public TaskHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T t = owner.get();
        if (t == null) return;
        if (msg.what == TASK_OK) {
            onTaskOk(t, msg);
        } else {
            onTaskFailed(t, msg);
        }
    }

    public void onTaskOk(T owner, Message msg) {
    }

    public void onTaskFailed(T owner, Message msg) {
    }
}
