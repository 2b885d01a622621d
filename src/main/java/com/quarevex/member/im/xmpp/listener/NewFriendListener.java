/*
 * Callbacks for friend-request messages: onNewFriend returns whether the message was handled, and
 * send results arrive with a success string and a code.
 */
package com.quarevex.member.im.xmpp.listener;

import com.quarevex.member.im.bean.message.NewFriendMessage;

public interface NewFriendListener {

    /**
     * 监测到有好友请求。
     *
     * @return true:表示已经处理此消息（在通知栏显示）false:还没处理此消息。
     */
    boolean onNewFriend(NewFriendMessage message);

    /**
     * 新的朋友消息发送结果回调。
     */
    void onNewFriendSendStateChange(String success, NewFriendMessage message, int code);
}
