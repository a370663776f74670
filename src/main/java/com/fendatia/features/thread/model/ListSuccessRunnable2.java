/*
 * Holds a list and a callback so that running it delivers the list to onSuccess on whatever thread
 * runs it; a null callback skips the call.
 */
package com.fendatia.features.thread.model;

import java.util.List;

final class ListSuccessRunnable2 implements Runnable {
  final List list;
  final ThreadModel.SimpleCallback callback;
  ListSuccessRunnable2(ThreadModel.SimpleCallback callback, List list) {
    this.callback = callback;
    this.list = list;
  }

  public void run() {
    if (callback != null) {
      callback.onSuccess(list);
    }
  }
}
