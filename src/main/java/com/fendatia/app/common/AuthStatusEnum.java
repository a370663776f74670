/*
 * Maps authentication status codes to enum constants. instance scans values() and returns the
 * first constant whose code equals the string, or null when none matches.
 */
package com.fendatia.app.common;

public enum AuthStatusEnum {

    Init("50"),//未认证
    SUCCESS("00"),//认证通过
    WAITING("10"),//认证中
    FIELD("20"),//审核失败
    UPLOADING("30"),//资料上传中
    WaitPhoto("40"),//等待拍照
    ;

    private String type;

    AuthStatusEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * This changes the code on the shared constant, so every later instance lookup in the process
     * matches the new value.
     */
    public void setType(String type) {
        this.type = type;
    }

    public boolean matched(String t) {
        return type.equals(t);
    }

    public static AuthStatusEnum instance(String t) {
        for (AuthStatusEnum the : values()) {
            if (the.matched(t)) return the;
        }
        return null;
    }

}
