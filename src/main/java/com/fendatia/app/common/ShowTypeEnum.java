package com.fendatia.app.common;

/**
 * Whether the server wants an item listed; "00" like HomeItem.isShow.
 */
public enum ShowTypeEnum {

    SHOW("00"),//显示
    ;

    private String type;

    ShowTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
