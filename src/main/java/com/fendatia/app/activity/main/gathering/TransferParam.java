/*
 * Carries the payment arguments between the intent extras and QuickTransferActivity's fields.
 * parseArgument builds it from a bundle, and cardIsReady tells whether the card details are
 * complete.
 */
package com.fendatia.app.activity.main.gathering;

import android.os.Bundle;

import net.ixkit.land.StringHelper;

class TransferParam {
    public String orderId;
    public String cardNumber;
    public String cvv2;
    public String validateDate;
    //收款人手机号
    public String cardOwnerPhone;
    //金额
    public double money;
    //支付方式
    public String gatheringWay;

    /**
     * The card counts as ready only when the number, cvv2 and validity date are all non-empty; any
     * one missing keeps the CVV and date rows shown.
     */
    public boolean cardIsReady() {
        return !StringHelper.isEmpty(cardNumber) && !StringHelper.isEmpty(cvv2) && !StringHelper.isEmpty(validateDate);
    }

    /**
     * arg must not be null, since it is read directly. gatheringWay is taken as is, while the
     * other string fields pass through StringHelper.safe; money is 0.0 when "real_money" is
     * absent.
     */
    public static TransferParam parseArgument(Bundle arg) {
        TransferParam transferParam = new TransferParam();

        transferParam.gatheringWay = arg.getString("gathering_way");
        transferParam.cardNumber = StringHelper.safe(arg.getString("gathering_card"));

        transferParam.cvv2 = StringHelper.safe(arg.getString("gathering_card_cvv"));
        transferParam.validateDate = StringHelper.safe(arg.getString("gathering_card_validate_date"));
        transferParam.cardOwnerPhone = StringHelper.safe(arg.getString("gathering_card_owner"));
        transferParam.money = arg.getDouble("real_money");

        return transferParam;
    }

}
