/*
 * Looks up fixed UI texts for the IM screens by key. A static block fills one map from a flat
 * array of key/text pairs when the class loads, and getString only reads that map, so the texts
 * stay fixed for the life of the process.
 */
package com.quarevex.member.im.db;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM part's UI texts by key (Chinese); an unknown key comes back as itself.
 */
public class InternationalizationHelper {
    /**
     * Written only during class initialization; after that, getString only reads it.
     */
    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        // Keys sit at even positions and each key's text follows it. The array must keep an even
        // length: with an odd length, pairs[i + 1] throws ArrayIndexOutOfBoundsException for the
        // last key, and class initialization fails.
        String[] pairs = {
                "JX_OtherWithdraw", "撤回了一条消息",
                "JX_AlreadyWithdraw", "你撤回了一条消息",
                "JXMessageObject_GroupChat", "创建了群聊",
                "JXMessageObject_InterFriend", "邀请了",
                "JXMessage_fileDelete", "删除了群文件",
                "JXMessage_fileUpload", "上传了群文件",
                "JXMessageObject_UpdateNickName", "修改群昵称为",
                "JXMessageObject_UpdateRoomName", "修改群名称为",
                "KICKED_OUT_GROUP", "已被移出群组",
                "QUIT_GROUP", "已退出群组",
                "JX_LiveVC_kickLive", "被踢出直播间",
                "EXITED_LIVE_ROOM", "退出了直播间",
                "JXMessageObject_AddNewAdv", "发布了新公告",
                "JXMessageObject_Yes", "将",
                "JXMessageObject_SetGagWithTime", "禁言至",
                "JXMessageObject_CancelGag", "取消禁言",
                "HAS_BEEN_BANNED", "已被禁言",
                "JXSettingVC_Set", "设置",
                "JXMessage_admin", "为管理员",
                "JX_Cencal", "取消",
                "JXAlert_NotGag", "不禁言",
                "GayFOR_THREEMINITE", "禁言30分钟",
                "GayFOR_ONEHOUR", "禁言1小时",
                "JXAlert_GagOne", "禁言1天",
                "JXAlert_GagThere", "禁言3天",
                "JXAlert_GagOneWeek", "禁言1周",
                "GAY_FOR_HALF", "禁言15天",
                "JX_Tip", "提示",
                "RECONNECT", "重新连接",
                "NO", "否",
                "JX_OnLine", "在线",
                "JX_OffLine", "离线",
                "JX_Connection", "连接中...",
                "JX_Entering", "对方正在输入...",
                "JX_Draft", "[草稿]",
                "JX_ReadDelete", "阅后即焚",
                "JX_ReadDeleteTip", "已开启阅后即焚，对方查看后消息将被删除",
                "JX_SearchChatLog", "搜索聊天记录",
                "JX_PasswordFiled", "密码错误",
                "MESSAGE_REVOCATION", "正在撤回消息...",
                "TO_BLACKLIST", "对方已将你加入黑名单",
                "COMPLETELY_DELETE_YOU", "对方已将你彻底删除",
                "GROUP", "群组",
                "NEW_FRIEND_CHAT", "欢迎新成员加入群聊",
                "JXUserObject_SysMessage", "系统消息",
                "JXMainViewController_Message", "消息",
                "JXMsgViewController_OnLine", "消息(在线)",
                "JXMsgViewController_OffLine", "消息(离线)",
                "JXMsgViewController_GoingOff", "消息(连接中...)",
        };
        // Steps over the array two at a time: i = 0 maps pairs[0] to pairs[1], and i = 2 maps
        // pairs[2] to pairs[3]. A key repeated later in the array overwrites the earlier text.
        for (int i = 0; i < pairs.length; i += 2) {
            TEXTS.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * Returns the key itself when no text is stored, so getString("NOT_A_KEY") gives "NOT_A_KEY"
     * and a known key never yields null. A null key finds nothing in the HashMap, so it returns
     * null.
     */
    public static String getString(String key) {
        String text = TEXTS.get(key);
        return text == null ? key : text;
    }
}
