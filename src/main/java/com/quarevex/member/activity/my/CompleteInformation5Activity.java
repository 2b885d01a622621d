/*
 * Shows the signed-in member's invitation screen and lets them share an invite link. On creation
 * it shows a loading dialog and sends one request with the stored account and token. The callback
 * fills in the name, phone, avatar and info text, and draws a QR code from the returned
 * registration URL. The three share rows each build a web card from the URL, title and subtitle
 * and send it through the Umeng share SDK to one platform. Results come back to a listener that
 * holds the activity only weakly.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.im.view.CircleImageView;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.QRCode;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompleteInformation5Activity extends BaseActivity {

    private static final String TAG = "CompleteInformation5Activity";
    @BindView(R.id.txtAccount)
    TextView txtAccount;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    TextView btnInfo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rl_jiesao)
    RelativeLayout rlJiesao;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.ll_pyq)
    LinearLayout llPyq;
    @BindView(R.id.ll_wb)
    LinearLayout llWb;

    /**
     * Share card reused across clicks; it is rebuilt on each share click when a URL is held,
     * otherwise the card built last is sent.
     */
    private UMWeb web;
    private ShareAction mShareAction;
    /**
     * These three start empty so the equals checks in onCreate and the share handlers do not throw
     * before the response arrives; only the success branch of the callback overwrites them.
     */
    private String toRegisterUrl = "";
    private String title = "";
    private String subTitle = "";
    /**
     * Shown in onCreate before the request goes out and dismissed by whichever callback branch
     * runs.
     */
    private CustomDialog dialog = null;
    private UMShareListener mShareListener;

    /**
     * Redraws the QR code from the URL currently held whenever an event with the COMM_USER_QR_CODE
     * command is delivered; it runs on the main thread because it touches imgIcon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(MyEvent.COMM_USER_QR_CODE)) {
            updataUi();
        }
    }

    private void updataUi() {
        // A null or empty URL skips generation, so the image keeps whatever it showed before.
        if (toRegisterUrl != null && !toRegisterUrl.equals("")) {
            imgIcon.setImageBitmap(QRCode.createQRCode(toRegisterUrl));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_information5);
        // Binding must follow setContentView so the ids resolve in the inflated layout; the
        // callback and viewHandler both use the bound views.
        ButterKnife.bind(this);
        dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        // The callback field is set by its initializer when the object is constructed, so it
        // already exists here even though it is declared below.
        ProviderFactory.getInstance().member_getinvatecode(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), callback);
        viewHandler();
        mShareListener = new CustomShareListener(this);
        // The card is built here only if a URL is already held; the same check guards each share
        // click.
        if (!toRegisterUrl.equals("")) {
            web = new UMWeb(toRegisterUrl);
            web.setTitle(title);
            web.setDescription(subTitle);
            web.setThumb(new UMImage(CompleteInformation5Activity.this, R.mipmap.app_icon));
        }
    }

    /**
     * Handles the invite request; every path that dismisses the loading dialog is inside this
     * object.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(com.lzy.okgo.model.Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            Log.i(TAG, "邀请：" + response.body().toString());
            // Only an HTTP 200 body is parsed. The errorInfo and respInfo entries are parsed a
            // second time into Maps, with "" as the fallback text when an entry is missing.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                // An errorCode of "1" fills the screen, "10004" shows the message and passes it to
                // ProjectUtil.outLogin, and any other code only shows the message.
                if (errorCode.equals("1")) {
                    toRegisterUrl = MapUtil.getString(respInfo, "toRegisterUrl");
                    title=MapUtil.getString(respInfo, "title");
                    subTitle=MapUtil.getString(respInfo, "subTitle");
                    String loginName = MapUtil.getString(respInfo, "loginName");
                    // The phone text is derived from loginName by ProjectUtil.getPhoneNum rather
                    // than taken from a separate field.
                    tvPhone.setText(ProjectUtil.getPhoneNum(loginName));
                    tvName.setText(MapUtil.getString(respInfo, "nickname", ""));
                    // The avatar URL comes from shared preferences, not from this response; the
                    // placeholder shows while it loads, and the image is scaled to 100 by 100 and
                    // center-cropped.
                    Glide.with(CompleteInformation5Activity.this)
                            .load(SharedPreferencesUtil.getInstance().getString("avatar"))
                            .placeholder(R.mipmap.user_head)
                            .override(100, 100)
                            .centerCrop()
                            .into(ivHead);
                    // The loading dialog is dismissed here whether or not a URL came back. Both error
                    // branches dismiss it themselves.
                    if (toRegisterUrl != null && !toRegisterUrl.equals("")) {
                        imgIcon.setImageBitmap(QRCode.createQRCode(toRegisterUrl));
                    }
                    dialog.dismiss();
                    // The info text goes into tvMoney and falls back to empty when absent.
                    tvMoney.setText(MapUtil.getString(respInfo, "info", ""));
                } else if(errorCode.equals("10004")) {
                    dialog.dismiss();
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CompleteInformation5Activity.this,errorMessage);
                }else {
                    dialog.dismiss();
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void viewHandler() {
        txtTitle.setText("邀请");
        btnInfo.setText("分享");
        // The header share button is labelled but hidden, so the three share rows below are the
        // visible way to share.
        btnInfo.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share board with item backgrounds, title, cancel button and indicator
                // all turned off.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                config.setTitleVisibility(false);
                config.setCancelButtonVisibility(false);
                config.setIndicatorVisibility(false);
                mShareAction.open(config);
            }
        });
    }

    /**
     * Starts the screen from the given Context; no extras are passed because the screen loads its
     * own data from the request.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CompleteInformation5Activity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.ll_wx, R.id.ll_pyq, R.id.ll_wb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wx:
                if (!toRegisterUrl.equals("")) {
                    web = new UMWeb(toRegisterUrl);
                    web.setTitle(title);
                    web.setDescription(subTitle);
                    web.setThumb(new UMImage(CompleteInformation5Activity.this, R.mipmap.app_icon));
                }
                new ShareAction(CompleteInformation5Activity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(mShareListener)
                        .share();
                break;
            case R.id.ll_pyq:
                if (!toRegisterUrl.equals("")) {
                    web = new UMWeb(toRegisterUrl);
                    web.setTitle(title);
                    web.setDescription(subTitle);
                    web.setThumb(new UMImage(CompleteInformation5Activity.this, R.mipmap.app_icon));
                }
                new ShareAction(CompleteInformation5Activity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(mShareListener)
                        .share();
                break;
            case R.id.ll_wb:
                if (!toRegisterUrl.equals("")) {
                    web = new UMWeb(toRegisterUrl);
                    web.setTitle(title);
                    web.setDescription(subTitle);
                    web.setThumb(new UMImage(CompleteInformation5Activity.this, R.mipmap.app_icon));
                }
                new ShareAction(CompleteInformation5Activity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(mShareListener)
                        .share();
                break;
        }

    }

    /**
     * Static, and holding the activity only through a weak reference, so a pending share callback
     * does not keep a closed activity in memory.
     */
    private static class CustomShareListener implements UMShareListener {
        private WeakReference<CompleteInformation5Activity> mActivity;

        private CustomShareListener(CompleteInformation5Activity activity) {
            mActivity = new WeakReference(activity);
        }

        public void onStart(SHARE_MEDIA platform) {
        }

        public void onResult(SHARE_MEDIA platform) {
            // The result, error and cancel callbacks each show the platform name followed by a
            // fixed message; onStart does nothing.
            ToastUtils.showShort(platform + " 分享成功啦");
        }

        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(platform + " 分享失败啦");
            // The throwable's message is logged only when one was supplied.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(platform + " 分享取消了");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so the share SDK can finish shares that returned
        // from another app and report them to the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
