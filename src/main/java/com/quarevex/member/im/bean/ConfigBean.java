package com.quarevex.member.im.bean;

/**
 * The IM settings the server hands out at CONFIG_URL; empty fields fall back to AppConfig's defaults.
 */
public class ConfigBean {
    private String apiUrl;
    private String XMPPHost;
    private String XMPPDomain;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getXMPPHost() {
        return XMPPHost;
    }

    public void setXMPPHost(String XMPPHost) {
        this.XMPPHost = XMPPHost;
    }

    public String getXMPPDomain() {
        return XMPPDomain;
    }

    public void setXMPPDomain(String XMPPDomain) {
        this.XMPPDomain = XMPPDomain;
    }
}
