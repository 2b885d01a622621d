package com.quarevex.member.im.db.dao;

/**
 * Called on the caller's handler when a background store has finished.
 */
public interface OnCompleteListener {
    void onCompleted();
}
