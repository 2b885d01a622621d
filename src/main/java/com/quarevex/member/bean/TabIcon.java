package com.quarevex.member.bean;

import java.io.Serializable;

/**
 * Serializable triple of a Class object and two ints, title and icon. They are set through the
 * three-argument constructor or the setters, with no checks.
 */
public class TabIcon implements Serializable {
    private Class<?> fragment;
    private int title;
    private int icon;

    /**
     * Leaves fragment null and both ints 0.
     */
    public TabIcon() {
    }

    /**
     * Stores the arguments as given. Nothing here checks that fragment or either int is valid.
     */
    public TabIcon(Class<?> fragment, int title, int icon) {
        this.fragment = fragment;
        this.title = title;
        this.icon = icon;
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

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
