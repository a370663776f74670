package com.fendatia.app.utils;

import java.util.regex.Pattern;

/**
 * Local checks of form input before anything is sent.
 */
public class ValidateUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern DECIMAL = Pattern.compile("^\\d+(\\.\\d+)?$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{12,19}$");
    private static final Pattern NO_SPACE = Pattern.compile("^\\S+$");

    /**
     * Mainland mobile number: 11 digits starting with 13..19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 4 to 19 characters without blanks (the length rule of CheckUtils.checkUserName).
     */
    public static boolean isValidUserName(String name) {
        return name != null && name.length() > 3 && name.length() < 20 && NO_SPACE.matcher(name).matches();
    }

    /**
     * 6 to 15 characters (the length rule of CheckUtils.checkPass).
     */
    public static boolean isValidatedPassword(String pass) {
        return pass != null && pass.length() > 5 && pass.length() < 16;
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Digits with an optional fraction, e.g. "12" or "0.5"; always parseable by BigDecimal.
     */
    public static boolean isValidateDecimal(String value) {
        return value != null && DECIMAL.matcher(value).matches();
    }

    /**
     * 12 to 19 digits passing the Luhn check digit.
     */
    public static boolean isBankCard(String cardNo) {
        if (cardNo == null || !BANK_CARD.matcher(cardNo).matches()) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int d = cardNo.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
