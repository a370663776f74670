/*
 * Request envelope sent to the server: common header fields plus a typed param payload, each
 * tagged with its wire key through FieldDesc. Several fields get defaults at construction from the
 * OS release, TimeUtils and MobileInfoUtils, and the cls string is passed through to BasePoJo.
 */
package com.fendatia.app.base;

import android.os.Build;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.utils.MobileInfoUtils;
import com.fendatia.app.utils.TimeUtils;

public class BaseRequest<T> extends BasePoJo{

    /**
     * 服务码
     */
    @FieldDesc(key = "service")
    public String service;

    /**
     * 客户端类型
     */
    @FieldDesc(key = "clientType")
    public String clientType;

    /**
     * 客户端版本
     */
    @FieldDesc(key = "clientVersion")
    public String clientVersion;

    /**
     * 系统版本
     */
    @FieldDesc(key = "sysVersion")
    public String sysVersion = Build.VERSION.RELEASE;

    /**
     * 代理商号
     */
    @FieldDesc(key = "oem")
    public String oem = "mhb";

    /**
     * 交易日期
     */
    @FieldDesc(key = "tradeDate")
    public String tradeDate = TimeUtils.getTradeDate();

    /**
     * 交易时间
     */
    @FieldDesc(key = "tradeTime")
    public String tradeTime = TimeUtils.getTradeTime();

    /**
     * 流水号
     */
    @FieldDesc(key = "logNo")
    public String logNo;

    /**
     * 手机号
     */
    @FieldDesc(key = "mobileNo")
    public String mobileNo;

    /**
     * token
     */
    @FieldDesc(key = "token")
    public String token = MobileInfoUtils.getToken();

    /**
     * 数字签名
     */
    @FieldDesc(key = "sign")
    public String sign = StaticParam.DEFAULT_SIGN;

    /**
     * 请求参数
     */
    @FieldDesc(key = "param")
    public T param;


    /**
     * Field initializers run when the object is built, before clientType is set here, so
     * tradeDate, tradeTime and token are fixed at construction; a reused request keeps those
     * values.
     */
    public BaseRequest(String cls) {
        super(cls);
        this.clientType = StaticParam.TYPE_ANDROID;
    }
}
