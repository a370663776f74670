/*
 * Response envelope read back from the server: it echoes the request header fields, adds respCode
 * and respDesc, and carries a payload typed by T, each field mapped to its key through FieldDesc.
 * The cls string is forwarded to BasePoJo.
 */
package com.fendatia.app.base;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * 网络请求返回
 */

public class BaseResponse<T> extends BasePoJo {
    @FieldDesc(key = "respCode")
    //返回码
    public String respCode;
    @FieldDesc(key = "respDesc")
    //返回描述
    public String respDesc;
    @FieldDesc(key = "service")
    //服务码
    public String service;
    @FieldDesc(key = "clientType")
    //客户端类型
    public String clientType;
    @FieldDesc(key = "clientVersion")
    //客户端版本
    public String clientVersion;
    @FieldDesc(key = "sysVersion")
    //系统版本
    public String sysVersion;
    @FieldDesc(key = "oem")
    //代理商号
    public String oem;
    @FieldDesc(key = "tradeDate")
    //交易日期
    public String tradeDate;
    @FieldDesc(key = "tradeTime")
    //交易时间
    public String tradeTime;
    /**
     * The fields from logNo onward carry no description comments; they use the same keys as the
     * matching fields in BaseRequest.
     */
    @FieldDesc(key = "logNo")
    public String logNo;
    @FieldDesc(key = "mobileNo")
    public String mobileNo;
    @FieldDesc(key = "token")
    public String token;
    @FieldDesc(key = "sign")
    public String sign;
    @FieldDesc(key = "data")
    public T data;

    public BaseResponse(String cls) {
        super(cls);
    }
}
