package com.fendatia.app.common;

/**
 * Purpose of an SMS code request (SmsType.smsType).
 */
public enum SmsTypeEnum {

    REGISTER("00"),//注册
    FIND_PASS("01"),//找回密码
    ;

    private String type;

    SmsTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
