/*
 * Carries a string key, an optional Argument and a raw map of extra values that callers fill with
 * put and read back with get or getAsString.
 */
package com.fendatia.app.eventbus;

import java.util.HashMap;

import land.util.Argument;

public class Notification {

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String key;


    public Argument getArgument() {
        return argument;
    }

    public void setArgument(Argument argument) {
        this.argument = argument;
    }

    private Argument argument;

    public Notification(String key) {
        this.key = key;
    }

    public Notification() {

    }

    @SuppressWarnings("rawtypes")
    private HashMap map = new HashMap();

    @SuppressWarnings("rawtypes")
    public HashMap getData() {
        return map;
    }

    public void put(Object key, Object value) {
        map.put(key, value);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public String getAsString(Object key) {
        Object v = map.get(key);
        // An absent key and a key mapped to null both give an empty string; put("n", 5) then
        // getAsString("n") gives "5".
        return v == null ? "" : v.toString();
    }
}
