/*
 * Defines the event type for ad task and message screens and its command keys: menu selection, ad
 * lists, claiming several ads, message groupings and red packet lists. Each key is a random UUID
 * string created at class initialization, so the values change on every launch and only the field
 * references stay stable.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class TaskEvent extends BaseProjectEvent {

    public TaskEvent(String command, Object message) {
        super(command, message);
    }

    public TaskEvent(String command) {
        super(command);
    }

    /**
     * MEMU_1 and MEMU_2 share a description but are separate values, so which list was selected is
     * told only by which key is sent.
     */
    public static final String LDD_TASK_SELECT_MEMU_1 = UUID.randomUUID().toString();//广告  选择 列表  1  2
    public static final String LDD_TASK_SELECT_MEMU_2 = UUID.randomUUID().toString();//广告  选择 列表  1  2
    public static final String LDD_TASK_1_LIST = UUID.randomUUID().toString();//广告 1
    public static final String LDD_TASK_2_LIST = UUID.randomUUID().toString();//广告 2
    public static final String LDD_TASK_SINE = UUID.randomUUID().toString();
    public static final String LDD_TASK_3 = UUID.randomUUID().toString();//广告 3 选择 添加 消息菜单
    public static final String LDD_TASK_3_LIST = UUID.randomUUID().toString();//广告 3
    public static final String LDD_TASK_FINISH_MORE = UUID.randomUUID().toString();//领取多个广告
    public static final String LDD_TASK_FINISH_MORE_UPDA_UI = UUID.randomUUID().toString();//领取多个广告
    public static final String LDD_TASK_3_LIST_DEATIL = UUID.randomUUID().toString();//广告 3 消息 点刷新容易列表

    /**
     * These message-grouping keys share one description yet are all distinct, so a listener must
     * match the exact key that was posted.
     */
    public static final String LDD_NEWS_LIST_TYPE = UUID.randomUUID().toString();//广告 消息模块通知消息分类分组
    public static final String LDD_MSG_LIST = UUID.randomUUID().toString();//广告 消息模块通知消息分类分组
    public static final String LDD_SYSTEM_MSG_LIST = UUID.randomUUID().toString();//广告 消息模块通知消息分类分组

    public static final String LDD_NEWS_LIST_TYPE_FRAGMENT = UUID.randomUUID().toString();//广告 消息模块通知消息分类分组
    public static final String LDD_NEWS_LIST_NEW_DETAIL = UUID.randomUUID().toString();//广告 领取 信息

    public static final String COMM_RED_LIST = UUID.randomUUID().toString();//红包 列表

}
