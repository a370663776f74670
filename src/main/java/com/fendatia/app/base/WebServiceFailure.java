/*
 * Throwable for failed requests, with a default request-failed message; it extends Throwable
 * directly, so catch (Exception) does not catch it.
 */
package com.fendatia.app.base;

public class WebServiceFailure extends Throwable {
    public WebServiceFailure() {
        super("请求失败");
    }

    public WebServiceFailure(String message) {
        super(message);
    }
}
