package com.galvevia.merchant.util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Price, percentage and phone number helpers.
 */
public class Utils {

    /**
     * An amount with two decimals, rounded half-up, e.g. "12.5" gives "12.50".
     */
    public static String toPrice(String price) {
        // BigDecimal(String) keeps the decimal exactly. Text that is not a plain number, such as
        // "12,5", throws NumberFormatException.
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * part as a percentage of total with two decimals, e.g. (1, 3) gives "33.33"; a zero total
     * gives "0".
     */
    public static String toPercentage(float part, float total) {
        if (total == 0) {
            return "0";
        }
        // The division is done in double, e.g. (2, 3) gives 66.666… and rounds to "66.67".
        return new BigDecimal(part * 100.0 / total).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * A mainland mobile number: eleven digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        // The second digit must be 3 to 9, followed by nine more digits.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
