package com.quarevex.member.im.bean;

/**
 * The logged-in IM user (MyApplication.mLoginUser); its userId and password log in to the XMPP server.
 */
public class User {
    private String userId;
    private String nickName;
    private String telephone;
    private String password;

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
