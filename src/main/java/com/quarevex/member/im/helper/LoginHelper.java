/*
 * Keeps the IM sign-in state in two places: the private preferences file login_user_info and
 * MyApplication's mLoginUser, mAccessToken, mUserStatus and mUserStatusChecked. setLoginUser saves
 * a login answer and then calls prepareUser, which copies the stored values into MyApplication and
 * derives the status. checkStatusForUpdate then asks the server to confirm the token. It sets
 * status 6 or 2 and broadcasts ACTION_LOGIN or ACTION_LOGOUT. Receivers subscribe with the filter
 * from getLogInOutActionFilter.
 */
package com.quarevex.member.im.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.LoginRegisterResult;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonObjectRequest;

import java.util.HashMap;

/**
 * The IM user's sign-in state. Status values (MyApplication.mUserStatus): 0 no user stored,
 * 1 signed out, 2 token refused by the server, 3 sign-in given up, 4 signed in elsewhere,
 * 5 user and token stored, 6 token checked by the server.
 */
public class LoginHelper {
    /**
     * Sent by broadcastLogin and broadcastLogout, for example from checkStatusForUpdate's
     * response.
     */
    public static final String ACTION_LOGIN = "com.quarevex.member.action.im_login";
    public static final String ACTION_LOGOUT = "com.quarevex.member.action.im_logout";

    public static final int STATUS_NO_USER = 0;
    public static final int STATUS_USER_LOGOUT = 1;
    public static final int STATUS_USER_TOKEN_OVERDUE = 2;
    /**
     * Statuses 3 and 4 have no constant here; prepareUser tests them as literals.
     */
    public static final int STATUS_USER_VALIDATION = 5;
    public static final int STATUS_USER_CHECKED = 6;

    public interface OnCheckedFailedListener {
        void onCheckFailed();
    }

    private static SharedPreferences sp(Context context) {
        // One file holds user id, nick name, telephone, password and token. setLoginUser writes it
        // and prepareUser reads it back.
        return context.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
    }

    public static boolean isUserValidation(User user) {
        // Only a non-null user with a non-empty id passes; no other field is checked.
        return user != null && !TextUtils.isEmpty(user.getUserId());
    }

    /** Loads the stored IM user and token into MyApplication and returns the status. */
    public static int prepareUser(Context context) {
        MyApplication app = MyApplication.getInstance();
        SharedPreferences sp = sp(context);
        String userId = sp.getString("userId", "");
        int status;
        // With no stored id nothing is loaded, so mLoginUser and mAccessToken keep whatever values
        // they had before.
        if (TextUtils.isEmpty(userId)) {
            status = STATUS_NO_USER;
        } else {
            User user = new User();
            user.setUserId(userId);
            user.setNickName(sp.getString("nickName", ""));
            user.setTelephone(sp.getString("telephone", ""));
            user.setPassword(sp.getString("password", ""));
            app.mLoginUser = user;
            app.mAccessToken = sp.getString("access_token", "");
            if (TextUtils.isEmpty(app.mAccessToken)) {
                // A stored user without a token counts as signed out.
                status = STATUS_USER_LOGOUT;
            } else if (app.mUserStatus == STATUS_USER_CHECKED || app.mUserStatus == STATUS_USER_TOKEN_OVERDUE
                    || app.mUserStatus == 3 || app.mUserStatus == 4) {
                // A status already set by the server check (6 or 2), or 3 or 4, is kept, so
                // calling prepareUser again does not lose it. For example 6 stays 6, while 0, 1 or
                // 5 becomes 5.
                status = app.mUserStatus;
            } else {
                status = STATUS_USER_VALIDATION;
            }
        }
        // The status is stored in MyApplication as well as returned.
        app.mUserStatus = status;
        return status;
    }

    /** Stores the user the IM login answered with; false when the answer holds none. */
    public static boolean setLoginUser(Context context, String telephone, String password, ObjectResult<LoginRegisterResult> result) {
        LoginRegisterResult data = result == null ? null : result.getData();
        // Nothing is stored unless both a user id and a token came back.
        if (data == null || TextUtils.isEmpty(data.getUserId()) || TextUtils.isEmpty(data.getAccess_token())) {
            return false;
        }
        // apply writes to disk later, but the in-memory preferences change at once, so the
        // prepareUser call below already reads these values.
        sp(context).edit().putString("userId", data.getUserId()).putString("nickName", data.getNickName())
                .putString("telephone", telephone).putString("password", password)
                .putString("access_token", data.getAccess_token()).apply();
        // Setting 5 first stops prepareUser from keeping an earlier 6, 2, 3 or 4. With the new
        // token present, prepareUser then reloads the user and leaves the status at 5.
        MyApplication.getInstance().mUserStatus = STATUS_USER_VALIDATION;
        prepareUser(context);
        return true;
    }

    /** Asks the server whether the stored token is still good; a network failure goes to the listener. */
    public static void checkStatusForUpdate(final Context context, final OnCheckedFailedListener listener) {
        final MyApplication app = MyApplication.getInstance();
        HashMap<String, String> params = new HashMap<>();
        // The token is read from MyApplication, so prepareUser or setLoginUser must have loaded it
        // before this call.
        params.put("access_token", app.mAccessToken);
        StringJsonObjectRequest<User> request = new StringJsonObjectRequest<User>(app.getConfig().USER_GET_URL,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            // A network error changes neither mUserStatus nor mUserStatusChecked.
                            listener.onCheckFailed();
                        }
                    }
                }, new StringJsonObjectRequest.Listener<User>() {
            @Override
            public void onResponse(ObjectResult<User> result) {
                // Any server answer, good or bad, marks the check as done.
                app.mUserStatusChecked = true;
                // Only the success code confirms the token, giving status 6 and a login broadcast.
                // Any other code, or a null result, gives 2 and a logout broadcast.
                if (result != null && result.getResultCode() == Result.CODE_SUCCESS) {
                    app.mUserStatus = STATUS_USER_CHECKED;
                    broadcastLogin(context);
                } else {
                    app.mUserStatus = STATUS_USER_TOKEN_OVERDUE;
                    broadcastLogout(context);
                }
            }
        }, User.class, params);
        // The request is queued under the tag checkStatus; the callbacks run later, after this
        // method has returned.
        app.getFastVolley().addDefaultRequest("checkStatus", request);
    }

    public static IntentFilter getLogInOutActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        return filter;
    }

    public static void broadcastLogin(Context context) {
        context.sendBroadcast(new Intent(ACTION_LOGIN));
    }

    public static void broadcastLogout(Context context) {
        context.sendBroadcast(new Intent(ACTION_LOGOUT));
    }
}
