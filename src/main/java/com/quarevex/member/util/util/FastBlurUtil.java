/*
 * Produces blurred bitmaps. GetUrlBitmap downloads and decodes an image and hands it to toBlur.
 * toBlur optionally shrinks the image, then runs a box blur in two passes, horizontal then
 * vertical, over an ARGB pixel array. Each pass averages every pixel with up to RADIUS neighbours
 * on each side, so the two passes together average a window of up to 17×17.
 */
package com.quarevex.member.util.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blurred backgrounds: the bitmap is shrunk by scale (when scale > 0) and box-blurred. */
public class FastBlurUtil {
    private static final int RADIUS = 8;

    /** Loads the image at url (call off the main thread) and blurs it; null when it can't be loaded. */
    public static Bitmap GetUrlBitmap(String url, double scale) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : toBlur(bitmap, scale);
            } finally {
                // The finally block closes the stream whether decoding returns or throws. Any
                // failure, such as a bad URL, a timeout or an HTTP error, ends in the catch and
                // yields null.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap toBlur(Bitmap original, double scale) {
        int w = original.getWidth(), h = original.getHeight();
        if (scale > 0) {
            // scale divides both sides. A 1000×600 image with scale 10 becomes 100×60, and a scale
            // of 0.5 doubles the size instead. max(1, …) keeps a tiny image from reaching a zero
            // side, and a scale of 0 or less keeps the full size.
            w = Math.max(1, (int) (w / scale));
            h = Math.max(1, (int) (h / scale));
        }
        // copy gives a mutable ARGB_8888 bitmap that setPixels can write into; the original bitmap
        // is not written to.
        Bitmap bitmap = Bitmap.createScaledBitmap(original, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // The vertical pass reads the horizontal pass's output, so each pixel ends up as the mean
        // of a square window at the cost of two one-dimensional passes.
        pix = boxBlur(pix, w, h, true);
        pix = boxBlur(pix, w, h, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int[] boxBlur(int[] src, int w, int h, boolean horizontal) {
        int[] out = new int[src.length];
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line ends, and n counts only the pixels actually
                // summed. Edge pixels therefore average fewer neighbours instead of reading
                // outside the line. For example, i = 0 uses k = 0..8, so n = 9.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = src[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                // Each channel is averaged separately, alpha included, and integer division
                // truncates. At most 17 values of 255 are summed, so no channel can overflow.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
