package com.dalretia.base.event;

/**
 * Callback of one web request: onResponse gets the mapped result, onFailure a transport error or a
 * WebException built from the server's error body. Both are called on the main thread.
 */
public interface WebEvent<T> {

    void onResponse(T response);

    void onFailure(Throwable error);
}
