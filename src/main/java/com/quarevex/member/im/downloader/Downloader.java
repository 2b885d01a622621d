package com.quarevex.member.im.downloader;

import java.io.File;

/**
 * Keeps the folder where the chat's received voice and picture files go (per user).
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    private String mDir;

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void init(String dir) {
        mDir = dir;
        new File(dir).mkdirs();
    }

    public String getDir() {
        return mDir;
    }
}
