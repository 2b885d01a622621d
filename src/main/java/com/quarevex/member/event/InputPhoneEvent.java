/*
 * Phone-input event whose single close key is a UUID made at class load; the command and optional
 * message are forwarded to BaseProjectEvent.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class InputPhoneEvent extends BaseProjectEvent {
    public InputPhoneEvent(String command, Object message) {
        super(command, message);
    }

    public InputPhoneEvent(String command) {
        super(command);
    }
    public static final String COMMAND_USER_CLOSE = UUID.randomUUID().toString();
}
