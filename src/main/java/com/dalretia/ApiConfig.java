package com.dalretia;

import com.dalretia.service.ServiceConfig;
import com.fendatia.app.AppConfig;

/**
 * Address of the web API, ending in "/".
 */
public class ApiConfig {

    /**
     * The root given to ServiceConfig.setup, or AppConfig.ROOT before setup has run.
     */
    public static String getApiEndPoint() {
        String root = ServiceConfig.WebServiceDef.getBaseUrl();
        if (root == null || root.length() == 0) {
            root = AppConfig.ROOT;
        }
        return root;
    }
}
