package com.quarevex.member.im.xmpp.util;

/**
 * JID helpers.
 */
public class XmppStringUtil {
    /** user@domain[/resource], both parts non-empty */
    public static boolean isJID(String jid) {
        int at = jid.indexOf('@');
        return at > 0 && at < jid.length() - 1;
    }
}
