package com.fendatia.app.common;

/**
 * Bind type of a bank card; also the key of the card caches in BankUtils. Debit "00" and credit
 * "10" are the codes addBankCardDescActivity sends.
 */
public enum BindTypeEnum {

    DebitCard("00"),//储蓄卡(提现)
    CreditCard("10"),//信用卡(还款)
    QuickPay("20"),//快捷支付(收款)
    ;

    private String type;

    BindTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
