package com.fendatia.app.common;

/**
 * Card type the server reports for a card number (BankCardInfo.cardType, BankInfo.cardType).
 */
public enum CardTypeEnum {

    Debit("00"),//借记卡
    Credit("10"),//信用卡
    ;

    private String type;

    CardTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean matched(String t) {
        return type.equals(t);
    }

}
