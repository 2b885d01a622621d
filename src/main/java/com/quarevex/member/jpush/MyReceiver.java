/*
 * Handles JPush broadcasts by branching on the intent action: most actions are only logged, while
 * notification arrival and notification taps parse the JSON extra into a JPushMessageExtraBean and
 * switch on its gotoPage value. On arrival it posts EventBus events or closes the open group chat
 * screen; on a tap it starts the matching screen, or else brings forward the app's top activity or
 * LaunchActivity. printBundle renders every extra for the debug log. Any exception during handling
 * is caught and logged, so a bad payload only ends that one broadcast.
 */
package com.quarevex.member.jpush;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarevex.member.activity.community.NotificationActivity;
import com.quarevex.member.activity.homepage.CrowdHomeActivty;
import com.quarevex.member.activity.my.NeighborhoodHelpMeActivity;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.neighbours.FriendActivity;
import com.quarevex.member.activity.other.LaunchActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.JPushMessageExtraBean;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.event.UserEvent;
import com.quarevex.member.im.ui.message.MucChatActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // The raw extra JSON is read once up front; both notification branches reuse it and
            // skip parsing entirely when it is null.
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Log.d(TAG, "extra:" + extra);
            // printBundle runs on every broadcast before the action is checked, so its work is
            // done even for actions that are only logged.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                if (extra != null) {
                    Gson gson = new Gson();
                    // Gson fills the bean from the extra JSON; malformed JSON throws and is
                    // handled by the outer catch.
                    JPushMessageExtraBean extraBean = gson.fromJson(extra, JPushMessageExtraBean.class);
                    Log.d(TAG, "type:" + extraBean.getGotoPage());
                    String gotoPage = extraBean.getGotoPage();
                    MyApplication.getTopActivityName();
                    // A null gotoPage is replaced because switching on a null String throws
                    // NullPointerException; with no default case, any value not listed does
                    // nothing on arrival.
                    switch (gotoPage == null ? "" : gotoPage) {
                        case "VENDOR_ORDERS":
                            //刷新订单列表
                            EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_1_NEW));
                            // Four events go out in a fixed order, one per OrderEvent order
                            // constant.
                            EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_2_NEW));
                            EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_3_NEW));
                            EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_4_NEW));
                            break;
                        case "QRCODE_SUC":
                            EventBus.getDefault().post(new UserEvent(UserEvent.HEXIAO_RESULT));
                            break;
                        case "IM_GROUP":
                            String mIMGroupType = extraBean.getNoticeType();
                            // Only the MANAGER_ADD and MANAGER_REMOVE notice types close the group
                            // chat screen, and only while its static instance is set; other notice
                            // types do nothing.
                            if (mIMGroupType.equals("MANAGER_ADD")||mIMGroupType.equals("MANAGER_REMOVE")) {
                                if (MucChatActivity.instance!=null){
                                    MucChatActivity.instance.finish();
                                }
                            }
                            break;
                        // INFO_PUBLIC has no effect on arrival; the tap branch below opens
                        // NotificationActivity for it.
                        case "INFO_PUBLIC":
                            break;

                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                if (extra != null) {
                    Gson gson = new Gson();
                    JPushMessageExtraBean extraBean = gson.fromJson(extra, JPushMessageExtraBean.class);
                    Log.d(TAG, "type:" + extraBean.getGotoPage());
                    String currentPage = extraBean.getGotoPage();
                    // The top activity name is fetched before the switch, but only the default
                    // case uses it.
                    String locaActName = MyApplication.getTopActivityName();
                    // For example, a gotoPage of "HELP_OF_MINE" starts NeighborhoodHelpMeActivity,
                    // while null, an unlisted value or "QRCODE_SUC" falls through to the default
                    // case.
                    switch (currentPage == null ? "" : currentPage) {
                        case "VENDOR_ORDERS":
                            Intent mIntent2 = new Intent(context, OrderActivity.class);
                            // Every start from this receiver sets FLAG_ACTIVITY_NEW_TASK, since
                            // Android requires it when an activity is started from a non-Activity
                            // context such as a BroadcastReceiver.
                            mIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent2);
                            break;
                        case "HELP_OF_MINE":
                            Intent mIntent3 = new Intent(context, NeighborhoodHelpMeActivity.class);
                            mIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent3);
                            break;
                        case "INFO_PUBLIC":
                            Intent mIntent4 = new Intent(context, NotificationActivity.class);
                            mIntent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent4);
                            break;
                        case "IM_GROUP":
                            Intent mIntent5 = new Intent(context, FriendActivity.class);
                            mIntent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent5);
                            break;
                        case "IM_ACTIVITIES_LIST":
                            Intent mIntent = new Intent(context, CrowdHomeActivty.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                            break;
                        default:
                            // An empty top activity name sends the tap to LaunchActivity with the
                            // whole push bundle attached; otherwise the named top activity is
                            // started again.
                            if (TextUtils.isEmpty(locaActName)) {
                                //build task
                                Intent i = new Intent(context, LaunchActivity.class);
                                i.putExtras(bundle);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(i);

                            } else {
                                // MAIN plus LAUNCHER with RESET_TASK_IF_NEEDED starts it the way a
                                // launcher tap would, bringing an existing task for it to the
                                // front; the name must be a class inside this app's own package.
                                Intent launch = new Intent(Intent.ACTION_MAIN);
                                launch.addCategory(Intent.CATEGORY_LAUNCHER);
                                launch.setComponent(new ComponentName(context.getPackageName(), locaActName));
                                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                context.startActivity(launch);
                            }
                            break;
                    }

                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection flag defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] onReceive error", e);
        }


    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one newline-prefixed "key:..., value:..." line per bundle key, so a non-empty
        // result starts with a newline.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold an int and a boolean, so they are read with the matching typed
            // getter instead of getString.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra adds nothing to the output and is only noted in the
                // log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key gets its own line under the EXTRA key, with
                    // optString turning nested values into text, e.g. {"a":1} yields
                    // "key:cn.jpush.android.EXTRA, value: [a - 1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure is logged and the loop moves to the next bundle key, keeping
                    // any lines already appended.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key is read as a String.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
