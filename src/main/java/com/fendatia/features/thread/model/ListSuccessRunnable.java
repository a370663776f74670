/*
 * Wraps a list and a callback as a Runnable whose run hands the list to onSuccess, doing nothing
 * when the callback is null.
 */
package com.fendatia.features.thread.model;

import java.util.List;

final class ListSuccessRunnable implements Runnable {
  final List list;
  final ThreadModel.SimpleCallback callback;
  ListSuccessRunnable(ThreadModel.SimpleCallback callback, List list) {
    this.callback = callback;
    this.list = list;
  }

  public void run() {
    if(callback != null)
      callback.onSuccess(list);
  }
}
