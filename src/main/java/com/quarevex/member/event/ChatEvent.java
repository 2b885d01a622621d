/*
 * Chat-screen event that carries a command and an optional message through BaseProjectEvent. Its
 * four keys are random UUIDs made at class load, distinct from the same-named keys in
 * CommunityEvent and FeeEvent.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class ChatEvent extends BaseProjectEvent {

    public static final String COMM_CLOSE = UUID.randomUUID().toString();  /*关闭*/
    public static final String COMM_SEND_ACTIVITY = UUID.randomUUID().toString();  /*跳转*/
    public static final String COMM_FEE_PHONE = UUID.randomUUID().toString();  /*有网络*/
    public static final String COMM_FEE_NO_DATA = UUID.randomUUID().toString();  /*没有网络*/


    public ChatEvent(String command, Object message) {
        super(command, message);
    }

    public ChatEvent(String command) {
        super(command);
    }

}
