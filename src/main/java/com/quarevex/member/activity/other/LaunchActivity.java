/*
 * Splash screen. On first start it goes to the guide; otherwise it asks the server for an ad via
 * member_ad and either shows the ad with a five-second countdown or moves straight on. The ad
 * image is downloaded through Glide into a cache file, and the file path and source url are kept
 * in shared preferences, so a later launch with the same url shows the cached file. The countdown
 * is a Handler that reposts message -1 every second while continueCount is true; skip, a tap on an
 * ad with a url, and onDestroy all stop it. toNextActivity picks the next screen from login state
 * and stored profile data.
 */
package com.quarevex.member.activity.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.billy.android.preloader.interfaces.DataLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.util.NetUtils;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaunchActivity extends BaseActivity {
    private static final String TAG = LaunchActivity.class.getSimpleName();
    private static final long DELAY_MILLIS = 10000;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.iv_background)
    FrameLayout ivBackground;
    @BindView(R.id.layout_skip)
    LinearLayout layoutSkip;
    @BindView(R.id.launch_image_view)
    ImageView launchImageView;
    /**
     * Countdown length in seconds; set to 5 only when the ad response carries a picPath.
     */
    private int initTimeCount;
    /**
     * pathUri is the cached ad file path loaded in onCreate; picPath, url and title come from the
     * ad response.
     */
    private String picPath, title, url, pathUri;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent eventObj) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);
        // Read before the ad request so that the callback can decide between the cached file and a
        // fresh download.
        pathUri = SharedPreferencesUtil.getInstance().getString("path_uri", "");
        // A missing "firststart" key counts as true, so the guide is shown and no ad is requested.
        if (SharedPreferencesUtil.getInstance().getBoolean("firststart", true)) {
            gotoGuide();
        } else {
            ProviderFactory.getInstance().member_ad(callback);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag and every queued message keeps countNum from touching views after the
        // activity is gone.
        continueCount = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({R.id.launch_image_view, R.id.layout_skip})
    public void onViewClicked(View view) {
                switch (view.getId()) {
                    case R.id.launch_image_view:
                        // Tapping the ad does something only when the ad has a url. The countdown
                        // is stopped, its pending tick too, so the handler does not also move on;
                        // 跳过 stops it the same way.
                        if (!TextUtils.isEmpty(url)) {
                            continueCount = false;
                            handler.removeMessages(-1);
                            Intent intent = new Intent(LaunchActivity.this, LaunchAdActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                        break;
                    case R.id.layout_skip:
                        continueCount = false;
                        handler.removeMessages(-1);
                        toNextActivity();
                        break;
                }
    }

    /**
     * timeCount is the number of ticks so far; continueCount decides whether the handler posts the
     * next tick.
     */
    int timeCount = 0;
    boolean continueCount = true;

    /**
     * Called once per tick. With initTimeCount 5, the label shows 4, 3, 2, 1 and then 0, and on
     * the fifth tick it moves on.
     */
    private int countNum() {
        timeCount++;
        tvSecond.setText("" + (initTimeCount - timeCount));
        // On the third tick, with no network connection, the activity just finishes without
        // opening another screen.
        if (timeCount == 3) {
            if (!NetUtils.isConnected(LaunchActivity.this)) {
                continueCount = false;
                finish();
            }
        }
        if (timeCount == initTimeCount) {
            continueCount = false;
            toNextActivity();
            finish();
        }
        return timeCount;
    }

    public void toNextActivity() {
        // Logged in with stored complete_information goes to main; logged in without it goes to
        // the login screen; not logged in goes to login.
        if (ProjectUtil.isLogin()) {
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("complete_information", ""))) {
                gotoMain();
            } else {
                LoginActivity.show(LaunchActivity.this);
                finish();
            }
        } else {
            gotoLogin();
        }
    }

    /*
     * 图片的缩放方法
     *
     * @param activity     ：根Activity
     * @param view         ：需要设置图片的view
     * @param drawableResId：原图的resId
     */
    public static void scaleImage(final Activity activity, final View view, int drawableResId) {
        // 获取屏幕的高宽
        Point outSize = new Point();
        // The screen width becomes the target width of the background bitmap.
        activity.getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);
        // 解析原图
        Bitmap resourceBitmap = BitmapFactory.decodeResource(activity.getResources(), drawableResId);
        // 开始对图片进行拉伸或者缩放
        // 使用图片的缩放比例计算将要放大的图片的高度
        final Bitmap scaledBitmap;
        if (resourceBitmap != null) {
            // Height is scaled to keep the aspect ratio: for a 720x1280 resource on a 1080-wide
            // screen, round(1080 * 1280 / 720) = 1920.
            int bitmapScaledHeight = Math.round(outSize.x * resourceBitmap
                    .getHeight() * 1.0f / resourceBitmap.getWidth());
            // 以屏幕的宽度为基准，等比例拉伸图片，计算拉伸后的高度
            // 生成宽度为屏幕的宽高(px)度的拉伸后的图
            scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, outSize.x, bitmapScaledHeight, false);
            // The view's measured height is known only after layout, so the crop waits for a
            // pre-draw pass.
            view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener stays registered and fires on every frame; once
                            // scaledBitmap has been recycled, later passes skip the work.
                            if (!scaledBitmap.isRecycled()) {
                                // 获取控件的高度
                                int viewHeight = view.getMeasuredHeight();
                                // 计算将要裁剪的图片的顶部以及底部的偏移量
                                int offset = (scaledBitmap.getHeight() - viewHeight) / 2;
                                // Cuts equal strips from the top and bottom: a 1920-high bitmap in
                                // an 1800-high view gives an offset of 60 and a crop height of
                                // 1920 - 120 = 1800.
                                Bitmap finallyBitmap =
                                        Bitmap.createBitmap(scaledBitmap, 0, offset, scaledBitmap
                                                .getWidth(), scaledBitmap.getHeight() - offset * 2);
                                // createBitmap can return the source itself when the crop covers
                                // it entirely, and that bitmap must not be recycled while it is in
                                // use.
                                if (!finallyBitmap.equals(scaledBitmap)) {
                                    scaledBitmap.recycle();
                                    System.gc();
                                }
                                view.setBackgroundDrawable(new BitmapDrawable(activity
                                        .getResources(), finallyBitmap));
                            }
                            // Returning true lets the current frame draw.
                            return true;
                        }
                    });
        }
    }

    /**
     * Each goto method starts its target with a fade and finishes the splash, so it does not stay
     * on the back stack.
     */
    private void gotoWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.util_fade_in, R.anim.util_fade_out);
        finish();
    }

    private void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.util_fade_in, R.anim.util_fade_out);
        finish();
    }

    /**
     * Sends the app version name with the stored account and token to local_liveindex; on HTTP 200
     * it parses errorInfo and respInfo and reads errorCode.
     */
    private void getData() {
        Map<String, Object> model = new HashMap<>();
        model.put("versionNo", AndroidAppInfo.getInstance().getVersionName());
        ProviderFactory.getInstance().local_liveindex(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "onSuccess: local_liveindex" + response.body());
                if (response.code() == 200) {
                    Map<String, Object> maps = JsonHelper.parseObject(response.body(), Map.class);
                    Map<String, Object> errorInfo = JsonHelper.parseObject(MapUtil.getString(maps, "errorInfo", ""), Map.class);
                    Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(maps, "respInfo", ""), Map.class);
                    String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                }
            }
        });
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.util_fade_in, R.anim.util_fade_out);
        finish();
    }

    private void gotoGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.util_fade_in, R.anim.util_fade_out);
        finish();
    }

    /**
     * Handles the member_ad response. Only errorCode "1" with a non-empty picPath shows an ad;
     * other error codes, an empty picPath and onError all go straight to toNextActivity.
     */
    private StringCallback callback = new StringCallback() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "广告：" + response.body().toString());
            if (response.code() == 200) {
                Map<String, Object> maps = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, Object> errorInfo = JsonHelper.parseObject(MapUtil.getString(maps, "errorInfo", ""), Map.class);
                Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(maps, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String message = MapUtil.getString(errorInfo, "errorMessage", "");
                switch (errorCode) {
                    case "1":
                        // respInfo.sysAdModel holds the ad's picPath, url and title; missing keys
                        // become empty strings.
                        Map<String, Object> details = JsonHelper.parseObject(MapUtil.getString(respInfo, "sysAdModel", ""), Map.class);
                        picPath = MapUtil.getString(details, "picPath", "");
                        url = MapUtil.getString(details, "url", "");
                        title = MapUtil.getString(details, "title", "");
                        if (!TextUtils.isEmpty(picPath)) {
                            layoutSkip.setVisibility(View.VISIBLE);
                            // 广告时间(秒)
                            initTimeCount = 5;
                            tvSecond.setText(initTimeCount + "");
                            // The countdown starts at once, independently of whether the image has
                            // loaded yet.
                            handler.sendMessageDelayed(handler.obtainMessage(-1), 1000);
                            // With no cached path, the image is downloaded. With a cached path and
                            // the same stored ad_url, the cached file is shown. Otherwise the image
                            // is downloaded and the new ad_url is stored once that succeeds.
                            if (TextUtils.isEmpty(pathUri)) {
                                new getImageCacheAsyncTask(LaunchActivity.this).execute(picPath);
                            } else {
                                // The cached file is only reused when the stored ad_url still
                                // equals this ad's picPath.
                                if (SharedPreferencesUtil.getInstance().getString("ad_url", "").equals(picPath)) {
                                    ivBackground.setBackgroundColor(getResources().getColor(R.color.bg_app));
                                    Glide.with(LaunchActivity.this).load(pathUri)
                                            .into(launchImageView);
                                } else {
                                    new getImageCacheAsyncTask(LaunchActivity.this).execute(picPath);
                                }
                            }
                        } else {
                            toNextActivity();
                        }
                        break;
                    default:
                        toNextActivity();
                        break;
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // A failed request skips the ad and moves on.
            toNextActivity();
        }
    };
    /**
     * Every tick is message -1, which is what the click handlers remove.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // countNum runs before the check, so the tick that clears continueCount is the last
            // one.
            countNum();
            if (continueCount) {
                handler.sendMessageDelayed(handler.obtainMessage(-1), 1000);
            }
        }
    };

    /**
     * Downloads the ad image off the main thread and, on success, shows it and records the path
     * and source url for later launches.
     */
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String imgUrl = params[0];

            try {
                // 以原始尺寸下载
                FutureTarget<File> future = Glide.with(context)
                        .load(imgUrl)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                // get blocks, which is allowed here because doInBackground runs on a worker
                // thread; any failure yields null.
                return future.get();
            } catch (Exception e) {
                return null;
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPostExecute(File result) {
            // With a null file nothing is shown, and the countdown carries on anyway.
            if (result != null) {
                String path = result.getPath();
                SharedPreferencesUtil.getInstance().setString("path_uri", path);
                // picPath is read from the activity field when the download finishes, not from the
                // value passed to execute.
                SharedPreferencesUtil.getInstance().setString("ad_url", picPath);
                Log.e("path", path);
                ivBackground.setBackgroundColor(getResources().getColor(R.color.bg_app));
                Bitmap bmp = BitmapFactory.decodeFile(path);
                launchImageView.setImageBitmap(bmp);
            }
        }

    }


    /**
     * Blocks for 600 ms, ignoring interruption, then returns a fixed string.
     */
    class Loader implements DataLoader<String> {
        @Override
        public String loadData() {
            // simulate a network delay
            try {
                Thread.sleep(600);
            } catch (InterruptedException ignored) {
            }
            return "data from network server";
        }
    }
}
