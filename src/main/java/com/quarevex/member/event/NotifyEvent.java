/*
 * Defines the event type for home-page status updates and its command keys, each a random UUID
 * string made at class initialization and so meaningful only within one run.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

// 主页更新状态数据
public class NotifyEvent extends BaseProjectEvent {

    /**
     * Passes the command and payload to the superclass unchanged.
     */
    public NotifyEvent(String command, Object message) {
        super(command, message);
    }

    public NotifyEvent(String command) {
        super(command);
    }
    // 家庭币
    public static final String FAMILY_NOTIFY = UUID.randomUUID().toString();
    // 服务信息
    public static final String SERVICE_ITEM = UUID.randomUUID().toString();
    // 服务信息圈子数目
    public static final String SHOWRING = UUID.randomUUID().toString();

    public static final String COMM_CNT = UUID.randomUUID().toString();

    public static final String COMM_FAMILY_POST = UUID.randomUUID().toString();
    public static final String ROOM_LIST_REFESH = UUID.randomUUID().toString();
    // 直播列表
    public static final String LIVELIST = UUID.randomUUID().toString();
}
