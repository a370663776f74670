package com.fendatia.app.common;

/**
 * Flag of ClientUpdate.isUpdate / mustUpdate: NEED means an upgrade is (or must be) done.
 */
public enum UpdateTypeEnum {

    NEED("00"),//需要
    ;

    private String type;

    UpdateTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
