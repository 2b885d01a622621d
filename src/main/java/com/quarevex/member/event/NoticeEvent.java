/*
 * Defines the event type for notification screens and its command keys: last-clicked slot,
 * fetching and refreshing per-category notification counts, review posting and notices. Every key
 * is a random UUID string built at class initialization and is valid only for the current run, so
 * code must compare against these fields and never persist the values.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class NoticeEvent extends BaseProjectEvent {

    public NoticeEvent(String command, Object message) {
        super(command, message);
    }

    public NoticeEvent(String command) {
        super(command);
    }

    /**
     * The four click keys are numbered per slot and each is a distinct value, so a listener must
     * match the exact slot it handles.
     */
    public static final String LAST_NOTIFI_CLICK_1 = UUID.randomUUID().toString();

    public static final String LAST_NOTIFI_CLICK_2 = UUID.randomUUID().toString();

    public static final String LAST_NOTIFI_CLICK_3 = UUID.randomUUID().toString();

    public static final String LAST_NOTIFI_CLICK_4 = UUID.randomUUID().toString();

    /** 获取用户通知数目 */
    public static final String COOM_NOTIFI_1 = UUID.randomUUID().toString();
    public static final String COOM_NOTIFI_2 = UUID.randomUUID().toString();
    public static final String COOM_NOTIFI_3 = UUID.randomUUID().toString();
    public static final String COOM_NOTIFI_4 = UUID.randomUUID().toString();
    public static final String COOM_NOTIFI_5 = UUID.randomUUID().toString();
    public static final String COOM_NOTIFI_6 = UUID.randomUUID().toString();

    /** 刷新用户通知数目 */
    public static final String COOM_NOTIFI_1_NEW = UUID.randomUUID().toString();
    /**
     * Each _NEW key is a separate value from its plain counterpart, so fetching a count and
     * refreshing it are told apart only by which key is posted.
     */
    public static final String COOM_NOTIFI_2_NEW = UUID.randomUUID().toString();
    public static final String COOM_NOTIFI_3_NEW = UUID.randomUUID().toString();
    public static final String COOM_NOTIFI_4_NEW = UUID.randomUUID().toString();
    public static final String COOM_NOTIFI_5_NEW = UUID.randomUUID().toString();
    public static final String COOM_NOTIFI_6_NEW = UUID.randomUUID().toString();

    /** 发布评价 刷新列表 */
    public static final String COOM_NOTIFI_EVALUATE = UUID.randomUUID().toString();

    /** 通知公告 */
    public final static String ORDER_NOTICE_PROPERTY = UUID.randomUUID().toString();
    /** 通知公告 */
    public final static String COMMAND_NOTICE_PROPERTY_LIST = UUID.randomUUID().toString();

}
