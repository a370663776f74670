/*
 * Exact decimal multiplication of doubles, rounded half up.
 */
package com.fendatia.app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic in decimal, rounded half up.
 */
public class AmountUtils {

    public static double multiply(double a, double b, int scale) {
        // Built from Double.toString, so 1.005 times 100 at scale 0 rounds to 101.
        BigDecimal product = new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b)));
        return product.setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
