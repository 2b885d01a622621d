package com.taldevo.util.android.util;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.taldevo.util.project.util.BaseCacheConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to BaseCacheConstant.getUpdateFilePathName() on a background thread once start() is
 * called, showing the bytes read against size (with no size given, the length the download reports)
 * in the progress dialog; the listener is called on the main thread.
 */
public class DownloadUtil {
    /**
     * Built in the constructor but not run until start(), so a caller can prepare the dialog
     * first.
     */
    private final Thread thread;

    public interface IDownloadInterface {
        void onError(String filePathName);

        void onFinished(String filePathName);
    }

    public DownloadUtil(final String url, final int size, final ProgressDialog pd, final IDownloadInterface listener) {
        final String filePathName = BaseCacheConstant.getUpdateFilePathName();
        final Handler handler = new Handler(Looper.getMainLooper());
        // This is only the initial maximum; when size is zero or negative, the worker replaces it
        // with the reported content length, which HttpURLConnection gives as -1 when unknown.
        pd.setMax(size);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    File file = new File(filePathName);
                    // Creates the cache directory first; otherwise FileOutputStream fails when the
                    // folder is absent.
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = conn.getInputStream();
                        try {
                            if (size <= 0) {
                                pd.setMax(conn.getContentLength());
                            }
                            OutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                int total = 0;
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                    total += n;
                                    pd.setProgress(total);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                        // Success needs exactly status 200. Error statuses usually make
                        // getInputStream throw, which leads to the catch. Other statuses are
                        // written to the file but still reported as errors.
                        ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                    } finally {
                        // Disconnects whether or not reading succeeded.
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure (bad URL, no network, a write error) ends in onError with the
                    // same path.
                    ok = false;
                }
                // An effectively final copy is needed for the posted anonymous Runnable.
                final boolean success = ok;
                // The main-thread handler lets listeners touch views directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onFinished(filePathName);
                        } else {
                            listener.onError(filePathName);
                        }
                    }
                });
            }
        });
    }

    /**
     * Call once only; starting the same Thread a second time throws IllegalThreadStateException.
     */
    public void start() {
        thread.start();
    }
}
