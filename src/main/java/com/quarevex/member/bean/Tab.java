/*
 * Serializable pair of a Class object and an int title. Both are set together by the two-argument
 * constructor or one at a time by setters.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class Tab implements Serializable {
    private Class<?> fragment;
    private int title;

    /**
     * Leaves fragment null and title 0.
     */
    public Tab() {
    }

    public Tab(Class<?> fragment, int title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Class<?> getFragment() {
        return fragment;
    }

    public void setFragment(Class<?> fragment) {
        this.fragment = fragment;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
