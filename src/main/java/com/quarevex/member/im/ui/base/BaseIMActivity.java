package com.quarevex.member.im.ui.base;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseIMActivity extends AppCompatActivity {
}
