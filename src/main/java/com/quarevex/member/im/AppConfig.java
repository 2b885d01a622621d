/*
 * Builds a fresh AppConfig on each call from a ConfigBean. It picks the REST base URL, reads the
 * XMPP host, domain and port from system properties, then prefixes each endpoint path with that
 * base. The server's apiUrl wins when non-empty; otherwise the api.root value plus a slash is
 * used. All fields are public and mutable, and nothing here caches the built object, so each
 * caller keeps its own.
 */
package com.quarevex.member.im;

import android.content.Context;
import android.text.TextUtils;

import com.quarevex.member.im.bean.ConfigBean;

/**
 * IM server addresses and the REST URLs of the IM part. The API root comes from the system property
 * api.root, the XMPP server from xmpp.host / xmpp.port / xmpp.domain (defaults: the code's own host).
 */
public class AppConfig {
    /**
     * Evaluated once when the class loads. Setting api.root later changes initConfig's fallback
     * but not this URL.
     */
    public static final String CONFIG_URL = System.getProperty("api.root", "https://api.example") + "/config";

    public String apiUrl;
    public String XMPPHost;
    public int XMPPPort;
    public String XMPPDomain;

    public String USER_LOGIN;
    public String USER_LOGOUT;
    public String USER_GET_URL;
    public String USER_GET_PUBLIC_MENU;
    public String USER_DEL_CHATMESSAGE;
    public String FRIENDS_GET;
    public String FRIENDS_ATTENTION_LIST;
    public String ROOM_GET;
    public String ROOM_DELETE;
    public String ROOM_LIST_HIS;
    public String ROOM_MEMBER_DELETE;
    public String GET_CHAT_MSG;
    public String GET_CHAT_MSG_MUC;

    public static AppConfig initConfig(Context context, ConfigBean configBean) {
        AppConfig config = new AppConfig();
        config.apiUrl = TextUtils.isEmpty(configBean.getApiUrl())
                ? System.getProperty("api.root", "https://api.example") + "/" : configBean.getApiUrl();
        config.XMPPHost = System.getProperty("xmpp.host", "api.example");
        // Without xmpp.domain set, the domain equals the host chosen on the line above.
        config.XMPPDomain = System.getProperty("xmpp.domain", config.XMPPHost);
        // A non-numeric xmpp.port makes parseInt throw NumberFormatException, so initConfig fails
        // instead of using 5222.
        config.XMPPPort = Integer.parseInt(System.getProperty("xmpp.port", "5222"));
        String api = config.apiUrl;
        config.USER_LOGIN = api + "user/login";
        config.USER_LOGOUT = api + "user/logout";
        config.USER_GET_URL = api + "user/get";
        config.USER_GET_PUBLIC_MENU = api + "public/menu/list";
        config.USER_DEL_CHATMESSAGE = api + "chat/message/delete";
        config.FRIENDS_GET = api + "friends/get";
        config.FRIENDS_ATTENTION_LIST = api + "friends/attention/list";
        config.ROOM_GET = api + "room/get";
        config.ROOM_DELETE = api + "room/delete";
        config.ROOM_LIST_HIS = api + "room/list/his";
        config.ROOM_MEMBER_DELETE = api + "room/member/delete";
        config.GET_CHAT_MSG = api + "chat/msgs";
        config.GET_CHAT_MSG_MUC = api + "chat/muc/msgs";
        return config;
    }
}
