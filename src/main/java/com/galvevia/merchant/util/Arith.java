package com.galvevia.merchant.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on amounts given as strings, so prices do not pick up binary
 * floating-point errors.
 */
public class Arith {
    /** Decimal places kept by div when no scale is given. */
    private static final int DEF_DIV_SCALE = 10;

    /**
     * Inputs must be decimal strings such as "12.50". A non-numeric string throws
     * NumberFormatException. toPlainString never uses exponent form, so 1E+3 comes out as "1000".
     */
    public static String add(String v1, String v2) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String mul(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    public static String div(String v1, String v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * v1 / v2 rounded half-up to scale decimal places.
     */
    public static String div(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // A zero divisor throws ArithmeticException. Example: div("2", "3", 2) gives "0.67".
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Rounds half-up to scale decimal places.
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Goes through Double.toString, so 2.675 rounds to 2.68. A BigDecimal built from the
        // double itself holds a value just below 2.675 and would give 2.67.
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
