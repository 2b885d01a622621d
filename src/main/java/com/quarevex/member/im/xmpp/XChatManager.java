/*
 * Sends and receives one-to-one XMPP chat messages over a Smack connection, turning their JSON
 * bodies into local database rows and Android broadcasts. The constructor registers a ChatManager
 * listener that caches one Chat per bare user id in mChatMaps and attaches the shared
 * mMessageListener to it; both sendMessage overloads run on a thread pool and look chats up
 * through getChat. Incoming packets reach mMessageListener, which dispatches on the body's "type"
 * value: withdrawals, group invitations, group file notices and read receipts are handled inline.
 * Other messages go to saveSingleMessage, which routes them by sender id and type to
 * saveMucMessage, saveChatMessage or saveNewFriendMessage. mLoginUserId filters incoming packets
 * and keys every DAO call; reset re-reads it when the connection's user changes.
 */
package com.quarevex.member.im.xmpp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.bean.message.NewFriendMessage;
import com.quarevex.member.im.broadcast.CardcastUiUpdateUtil;
import com.quarevex.member.im.broadcast.MsgBroadcast;
import com.quarevex.member.im.broadcast.MucgroupUpdateUtil;
import com.quarevex.member.im.db.InternationalizationHelper;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.db.dao.NewFriendDao;
import com.quarevex.member.im.db.dao.RoomMemberDao;
import com.quarevex.member.im.helper.FriendHelper;
import com.quarevex.member.im.helper.TanX;
import com.quarevex.member.im.ui.mucfile.XfileUtils;
import com.quarevex.member.im.util.DES;
import com.quarevex.member.im.util.PreferenceUtils;
import com.quarevex.member.im.util.StringUtils;
import com.quarevex.member.im.util.ThreadManager;
import com.quarevex.member.im.util.TimeUtils;
import com.quarevex.member.im.xmpp.util.XmppStringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

public class XChatManager {
    private CoreService mService;
    private XMPPConnection mConnection;
    private ChatManager mChatManager;
    /**
     * Local part of the connection's JID; it is the owner id in every DAO call and the recipient
     * an incoming packet must match to be processed.
     */
    private String mLoginUserId;
    /**
     * Service domain of the connection; getChat appends it to a bare user id to build a full JID.
     */
    private String mServerName;

    /**
     * Keyed by the local part of the participant's JID, so one entry per peer whatever its
     * resource. It is synchronized because sendMessage reads it on pool threads while chatCreated
     * writes it from Smack's callback.
     */
    private Map<String, Chat> mChatMaps = Collections.synchronizedMap(new HashMap<String, Chat>());

    //连接listener
    PacketListener packetListener = new PacketListener() {
        public void processPacket(Packet arg0) throws SmackException.NotConnectedException {
            Message message = (Message) arg0;
            String from = message.getFrom();
            String to = message.getTo();
        }
    };

    //连接filter
    PacketFilter packetFilter = new PacketFilter() {

        public boolean accept(Packet arg0) {
            if (arg0 instanceof Message) {
                Message message = (Message) arg0;
                if (message.getType() == Message.Type.chat) {
                    return true;
                }
            }
            return false;
        }
    };

    public XChatManager(CoreService service, XMPPConnection connection) {
        mService = service;
        mConnection = connection;
        //packetID，filter
        mConnection.addPacketListener(packetListener, packetFilter);
        // parseName keeps the text before '@', so a user such as "123@host/res" becomes "123".
        mLoginUserId = org.jivesoftware.smack.util.StringUtils.parseName(mConnection.getUser());
        mServerName = mConnection.getServiceName();
        mChatManager = ChatManager.getInstanceFor(mConnection);
        // Lets the ChatManager also create chats for messages of type normal, not only type chat,
        // so those reach mMessageListener too.
        mChatManager.setNormalIncluded(true);
        CardcastUiUpdateUtil.broadcastUpdateUi(mService);

        // Called for chats started remotely and for chats made locally by createChat in getChat,
        // so both kinds end up cached in mChatMaps.
        mChatManager.addChatListener(new ChatManagerListener() {
            //新创建chat
            public void chatCreated(Chat chat, boolean able) {
                String key = org.jivesoftware.smack.util.StringUtils.parseName(chat.getParticipant());
                Chat chat1 = mChatMaps.get(key);
                // A different Chat for the same peer replaces the cached one; the old one loses
                // the listener and is closed first, so only the newest Chat per peer feeds
                // mMessageListener.
                if (chat1 != chat) {
                    if (chat1 != null) {
                        chat1.removeMessageListener(mMessageListener);
                        chat1.close();
                    }
                    mChatMaps.put(key, chat);
                    //单聊监听
                    chat.addMessageListener(mMessageListener);
                }
            }
        });
    }
    //登录用户变化时清空会话并更新当前用户
    public void reset() {
        String jid = org.jivesoftware.smack.util.StringUtils.parseName(mConnection.getUser());
        // Cached chats are dropped only when the user actually changed; a reconnect as the same
        // user keeps them.
        if (!mLoginUserId.equals(jid)) {
            mChatMaps.clear();
            mLoginUserId = jid;
        }
    }
    //已读回执
    public void back(ChatMessage message) {
        Intent intent = new Intent();
        intent.setAction("Read");
        Bundle b = new Bundle();
        b.putString("packetId", message.getPacketId());
        b.putString("friendId", message.getFromUserId());
        intent.putExtras(b);
        mService.sendBroadcast(intent);
        message.set_Read(true);
    }

