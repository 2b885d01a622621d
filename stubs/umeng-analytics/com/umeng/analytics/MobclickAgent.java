// Stand-in for Umeng analytics' MobclickAgent (the served 6.1.4 has no onEventObject): the
// analytics service is not rebuilt, so an event is only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.d("MobclickAgent", "event " + eventId + " " + map);
    }
}
