/*
 * Masks card numbers for display, keeping only the last four characters, either behind a fixed run
 * of asterisks or after a bank name with "尾号" (ending in).
 */
package com.fendatia.app.utils;

import net.ixkit.land.StringHelper;

public class FormatUtils {

    public static String formatCardNumber(String cardNumber) {
        if (StringHelper.isEmpty(cardNumber) || cardNumber.length() < 4) {
            return cardNumber;
        }

        // For "6222021234" the last four characters are "1234", so the result is
        // "************1234".
        String card = new StringBuffer().append(cardNumber)
                .substring(cardNumber.length() - 4);
        return "************" + card;
    }

    public static String formatCardNumberWithBankName(String name, String cardNumber) {
        // A null, empty or shorter-than-four number gives back just the name.
        if (StringHelper.isEmpty(cardNumber) || cardNumber.length() < 4) {
            return name;

        }

        String card = new StringBuffer().append(cardNumber)
                .substring(cardNumber.length() - 4);
        return name + "尾号" + card;
    }
}
