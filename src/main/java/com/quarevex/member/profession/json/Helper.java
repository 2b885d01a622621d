/*
 * Contract for reading a parsed result's success flag, message and data, and for adding string
 * entries.
 */
package com.quarevex.member.profession.json;

/**
 * Json解析工具类接口
 *
 */
public interface Helper {

    Boolean isSuccessful();

    String getMessage();

    String getData();

    void put(String key, String value);
}
