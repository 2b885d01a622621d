/*
 * Presenter contract exposing one start() method for its owner to call.
 */
package com.quarevex.member.base;

public interface BasePresenter {
    void start();
}
