package com.taldevo.util.project.provider;

/**
 * The client description sent with each request (BaseApiUtil.getClient).
 */
public class ClientBean {
    private static ClientBean instance;

    public static synchronized ClientBean getInstance() {
        if (instance == null) {
            instance = new ClientBean();
        }
        return instance;
    }
}
