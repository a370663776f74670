/*
 * A home-screen product entry holding its icon resource, name and id, show and enable flags kept
 * as Strings, and the Activity class to start.
 */
package com.fendatia.app.pojo;

import android.app.Activity;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * @description：首页的item
 */

public class MainItem extends BasePoJo {
    @FieldDesc(key = "imgId")
    public int imgId;
    @FieldDesc(key = "productName")
    public String productName;
    @FieldDesc(key = "startClass")
    public Class startClass;
    @FieldDesc(key = "isShow")
    public String isShow;
    @FieldDesc(key = "isAble")
    public String isAble;
    @FieldDesc(key = "productId")
    public String productId;

    public MainItem(String json) {
        super(json);
    }

    /**
     * Because of the bound on T, startClass receives an Activity subclass when built through this
     * constructor, even though the field is declared as a raw Class.
     */
    public <T extends Activity> MainItem(String productId, int imgId, String productName, String isShow, String isAble, Class<T> startClass) {
        super(null);
        this.productId = productId;
        this.imgId = imgId;
        this.productName = productName;
        this.startClass = startClass;
        this.isShow = isShow;
        this.isAble = isAble;
    }
}
