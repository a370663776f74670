package com.fendatia.app.common;

/**
 * Account type sent on registration (UserRegister.userType).
 */
public enum UserTypeEnum {

    USER("00"),//普通用户
    ;

    private String type;

    UserTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
