/*
 * Holds one XMPP TCP connection built from AppConfig and the user's credentials, and logs it in on
 * request. The constructor only configures the connection. reConnection connects, logs in as
 * resource "android", calls CoreService.onLogin and reports auth states, and it reuses the same
 * connection object for every retry.
 */
package com.quarevex.member.im.xmpp;

import com.quarevex.member.im.AppConfig;
import com.quarevex.member.im.xmpp.listener.AuthStateListener;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * The connection to the XMPP server of AppConfig (XMPPHost:XMPPPort, domain XMPPDomain), logged in as the user.
 */
public class XmppConnectionManager {
    private final CoreService mService;
    private final XMPPTCPConnection mConnection;
    private final String mUserId;
    private final String mPassword;

    public XmppConnectionManager(CoreService service, AppConfig config, String userId, String password) {
        mService = service;
        mUserId = userId;
        mPassword = password;
        ConnectionConfiguration cfg = new ConnectionConfiguration(config.XMPPHost, config.XMPPPort, config.XMPPDomain);
        cfg.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        mConnection = new XMPPTCPConnection(cfg);
    }

    public XMPPConnection getConnection() {
        return mConnection;
    }

    public boolean isAuthenticated() {
        return mConnection.isConnected() && mConnection.isAuthenticated();
    }

    /** Connects and logs in unless already done; tells the listeners the outcome. */
    public synchronized void reConnection() {
        // The method is synchronized and returns early when already logged in, so overlapping
        // start commands log in only once.
        if (isAuthenticated()) {
            return;
        }
        ListenerManager.getInstance().notifyAuthStateChange(AuthStateListener.AUTH_STATE_ING);
        try {
            if (!mConnection.isConnected()) {
                mConnection.connect();
            }
            mConnection.login(mUserId, mPassword, "android");
            // onLogin runs before SUCCESS is reported, so the chat managers exist by the time
            // screens react.
            mService.onLogin(mConnection);
            ListenerManager.getInstance().notifyAuthStateChange(AuthStateListener.AUTH_STATE_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, at connect or at login, reports AUTH_STATE_NOT; this method does not
            // retry by itself.
            ListenerManager.getInstance().notifyAuthStateChange(AuthStateListener.AUTH_STATE_NOT);
        }
    }

    public void disconnect() {
        try {
            mConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
