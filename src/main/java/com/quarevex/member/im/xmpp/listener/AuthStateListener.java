/*
 * Callback for login state changes, reported as one of the three int constants declared here.
 */
package com.quarevex.member.im.xmpp.listener;

public interface AuthStateListener {
    int AUTH_STATE_NOT = 1;// 未登录
    int AUTH_STATE_ING = 2;// 登录中
    int AUTH_STATE_SUCCESS = 3;// 登录成功

    void onAuthStateChange(int state);
}
