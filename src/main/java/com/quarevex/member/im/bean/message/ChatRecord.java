package com.quarevex.member.im.bean.message;

/**
 * One message of the chat history the server keeps: body is the message JSON (quotes as &quot;),
 * message the XMPP stanza it came in.
 */
public class ChatRecord {
    private String body;
    private String message;
    private long ts;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
