/*
 * Pairs a command string with an optional payload for posting on EventBus. Each command constant
 * is a random UUID made when the class loads, so it is unique within a run but changes from run to
 * run; compare against these fields and never store or hard-code their values.
 */
package com.taldevo.util.project.util;

import java.util.UUID;

/**
 * EventBus event: a command id and an optional message object.
 */
public class BaseProjectEvent {

    /** Every screen built on BaseActivity closes itself. */
    public static final String BASE_LOGOUT = UUID.randomUUID().toString();
    public static final String BASE_MAIN_GOTO_MENU_01 = UUID.randomUUID().toString();
    public static final String BASE_MAIN_GOTO_MENU_03_01 = UUID.randomUUID().toString();
    public static final String BASE_MAIN_IM_LOGIN = UUID.randomUUID().toString();
    public static final String BASE_MAIN_IM_SHUAXIN = UUID.randomUUID().toString();
    public static final String BASE_MAIN_MENU_MSG = UUID.randomUUID().toString();

    private String command;
    private Object message;

    public BaseProjectEvent(String command, Object message) {
        this.command = command;
        this.message = message;
    }

    /**
     * Form for commands without a payload, where getMessage returns null.
     */
    public BaseProjectEvent(String command) {
        this(command, null);
    }

    public String getCommand() {
        return command;
    }

    public Object getMessage() {
        return message;
    }
}
