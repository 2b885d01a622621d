/*
 * Runs the order screen for one product: the user sets a count for each spec, chooses express
 * delivery or pickup, and then pays by WeChat or Alipay or claims a free gift. onCreate reads the
 * product from the intent, and getData loads its specs, the province/city/district fee tree and
 * the pickup points. initData flattens that tree into the picker's option lists. Row counters, the
 * delivery radio group and picker choices all change the shared state (list, isEms, expressFee,
 * districtId) and then call totalMoney. pay sends that state as a pre-pay request and passes the
 * server's answer to PayUtils. Payment results arrive through the PayResultListener callbacks or
 * EventBus events, which open PaySuccessActivity with the stored orderId.
 */
package com.quarevex.member.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.adapter.GoodTypeAdapter;
import com.quarevex.member.bean.GetGoodsPointBean;
import com.quarevex.member.bean.GoodsListModel;
import com.quarevex.member.bean.ProvinceBean;
import com.quarevex.member.bean.SpecListModel;
import com.quarevex.member.event.GoodsEvent;
import com.quarevex.member.pay.AppManager;
import com.quarevex.member.pay.PayUtils;
import com.quarevex.member.pay.WxPayEntity;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.util.ArithUtil;
import com.quarevex.member.widget.AmountView;
import com.quarevex.member.widget.NoEmojiEditText;
import com.quarevex.member.widget.dialog.PayDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 商品下单
 */
public class GoodsOrderActivityNew extends BaseActivity implements PayUtils.PayResultListener {

