/*
 * A home-page banner that pairs an integer image resource with a title. It is built from JSON or
 * directly from both values, with null JSON passed up.
 */
package com.fendatia.app.pojo;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * @description：首页banner的实体类
 */

public class HomeBanner extends BasePoJo {
    @FieldDesc(key = "imageRes")
    public int imageRes;
    @FieldDesc(key = "title")
    public String title;

    public HomeBanner(String json) {
        super(json);
    }

    public HomeBanner(int imageRes, String title) {
        super(null);
        this.imageRes = imageRes;
        this.title = title;
    }
}
