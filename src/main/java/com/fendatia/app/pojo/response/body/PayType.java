/*
 * Holds one payment option read from JSON, each public field tagged through FieldDesc with its
 * JSON key, and the raw string passed to BasePoJo.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

public class PayType extends BasePoJo {

    public PayType(String json) {
        super(json);
    }

    /**
     * isShow is the only int field here; fee, name and type stay strings.
     */
    @FieldDesc(key = "isShow")
    public int isShow;

    @FieldDesc(key = "payDesc")
    public String payDesc;

    @FieldDesc(key = "payFee")
    public String payFee;

    @FieldDesc(key = "payName")
    public String payName;

    @FieldDesc(key = "payType")
    public String payType;

}
