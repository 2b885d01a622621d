package com.taldevo.util.java.tool.loan.util;

import java.math.BigDecimal;

/**
 * 贷款计算工具类
 *
 */
public class LoanUtil {

    /**
     * 月贷款利率
     * @param annualInterestrate
     * @return 月贷款利率
     */
    public static double monthlyInterestRate(double annualInterestrate) {
        // Plain division with no compounding: an annual rate of 0.06 gives 0.005 a month.
        return annualInterestrate / 12;
    }

    /**
     * 金额格式化
     * @param amount
     * @return 金额
     */
    public static Double formatAmount(Double amount) {
        BigDecimal n = BigDecimal.valueOf(amount);
        // Keeps two decimals, rounding half up; a null amount fails on unboxing.
        return n.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }



}
