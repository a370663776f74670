/*
 * Response body carrying a list of PayType entries under the JSON key list, with the raw JSON
 * passed to BaseResponseData.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

import java.util.ArrayList;

public class PayTypes extends BaseResponseData {

    public PayTypes(String json) {
        super(json);
    }

    @FieldDesc(key = "list")
    public ArrayList<PayType> list;
}
