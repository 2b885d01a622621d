// Stand-in for PreLoader's DataListener (com.billy.android:pre-loader): gets the loaded data.
package com.billy.android.preloader.interfaces;

public interface DataListener<DATA> {
    void onDataArrived(DATA data);
}
