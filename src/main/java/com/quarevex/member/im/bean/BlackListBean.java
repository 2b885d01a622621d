package com.quarevex.member.im.bean;

/**
 * The friendship of the chat partner as the server sees it: blacklist 1 when the owner blocked them.
 */
public class BlackListBean {
    private int blacklist;

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }
}
