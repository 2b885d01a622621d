/*
 * Refresh event with a single command key, a UUID made at class load, plus an optional message
 * forwarded to BaseProjectEvent.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class DataRefreshEvent extends BaseProjectEvent {

    public static final String LINYOU_REFRESH=UUID.randomUUID().toString();
    public DataRefreshEvent(String command, Object message) {
        super(command, message);
    }

    public DataRefreshEvent(String command) {
        super(command);
    }

}
