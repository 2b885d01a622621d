/*
 * Fans connectivity broadcasts out to a list of observers. The constructor registers a receiver on
 * the given context, and each broadcast re-reads the active network and passes the result to every
 * observer registered at that moment. registerObserver and unregisterObserver change the same list
 * the receiver reads.
 */
package com.quarevex.member.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered IM screens when the network comes or goes (connectivity broadcasts).
 */
public class NetWorkObservable {

    public interface NetWorkObserver {
        void onNetWorkStatusChange(boolean networkState);
    }

    private final List<NetWorkObserver> mObservers = new ArrayList<>();

    public NetWorkObservable(final Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Uses the constructor's context rather than the broadcast's, and re-checks the
                // current state instead of reading the intent's extras.
                boolean active = isNetworkActive(context);
                // Iterates over a copy, so an observer may unregister itself inside the callback
                // without a ConcurrentModificationException.
                for (NetWorkObserver observer : new ArrayList<>(mObservers)) {
                    observer.onNetWorkStatusChange(active);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns false when the service is missing, no network is active, or the active one is not
     * connected.
     */
    public static boolean isNetworkActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void registerObserver(NetWorkObserver observer) {
        // An observer already present by equals is skipped, so each observer is called once per
        // broadcast.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterObserver(NetWorkObserver observer) {
        mObservers.remove(observer);
    }
}
