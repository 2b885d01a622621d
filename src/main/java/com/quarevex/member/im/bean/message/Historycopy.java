package com.quarevex.member.im.bean.message;

import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.sortlist.BaseSortModel;

import java.util.List;

/**
 * A conversation of the message list with all its stored messages, searched by the list's filter.
 */
public class Historycopy {
    private BaseSortModel<Friend> friend;
    private List<ChatMessage> chatMessageList;

    public BaseSortModel<Friend> getFriend() {
        return friend;
    }

    public void setFriend(BaseSortModel<Friend> friend) {
        this.friend = friend;
    }

    public List<ChatMessage> getChatMessageList() {
        return chatMessageList;
    }

    public void setChatMessageList(List<ChatMessage> chatMessageList) {
        this.chatMessageList = chatMessageList;
    }
}
