// Stand-in for Android-PickerView 3.x CustomListener: gets the inflated custom layout to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
