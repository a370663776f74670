/*
 * Data for one banner: an image tag, its URL and an optional local drawable id, with each field
 * tagged by a FieldDesc key.
 */
package com.fendatia.app.view.banner.pojo;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

public class BaseBanner extends BasePoJo {
    public BaseBanner(String s) {
        super(s);
    }

    public BaseBanner(String imgTag, String imgUrl) {
        super(null);
        this.imgTag = imgTag;
        this.imgUrl = imgUrl;
    }

    public BaseBanner(String imgTag, String imgUrl, int resId) {
        super(null);
        this.imgTag = imgTag;
        this.imgUrl = imgUrl;
        this.resId = resId;
    }

    /**
     * Zero means no local drawable, so the holder loads the image by tag.
     */
    @FieldDesc(key = "resId")
    public int resId = 0;

    @FieldDesc(key = "imgTag")
    public String imgTag;

    @FieldDesc(key = "imgUrl")
    public String imgUrl;
}
