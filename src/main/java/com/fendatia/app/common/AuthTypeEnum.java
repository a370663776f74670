package com.fendatia.app.common;

/**
 * Certificate type sent as UpdateUserInfo.certType in the real-name step.
 */
public enum AuthTypeEnum {

    ID_CARD("00"),//身份证
    ;

    private String type;

    AuthTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
