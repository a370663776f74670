/*
 * Lists the event kinds; the constructor ignores its string argument.
 */
package com.fendatia.app.eventbus;

public enum EventTypes {
    OnUserChanged("OnUserChanged"),          //用户状态被改变事件通知
    OnUpdateThread("OnUpdateThread"),
    ;
    EventTypes(String name) {
    }
}
