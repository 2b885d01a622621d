/*
 * Holds the IM login answer: the access token, user id, nick name and a nested Login record. Every
 * member is a plain getter or setter. login stays null until set, so readers of getLogin must
 * check it before use.
 */
package com.quarevex.member.im.bean;

/**
 * The data of the IM login answer (USER_LOGIN): the access token for the IM REST calls and the user.
 */
public class LoginRegisterResult {
    /**
     * The field and its accessors keep the underscore form, unlike the camelCase fields beside
     * them.
     */
    private String access_token;
    private String userId;
    private String nickName;
    private Login login;

    /**
     * Carries only offlineTime, a long that reads 0 until set.
     */
    public static class Login {
        private long offlineTime;

        public long getOfflineTime() {
            return offlineTime;
        }

        public void setOfflineTime(long offlineTime) {
            this.offlineTime = offlineTime;
        }
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }
}
