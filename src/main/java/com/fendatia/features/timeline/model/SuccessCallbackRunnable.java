/*
 * Holds a callback and a list so that an onSuccess delivery can run later as a Runnable; a null
 * callback makes run do nothing.
 */
package com.fendatia.features.timeline.model;

import java.util.List;

final class SuccessCallbackRunnable implements Runnable {
    final TimelineModel.SimpleCallback callback;
    final List list;

    SuccessCallbackRunnable(TimelineModel.SimpleCallback callback, List list) {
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
