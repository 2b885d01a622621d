/*
 * Defines an event type that carries a string command and an optional payload, plus the command
 * keys for user info, login, personal-center and home-screen refreshes, invite QR code, phone and
 * industry or occupation selection. Each key is a random UUID string created when the class
 * initializes. A key is therefore unique within one run but differs on every launch, so senders
 * and listeners must both reference these fields rather than literal values. The keys are not
 * compile-time constants and cannot serve as switch case labels.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class MyEvent extends BaseProjectEvent {

    /**
     * Hands the command key and payload object straight to the superclass; the one-argument
     * overload below sends a command with no payload.
     */
    public MyEvent(String command, Object message) {
        super(command, message);
    }

    public MyEvent(String command) {
        super(command);
    }
    public static final String USER_INFORMATION = UUID.randomUUID().toString(); // 用户个人信息
    public static final String COMM_USER_INFORMATION = UUID.randomUUID().toString(); // 用户个人信息 刷新数据
    public static final String COMM_USER_INFORMATION_AVATER_BG = UUID.randomUUID().toString(); // 用户个人信息 刷新背景 头像
    public static final String COMM_USER_LOGIN = UUID.randomUUID().toString(); // 用户登录
    /**
     * LIST1 and LIST2 share a description but hold different random values, so a listener matching
     * one never reacts to the other.
     */
    public static final String COMM_USER_INFORMATION_LIST1 = UUID.randomUUID().toString(); // 用户个人信息 刷新数据
    public static final String COMM_USER_INFORMATION_LIST2 = UUID.randomUUID().toString(); // 用户个人信息 刷新数据
    public static final String PERSONALINFO_INDEX = UUID.randomUUID().toString(); // 个人中心 刷新数据
    public static final String PERSONALINFO_PHOTO = UUID.randomUUID().toString(); // 个人中心 刷新头像背景
    public static final String HOME_INDEX = UUID.randomUUID().toString(); // 我的 刷新数据
    public static final String HOME_INDEX_LOGIN = UUID.randomUUID().toString(); // 我的 刷新数据登录后
    public static final String HOME_INDEX_LOGIN_NO = UUID.randomUUID().toString(); // 我的 刷新数据没登录
    public static final String COMM_USER_QR_CODE = UUID.randomUUID().toString(); // 邀请二维码
    public static final String COMM_USER_PHONE = UUID.randomUUID().toString(); // 避免重复刷新 手机号
    public static final String COMM_SETTING_CLOSE = UUID.randomUUID().toString(); // 设置  刷新用户信息
    public static final String COMM_INPUT_PHONE_CLOSE = UUID.randomUUID().toString(); // 设置手机号 刷新用户信息

    public static final String COMM_SELECT_HANG_YE = UUID.randomUUID().toString(); // 避免重复刷新 行业
    public static final String COMM_SELECT_HANG_YE_ID = UUID.randomUUID().toString(); // 避免重复刷新 行业
    public static final String COMM_SELECT_ZHI_YE = UUID.randomUUID().toString(); // 避免重复刷新 职业
    public static final String COMM_SELECT_ZHI_YE_ID = UUID.randomUUID().toString(); // 避免重复刷新 职业
}
