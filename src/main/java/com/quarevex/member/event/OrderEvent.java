/*
 * Defines the event type for order screens and the command keys it carries: last-clicked order
 * tab, fetching and refreshing counts for orders, history, after-sales and complaints, order
 * reviews and notices. Each key is a random UUID string fixed when the class initializes. It is
 * unique within a run but changes on every launch, so it must be matched through these fields,
 * never persisted or used as a switch label.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class OrderEvent extends BaseProjectEvent {

    public OrderEvent(String command, Object message) {
        super(command, message);
    }

    public OrderEvent(String command) {
        super(command);
    }

    /**
     * Click keys cover tab slots 1 to 4, each a separate random value.
     */
    public static final String LAST_ORDER_CLICK_1 = UUID.randomUUID().toString();

    public static final String LAST_ORDER_CLICK_2 = UUID.randomUUID().toString();

    public static final String LAST_ORDER_CLICK_3 = UUID.randomUUID().toString();

    public static final String LAST_ORDER_CLICK_4 = UUID.randomUUID().toString();

    /** 获取用户订单数目 */
    public static final String COOM_ORDER_1 = UUID.randomUUID().toString();
    public static final String COOM_ORDER_2 = UUID.randomUUID().toString();
    public static final String COOM_ORDER_3 = UUID.randomUUID().toString();
    public static final String COOM_ORDER_4 = UUID.randomUUID().toString();
    public static final String COOM_ORDER_HISTORY = UUID.randomUUID().toString();

    /** 刷新用户订单数目 */
    public static final String COOM_ORDER_1_NEW = UUID.randomUUID().toString();
    /**
     * Refresh keys pair with the fetch keys above by their suffix, so COOM_ORDER_3_NEW refreshes
     * what COOM_ORDER_3 fetches and COOM_ORDER_HISTORY_NEW pairs with COOM_ORDER_HISTORY.
     */
    public static final String COOM_ORDER_2_NEW = UUID.randomUUID().toString();
    public static final String COOM_ORDER_3_NEW = UUID.randomUUID().toString();
    public static final String COOM_ORDER_4_NEW = UUID.randomUUID().toString();
    public static final String COOM_ORDER_HISTORY_NEW = UUID.randomUUID().toString();

    /** 获取售后订单数目 */
    public static final String AFTER_SALES_1 = UUID.randomUUID().toString();
    /**
     * After-sales keys alternate fetch and refresh per slot; for example, AFTER_SALES_2 fetches
     * slot 2 and AFTER_SALES_2_NEW refreshes it.
     */
    public static final String AFTER_SALES_1_NEW = UUID.randomUUID().toString();
    public static final String AFTER_SALES_2 = UUID.randomUUID().toString();
    public static final String AFTER_SALES_2_NEW = UUID.randomUUID().toString();
    public static final String AFTER_SALES_3 = UUID.randomUUID().toString();
    public static final String AFTER_SALES_3_NEW = UUID.randomUUID().toString();
    public static final String AFTER_SALES_4 = UUID.randomUUID().toString();
    public static final String AFTER_SALES_4_NEW = UUID.randomUUID().toString();

    /** 获取投诉订单数目 */
    public static final String ORDER_COMPLAINT = UUID.randomUUID().toString();
    public static final String ORDER_COMPLAINT_NEW = UUID.randomUUID().toString();

    /**
     * Differs from NoticeEvent.COOM_NOTIFI_EVALUATE because the two are separate random values, so
     * a listener must check the same class's key that its sender posts.
     */
    public static final String COOM_ORDER_EVALUATE = UUID.randomUUID().toString();

    /** 通知公告 */
    public final static String ORDER_NOTICE_PROPERTY = UUID.randomUUID().toString();
    /** 通知公告 */
    public final static String COMMAND_NOTICE_PROPERTY_LIST = UUID.randomUUID().toString();

}
