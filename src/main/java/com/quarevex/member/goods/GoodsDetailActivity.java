/*
 * Detail screen for one goods item, filled from the GoodsListModel that show() passes as a
 * serializable extra. onCreate binds views, sizes the banner and arms a one-shot layout listener,
 * then fills background images, banner carousel, label, title, price and HTML description from the
 * model. Each onResume asks the server whether the item can be bought and stores the answer in
 * isBuy and tips, which the buy button reads later. Scrolling fades the header from transparent to
 * opaque over the height of the background image, and the point button opens GetThePointActivity
 * in type 1.
 */
package com.quarevex.member.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GoodsListModel;
import com.quarevex.member.bean.SpecListModel;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.loader.GlideImageLoader;
import com.quarevex.member.util.util.Fullscreen;
import com.quarevex.member.util.util.MyBanner;
import com.quarevex.member.util.util.ObservableScrollView;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {

    /**
     * Intent extra key shared by show() and onCreate, so both sides must use this constant.
     */
    private static final String DETAIL_MODEL = "detailModel";
    private static final String TAG = "GoodsDetailActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_xinding)
    TextView tvXinding;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.mybanner)
    MyBanner mybanner;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_people)
    ImageView ivPeople;
    @BindView(R.id.divide_line)
    View divideLine;

    private SpecListModel detailModel;
    private GoodsListModel listModel;
    private CustomDialog progressDialog;
    private int pageNumber = 1;
    private boolean hasMore = true;
    /**
     * Height of ivBg in pixels, measured after the first layout; the scroll listener is only
     * registered once this value is set.
     */
    private int imageHeight;
    private HashMap<String, Object> model = new HashMap<>();
    private List<String> imageslist = new ArrayList<>();
    /**
     * Server message shown in the not-for-sale dialog; null until an availability check fails.
     */
    private String tips;
    /**
     * Starts true, so the buy button proceeds before the first availability response arrives; each
     * onResume check overwrites it.
     */
    private boolean isBuy = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        Fullscreen.fullScreen(this);
        ButterKnife.bind(GoodsDetailActivity.this);
        MyApplication.addDestoryActivity(this, TAG);
        // Runs before the model is read because it only changes WebView settings, banner size and
        // the layout listener, none of which need model data.
        viewHandler();
        listModel = (GoodsListModel) getIntent().getSerializableExtra(DETAIL_MODEL);
        if (listModel != null) {
            Glide.with(this).load(listModel.getMainbkgPicPath0()).placeholder(R.mipmap.iv_goods_bg).into(ivBg);
            Glide.with(this).load(listModel.getMainbkgPicPath1()).placeholder(R.mipmap.iv_goods_people).into(ivPeople);

            // Banner auto-plays every 5000 ms with a centered circle indicator; clicks on it do
            // nothing.
            mybanner.setImages(listModel.getBannerList()).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new GlideImageLoader()).setIndicatorGravity(BannerConfig.CENTER).setBannerAnimation(Transformer.Default).setDelayTime(5000).isAutoPlay(true).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                }
            }).start();

            // The label badge is hidden when the label is null or empty.
            if (TextUtils.isEmpty(listModel.getLable())) {
                tvXinding.setVisibility(View.GONE);
            } else {
                tvXinding.setVisibility(View.VISIBLE);
                tvXinding.setText(listModel.getLable());
            }
            // Gift items show the receive caption instead of the buy caption; both take the same
            // click path.
            if (listModel.isGaugeMaskGift()) {
                tvBuy.setText("领取");
            } else {
                tvBuy.setText("购买");
            }
            tvTitle.setText(listModel.getPrdName());
            tvAmount.setText(listModel.getPriceMin());
            // The description HTML is loaded with a null base URL, so relative links and images in
            // it have no origin to resolve against.
            webview.loadDataWithBaseURL(null, listModel.getContent(), "text/html", "UTF-8", null);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> model = new HashMap<>();
        model.put("ebPrdId", listModel.getId());
        // Runs on every resume, so returning from another screen checks availability again.
        ProviderFactory.getInstance().electronBusiness_prdIsSoldOut(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, new StringCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "是否可以购买：" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(),Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map,"errorInfo",""),Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map,"respInfo",""),Map.class);
                String error_code = MapUtil.getString(errorMap,"errorCode","");
                String error_message = MapUtil.getString(errorMap,"errorMessage","");
                // errorCode "1" means the item can be bought; any other code, including a missing
                // one, blocks buying and keeps errorMessage for the dialog.
                switch (error_code) {
                    case "1":
                        isBuy = true;
                        break;
                    default:
                        isBuy = false;
                        tips = error_message;

                        break;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void viewHandler() {
        initListener();
        WebSettings webSettings = webview.getSettings();
        // JavaScript stays off, and the single-column layout fits page content to the screen
        // width.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        ViewGroup.LayoutParams layoutParams = mybanner.getLayoutParams();
        // The banner is square at 96% of the screen width; for example, a 1080 px wide screen
        // gives int(0.96 × 1080) = 1036, so the banner is 1036 × 1036.
        layoutParams.width = (int) (0.96 * screenWidth);
        layoutParams.height = (int) (0.96 * screenWidth);
        mybanner.setLayoutParams(layoutParams);
    }


    private void initListener() {

        ViewTreeObserver vto = ivBg.getViewTreeObserver();
        // Waits for the first layout pass because ivBg reports a height of 0 before it is
        // measured.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the height is captured only one time, and the scroll listener
                // is registered only after imageHeight is known.
                ivBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = ivBg.getHeight();
                Log.i(TAG, "imageHeight:-------->" + imageHeight);
                scrollview.setScrollViewListener(GoodsDetailActivity.this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void onEventMainThread(BaseProjectEvent event) {

    }


    @OnClick({R.id.iv_back, R.id.tv_buy, R.id.tv_point})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            // Opens the location list in type 1, which only relabels it; address taps there return
            // nothing.
            case R.id.tv_point:
                if (listModel != null) {
                    Intent intent = new Intent(this, GetThePointActivity.class);
                    intent.putExtra("goodId", listModel.getId());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_buy:
                // Decided by the last availability check; when buying is blocked, a dialog shows
                // the server's message and its callback does nothing.
                if (isBuy) {
                    GoodsOrderActivityNew.show(this, listModel);
                } else {
                    LoginFailedDialogPopup dialogPopup = new LoginFailedDialogPopup(this, 0, "温馨提示", tips, new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {


                        }
                    });
                    dialogPopup.showPopupWindow();
                }
                break;
        }
    }


    /**
     * Entry point for other screens; the model travels as an intent extra and is read back with
     * getSerializableExtra.
     */
    public static void show(Context context, GoodsListModel goodsListModel) {
        Intent intent = new Intent();
        intent.putExtra(DETAIL_MODEL, goodsListModel);
        intent.setClass(context, GoodsDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.i(TAG, "y:-------->" + y);
        Log.i(TAG, "oldy:-------->" + oldy);
        // y <= 0 also covers over-scroll at the top: the header becomes fully transparent and the
        // divider is hidden.
        if (y <= 0) { //设置标题的背景颜色
            Log.i(TAG, "y <= 0:----------->");
            headLayout.setBackgroundColor(Color.argb(0, 54, 57, 61));
            divideLine.setVisibility(View.GONE);
        } else if (y > 0 && y <= imageHeight) { //滑动距离小于banner图的高度时，设置背景颜色透明度渐变
            Log.i(TAG, "滑动距离小于banner图的高度---->" + imageHeight);
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            headLayout.setBackgroundColor(Color.argb((int) alpha, 54, 57, 61));
        } else {
            Log.i(TAG, "滑动到banner下面---->" + imageHeight);
            headLayout.setBackgroundColor(getResources().getColor(R.color.colorMainBlack));
            divideLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
