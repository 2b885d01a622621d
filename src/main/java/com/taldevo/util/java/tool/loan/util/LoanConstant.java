package com.taldevo.util.java.tool.loan.util;

/**
 * 贷款计算常量
 *
 */
public class LoanConstant {
    // 一次性还本付息
    public final static String REPAYMNET_METHOD_ONE_TIME = "one_time";
    // 等额本金
    public final static String REPAYMNET_METHOD_AVERAGE_CAPITAL = "average_capital";
    // 等额本息
    public final static String REPAYMNET_METHOD_AVERAGE_CAPITAL_PLUS_INTEREST = "average_capital_plus_interest";
    // 先息后本
    public final static String REPAYMNET_METHOD_INTEREST_FIRST = "interest_first";

    // 年金现值（贷款总额）
    public final static String LOAN_ASSIGNMENT = "loan_assignment";
    // 年金终转（剩余本金）
    public final static String LOAN_REMAINING = "loan_remaining";


}
