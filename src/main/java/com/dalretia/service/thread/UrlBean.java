/*
 * Holds the index path of a thread's url, read through ThreadBean.getUrlPath.
 */
package com.dalretia.service.thread;

public class UrlBean {
    public String index;
}
