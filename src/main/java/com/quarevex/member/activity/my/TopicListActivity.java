package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Provisional (owner i13): only the way the steward tab opens the topic list.
 */
public class TopicListActivity extends AppCompatActivity {
    public static void show(Context context, int type) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
