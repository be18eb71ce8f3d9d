/*
 * Small BigDecimal helpers for division with half-up rounding and for multiplication.
 */
package com.milavel.north.utils;

import java.math.BigDecimal;

public class BigDecimalUtils {

    /**
     * 除法，保留scale位小数，四舍五入
     */
    public static BigDecimal div(BigDecimal v1, BigDecimal v2, int scale) {
        // For example, 2 / 3 with scale 2 gives 0.67. A zero divisor throws ArithmeticException.
        return v1.divide(v2, scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 乘法
     */
    public static BigDecimal mul(BigDecimal v1, BigDecimal v2) {
        return v1.multiply(v2);
    }
}
