package com.fendatia.app.common;

/**
 * Collection way (GatheringType.collectType): the two card ways and the two QR ways.
 */
public enum GatheringTypeEnum {

    NORMAL("00"),//快捷收款(积分)
    NORMALNOT("01"),//快捷收款(无积分)
    ALIPAY("10"),//支付宝收款
    WEIXIN("20"),//微信收款
    ;

    private String type;

    GatheringTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
