package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Provisional (owner i9): only the way the screens open the sign-in page.
 */
public class LoginActivity extends AppCompatActivity {
    public static void show(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
