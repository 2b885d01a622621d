package com.quarevex.member.im.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM login user's saved state; "update" is true once the user's data was downloaded in full.
 */
public class UserSp {
    private final SharedPreferences mSp;

    private UserSp(Context context) {
        mSp = context.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
    }

    public static UserSp getInstance(Context context) {
        return new UserSp(context);
    }

    public void setUpdate(boolean update) {
        mSp.edit().putBoolean("update", update).apply();
    }

    public void clearUserInfo() {
        mSp.edit().clear().apply();
    }
}
