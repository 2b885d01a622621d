package com.quarevex.member.im.bean;

/**
 * The IM settings the server hands out at CONFIG_URL; an empty apiUrl falls back to AppConfig's default.
 */
public class ConfigBean {
    private String apiUrl;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
}
