// Stand-in for PreLoader's DataLoader (com.billy.android:pre-loader): loads the data.
package com.billy.android.preloader.interfaces;

public interface DataLoader<DATA> {
    DATA loadData();
}
