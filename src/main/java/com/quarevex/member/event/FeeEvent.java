/*
 * Fee-screen event that carries a command and an optional message to BaseProjectEvent. Its four
 * keys are UUIDs drawn at class load, so same-named keys in other event classes never match them.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class FeeEvent extends BaseProjectEvent {

    public static final String COMM_CLOSE = UUID.randomUUID().toString();  /*关闭*/
    public static final String COMM_FEE = UUID.randomUUID().toString();  /*业务收费*/
    public static final String COMM_FEE_PHONE = UUID.randomUUID().toString();  /*有网络*/
    public static final String COMM_FEE_NO_DATA = UUID.randomUUID().toString();  /*没有网络*/

    public FeeEvent(String command, Object message) {
        super(command, message);
    }

    public FeeEvent(String command) {
        super(command);
    }

}
