/*
 * Reads a named file from the app's assets and returns its whole content as a UTF-8 string.
 */
package com.quarevex.member.profession.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AcessUtiles {
    public static String getJsonMenu(String name_json, Context context) {
        String Result = "";
        try {
            InputStream inputstram = context.getAssets().open(name_json);
            Result = isToString(inputstram);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }

    public static String isToString(InputStream is) throws IOException {
        int leg = 0;
        byte[] buff = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((leg = is.read(buff)) != -1) {
            bos.write(buff, 0, leg);
        }
        byte[] bt = bos.toByteArray();
        bos.close();
        is.close();
        // Decoding only after all chunks are joined keeps intact a multi-byte character that is
        // split across two 1024-byte reads.
        return new String(bt, "utf-8");
    }

}
