package com.quarevex.member.activity.my;

import android.support.v7.app.AppCompatActivity;

/**
 * Provisional (owner i13): the city rule page the fee screen opens.
 */
public class CityRuleActivity extends AppCompatActivity {
}
