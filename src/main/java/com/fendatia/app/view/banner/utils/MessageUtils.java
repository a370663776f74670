/*
 * Builds the image-tag to URL map that the adapter gives ShowImageUtils.
 */
package com.fendatia.app.view.banner.utils;

import com.fendatia.app.view.banner.pojo.BaseBanner;

import java.util.HashMap;
import java.util.List;

public class MessageUtils {
    public static <T extends BaseBanner> HashMap<String, String> response2Map(List<T> list) {
        // A null list gives null rather than an empty map.
        if (list == null) return null;
        HashMap<String, String> maps = new HashMap<>();
        for (T each : list) {
            // If two items share a tag, the later item's URL replaces the earlier one.
            maps.put(each.imgTag, each.imgUrl);
        }
        return maps;
    }
}
