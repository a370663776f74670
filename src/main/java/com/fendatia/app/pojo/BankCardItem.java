/*
 * Holds one bank card's display data. Every field except bankInfo carries a FieldDesc key equal to
 * its own name, and bankInfo has no key at all. An instance is built either by handing a JSON
 * string to BasePoJo or field by field after calling super(null).
 */
package com.fendatia.app.pojo;

import android.app.Activity;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;
import com.fendatia.app.pojo.response.body.BankInfo;

import java.io.Serializable;

/**
 * @description：银行卡
 */

public class BankCardItem extends BasePoJo implements Serializable {
    @FieldDesc(key = "logo")
    public String logo;  //logo的url
    @FieldDesc(key = "cardType")
    public String cardType;  //卡类型
    @FieldDesc(key = "cardTypeName")
    public String cardTypeName;  //卡名
    @FieldDesc(key = "defaultSta")
    public String defaultSta;  //默认卡
    @FieldDesc(key = "imgId")
    public int imgId;  //资源图标
    @FieldDesc(key = "textId")
    public int textId;  //卡名
    @FieldDesc(key = "cardEnd")
    public String cardEnd;  //卡尾号
    @FieldDesc(key = "bindId")
    public int bindId;  //绑定id
    @FieldDesc(key = "isChoose")
    public boolean isChoose;  //是否选中
    @FieldDesc(key = "phone")
    public String phone;  //手机号
    public BankInfo bankInfo;  //银行信息

    /**
     * Passes the JSON text unchanged to the BasePoJo constructor and does no parsing of its own.
     */
    public BankCardItem(String json) {
        super(json);
    }

    /**
     * phone and bankInfo are not parameters here, so both stay null after this constructor unless
     * they are set afterwards.
     */
    public <T extends Activity> BankCardItem(String logo, String cardType, String cardTypeName, String defaultSta, int imgId, int textId, String cardEnd, boolean isChoose, int bindId) {
        super(null);
        this.logo = logo;
        this.cardType = cardType;
        this.cardTypeName = cardTypeName;
        this.defaultSta = defaultSta;
        this.imgId = imgId;
        this.textId = textId;
        this.cardEnd = cardEnd;
        this.isChoose = isChoose;
        this.bindId = bindId;
    }
}
