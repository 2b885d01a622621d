package com.quarevex.member.im.util;

/**
 * Keys of the IM part: preferences, broadcasts and intent extras.
 */
public class Constants {
    /** Preference: show notifications of new messages (false while a chat screen is open). */
    public static final String IS_NOTIFICATION = "IS_NOTIFICATION";
    /** Preference: time the IM user was last offline (from the IM login). */
    public static final String OFFLINE_TIME = "OFFLINE_TIME";
    /** Broadcast: remove one message from the open chat. */
    public static final String CHAT_MESSAGE_DELETE_ACTION = "com.quarevex.member.action.chat_message_delete";
    /** Extra of that broadcast: the position of the message. */
    public static final String CHAT_REMOVE_MESSAGE_POSITION = "CHAT_REMOVE_MESSAGE_POSITION";
    /** Extra of the group chat: the friends to tell that they joined the room. */
    public static final String GROUP_JOIN_NOTICE = "GROUP_JOIN_NOTICE";
}
