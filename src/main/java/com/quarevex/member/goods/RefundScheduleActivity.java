/*
 * Shows the refund progress of one goods order. The order handed to show() fills a header with its
 * picture, name, total and order number. Each onResume asks the server for that order's refund
 * detail and refills the list of status steps. The list refundScheduleBeans is the same instance
 * the adapter draws from, so it is cleared and refilled in place, then the adapter is told to
 * redraw.
 */
package com.quarevex.member.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.adapter.RefundScheduleAdapter;
import com.quarevex.member.bean.GoodsOrderModel;
import com.quarevex.member.bean.RefundScheduleBean;
import com.quarevex.member.bean.SpecListModel;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.util.Fullscreen;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请进度
 */
public class RefundScheduleActivity extends BaseActivity {
    private static final String TAG = "GoodsOrderDetailActivity";
    private static final String DETAIL_MODEL = "detailModel";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtTitle2)
    TextView txtTitle2;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_orderNO)
    TextView tvOrderNO;
    private CustomDialog progressDialog;

    private SpecListModel detailModel;
    private GoodsOrderModel goodsOrderModel;
    private RefundScheduleAdapter adapter;

    private HashMap<String, Object> model = new HashMap<>();
    private HashMap<String, Object> attach= new HashMap<>();
    /**
     * The adapter is built on this exact list instance in initView, so it must only be changed
     * with clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<RefundScheduleBean> refundScheduleBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_schedule);
        Fullscreen.fullScreen(this);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Runs from onCreate, before the first onResume, which relies on goodsOrderModel already being
     * read from the intent here.
     */
    private void initView() {
        txtTitle2.setText("申请结果");
        progressDialog = new CustomDialog(this, R.style.dialog);
        // This is null when the intent carried nothing under DETAIL_MODEL; setData then leaves the
        // header views untouched.
        goodsOrderModel = (GoodsOrderModel) getIntent().getSerializableExtra(DETAIL_MODEL);

        setData(goodsOrderModel);

        adapter = new RefundScheduleAdapter(R.layout.item_refund, refundScheduleBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing for a null model, so the header keeps its layout defaults and the image gets no
     * load.
     */
    private void setData(GoodsOrderModel model){
        if (model !=null){
            Glide.with(this)
                    .load(model.getMainPicPath0())
                    .placeholder(R.mipmap.image_placehold)
                    .centerCrop()
                    .into(ivHead);
            tvTitle.setText(model.getPrdName());
            // Prefixes the total with a yuan sign and a space, so a total of 12.5 shows as "¥
            // 12.5".
            tvPrice.setText("¥ "+model.getAmntTtl() +"");
            tvOrderNO.setText(model.getEbOrderNo());

        }
    }

    /**
     * Refetches on every resume, so coming back to this screen shows the latest refund status. The
     * request carries only the order id, plus the token and account from shared preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> model = new HashMap<>();
        model.put("id",goodsOrderModel.getId());
        ProviderFactory.getInstance().electronBusiness_ebRefundDetail(
                SharedPreferencesUtil.getInstance().getToken(),
                SharedPreferencesUtil.getInstance().getAccount(), model, new StringCallback() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "退款进度：" + response.body().toString());
                        Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                        // errorInfo and respInfo arrive as nested values; each is read out as a
                        // string and parsed a second time into a map.
                        Map<String, Object> errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                        // Only errorCode "1" updates the list. Any other code, including a missing
                        // one that defaults to "", shows errorMessage as a toast and keeps the
                        // rows already shown.
                        switch (errorCode) {
                            case "1":
                                refundScheduleBeans.clear();
                                GoodsOrderModel goodsOrderModel1 = JsonHelper.parseObject(MapUtil.getString(respInfo, "refundDetail", ""), GoodsOrderModel.class);
                                Map<String, Object> refundDetail = JsonHelper.parseObject(MapUtil.getString(respInfo, "refundDetail", ""), Map.class);
                                // The steps come from respInfo.refundDetail.refundStatusModels,
                                // each parsed as a RefundScheduleBean in array order.
                                refundScheduleBeans.addAll(
                                        JsonHelper.parseArray(MapUtil.getString(refundDetail, "refundStatusModels", ""), RefundScheduleBean.class));
                                // Needed because the list was changed in place; without it the
                                // RecyclerView keeps drawing the old rows.
                                adapter.notifyDataSetChanged();
                                break;
                            default:
                                ToastUtils.showShort(errorMessage);
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void onEventMainThread(BaseProjectEvent event) {
    }

    /**
     * Both the back icon and the back button leave the screen through goBack.
     */
    @OnClick({R.id.iv_back, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                this.goBack();
                break;
            case R.id.iv_back:
                this.goBack();
                break;
        }
    }

    /**
     * Puts the order under DETAIL_MODEL in an explicit intent; initView reads it back with
     * getSerializableExtra, so the model must be serializable.
     */
    public static void show(Context context,GoodsOrderModel goodsOrderModel) {
        Intent intent = new Intent();
        intent.putExtra(DETAIL_MODEL,goodsOrderModel);
        intent.setClass(context, RefundScheduleActivity.class);
        context.startActivity(intent);
    }
}
