/*
 * Builds absolute URLs for thumbnails, resources and avatars by appending to the root held in
 * ServiceConfig.WebServiceDef.
 */
package com.dalretia.service;

import net.ixkit.land.StringHelper;

public class AssetService {

    public enum Asset{
        Category("category"),
        Thread("thread"),
        User("user");
        private String type ;
        private Asset(String type){
            this.type = type;
        }

        public String getThumbnailUrl(String id) {
            return ServiceConfig.WebServiceDef.getBaseUrl() + "api/thumbnail/?" + this.type + "=" + id;
        }
        public String getResourcesUrl(String path) {
            return ServiceConfig.WebServiceDef.getBaseUrl() + path;
        }
    }

    public static String getAvatarUrl(String path) {
        String baseurl = ServiceConfig.WebServiceDef.getBaseUrl();
        if (StringHelper.isEmpty(path)) {
            return baseurl;
        }
        // Drops one leading slash, so "/img/a.png" joins as root + "img/a.png" without a doubled
        // slash when root ends in one; a null or empty path returns the root alone.
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        return baseurl + path;
    }
}
