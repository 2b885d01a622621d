/*
 * Defines the event type for web page actions (finishing, sharing, share success and login
 * success), each keyed by a random UUID string fixed at class initialization for one run.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class WebEvent extends BaseProjectEvent {

    public WebEvent(String command, Object message) {
        super(command, message);
    }

    public WebEvent(String command) {
        super(command);
    }

    public static final String COMMAND_FINISH = UUID.randomUUID().toString();
    public static final String COMMAND_SHARE = UUID.randomUUID().toString();
    public static final String COMMAND_SHARE_SUCCESS = UUID.randomUUID().toString();
    public static final String COMMAND_LOGIN_SUCCESS = UUID.randomUUID().toString();
}
