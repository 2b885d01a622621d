/*
 * Opens the city activity screen, which only sets its content layout when created and keeps no
 * state or other logic.
 */
package com.quarevex.member.active;

import android.os.Bundle;

import com.quarevex.member.R;
import com.taldevo.util.android.activity.BaseActivity;

/**
 * 同城活动
 */

public class CityActiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_active);
    }
}