    /**
     * Intent extra key; show() writes the product under it and onCreate reads it back with
     * getSerializableExtra.
     */
    private static final String DETAIL_MODEL = "detailModel";
    private static final String TAG = "GoodsOrderActivity";
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.amount_view)
    AmountView amountView;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.rl_getPoint)
    RelativeLayout rlGetPoint;
    @BindView(R.id.tvEmsfee)
    TextView tvEmsfee;
    @BindView(R.id.tv_total_monmey)
    TextView tvTotalMonmey;
    @BindView(R.id.tv_alipay)
    TextView btAlipay;
    @BindView(R.id.tv_wechat)
    TextView btWechat;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tv_quxian)
    TextView tvQuxian;
    @BindView(R.id.etAddr)
    NoEmojiEditText etAddr;
    @BindView(R.id.etName)
    NoEmojiEditText etName;
    @BindView(R.id.etPhone)
    NoEmojiEditText etPhone;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_get_addr)
    TextView tvGetAddr;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.ll_goodNum)
    LinearLayout llGoodNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    private int num = 1;
    private boolean isEmpty = false;
    /**
     * Backing list shared by reference with the adapter, so getData's addAll plus
     * notifyDataSetChanged fills the rows; each item's myNum holds the user's count and drives
     * totalMoney and pay.
     */
    private List<SpecListModel> list = new ArrayList<>();
    /**
     * Toggled by the delivery radio group; decides whether expressFee is added to the total and
     * which address fields the buttons check.
     */
    private boolean isEms = true;//默认为邮寄
    private GoodTypeAdapter adapter;
    private List<GetGoodsPointBean> getpointModelList;//领取点列表
    private String goodsId;//商品id
    /**
     * Three-level tree: each province's getLowList gives cities, and each city's getLowList gives
     * districts. It stays null until getData succeeds, which keeps the district picker from
     * opening.
     */
    private List<ProvinceBean> provinceBeanList;//邮寄费用列表
    /**
     * Reset to 0 when data loads and then set from the picked city's fee; counted in the total
     * only while isEms is true.
     */
    private double expressFee;//邮费
    /**
     * District id sent with the pre-pay request; null when the picked city has no district list.
     */
    private String districtId;//地区id
    /**
     * Rebuilt on every district tap by initCustomOptionPicker.
     */
    private OptionsPickerView pvCustomOptions; //自定义条件选择器
    private PayUtils payUtils;
    /**
     * Index-aligned with provinceBeanList: options2Items.get(i) holds the cities of province i,
     * and options3Items.get(i).get(c) holds the districts of city c.
     */
    private ArrayList<ArrayList<ProvinceBean.CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<ProvinceBean.CityBean.DistrictBean>>> options3Items = new ArrayList<>();
    private String addr;
    private String contacts;
    private String contactTel;
    private GoodsListModel listModel;
    /**
     * Pickup point id taken from the second part of a GOODS_ORDER_GET_ADDR event message; sent by
     * both pay and the gift claim.
     */
    private String addrId;
    private PayDialog dialog;
    /**
     * Set from the server response before payment is handed to the SDK, so the success callbacks
     * and events can pass it to PaySuccessActivity.
     */
    private String orderId;
    private double price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_new);
        // Views must be bound before viewHandler, which configures them.
        ButterKnife.bind(this);
        viewHandler();
        // Registered with AppManager here and removed again in onDestroy.
        AppManager.getInstance().addActivity(this);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // 将应用的appid注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // PayUtils is created before the null-product check, so onDestroy can always call release,
        // even when the screen finishes straight away.
        payUtils = new PayUtils(api, this);
        // This activity receives the Alipay and WeChat results through the PayResultListener
        // methods below.
        payUtils.setResultListener(this);
        listModel = (GoodsListModel) getIntent().getSerializableExtra(DETAIL_MODEL);
        // Without a product there is nothing to order, so the screen closes before any view is
        // filled in.
        if (listModel == null) {
            finish();
            return;
        }
        tvTitle.setText(listModel.getPrdName());
        // Gift products show only the free-receive button. Other products show the payment
        // buttons. Counts are set per row through the adapter, so the llGoodNum block is hidden in
        // both modes.
        if (listModel.isGaugeMaskGift()) {
            llGoodNum.setVisibility(View.GONE);
            tvReceive.setVisibility(View.VISIBLE);
            llPay.setVisibility(View.GONE);
        } else {
            llGoodNum.setVisibility(View.GONE);
            tvReceive.setVisibility(View.GONE);
            llPay.setVisibility(View.VISIBLE);
        }
        // Loads the specs, fee tree and pickup points for this product id.
        getData(listModel.getId());

    }

    private void viewHandler() {
        txtTitle.setText("商品选择");
        dialog = new PayDialog(this, R.style.dialog);
        // Caps the stepper at 999; its change listener does nothing, so totals come only from the
        // row counters.
        amountView.setGoods_storage(999);
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(TextView view, int amount) {
            }
        });
        adapter = new GoodTypeAdapter(R.layout.item_goods_type, list);
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(3);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each row's counter writes its value into the matching list item, then recomputes the
        // total from every row.
        adapter.setSkuInterface(new SkuInterface() {
            @Override
            public void goodsNum(TextView textView, int num, int position) {
                list.get(position).setMyNum(num);
                totalMoney();
            }
        });
        // Switching mode swaps the address form and the pickup panel and recomputes the total,
        // because the fee counts only for express delivery.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ems:
                        isEms = true;
                        rlGetPoint.setVisibility(View.GONE);
                        llEdit.setVisibility(View.VISIBLE);
                        totalMoney();
                        break;
                    case R.id.rb_ziqu:
                        isEms = false;
                        rlGetPoint.setVisibility(View.VISIBLE);
                        llEdit.setVisibility(View.GONE);
                        totalMoney();
                        break;
                }
            }
        });
    }

    /**
     * 计算总价
     *
     */
    private void totalMoney() {
        // Sums count × price for each spec and adds expressFee only when isEms, passing scale 2 at
        // every step. Example: specs 2 × 12.5 and 1 × 3.3 with an express fee of 8 give 25.00 +
        // 3.30 + 8 = 36.30.
        BigDecimal total = ArithUtil.toBigDecimal("0.00");
        for (SpecListModel bean : list) {
            total = ArithUtil.addRounding(total, ArithUtil.mulRounding(bean.getMyNum(), bean.getPrice(), 2), 2);
        }
        if (isEms) {
            total = ArithUtil.addRounding(total, expressFee, 2);
        }

        // Shows the BigDecimal's plain string, so the scale set by the rounding calls decides the
        // digits shown.
        tvTotalMonmey.setText(total.toString());

    }

    /**
     * 获取商品数据
     */
    private void getData(String id) {
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", id);
        // Authenticates with the token and account stored in SharedPreferencesUtil; the callback
        // runs only when the request succeeds.
        ProviderFactory.getInstance().electronBusiness_takeDetail(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, response.body().toString());
                // Only HTTP 200 is handled. The body carries errorInfo and respInfo as JSON
                // strings, which are parsed a second time into maps.
                if (response.code() == 200) {
                    Map map = JsonHelper.parseObject(response.body(), Map.class);
                    Map error_map = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                    Map resp_map = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                    String success = MapUtil.getString(error_map, "errorCode", "");
                    String errorMessage = MapUtil.getString(error_map, "errorMessage", "");
                    // errorCode "1" means success, "10004" logs the user out with the server's
                    // message, and any other code only shows that message.
                    switch (success) {
                        case "1":
                            // No district has been picked yet, so the fee starts at zero until the
                            // picker sets a city's fee.
                            expressFee = 0f; //邮费
                            List<SpecListModel> specListModels = JsonHelper.parseArray(MapUtil.getString(resp_map, "specList", ""), SpecListModel.class);
                            // initData reads provinceBeanList, so it must run after this
                            // assignment and before the picker can be opened.
                            provinceBeanList = JsonHelper.parseArray(MapUtil.getString(resp_map, "ebExpressFeeModels", ""), ProvinceBean.class);
                            initData();
                            tvEmsfee.setText(expressFee + " 元");
                            if (specListModels != null) {
                                for (SpecListModel bean : specListModels) {
                                    // Counters start at 0, so nothing is ordered until the user
                                    // adjusts a row.
                                    bean.setMyNum(0);
                                }

                                list.addAll(specListModels);
                                // The first spec's id is what the free-gift claim sends as id.
                                goodsId = list.get(0).getId();
                                if (isEms) {
                                    // With every count at zero, the starting total is just the fee
                                    // for express delivery, or "0.00" for pickup.
                                    tvTotalMonmey.setText(expressFee + "");
                                } else {
                                    tvTotalMonmey.setText("0.00");
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Pickup points from the response's addrList.
                            getpointModelList = JsonHelper.parseArray(MapUtil.getString(resp_map, "addrList", ""), GetGoodsPointBean.class);
                            break;
                        case "10004":
                            ProjectUtil.outLogin(GoodsOrderActivityNew.this, errorMessage);
                            ToastUtils.showShort(errorMessage);
                            break;
                        default:
                            ToastUtils.showShort(errorMessage);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 消息事件
     *
     * @param event
     */
    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // The message has the form "name,id": the first part is shown as the pickup address and
        // the second becomes addrId.
        if (event.getCommand().equals(GoodsEvent.GOODS_ORDER_GET_ADDR)) {//领取点改变
            String[] strings = event.getMessage().toString().split(",");
            tvGetAddr.setText(strings[0]);
            addrId = strings[1];
        } else if (event.getCommand().equals(GoodsEvent.GOODS_ORDER_PAY_SUCCESS)) {
            ToastUtils.showShort("支付成功");
            PaySuccessActivity.show(this, orderId);
            finish();
        } else if (event.getCommand().equals(GoodsEvent.GOODS_ORDER_PAY_CANCEL)) {
            ToastUtils.showShort("取消支付");
        }
    }

    /**
     * Entry point for other screens; the product travels as a serializable extra.
     */
    public static void show(Context context, GoodsListModel listModel) {
        Intent intent = new Intent();
        intent.putExtra(DETAIL_MODEL, listModel);
        intent.setClass(context, GoodsOrderActivityNew.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.btnBack, R.id.tv_quxian, R.id.tv_change, R.id.tv_alipay, R.id.tv_wechat, R.id.tv_receive})
    public void onViewClicked(View view) {
        // Counts all selected items across the specs; only the two payment buttons use the sum to
        // reject an empty order.
        int totalNum = 0;
        for (SpecListModel bean : list) {
            totalNum += bean.getMyNum();
        }
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_quxian://区县
                // Hides the soft keyboard so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                List<ProvinceBean.CityBean.DistrictBean> DistrictList = new ArrayList<>();  //区域列表
                // The picker opens only after getData has loaded the fee tree; before that the tap
                // does nothing.
                if (provinceBeanList != null) {
                    initCustomOptionPicker(provinceBeanList, tvQuxian, 1);
                    pvCustomOptions.show();
                }
                break;
            case R.id.tv_change://领取点更改
                if (listModel != null) {
                    // Opens pickup point selection for this product with type 2; the chosen point
                    // is applied when a GOODS_ORDER_GET_ADDR event reaches onEventMainThread.
                    Intent intent2 = new Intent(this, GetThePointActivity.class);
                    intent2.putExtra("goodId", listModel.getId());
                    intent2.putExtra("type", 2);
                    startActivity(intent2);
                }
                break;
            case R.id.tv_wechat:
                // Checks run in order and the first failure shows a toast and stops, so at most
                // one message appears per tap.
                if (totalNum == 0) {
                    ToastUtils.showShort("请输入购买个数");
                    return;
                }
                if (isEms) {
                    // The district label still holding the picker's placeholder title means no
                    // district has been picked.
                    if (tvQuxian.getText().equals("请选择城市")) {
                        ToastUtils.showShort("请选择城市");
                        return;
                    }
                    if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
                        ToastUtils.showShort("请输入详细地址");
                        return;
                    }

                    if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                        ToastUtils.showShort("请输入收件人姓名");
                        return;
                    }

                    if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        ToastUtils.showShort("请输入联系电话");
                        return;
                    }
                } else {
                    // For pickup, the address label is filled only by the pickup-point event.
                    if (TextUtils.isEmpty(tvGetAddr.getText().toString())) {
                        ToastUtils.showShort("请选择领取地点");
                        return;
                    }
                }
                // Validation passed; pay builds and sends the order for the WeChat channel.
                pay("WECHAT");

                break;
            case R.id.tv_alipay:
                if (totalNum == 0) {
                    ToastUtils.showShort("请输入购买个数");
                    return;
                }
                if (isEms) {
                    if (tvQuxian.getText().equals("请选择城市")) {
                        ToastUtils.showShort("请选择城市");
                        return;
                    }
                    if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
                        ToastUtils.showShort("请输入详细地址");
                        return;
                    }

                    if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                        ToastUtils.showShort("请输入收件人姓名");
                        return;
                    }

                    if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        ToastUtils.showShort("请输入联系电话");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(tvGetAddr.getText().toString())) {
                        ToastUtils.showShort("请选择领取地点");
                        return;
                    }
                }
                // Same checks as the WeChat button, then the Alipay channel.
                pay("ALIPAY");
                break;
            // The gift claim does not check counts; it checks only the address fields or pickup
            // point for the chosen mode.
            case R.id.tv_receive:// 免费领取
                if (isEms) {
                    if (tvQuxian.getText().equals("请选择城市")) {
                        ToastUtils.showShort("请选择城市");
                        return;
                    }
                    if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
                        ToastUtils.showShort("请输入详细地址");
                        return;
                    }

                    if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                        ToastUtils.showShort("请输入收件人姓名");
                        return;
                    }

                    if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        ToastUtils.showShort("请输入联系电话");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(tvGetAddr.getText().toString())) {
                        ToastUtils.showShort("请选择领取地点");
                        return;
                    }
                }

                // The claim sends only the first spec's id and the pickup point id; the typed
                // address fields are not part of this request.
                HashMap<String, Object> model = new HashMap<>();
                HashMap<String, Object> attch = new HashMap<>();
                model.put("id", goodsId);
                attch.put("addrId", addrId);
                ProviderFactory.getInstance().electronBusiness_takeGift(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, attch, new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is dismissed in both callbacks, so the request never leaves
                        // it open.
                        dialog.dismiss();
                        Log.i(TAG, "购买赠品：" + response.body().toString());
                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                        Map error_map = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map resp_map = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                        String success = MapUtil.getString(error_map, "errorCode", "");
                        String errorMessage = MapUtil.getString(error_map, "errorMessage", "");

                        // On "1" the new orderId opens the success screen and this screen closes;
                        // any other code only shows the server's message.
                        switch (success) {
                            case "1":
                                orderId = MapUtil.getString(resp_map, "orderId", "");
                                ToastUtils.showShort("领取成功");
                                PaySuccessActivity.show(GoodsOrderActivityNew.this, orderId);
                                finish();

                                break;
                            default:
                                ToastUtils.showShort(errorMessage);
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();

                    }
                });
                break;
        }
    }

    /**
     * 付款
     */
    private void pay(String payChannel) {
        // Takes a snapshot of the form fields into fields before the request is built.
        addr = etAddr.getText().toString().trim();
        contacts = etName.getText().toString().trim();
        contactTel = etPhone.getText().toString().trim();

        String goodIds = "";
        String nums = "";
        String prices = "";

        // Builds three parallel comma-joined strings from specs with a non-zero count. Example: A
        // (2 at 12.5), B (0) and C (1 at 3.3) give "A,C", "2,1" and "12.5,3.3" once the trailing
        // commas are cut.
        for (SpecListModel bean : list) {
            if (bean.getMyNum() != 0) {
                goodIds = goodIds + bean.getId() + ",";
                nums = nums + bean.getMyNum() + ",";
                String price = bean.getPrice() + ",";
                prices = prices + price;
            }
        }
        // An empty id string means every count is zero, so no request is sent.
        if (!TextUtils.isEmpty(goodIds)) {
            goodIds = goodIds.substring(0, goodIds.length() - 1);
            nums = nums.substring(0, nums.length() - 1);
            prices = prices.substring(0, prices.length() - 1);
            HashMap<String, Object> model = new HashMap<>();
            HashMap<String, Object> attch = new HashMap<>();

            // Address data goes in the first map; fee, items, channel and pickup point go in the
            // second.
            model.put("districtId", districtId);            //地区ID（区县级别）
            model.put("addr", addr);                        //详细地址
            model.put("contacts", contacts);                // 收件人
            model.put("contactsTel", contactTel);           // 联系电话
            model.put("expressIs", isEms);                  //是否快递
            attch.put("expressFee", expressFee);
            attch.put("ebPrdSpecIds", goodIds);
            attch.put("nums", nums);
            attch.put("fees", prices);
            attch.put("payType", payChannel);
            attch.put("addrId", addrId);

            // Shown here and dismissed in both callbacks.
            dialog.show();
            ProviderFactory.getInstance().electronBusiness_payPrdPre(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "ANDRIOD", model, attch, new StringCallback() {

                @SuppressLint("LongLogTag")
                @Override
                public void onSuccess(Response<String> response) {
                    dialog.dismiss();
                    Log.i(TAG, "付款：" + response.body().toString());
                    Map map = JsonHelper.parseObject(response.body(), Map.class);
                    Map error_map = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                    Map resp_map = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                    String success = MapUtil.getString(error_map, "errorCode", "");
                    String errorMessage = MapUtil.getString(error_map, "errorMessage", "");

                    switch (success) {
                        case "1":
                            // Stored before the SDK call so the result callbacks can open the
                            // success screen for this order.
                            orderId = MapUtil.getString(resp_map, "orderId", "");
                            if ("WECHAT".equals(payChannel)) {
                                // For WeChat, resultMap is parsed straight into the payment fields
                                // PayUtils needs.
                                WxPayEntity wxPayEntity = JsonHelper.parseObject(MapUtil.getString(resp_map, "resultMap", ""), WxPayEntity.class);
                                payUtils.payByWechat(wxPayEntity);
                            } else {
                                // For Alipay, resultMap is itself JSON whose own resultMap key
                                // holds the order string, so it is read in two steps.
                                String orderInfo = MapUtil.getString(JsonHelper.parseObject(MapUtil.getString(resp_map, "resultMap", ""), Map.class), "resultMap", "");
                                payUtils.payByAliPay(orderInfo);
                            }

                            break;
                        // Code "10001" closes the screen and then shows the server's message.
                        case "10001":
                            finish();
                            ToastUtils.showShort(errorMessage);
                            break;
                        default:
                            ToastUtils.showShort(errorMessage);
                            break;
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    dialog.dismiss();

                }
            });
        } else {
            ToastUtils.showShort("请输入购买个数");
        }

    }

    //区县显示
    private void initCustomOptionPicker(List<ProvinceBean> list, final TextView textView, final int type) {//条件选择器初始化
        // The selection indices reach into provinceBeanList in the same order that initData used
        // to build the option lists.
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String province = provinceBeanList.get(options1).getName();
                String city = provinceBeanList.get(options1).getLowList().get(option2).getName();
                List<ProvinceBean.CityBean.DistrictBean> districts = provinceBeanList.get(options1).getLowList().get(option2).getLowList();
                // A city may have no districts (initData gives it an empty list), so the district
                // index is bounds-checked before use.
                boolean hasDistrict = districts != null && options3 >= 0 && options3 < districts.size();
                String district = hasDistrict ? districts.get(options3).getName() : "";
                // When the province and city names match, the name is shown once, e.g. city +
                // district instead of the repeated name.
                if (province.equals(city)) {
                    textView.setText(city + district);
                } else {
                    textView.setText(province + city + district);
                }
                districtId = hasDistrict ? districts.get(options3).getAddrId() : null;
                // The fee comes from the city level, not the district, and replaces the fee for
                // any earlier choice.
                expressFee = provinceBeanList.get(options1).getLowList().get(option2).getFee();
                // A zero or negative fee shows the free-shipping label instead of an amount.
                if (expressFee > 0) {
                    tvEmsfee.setText(expressFee + " 元");
                } else {
                    tvEmsfee.setText("包邮");
                }

                // The new fee changes the total when express delivery is selected.
                totalMoney();
            }
        })
                .setTitleText("请选择城市")
                .setTitleBgColor(0xffffab00)
                .setTitleColor(0xffffffff)
                .setSubmitColor(0xffffffff)
                .setCancelColor(0xffffffff)
                .setTextColorCenter(0xffffab00)
                .setDividerColor(0xffffab00)
                .build();

        // Province list plus the two nested lists built by initData, index-aligned level by level.
        pvCustomOptions.setPicker(provinceBeanList, options2Items, options3Items);//添加数据源
    }

    private void initData() {

        // Appends to options2Items and options3Items, so their indices match provinceBeanList only
        // when this runs once per load.
        for (int i = 0; i < provinceBeanList.size(); i++) {//遍历省份
            ArrayList<ProvinceBean.CityBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<ProvinceBean.CityBean.DistrictBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < provinceBeanList.get(i).getLowList().size(); c++) {//遍历该省份的所有城市
                ProvinceBean.CityBean cityBean = provinceBeanList.get(i).getLowList().get(c);
                CityList.add(cityBean);//添加城市
                ArrayList<ProvinceBean.CityBean.DistrictBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //添加该城市所有地区数据
                if (provinceBeanList.get(i).getLowList().get(c).getLowList() != null
                        && provinceBeanList.get(i).getLowList().get(c).getLowList().size() != 0) {//该城市有地区数据
                    City_AreaList.addAll(provinceBeanList.get(i).getLowList().get(c).getLowList());
                }

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            //添加城市数据
            options2Items.add(CityList);
            //添加地区数据
            options3Items.add(Province_AreaList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases PayUtils and removes this activity from AppManager, matching the setup in
        // onCreate.
        payUtils.release();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Alipay success: shows the success screen for the stored orderId and closes this screen.
     */
    @Override
    public void aliPayCallBack() {
        ToastUtils.showShort("支付成功");
        PaySuccessActivity.show(this, orderId);
        finish();
    }

    /**
     * Cancelling an Alipay payment leaves the screen as it is, so the user can try again.
     */
    @Override
    public void aliPayCancle() {

    }

    /**
     * WeChat success follows the same path as the Alipay callback.
     */
    public void wxPaySuccess(PayResp payResp) {
        ToastUtils.showShort("支付成功");
        PaySuccessActivity.show(this, orderId);
        finish();
    }

    /**
     * Cancelling a WeChat payment does nothing here; the GOODS_ORDER_PAY_CANCEL event is what
     * shows the cancel toast.
     */
    public void wxPayCancle() {

    }
}
