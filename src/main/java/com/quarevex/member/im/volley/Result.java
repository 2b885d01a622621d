/*
 * Decides from an IM REST answer whether it succeeded and, when asked, shows the user a toast for
 * a failure. Only a resultCode equal to CODE_SUCCESS counts as success; an answer that was never
 * given a code keeps the int default 0 and so fails.
 */
package com.quarevex.member.im.volley;

import android.content.Context;
import android.text.TextUtils;

import com.quarevex.member.im.util.ToastUtil;

/**
 * The envelope of the IM REST answers: {resultCode, resultMsg, data}; resultCode 1 is success.
 */
public class Result {
    public static final int CODE_SUCCESS = 1;

    private int resultCode;
    private String resultMsg;

    /** Whether the answer succeeded; if not and showToast, tells the user why. */
    public static boolean defaultParser(Context context, Result result, boolean showToast) {
        // StringJsonRequest delivers a null result when the body was not the expected JSON, so
        // null gets the generic error toast.
        if (result == null) {
            if (showToast) {
                ToastUtil.showErrorData(context);
            }
            return false;
        }
        if (result.getResultCode() == CODE_SUCCESS) {
            return true;
        }
        if (showToast) {
            // Example: resultCode 0 with an empty resultMsg shows the generic error toast and
            // returns false.
            if (TextUtils.isEmpty(result.getResultMsg())) {
                ToastUtil.showErrorData(context);
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        }
        return false;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
