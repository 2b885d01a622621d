/*
 * Defines the event type for account balance screens and payment and withdrawal record lists. Its
 * command keys are random UUID strings set at class initialization and unique only within one run.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class RecordEvent extends BaseProjectEvent {
    public RecordEvent(String command, Object message) {
        super(command, message);
    }

    public RecordEvent(String command) {
        super(command);
    }
    public static final String ACCOUNT_BALANCE_PAY = UUID.randomUUID().toString();//优惠券 购买
    public static final String ACCOUNT_BALANCE_WITHDRAW = UUID.randomUUID().toString();//0分期 1提现
    public static final String ACCOUNT_BALANCE_TRANSFER = UUID.randomUUID().toString();//1转账 2转入 3上缴

    public static final String PAYMENTRECORDS_LIST = UUID.randomUUID().toString();//分期 记录
    public static final String WITHDRAWMONEYRECORD_LIST = UUID.randomUUID().toString();//提现 记录
}