    //发送单聊消息
    public void sendMessage(final String to, final ChatMessage message) {
        // The network send runs on the shared pool so callers, including UI code, are not blocked
        // by the connection.
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                Chat chat = getChat(to);
                try {

                    Message msg = new Message();
                    msg.setType(Message.Type.chat);
                    // Types 1 through 10 are serialized with toJsonString(false) and every other
                    // type with toJsonString(true); what the flag changes lives in ChatMessage.
                    if(message.getType()>=1 && message.getType()<=10){
                    	msg.setBody(message.toJsonString(false));
                    	Log.e("zq",msg.getBody());
                    }else{
                    	msg.setBody(message.toJsonString(true));
                    }
                    
                    // The outgoing packet reuses the local message's packet id, so a delivery
                    // receipt, a read receipt (type 26) or a withdrawal (type 202) for it can name
                    // the same id.
                    msg.setPacketID(message.getPacketId());
                    //请求送达回执
                    DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
                    chat.sendMessage(msg);
                    Log.d("roamer","消息发送中");
                    // State 0 is reported once the packet is handed to the connection and state 2
                    // when the connection is down; no other state is reported from this method.
                    ListenerManager.getInstance().notifyMessageSendStateChange
                            (mLoginUserId, to, message.get_id(), 0);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                    ListenerManager.getInstance().notifyMessageSendStateChange
                            (mLoginUserId, to, message.get_id(), 2);
                }
            }
        });

    }
    //发送添加好友消息
    public void sendMessage(final String to, final NewFriendMessage message) {
        // Same send path as the chat overload, but the body is always message.toJsonString() and
        // the state change is reported with the message object itself.
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                Chat chat = getChat(to);
                try {
                    Message msg = new Message();
                    msg.setType(Message.Type.chat);
                    msg.setBody(message.toJsonString());
                    msg.setPacketID(message.getPacketId());
                    DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
                    TanX.LogXmpp("发送消息:" + msg.toString());
                    chat.sendMessage(msg);
                    // 0 means handed to the connection and 2 means not connected, matching the
                    // chat overload.
                    ListenerManager.getInstance().notifyNewFriendSendStateChange(to, message, 0);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                    ListenerManager.getInstance().notifyNewFriendSendStateChange(to, message, 2);
                }
            }
        });
    }

    /**
     * userId is a bare id such as "123"; on a cache miss the chat is created for "123@" plus
     * mServerName, and chatCreated then stores it, so later calls for "123" hit the cache.
     */
    private Chat getChat(String userId) {
        Chat chat = mChatMaps.get(userId);
        if (chat == null) {
            chat = mChatManager.createChat(userId + "@" + mServerName, mMessageListener);
        }
        return chat;
    }

    //单聊消息
    private MessageListener mMessageListener = new MessageListener() {
        @Override
        public void processMessage(Chat chat, Message packet) {
            Log.e("wzw","XCharManager:::"+packet.toString());
		    Log.e("wzw","XCharManager:::"+packet.getSubject()+"");
		    boolean old = packet.toString().contains("delay");
            // A packet without its own id takes the "messageId" from its JSON body, so receipts
            // and stored rows still get an id; a body that parses to null leaves the id unset.
            if (StringUtils.strEquals(packet.getPacketID(), "") || packet.getPacketID() == null) {

                JSONObject json = JSONObject.parseObject(packet.getBody());

                if (json != null) {
                    packet.setPacketID(json.getString("messageId"));
                }
            }
            String from = packet.getFrom();
            String to = packet.getTo();
            // Only packets whose from and to are both JIDs and whose recipient's local part is the
            // current user are handled; all others are ignored without a trace.
            if (!TextUtils.isEmpty(from)
                    && !TextUtils.isEmpty(to)
                    && XmppStringUtil.isJID(from)
                    && XmppStringUtil.isJID(to)
                    && org.jivesoftware.smack.util.StringUtils.parseName(to).
                    equals(mLoginUserId)) {
                // The sender id comes from the packet's JID rather than from the body, and the
                // send time is the local receive time.
                final ChatMessage chatMessage = new ChatMessage(packet.getBody());
                chatMessage.setFromUserId(org.jivesoftware.smack.util.StringUtils.parseName(from));
                chatMessage.setPacketId(packet.getPacketID());
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                int isEncrypt = chatMessage.getIsEncrypt();
                // An isEncrypt value of 1 means the content is DES-encrypted; if decryption
                // throws, the content stays as received and handling continues.
                if (isEncrypt == 1) {
                    String content = null;
                    try {
                        content = DES.decryptDES(chatMessage.getContent(), "DES_KEY_PLACEHOLDER");
                        chatMessage.setContent(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                int type = chatMessage.getType();

                // Parsed again from the raw body so fromUserId keeps the body's own value, not the
                // JID-derived one just set on chatMessage; the 907 branch compares it with the
                // body's toUserId.
                ChatMessage chatMessage2 = new ChatMessage(packet.getBody());
                String fromUserId = chatMessage2.getFromUserId();


                if (chatMessage.getType() == 202) {//撤回消息

                    // For a withdrawal the content holds the packet id of the withdrawn message,
                    // which is rewritten in storage and announced with a "MSG_BACK" broadcast.
                    back(chatMessage);
                    String messageId = chatMessage.getContent();
                    ChatMessageDao.getInstance().updateMessageBack(mLoginUserId, chatMessage.getFromUserId(), messageId, chatMessage.getFromUserName());
                    // 通知前端更新消息
                    Intent intent = new Intent();
                    intent.putExtra("packetId", messageId);
                    intent.setAction("MSG_BACK");
                    mService.sendBroadcast(intent);
                    ChatMessage lastChatMessage = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId, chatMessage.getFromUserId());
                    // The conversation preview is replaced only when the withdrawn message was the
                    // last one in it; older withdrawals leave the preview alone.
                    if (lastChatMessage.getPacketId().equals(messageId)) {
                        FriendDao.getInstance().updateFriendContent(mLoginUserId,
                                chatMessage.getFromUserId(),
                                chatMessage.getFromUserName() + " " + InternationalizationHelper.getString("JX_OtherWithdraw"),
                                1);
                        Intent intent2 = new Intent();
                        intent2.setAction("com.quarevex.member.action.msg_ui_update");
                        mService.sendBroadcast(intent2);
                    }
                } else if (type == 907) {// 邀请入群消息
                    String s = packet.getBody();


                    JSONObject json = JSONObject.parseObject(s);
                    String toUserId = json.getString("toUserId");
                    String file_jid = json.getString("fileName");
                    Log.e("zq", "from:" + fromUserId + "      to:" + toUserId);

                    String content = chatMessage.getFromUserName();

                    // Equal sender and target in the body mean the sender created the group;
                    // otherwise the notice reads "<sender> <invite text><invited name>".
                    if (fromUserId.equals(toUserId)) {
                        //自己创建的群
                        content = content + " " + InternationalizationHelper.getString("JXMessageObject_GroupChat");
                    } else {

                        String InvitedUserName = json.getString("toUserName");
                        content = content + " " + InternationalizationHelper.getString("JXMessageObject_InterFriend") + InvitedUserName;

                        //自己被邀请
                        if (mLoginUserId.equals(toUserId) && file_jid != null) {

                            Log.e("xuan","邀我入群: "+chatMessage.getContent()+ "  id:" +chatMessage.getObjectId()+ "  jid:" +file_jid);

                            PreferenceUtils.putBoolean(MyApplication.getContext(), "DELETE" +
                                    chatMessage.getObjectId() + mLoginUserId, false);
                            Friend friend = new Friend();
                            friend.setOwnerId(mLoginUserId);
                            friend.setUserId(chatMessage.getObjectId());
                            friend.setNickName(chatMessage.getContent());
                            friend.setDescription("");
                            friend.setRoomFlag(1);
                            friend.setRoomId(file_jid);
                            friend.setContent(content);
                            String name = MyApplication.getInstance().mLoginUser.getNickName();
                            friend.setStatus(2);
                            FriendDao.getInstance().createOrUpdateFriend(friend);
                            FriendDao.getInstance().markUserMessageUnRead(mLoginUserId, friend.getUserId());
                            mService.joinMucChat(chatMessage.getObjectId(), name, 0L);

                        }

                    }
                    // The invitation is stored as a type 10 notice under the room's objectId,
                    // while updateFriendContent still receives the original type 907 held in the
                    // local type.
                    chatMessage.setType(10);
                    chatMessage.setContent(content);
                    ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, chatMessage.getObjectId(), chatMessage);
                    FriendDao.getInstance().updateFriendContent(mLoginUserId, chatMessage.getObjectId(), content, type);
                    Intent intent = new Intent();
                    intent.setAction("NEW_MEMBER_ADD");
                    intent.putExtra("packetId", chatMessage.getPacketId());
                    mService.sendBroadcast(intent);
                    Intent intent1 = new Intent();
                    intent1.setAction("com.quarevex.member.action.msg_ui_update");
                    mService.sendBroadcast(intent1);
                } else if (type == 401 || type == 402) {//文件上传 删除信息
                    String roomJid = chatMessage.getObjectId();
                    String msg = new String();
                    // 402 builds the file-deleted text and any other value here (401) the
                    // file-uploaded text, each followed by the file path; the result is stored as
                    // a type 10 notice under the room id and the room is marked unread.
                    if (type == 402) {
                        msg = chatMessage.getFromUserName() + " " +
                                InternationalizationHelper.getString("JXMessage_fileDelete") + ":" +
                                chatMessage.getFilePath();
                    } else {
                        msg = chatMessage.getFromUserName() + " " +
                                InternationalizationHelper.getString("JXMessage_fileUpload") + ":" +
                                chatMessage.getFilePath();
                    }
                    FriendDao.getInstance().updateFriendContent(mLoginUserId, roomJid, msg, type);
                    FriendDao.getInstance().markUserMessageUnRead(mLoginUserId, roomJid);
                    chatMessage.setContent(msg);
                    chatMessage.setType(10);
                    ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, roomJid, chatMessage);
                    //通知界面刷新
                    Intent intent = new Intent();
                    intent.setAction("NEW_MEMBER_ADD");
                    intent.putExtra("packetId", chatMessage.getPacketId());
                    mService.sendBroadcast(intent);
                    //通知主界面更新
                    Intent intent2 = new Intent();
                    intent2.setAction("com.quarevex.member.action.msg_ui_update");
                    mService.sendBroadcast(intent2);

                }
                //消息设为已读
                else if (chatMessage.getType() == 26) {
                    // In a read receipt the content is the packet id of the message the peer has
                    // read; the row is looked up under the sender's bare id.
                    String messageId = chatMessage.getContent();
                    Log.e("wzw", "收到已读回执 内容 = " + chatMessage.getContent());
                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId, org.jivesoftware.smack.util.StringUtils.parseName(from), messageId, true);
                    // 通知前端更新消息
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("packetId", messageId);
                    intent.setAction("IsRead");
                    intent.putExtras(b);
                    mService.sendBroadcast(intent);

                } else {
                    //构造解析json
                    JSONObject json = JSON.parseObject(packet.getBody());
                    if (json != null) {
                    	String context = json.getString("content");
                    	String fromUserName = json.getString("fromUserId");
                    	String type2 = json.getString("type");
                    	String toUserName = json.getString("toUserName");
                        // The decrypted content is written back into the packet body because
                        // saveSingleMessage and the methods it calls parse packet.getBody() again
                        // rather than using chatMessage.
                        if (chatMessage.getIsEncrypt() == 1) {
                            String content = null;
                            try {
                                content = DES.decryptDES(context, "DES_KEY_PLACEHOLDER");
                                
                                json.put("content", content);
                                String json1 = JSON.toJSONString(json);

                                packet.setBody(json1);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A known sender with status -1 is dropped; any other status is saved.
                        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, chatMessage.getFromUserId());
                        if (friend != null) {   //不允许加入黑名单的用户发消息
                            if (friend.getStatus() != -1) {
                                saveSingleMessage(chatMessage, packet, false);
                            }
                        } else {  //说明陌生人给你发消息
                            //陌生人游客消息
                            FriendDao.getInstance().careteNewFriend(mLoginUserId, chatMessage);

                            saveSingleMessage(chatMessage, packet, false);

                        }
                    }
                }
            }
        }
    };

    /**
     * The sender id comes from the packet's JID. Ids 10000, 10002 and 10004 are ignored, 10005
     * goes to saveMucMessage with the raw body, and every other sender is handled only for packets
     * of type chat.
     */
    private void saveSingleMessage(ChatMessage chatMessage, Message packet, boolean isRead) {
        //save
        String fromId = org.jivesoftware.smack.util.StringUtils.parseName(packet.getFrom());
        String bareJid = packet.getBody();
        String packetID = packet.getPacketID();
        if (fromId.equals("10000") || fromId.equals("10004")
                || fromId.equals("10002")) {
        } else if (fromId.equals("10005")) {  //10005推送过来的群聊消息
        	saveMucMessage(bareJid, packetID);
        } else {
            if (packet.getType() == Message.Type.chat) {
                // If the body is not JSON, json is null and getIntValue throws; type stays 0 and
                // the packet is saved as a chat message.
                JSONObject json = JSON.parseObject(bareJid);
                int type = 0;
                try {
                    type = json.getIntValue("type");
                    Log.d("roamer", "type:" + type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Examples: type 3 or 81 is saved as a chat message, type 505 as a friend message;
                // a type such as 700 falls through both tests and is not stored.
                if (type <= 10 || type == 28 || type == 82 || type == 80 || type == 81) {
                    saveChatMessage(chatMessage, fromId, packetID, isRead);
                } else if (type >= 500 && type <= 508) {
                    // 好友相关消息
                    saveNewFriendMessage(fromId, bareJid, packetID);
                }
            }
        }
    }
    
    /**
     * The body's objectId names the room, content carries the case-specific value and the notice
     * time is the local receive time.
     */
    private void saveMucMessage(String bareJid, String packID) {
    	Log.e("zq","10005号推送过来的消息，为群聊消息");
		JSONObject json = JSON.parseObject(bareJid);
		int type = 0;
		String objectId = null;
		String content = null;
		long timestamp = 0;
		String fromUserId = null;
		String fromUserName = null;

		String toUserId = null;
		String toUserName = null;
		// 901消息,修改群昵称
		// 902消息,修改群名称
		// 903消息,解散房间
		// 904消息,有人退群或被踢出
		// 906消息,禁言
		// 913消息,设置管理员
		try {
			objectId = json.getString("objectId");
			// A parsed body without objectId ends here. If parsing throws instead, later fields
			// stay null, type stays 0 and no case below matches.
			if (TextUtils.isEmpty(objectId)) { //解析json异常，直接返回
				return;
			}
			type = json.getIntValue("type");
			content = json.getString("content");
			timestamp = TimeUtils.sk_time_current_time();
			fromUserId = json.getString("fromUserId");
			fromUserName = json.getString("fromUserName");

			toUserId = json.getString("toUserId");
			toUserName = json.getString("toUserName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("zq","FROMUSER;"+fromUserId+"  TOUSER:"+toUserId);
		// 房间
		Friend mucFriend = FriendDao.getInstance().getMucFriendByRoomId(objectId);
		Log.e("zq","XmppMessage:"+String.valueOf(type));
		switch (type) {
		case 901:
			if (mucFriend == null) {
				break;
			}
			String nickName = "";
			String mUserId = toUserId;
			String myNickName = mucFriend.getRoomMyNickName();
			// When the target is the current user, the stored room nickname is updated only if
			// toUserName differs from it, and the new value taken is content.
			if (mUserId != null && mUserId.equals(mLoginUserId)) {//移动端我发送修改了昵称返回广播
				nickName = toUserName;
				if (content != null && !nickName.equals(mucFriend.getRoomMyNickName())) {
					mucFriend.setRoomMyNickName(content);
					FriendDao.getInstance().createOrUpdateFriend(mucFriend);
					// 通知ui刷新
					ListenerManager.getInstance().notifyNickNameChanged(
							mucFriend.getUserId(), mUserId, content);
					ChatMessageDao.getInstance().updateNickName(mLoginUserId,
							mucFriend.getUserId(), mUserId, content);

				}

			} else {

				// Another member renamed themselves: a type 10 notice is saved and that member's
				// name is rewritten in the room's stored messages.
				ChatMessage msg = new ChatMessage();
				msg.setTimeSend(timestamp);
				msg.setContent(fromUserName
						+ " "
						+ InternationalizationHelper.getString("JXMessageObject_UpdateNickName")
						+ "‘" + content + "’");
				msg.setPacketId(packID);
				msg.setType(10);

				// Listeners are told of the notice only when the DAO reports it was saved.
				if (ChatMessageDao.getInstance().saveNewSingleChatMessage(
						mLoginUserId, mucFriend.getUserId(), msg)) {
					ListenerManager.getInstance().notifyNewMesssage(
							mLoginUserId, mucFriend.getUserId(), msg, true);
				}
				ChatMessageDao.getInstance().updateNickName(mLoginUserId,
						mucFriend.getUserId(), mUserId, content);
				// 通知ui刷新
				ListenerManager.getInstance().notifyNickNameChanged(
						mucFriend.getUserId(), mUserId, content);
				
			}

			break;
		case 902:
			if (mucFriend == null) {
				break;
			}
			// 房间名
			if (!TextUtils.isEmpty(content)) {
				ChatMessage msg = new ChatMessage();
				msg.setTimeSend(timestamp);
				msg.setContent(fromUserName
						+ " "
						+ InternationalizationHelper.getString("JXMessageObject_UpdateRoomName")
						+ content);
				msg.setPacketId(packID);
				msg.setType(10);

				if (ChatMessageDao.getInstance().saveNewSingleChatMessage(
						mLoginUserId, mucFriend.getUserId(), msg)) {
					ListenerManager.getInstance().notifyNewMesssage(
							mLoginUserId, mucFriend.getUserId(), msg, true);
				}
				// Besides the room row, the new name is put in the application-wide roomName
				// field.
				FriendDao.getInstance().updateMucFriendRoomName(
                        objectId, content);

                MyApplication.getInstance().roomName = content;
			}
			break;
		case 903:
			if (mucFriend == null) {
				break;
			}
			// 解散房间
			// 删除群窗口、删除聊天记录
			FriendDao.getInstance().deleteFriend(mLoginUserId, mucFriend.getUserId());
			ChatMessageDao.getInstance().deleteMessageTable(mLoginUserId, mucFriend.getUserId());
			RoomMemberDao.getInstance().deleteRoomMemberTable(mucFriend.getUserId());
			// 提示新消息数量
            MsgBroadcast.broadcastMsgNumReset(mService);
            // 刷新界面
            MsgBroadcast.broadcastMsgUiUpdate(mService);
            // 通知群列表更新
            CardcastUiUpdateUtil.broadcastUpdateUi(mService);
            MucgroupUpdateUtil.broadcastUpdateUi(mService);
			// 通知聊天界面关闭
			ListenerManager.getInstance().notifyDeleteMucRoom(mucFriend.getUserId());
			break;
		case 904:
			// 被管理员移除出群
			if (TextUtils.isEmpty(toUserId)) {
				break;	 // 逻辑性错误
			}
			if (toUserId.equals(mLoginUserId)) { //作为自己的移动设备
				// 被管理员移除群
				// 退出房间，删除群窗口、删除聊天记录
				if (mucFriend != null) {
					// The current user was removed: the room is left and its local data deleted,
					// and the "DELETE" preference is set to true, the opposite of what a 907
					// invitation writes.
					mService.exitMucChat(mucFriend.getUserId());

					FriendDao.getInstance().deleteFriend(mLoginUserId,
							mucFriend.getUserId());
					ChatMessageDao.getInstance().deleteMessageTable(
							mLoginUserId, mucFriend.getUserId());
					// 提示新消息数量
		            MsgBroadcast.broadcastMsgNumReset(mService);
		            // 刷新界面
		            MsgBroadcast.broadcastMsgUiUpdate(mService);
		            // 通知群列表更新
		            CardcastUiUpdateUtil.broadcastUpdateUi(mService);
					// 通知聊天界面关闭
					ListenerManager.getInstance().notifyMyBeDelete(
							mucFriend.getUserId());
					PreferenceUtils.putBoolean(MyApplication.getContext(),
							"DELETE" + mucFriend.getUserId()
									+ mLoginUserId, true);
				}
			} else {
				
				// 其他成员被踢出群或退群
				ChatMessage msg = new ChatMessage();
				msg.setTimeSend(timestamp);
				msg.setPacketId(packID);
				msg.setType(10);
				if (mucFriend != null) {
					// Mucgroup
					if (!fromUserId.equals(toUserId)) {
						msg.setContent(toUserName + " " + InternationalizationHelper.getString("KICKED_OUT_GROUP"));
					} else {
						msg.setContent(toUserName + " " + InternationalizationHelper.getString("QUIT_GROUP"));
					}

					if (ChatMessageDao.getInstance().saveNewSingleChatMessage(
							mLoginUserId, mucFriend.getUserId(), msg)) {
						ListenerManager.getInstance().notifyNewMesssage(
								mLoginUserId, mucFriend.getUserId(), msg, true);
					}
				} else {
					// 房间
					if (!fromUserId.equals(toUserId)) {
						msg.setContent(toUserName + " " + InternationalizationHelper.getString("JX_LiveVC_kickLive"));
					} else {
						msg.setContent(toUserName + " " + InternationalizationHelper.getString("EXITED_LIVE_ROOM"));
					}

					ListenerManager.getInstance().notifyNewMesssage(
							mLoginUserId, objectId, msg, true);
				}
				
				
			}
			break;
		case 905:
			if (mucFriend == null) {
				break;
			}
			// 只作为提示，界面上无需改动。
			if (!TextUtils.isEmpty(content)) {
				ChatMessage msg = new ChatMessage();
				msg.setTimeSend(timestamp);
				msg.setContent(fromUserName
						+ " "
						+ InternationalizationHelper.getString("JXMessageObject_AddNewAdv")
						+ content);
				msg.setPacketId(packID);
				msg.setType(10);

				if (ChatMessageDao.getInstance().saveNewSingleChatMessage(
						mLoginUserId, mucFriend.getUserId(), msg)) {
					ListenerManager.getInstance().notifyNewMesssage(
							mLoginUserId, mucFriend.getUserId(), msg, true);
				}
			}
			break;
		case 906: //禁言或解除禁言
            long lTime = 0;
            try {
                // content is the mute end time in epoch seconds; text that is not a number leaves
                // 0, which reads as lifting the mute.
                lTime = Long.parseLong(content);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (mucFriend != null) {          //群操作
                // Only when the current user is the target is the end time stored on the room row
                // and sent to listeners.
                if (toUserId != null && toUserId.equals(mLoginUserId)) {     //自己被禁言，更新禁言时间
                    mucFriend.setRoomTalkTime((int) lTime);
                    FriendDao.getInstance().createOrUpdateFriend(mucFriend);
                    ListenerManager.getInstance().notifyMyVoiceBanned(mucFriend.getUserId(), (int) lTime);
                }
            }
            ChatMessage msg = new ChatMessage();
            msg.setTimeSend(timestamp);
            String time = XfileUtils.fromatTime(lTime * 1000, "MM-dd HH:mm");
            msg.setPacketId(packID);
            msg.setType(10);
            if (mucFriend != null) {
                // A mute counts as set only when it ends more than 3 seconds after now: with now
                // at 1000000 s, 1000600 gives the "muted until" text with time formatted from
                // 1000600000 ms, while 1000002 or 0 gives the "mute lifted" text.
                if (lTime > System.currentTimeMillis() / 1000 + 3) {

                    msg.setContent(fromUserName + " " + InternationalizationHelper.getString("JXMessageObject_Yes")
                            + toUserName + InternationalizationHelper.getString("JXMessageObject_SetGagWithTime") + time);
                } else {


                    msg.setContent(fromUserName + " " + InternationalizationHelper.getString("JXMessageObject_Yes")
                            + toUserName + InternationalizationHelper.getString("JXMessageObject_CancelGag"));
                }
                if (ChatMessageDao.getInstance().saveNewSingleChatMessage(
                        mLoginUserId, mucFriend.getUserId(), msg)) {
                    ListenerManager.getInstance().notifyNewMesssage(
                            mLoginUserId, mucFriend.getUserId(), msg, true);
                }
            } else {    //房间操作
                if (lTime > System.currentTimeMillis() / 1000 + 3) {
                    msg.setContent(toUserName + " " + InternationalizationHelper.getString("HAS_BEEN_BANNED"));
                } else {
                    msg.setContent(fromUserName + " " + InternationalizationHelper.getString("JXMessageObject_Yes")
                            + toUserName + InternationalizationHelper.getString("JXMessageObject_CancelGag"));
                }
                ListenerManager.getInstance().notifyNewMesssage(mLoginUserId, objectId, msg, true);
            }
			break;

		case 913:
			// 给成员设管理员

			ChatMessage message3 = new ChatMessage();
			message3.setTimeSend(timestamp);
			// The admin notice is only passed to listeners under objectId; it is not saved.
			message3.setContent(fromUserName + " " + InternationalizationHelper.getString("JXSettingVC_Set") + toUserName + " " + InternationalizationHelper.getString("JXMessage_admin"));
			message3.setPacketId(packID);
			message3.setType(10);
			ListenerManager.getInstance().notifyNewMesssage(mLoginUserId, objectId, message3, true);
			break;
		}

	}
	
    private void saveChatMessage(ChatMessage chatMessage, String fromUserId, String packetId, boolean isRead) {
        chatMessage.set_Read(isRead);
        chatMessage.setFromUserId(fromUserId);
        // A missing packet id is replaced by a random UUID with its dashes removed, 32 hex
        // characters, so every stored row has an id.
        if (TextUtils.isEmpty(packetId)) {
            chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        } else {
            chatMessage.setPacketId(packetId);
        }

        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, fromUserId);
        // An unknown sender gets a friend row with status 2, roomFlag 0 and its creation time in
        // epoch seconds before the message is saved.
        if (friend == null) {
            friend = new Friend();
            friend.setTimeCreate((int) (System.currentTimeMillis() / 1000));
            friend.setOwnerId(mLoginUserId);
            friend.setUserId(fromUserId);
            friend.setNickName(chatMessage.getFromUserName());
            friend.setRoomFlag(0);
            friend.setStatus(2);
            friend.setTimeSend(TimeUtils.sk_time_current_time());
            FriendDao.getInstance().createOrUpdateFriend(friend);
        }
        //保存单聊消息   陌生人  游客消息
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(
                mLoginUserId, fromUserId, chatMessage)) {
            ListenerManager.getInstance().notifyNewMesssage(
                    mLoginUserId, fromUserId, chatMessage, false);
        }
    }

    /**
     * Builds the friend event from the raw JSON body and marks it as received, unread and owned by
     * the current user before acting on its type.
     */
    private void saveNewFriendMessage(String fromUserId, String bareJid, String packetId) {
        final NewFriendMessage newFriendMessage = new NewFriendMessage(bareJid);
        newFriendMessage.setOwnerId(mLoginUserId);
        newFriendMessage.setPacketId(packetId);
        newFriendMessage.setMySend(false);
        newFriendMessage.setRead(false);
        newFriendMessage.setUserId(fromUserId);
        switch (newFriendMessage.getType()) {
            // Types 504, 505 and 507 act on the friendship at once and skip the status check, the
            // new-friend table and the notification made under default.
            case 504:
                FriendHelper.beDeleteSeeNewFriend(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
                break;
            case 505:
                FriendHelper.beDeleteAllNewFriend(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
                // 通知前端 删除所有好友
                Intent intent = new Intent();
                intent.setAction("TYPE_DELALL");
                MyApplication.getContext().sendBroadcast(intent);
                break;
            case 507:
                // 被加入黑名单
                FriendHelper.beAddBlacklist(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
                //将黑名单的人从好友列表中移除
                FriendDao.getInstance().updateFriendStatus(newFriendMessage.getOwnerId(), newFriendMessage.getUserId(), -1);
                MsgBroadcast.broadcastMsgUiUpdate(mService);// 发广播通知主界面刷新
                // 通知前端 加入黑名单
                Intent intent2 = new Intent();
                intent2.setAction("TYPE_DELALL");
                intent2.putExtra("BLACK", true);
                MyApplication.getContext().sendBroadcast(intent2);
                break;
            default:
                int state = FriendDao.getInstance().getFriendStatus(newFriendMessage.getOwnerId(),
                        newFriendMessage.getUserId());
                //这两种状态不用处理
                if (state == -1 || state == 2) {
                    break;
                }
                // Read before the table is updated, so it reflects the event's state prior to this
                // message.
                boolean isRead = NewFriendDao.getInstance().isNewFriendRead(newFriendMessage);
                switch (newFriendMessage.getType()) {
                    case 500:// 打招呼类型
                    case 503:
                        // 游客好友
                        NewFriendDao.getInstance().createOrUpdateNewFriend
                                (newFriendMessage);
                        break;
                    case 501://验证通过类型
                    case 508:
                        // 上升为好友
                        NewFriendDao.getInstance().ascensionNewFriend(newFriendMessage, 2);
                        FriendHelper.beAddFriendExtraOperation(newFriendMessage.getOwnerId(),
                                newFriendMessage.getUserId());
                        break;
                    case 502://验证拒绝类型
                        // 更新我的newfriend表
                        NewFriendDao.getInstance().createOrUpdateNewFriend(newFriendMessage);
                        break;
                }
                // The event's body becomes the last message of the conversation with the fixed id
                // "10001".
                FriendDao.getInstance().updateLastChatMessage(
                        mLoginUserId, "10001",
                        new ChatMessage(bareJid));
                // 通知前端 ui数据刷新
                ListenerManager.getInstance().notifyNewFriend(mLoginUserId, newFriendMessage, isRead);
                break;
        }
    }
}
