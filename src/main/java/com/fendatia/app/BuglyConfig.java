/*
 * Holds Bugly credentials, a channel name and a debug flag, with defaults until setters change
 * them. AppConfigBugly creates a new instance and reads appId, isDebug and appChannel without
 * calling any setter.
 */
package com.fendatia.app;

public class BuglyConfig {

    private String appId        = "YOUR_BUGLY_APP_ID";           // 注册时申请的APPID
    private String appKey       = "YOUR_BUGLY_APP_KEY";           // 注册时申请的APPKEY
    private String appChannel   = "DEBUG";            // 用于配置当前的渠道名称
    /**
     * Defaults to true, so AppConfigBugly starts Bugly in debug mode.
     */
    private boolean isDebug     = true;                 // 配置debug版本或release版本

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public boolean isDebug() {
        return isDebug;
    }
}
