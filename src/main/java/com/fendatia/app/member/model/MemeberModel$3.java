/*
 * A Runnable that passes its stored list to a MemeberModel.SimpleCallback when run, and skips the
 * call if the callback is null.
 */
package com.fendatia.app.member.model;

import java.util.List;

final class MemeberModel$3
        implements Runnable {
    final MemeberModel.SimpleCallback callback;
    final List list;

    /**
     * Both values are fixed at construction and are only read in run.
     */
    MemeberModel$3(MemeberModel.SimpleCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onSuccess(this.list);
        }
    }
}
