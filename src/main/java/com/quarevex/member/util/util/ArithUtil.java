/*
 * Turns each double into a BigDecimal through Double.toString, so 0.1 becomes exactly 0.1 rather
 * than its binary expansion.
 */
package com.quarevex.member.util.util;

import java.math.BigDecimal;

/** Exact decimal arithmetic (BigDecimal from the decimal text of each value), rounded half up. */
public class ArithUtil {

    /**
     * Text that is not a decimal number throws NumberFormatException.
     */
    public static BigDecimal toBigDecimal(String value) {
        return new BigDecimal(value);
    }

    /**
     * Example: mulRounding(1.15, 3, 1) multiplies 1.15 by 3.0 to get 3.450, which rounds half up
     * to 3.5.
     */
    public static BigDecimal mulRounding(double v1, double v2, int scale) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2)))
                .setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal addRounding(BigDecimal v1, BigDecimal v2, int scale) {
        return v1.add(v2).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal addRounding(BigDecimal v1, double v2, int scale) {
        return addRounding(v1, new BigDecimal(Double.toString(v2)), scale);
    }
}
