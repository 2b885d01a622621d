/*
 * Asks the server whether a newer app version exists and reacts to the answer. A single lazily
 * created instance sends the current version name with platform "AND" through ProviderFactory. The
 * reply's errorInfo and respInfo fields are JSON strings, so each is parsed a second time. Only
 * errorCode "1" leads anywhere: the version data fills CheckUpdateBean, which then either starts
 * UpdateApk or, when asked, shows a latest-version toast.
 */
package com.quarevex.member.util.check_update;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.check_update.util.CheckUpdateBean;
import com.quarevex.member.util.check_update.util.UpdateApk;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

public class CheckUpdateUtil {

    private static CheckUpdateUtil instance = null;

    private CheckUpdateUtil() {
        Log.d(getClass().getName(), "................" + getClass().getName() + "" +
                "..................");
    }

    /**
     * Synchronized so two threads calling at the same time on first use still get one instance.
     */
    public static synchronized CheckUpdateUtil getInstance() {
        if (instance == null) {
            instance = new CheckUpdateUtil();
        }
        return instance;
    }

    public void checkUpdate(final FragmentActivity activity, final boolean showFriendlyTip) {

        // Appending "" turns a null version name into the string "null" rather than passing null.
        String version = AndroidAppInfo.getInstance().getVersionName() + "";
        // The activity is stored on the bean before the request, so it is already there when the
        // reply is handled.
        CheckUpdateBean.getInstance().setActivity(activity);
        ProviderFactory.getInstance().checkUpdate(version, "AND", new
                StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Map<String, Object> respMap = JsonHelper.parseObject(response.body(), Map.class);
                        // Missing fields default to "", and the same default is used for every
                        // lookup below.
                        String errorInfoStr = MapUtil.getString(respMap, "errorInfo", "");
                        String respInfoStr = MapUtil.getString(respMap, "respInfo", "");

                        Map<String, Object> errorInfoMap = JsonHelper.parseObject(errorInfoStr, Map.class);
                        Map<String, Object> respInfoMap = JsonHelper.parseObject(respInfoStr, Map.class);

                        String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");
                        // Any other code, including a missing one, ends handling here with no
                        // toast or update. A failed request only reaches onError's default
                        // handling.
                        if (errorCode.equals("1")) {
                            Map<String, Object> version = JsonHelper.parseObject(MapUtil.getString(respInfoMap, "version", ""), Map.class);
                            CheckUpdateBean.getInstance().init(version);
                            if (CheckUpdateBean.getInstance().isNeedUpdate()) {
                                UpdateApk.getInstance().update(activity);
                            } else {
                                // Only a check with showFriendlyTip set tells the user the
                                // installed version is already the latest.
                                if (showFriendlyTip) {
                                    //没有更新
                                    ToastUtils.showShort(R.string.util_check_update_is_latest_version);
                                }
                            }
                        }
                    }
                }
        );
    }
}
