/*
 * Stream helpers that read a whole stream into bytes, write a byte buffer to a file, create a file
 * and close streams, printing IOExceptions rather than throwing them.
 */
package com.quarevex.member.util.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {


    static final String TAG="IOUtil";
    /**
     * Reads 1024-byte chunks until end of stream and returns all bytes, or null after an
     * IOException. Both streams, including the caller's input stream, are closed in every case.
     */
    public static byte[] readStream(InputStream inStream ) {
        ByteArrayOutputStream outSteam = null;
        try {
            outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            byte[] data = outSteam.toByteArray();

            return data;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(outSteam);
            close(inStream);
        }

        return null;
    }
    /**
     * Null entries are skipped, and a failing close is printed without stopping the closing of the
     * rest.
     */
    public static void close(Closeable... ios) {
        for (Closeable io : ios) {
            if (io != null)
                try {
                    io.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public static void writeTo(ByteArrayOutputStream baos, File file) {
        FileOutputStream fos = null;
        try {
            // Passing false truncates the file instead of appending to it.
            fos = new FileOutputStream(file, false);
            baos.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fos);
        }
    }

    public static void createNewFile(File file) {
        try {
            // The boolean result is dropped, so an already existing file is left as it is with no
            // sign to the caller.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
