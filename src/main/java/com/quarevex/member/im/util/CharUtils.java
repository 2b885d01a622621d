package com.quarevex.member.im.util;

/**
 * Reads a stored XMPP message stanza of the chat history.
 */
public class CharUtils {

    /** The user id of the stanza's sender: from="<userId>@domain/resource". "" when there is none. */
    public static String findMessageById(String message) {
        if (message == null) {
            return "";
        }
        int start = message.indexOf("from=\"");
        if (start < 0) {
            start = message.indexOf("from='");
        }
        if (start < 0) {
            return "";
        }
        start += 6;
        int end = start;
        while (end < message.length() && "@/\"'".indexOf(message.charAt(end)) < 0) {
            end++;
        }
        return message.substring(start, end);
    }
}
