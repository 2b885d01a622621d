/*
 * Contract for reading a server reply: success flag, message text, data text, and adding string
 * fields.
 */
package com.quarevex.member.util.json;

public interface Helper {
    Boolean isSuccessful();

    String getMessage();

    void put(String key, String value);

    String getData();
}
