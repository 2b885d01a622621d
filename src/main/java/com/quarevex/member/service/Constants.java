/*
 * Defines five distinct int codes for local notification operations, numbered 1 to 5, so a caller
 * can tell those operations apart by a plain integer.
 */
package com.quarevex.member.service;

public class Constants {
    /**
     * 更新本地通知最后阅读量
     */
    public static final int UPDATE_LOCAL_NOTIFICATION = 1;

    /**
     * 创建本地通知
     */
    public static final int CREATE_LOCAL_NOTIFICATION = 2;

    /**
     * 增加本地消息
     */
    public static final int ADD_LOCAL_NOTIFICATION = 3;

    /**
     * 清空所有消息
     */
    public static final int CLEAR_LOCAL_NOTIFICATION = 4;

    /**
     * 删除本地消息
     */
    public static final int DELETE_LOCAL_NOTIFICATION = 5;
}
