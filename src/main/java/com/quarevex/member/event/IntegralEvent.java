/*
 * Points event with one UUID command key made at class load, forwarded along with an optional
 * message to BaseProjectEvent.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class IntegralEvent extends BaseProjectEvent {

    public static final String COMM_LDD_UPDA_UI=UUID.randomUUID().toString();

    public IntegralEvent(String command, Object message) {
        super(command, message);
    }

    public IntegralEvent(String command) {
        super(command);
    }

}
