/*
 * Holds an order id paired with the PayResult of an Alipay payment.
 */
package com.quarevex.member.pay;

/**
 * 支付宝支付后返回的结果
 */

public class PayZfbResultEntity {
    public String orderid;
    public PayResult payResult;

}
