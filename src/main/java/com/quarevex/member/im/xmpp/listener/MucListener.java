package com.quarevex.member.im.xmpp.listener;

/**
 * 用来发送群和聊天等状态改变 变化信息。
 */
public interface MucListener {

    /**
     * 群昵称修改
     * @param mucName 群名字
     * @param userId 谁的名字改变
     * @param newNick 新的昵称
     */
    void onNickNameChange(String mucName,String userId,String newNick);

    /**
     * 群内我被踢出群聊
     */
    void onMyBeDelete(String mucName);

    /**
     * 群内我被设置禁言
     * @param mucName 群名字
     */
    void onMyVoiceBanned(String mucName,int mIsSayCount);

    /**
     * 群被删除
     * @param mucName 群名字
     */
    void onDeleteMucRoom(String mucName);

}
