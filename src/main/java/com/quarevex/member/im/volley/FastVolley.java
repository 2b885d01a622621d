package com.quarevex.member.im.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The IM part's Volley queue (HttpURLConnection stack); requests carry a tag so a screen can cancel its own.
 */
public class FastVolley {
    private final RequestQueue mQueue;

    public FastVolley(Context context) {
        mQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        mQueue.start();
    }

    public void addDefaultRequest(String tag, Request<?> request) {
        request.setTag(tag);
        mQueue.add(request);
    }

    public void cancelAll(Object tag) {
        mQueue.cancelAll(tag);
    }
}
