/*
 * Community-screen event that passes a command and an optional message to BaseProjectEvent. Its
 * keys are random UUIDs drawn when the class loads, so they must be matched through these fields
 * and never stored. The first four names recur in ChatEvent with different values.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class CommunityEvent extends BaseProjectEvent {

    public static final String COMM_CLOSE = UUID.randomUUID().toString();  /*关闭*/
    public static final String COMM_SEND_ACTIVITY = UUID.randomUUID().toString();  /*跳转*/
    public static final String COMM_FEE_PHONE = UUID.randomUUID().toString();  /*有网络*/
    public static final String COMM_FEE_NO_DATA = UUID.randomUUID().toString();  /*没有网络*/

    public static final String COMM_LOCAL_LIVEINDEX = UUID.randomUUID().toString();  /*设置居住地址接口回调*/

    public static final String COMM_COMMUNITY_SERVERS = UUID.randomUUID().toString();

    public CommunityEvent(String command, Object message) {
        super(command, message);
    }

    public CommunityEvent(String command) {
        super(command);
    }

}
