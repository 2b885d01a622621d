/*
 * Callbacks for incoming chat messages, whose boolean return reports whether the message was
 * handled, and for send-state changes keyed by message id.
 */
package com.quarevex.member.im.xmpp.listener;

import com.quarevex.member.im.bean.message.ChatMessage;

public interface ChatMessageListener {

    int MESSAGE_SEND_ING = 0;
    int MESSAGE_SEND_SUCCESS = 1;
    int MESSAGE_SEND_FAILED = 2;

    /**
     * 新消息监听。
     *
     * @return 是否处理该消息。
     */
    boolean onNewMessage(String toUserId, ChatMessage message, boolean isGroupMessage);

    void onMessageSendStateChange(int messageState, int msgId);

}
