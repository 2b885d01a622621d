/*
 * Bridge object whose @JavascriptInterface methods a web page can call to close the screen, share
 * a link, report a lost login, open the address list or close the ongoing-order screen. These
 * calls arrive off the main thread, so the methods that build UI post to a Handler made with the
 * object, while the others act directly. Share outcomes come back through CustomShareListener as
 * toasts.
 */
package com.quarevex.member.util.constants;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.activity.homepage.LotteryActivity;
import com.quarevex.member.activity.my.AddressManagementActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

/**
 * android js 接口
 */
public class JavaScriptLdd {

    /**
     * 主的接口
     */
    public static final String JAVASCRPT_NAME_MAIN = "Android";
    private FragmentActivity activity = null;
    private WebView webView = null;
    /**
     * Bound to the looper of the thread that constructs this object, and posted runnables run
     * there; the object must therefore be built on the UI thread for the popups to show.
     */
    private Handler handler = new Handler();
    private static final String TAG = "JavaScriptLdd";
    private LoginFailedDialogPopup loginFailedDialogPopup;


    public JavaScriptLdd(FragmentActivity activity) {
        this.activity = activity;
    }



    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private UMWeb web;

    /**
     * 投诉客户,关闭
     */
    @JavascriptInterface
    public void complain() {
        this.activity.finish();
    }

    @JavascriptInterface
    public void shareUm(final String url, final String title, final String content, final String image) {
        // The activity must be a LotteryActivity, otherwise this cast throws before anything is
        // shared.
        mShareListener = new CustomShareListener((LotteryActivity) activity);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(new UMImage(activity, image));
        // The page calls in on the web view's bridge thread; the share board opens on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Limits the share board to the three listed platforms.
                new ShareAction(activity).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .setCallback(mShareListener).open();
            }
        });
    }

    /**
     * 外部登录失效,或者账号失去
     */
    @JavascriptInterface
    public void outLogin(final String  messages){
        // Called on the web view's bridge thread: the popup is built and shown on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new popup and overwrites the field, so the field only refers
                // to the latest one; confirming it passes the same message on to
                // ProjectUtil.outLogin.
                loginFailedDialogPopup = new LoginFailedDialogPopup(activity,1, "很抱歉", messages, new PopupWindowFunction(){

                    @Override
                    public void popupWinFunction(Object objectData) {
                        ProjectUtil.outLogin(activity, messages);
                    }
                });
                loginFailedDialogPopup.setDismissWhenTouchOuside(true);
                loginFailedDialogPopup.showPopupWindow();
            }
        });
    }

    /**
     * 跳转到收货地址页面
     */
    @JavascriptInterface
    public void address(){
        // Runs directly on the bridge thread, unlike shareUm and outLogin.
        AddressManagementActivity.show(this.activity);
    }

    /**
     * Closes the ongoing-order detail screen by the name string passed to
     * MyApplication.destoryActivity.
     */
    @JavascriptInterface
    public void complainSuccess(){
        //投诉理由,销毁界面
        MyApplication.destoryActivity("OrderOnGoingDetailActivity");
    }

    /**
     * Holds the activity weakly, so a pending share callback does not keep a finished activity in
     * memory; each outcome only shows a toast naming the platform.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<LotteryActivity> mActivity;

        private CustomShareListener(LotteryActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(platform + " 分享失败啦");
            // The throwable may be null, so its message is logged only when one is present.
            if (t != null) {
                Log.i("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(platform + " 分享取消了");
        }
    }

}
