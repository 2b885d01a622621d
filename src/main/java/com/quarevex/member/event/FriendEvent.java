/*
 * Friend and messaging event holding ten command keys, each a random UUID created at class load,
 * with an optional message forwarded to BaseProjectEvent. The keys change on every run, so they
 * can be compared only through these fields.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class FriendEvent extends BaseProjectEvent {
    public static final String COMMAND_GROUP_LIST = UUID.randomUUID().toString();  /*跳转*/
    /**
     * The tab keys are separate values, so each tab can be addressed on its own.
     */
    public static final String COMMAND_TAB = UUID.randomUUID().toString();  /*跳转*/
    public static final String COMMAND_TAB2 = UUID.randomUUID().toString();  /*跳转*/
    public static final String COMMAND_TAB3 = UUID.randomUUID().toString();  /*跳转*/
    public static final String COMMAND_TAB4 = UUID.randomUUID().toString();  /*跳转*/
    public static final String MESSAGE_SYSTEM = UUID.randomUUID().toString();  /*发送*/
    public static final String COMMAND_LOGIN = UUID.randomUUID().toString();
    public static final String COMMAND_MESSAGE_STATUE = UUID.randomUUID().toString();  /*消息状态 改变*/
    public static final String COMMAND_ROOM_UPDAT = UUID.randomUUID().toString();  /*房间列表 刷新*/
    public static final String COMMAND_MSG_UPDAT = UUID.randomUUID().toString();  /*msg刷新*/


    public FriendEvent(String command, Object message) {
        super(command, message);
    }

    public FriendEvent(String command) {
        super(command);
    }

}
