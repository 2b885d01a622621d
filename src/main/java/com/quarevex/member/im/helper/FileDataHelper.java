package com.quarevex.member.im.helper;

import android.graphics.BitmapFactory;

/**
 * Facts about files the chat sends.
 */
public class FileDataHelper {

    /** Width and height of the picture in this file ({0, 0} when it is none). */
    public static int[] getImageParamByIntsFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
