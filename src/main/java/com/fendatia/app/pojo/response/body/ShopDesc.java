/*
 * Response body with one field, shopUrl, tagged with its JSON key; the raw JSON goes to
 * BaseResponseData.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

public class ShopDesc extends BaseResponseData {

    public ShopDesc(String json) {
        super(json);
    }

    @FieldDesc(key = "shopUrl")
    public String shopUrl;
}
