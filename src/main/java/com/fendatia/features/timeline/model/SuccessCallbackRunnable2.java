/*
 * Holds a callback and a list so that an onSuccess delivery can run later as a Runnable; with a
 * null callback, run does nothing.
 */
package com.fendatia.features.timeline.model;

import java.util.List;

final class SuccessCallbackRunnable2 implements Runnable {
    final TimelineModel.SimpleCallback callback;
    final List list;

    SuccessCallbackRunnable2(TimelineModel.SimpleCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        if (null != callback) {
            callback.onSuccess(list);
        }
    }
}
