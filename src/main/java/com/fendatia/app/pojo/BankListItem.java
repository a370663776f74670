/*
 * One entry of a bank list, made of integer item and bank marks plus integer resource ids for its
 * logo and label. It is built from JSON or from those four values.
 */
package com.fendatia.app.pojo;

import android.app.Activity;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * @description：银行列表item的pojo
 */

public class BankListItem extends BasePoJo {
    @FieldDesc(key = "itemMark")
    public int itemMark;  //item标识
    @FieldDesc(key = "bankMark")
    public int bankMark;  //银行标识
    @FieldDesc(key = "imgId")
    public int imgId;  //银行logo
    @FieldDesc(key = "textId")
    public int textId;

    public BankListItem(String json) {
        super(json);
    }

    /**
     * Starts BasePoJo with null JSON, then copies all four arguments into the matching fields.
     */
    public <T extends Activity> BankListItem(int itemMark, int bankMark, int imgId, int textId) {
        super(null);
        this.itemMark = itemMark;
        this.bankMark = bankMark;
        this.imgId = imgId;
        this.textId = textId;
    }
}
