/*
 * Holds the web service root URL and passes it to WebServiceConfig; a null root in setup keeps the
 * current value, initially the empty string, and still sends it again.
 */
package com.dalretia.service;

import android.content.Context;

import net.ixkit.octopus.core.WebServiceConfig;

public class ServiceConfig {

    public static void setup(String webServiceRootPath, Context context){
        if (webServiceRootPath != null) {
            WebServiceDef.root = webServiceRootPath;
        }
        // setup root
        String path = WebServiceDef.getBaseUrl();
        WebServiceConfig.getInstance().setApiRootUrl(path,context);
    }

    public static class WebServiceDef {
        private static String root = "";
        public static String getBaseUrl() {
            return root;
        }
    }
}
