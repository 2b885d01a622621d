/*
 * Defines the event type for login, registration, logout, city search and selection, and user-info
 * refresh, plus its command keys. Each key is a random UUID string made at class initialization.
 * It is unique within a run but differs between runs, so a stored value will not match after a
 * restart.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class UserEvent extends BaseProjectEvent {

    /**
     * Hands the command key and optional payload to the superclass; the one-argument overload
     * sends no payload.
     */
    public UserEvent(String command, Object message) {
        super(command, message);
    }

    public UserEvent(String command) {
        super(command);
    }
    /** 刷新用户信息 */
    public static final String COMMAND_REFRESH_USER_INFO = UUID.randomUUID().toString();
    /** 登出 */
    public static final String COMMAND_LOGOUT = UUID.randomUUID().toString();
    public static final String COMMAND_USER = UUID.randomUUID().toString();
    public static final String COMMAND_USER_REGISTER_ENABLED = UUID.randomUUID().toString();
    public static final String COMMAND_USER_FORGET_PASSWORD_ENABLED = UUID.randomUUID().toString();

    /**
     * The search, select and close keys are all separate values even where the names are close,
     * such as SEARCH_CITY_TO and SELECT_CITY_TO.
     */
    public static final String COMMAND_USER_SEARCH_CITY = UUID.randomUUID().toString();
    public static final String COMMAND_USER_SEARCH_CITY_TO = UUID.randomUUID().toString();
    public static final String COMMAND_USER_SELECT_CITY_TO = UUID.randomUUID().toString();
    public static final String COMMAND_USER_SEARCH_CLOSE = UUID.randomUUID().toString();
    public static final String COMMAND_USER_SELECT_CLOSE = UUID.randomUUID().toString();
    public static final String COMMAND_USER_LOGIN_CLOSE = UUID.randomUUID().toString();
    public static final String COMMAND_USER_LOGIN_LOGINOUT = UUID.randomUUID().toString();
    public static final String COMMAND_USER_REGISTER_CLOSE = UUID.randomUUID().toString();

    public static final String HEXIAO_RESULT = UUID.randomUUID().toString();
}
