package com.taldevo.util.project.provider;

/**
 * The client description BaseApiUtil sends as JSON.
 */
public class ClientBean {

    private static ClientBean instance = null;

    public static synchronized ClientBean getInstance() {
        if (instance == null) {
            instance = new ClientBean();
        }
        return instance;
    }
}
