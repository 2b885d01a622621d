/*
 * Starts the system picker or camera for a result and turns the returned picture into a file path.
 * The camera is given a new file uri from getOutputMediaFileUri to write into. A picked content
 * uri is resolved through the media store's DATA column, or copied into the cache when that gives
 * no path.
 */
package com.quarevex.member.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera and gallery of the chat (devices: the system's camera and picker apps answer the intents).
 */
public class CameraUtil {

    /**
     * The chosen picture's uri comes back in onActivityResult under requestCode;
     * getImagePathFromUri turns it into a path.
     */
    public static void pickImageSimple(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** A new file for the camera's picture, in the app's pictures folder. */
    public static Uri getOutputMediaFileUri(Context context, int type) {
        // getExternalFilesDir returns null when external storage is not available, so the folder
        // then goes in internal storage.
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        // The name carries the current millisecond, so two calls within the same millisecond get
        // the same file.
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    public static void captureImage(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full picture to this uri instead of
        // returning a small thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The file path of a picked picture; a content uri without a file is copied to the cache. */
    public static String getImagePathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // Providers that give no file path leave DATA null, and that case falls through to
                // copying the stream.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(copy);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // A failed copy deletes the partial file and returns null, so callers have to handle a
            // null path.
            copy.delete();
            return null;
        } finally {
            // Closing a second time after the closes inside try does no harm; these cover the path
            // where an exception skipped them.
            try { if (out != null) out.close(); } catch (Exception ignored) { }
            try { if (in != null) in.close(); } catch (Exception ignored) { }
        }
        return copy.getAbsolutePath();
    }
}
