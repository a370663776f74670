package net.ixkit.octopus.core;

import android.content.Context;

/**
 * Holds the root address of the web API (ending in "/") and the application context;
 * RetrofitMaster builds its Retrofit on this root.
 */
public class WebServiceConfig {

    private static final WebServiceConfig instance = new WebServiceConfig();

    private String apiRootUrl;
    private Context context;

    public static WebServiceConfig getInstance() {
        return instance;
    }

    public synchronized void setApiRootUrl(String root, Context ctx) {
        this.apiRootUrl = root;
        if (ctx != null) {
            this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public synchronized String getApiRootUrl() {
        return apiRootUrl;
    }

    public synchronized Context getContext() {
        return context;
    }
}
