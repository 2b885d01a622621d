/*
 * Runs the order screen for a single product: it loads the product's specs, delivery fee,
 * districts and pickup points from the server, lets the user pick a spec, quantity and delivery
 * mode, keeps the displayed total in step, and then either starts a WeChat or Alipay payment or
 * claims a free gift. onCreate reads the passed GoodsListModel and calls getData, whose response
 * fills the shared fields (list, price, goodsId, expressFee, provinceBeanList, getpointModelList).
 * The grid, amount view and radio listeners change those fields and recompute the total. The click
 * handler checks the form before it calls pay or takePayment. Payment results arrive through the
 * PayUtils listener methods or EventBus events, and both paths open PaySuccessActivity with the
 * stored orderId.
 */
package com.quarevex.member.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.adapter.GoodsGridViewAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function    : 商品订单提交页面
 */
public class GoodsOrderActivity extends BaseActivity implements PayUtils.PayResultListener {

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.amount_view)
    AmountView amountView;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.tv_quxian)
    TextView tvQuxian;
    @BindView(R.id.etAddr)
    NoEmojiEditText etAddr;
    @BindView(R.id.etName)
    NoEmojiEditText etName;
    @BindView(R.id.etPhone)
    NoEmojiEditText etPhone;
    @BindView(R.id.tvEmsfee)
    TextView tvEmsfee;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.rl_getPoint)
    RelativeLayout rlGetPoint;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_wechat)
    TextView btWechat;
    @BindView(R.id.tv_alipay)
    TextView btAlipay;
    @BindView(R.id.tv_total_monmey)
    TextView tvTotalMonmey;
    @BindView(R.id.ll_goodNum)
    LinearLayout llGoodNum;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    /**
     * Quantity ordered, starting at 1 until the AmountView reports a change; it is sent as "num"
     * in pay and multiplies price in every total.
     */
    private int num = 1;
    /**
     * Unit price of the selected spec; it stays 0.0 until getData or a grid click sets it.
     */
    private double price;
    private String contacts, contactTel, addr;
    /**
     * Delivery fee from respInfo.expressFee, defaulting to 0.0; it is added to the total only
     * while isEms is true.
     */
    private double expressFee;
    private PayDialog dialog;
    private List<SpecListModel> list = new ArrayList<>();
    /**
     * Set when the quantity field is blank; both pay buttons refuse to proceed while it is true.
     */
    private boolean isEmpty = false;
    /**
     * True for express delivery and false for self pickup; the start value true means express is
     * assumed until the radio group reports otherwise.
     */
    private boolean isEms = true;
    private GoodsListModel listModel;
    /**
     * Pickup points parsed from respInfo.addrList; they are stored here and not read again in this
     * class.
     */
    private List<GetGoodsPointBean> getpointModelList;
    private GoodsGridViewAdapter adapter;
    /**
     * Id of the district chosen in the picker; it is sent as "districtId" in pay and stays null if
     * no district is picked.
     */
    private String districtId;
    private List<ProvinceBean> provinceBeanList;
    private static final String TAG = "GoodsOrderActivity";
    private static final String DETAIL_MODEL = "detailModel";
    private OptionsPickerView pvCustomOptions;
    /**
     * goodsId is the selected spec's id (not the product id), sent by pay and takePayment; addrId
     * is the pickup point id taken from the GOODS_ORDER_GET_ADDR event.
     */
    private String goodsId, addrId;
    private PayUtils payUtils;
    /**
     * Set from the server reply before the payment SDK starts, so the later success callbacks can
     * pass it to PaySuccessActivity.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order);
        ButterKnife.bind(this);
        viewHandler();

        AppManager.getInstance().addActivity(this);
        // PayUtils is created before the listModel null check, so onDestroy can call
        // payUtils.release() even when the screen finishes at once.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null); //初始化微信api
        iwxapi.registerApp("YOUR_WX_APP_ID"); //注册appid
        payUtils = new PayUtils(iwxapi, this);
        payUtils.setResultListener(this);

        // The model comes from the DETAIL_MODEL extra written by show(); if it is missing the
        // activity closes, because getData needs its id.
        listModel = (GoodsListModel) getIntent().getSerializableExtra(DETAIL_MODEL);
        if (listModel == null) {
            finish();
            return;
        }
        tvTitle.setText(listModel.getPrdName());

        // For a gift product the quantity selector and payment buttons are hidden and only the
        // receive button shows, which sends the user to takePayment rather than pay.
        if (listModel.isGaugeMaskGift()) {
            llGoodNum.setVisibility(View.GONE);
            tvReceive.setVisibility(View.VISIBLE);
            llPay.setVisibility(View.GONE);
        } else {
            llGoodNum.setVisibility(View.VISIBLE);
            tvReceive.setVisibility(View.GONE);
            llPay.setVisibility(View.VISIBLE);
        }

        // Loads the specs asynchronously; until the reply comes the grid is empty and price and
        // goodsId are unset.
        getData(listModel.getId());
    }

    /**
     * Wires the views once after ButterKnife binding: the quantity stepper, the spec grid and the
     * delivery radios each update shared fields and recompute tvTotalMonmey by the same rule.
     */
    private void viewHandler() {
        txtTitle.setText("商品选择");
        dialog = new PayDialog(this, R.style.dialog);
        // Caps the quantity stepper at 999 units.
        amountView.setGoods_storage(999);
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(TextView view, int amount) {
                // A blank text field marks the quantity as missing; amount is still stored, so the
                // total keeps its last numeric value.
                if (TextUtils.isEmpty(view.getText().toString().trim())) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
                // The total is price × num, plus expressFee for express delivery; for example
                // price 12.5, num 2 and fee 8 give 33.0, and 25.0 for pickup, cast to float for
                // display.
                num = amount;
                float d;
                if (isEms) {
                    d = (float) (price * num + expressFee);
                } else {
                    d = (float) (price * num);
                }
                tvTotalMonmey.setText("" + d);
            }
        });
        adapter = new GoodsGridViewAdapter(list, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every spec's selection flag before setting the tapped one, so the adapter
                // shows a single selected cell.
                for (SpecListModel model : list) {
                    model.setSelect(false);
                }
                list.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
                Glide.with(GoodsOrderActivity.this).load(list.get(position).getPicPath()).placeholder(R.mipmap.image_placehold).centerCrop().into(ivTop);
                // Switching spec replaces the unit price and the spec id sent to the server; the
                // quantity and delivery mode are kept and the total is recomputed.
                price = list.get(position).getPrice();
                goodsId = list.get(position).getId();
                tvPrice.setText("" + price);
                float d;
                if (isEms) {
                    d = (float) (price * num + expressFee);
                } else {
                    d = (float) (price * num);
                }
                tvTotalMonmey.setText("" + d);
            }
        });
        // Switching delivery mode toggles between the address form (express) and the pickup point
        // row, and recomputes the total with or without expressFee.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ems:
                        isEms = true;
                        rlGetPoint.setVisibility(View.GONE);
                        llEdit.setVisibility(View.VISIBLE);
                        float d = (float) (price * num + expressFee);
                        tvTotalMonmey.setText("" + d);
                        break;
                    case R.id.rb_ziqu:
                        isEms = false;
                        rlGetPoint.setVisibility(View.VISIBLE);
                        llEdit.setVisibility(View.GONE);
                        d = (float) (price * num);
                        tvTotalMonmey.setText("" + d);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //获取商城详情
    private void getData(String goodId) {
        // Asks for the product detail by product id, with the stored token and account from
        // SharedPreferencesUtil.
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", goodId);
        ProviderFactory.getInstance().electronBusiness_takeDetail(SharedPreferencesUtil.getInstance().getToken(),
                SharedPreferencesUtil.getInstance().getAccount(), model, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, response.body().toString());
                        // The body nests JSON strings: errorInfo and respInfo are each parsed
                        // again from string fields, and a missing key yields an empty string for
                        // JsonHelper to parse.
                        if (response.code() == 200) {
                            Map map = JsonHelper.parseObject(response.body(), Map.class);
                            Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                            Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                            String code = MapUtil.getString(error, "errorCode", "");
                            final String msg = MapUtil.getString(error, "errorMessage", "");
                            // errorCode "1" means success, "10004" logs the user out through
                            // ProjectUtil.outLogin, and any other code only shows errorMessage.
                            if (code.equals("1")) {
                                expressFee = MapUtil.getDouble(resp, "expressFee", 0.0);
                                List<SpecListModel> specList = JsonHelper.parseArray(MapUtil.getString(resp, "specList", ""), SpecListModel.class);
                                provinceBeanList = JsonHelper.parseArray(MapUtil.getString(resp, "addrCityInfos", ""), ProvinceBean.class);
                                // With no specs the defaults are left unset (price 0.0, goodsId
                                // null), and the fee label is not filled in.
                                if (specList != null && !specList.isEmpty()) {
                                    list.addAll(specList);
                                    Glide.with(GoodsOrderActivity.this).load(list.get(0).getPicPath()).placeholder(R.mipmap.image_placehold).centerCrop().into(ivTop);
                                    tvEmsfee.setText(expressFee + " 元");
                                    // The first spec becomes the default selection, matching the
                                    // setSelect(true) on that item further down.
                                    price = list.get(0).getPrice();  //默认返回第一个价格
                                    goodsId = list.get(0).getId();
                                    tvPrice.setText("" + price);
                                    float d;
                                    if (isEms) {
                                        d = (float) (price * num + expressFee);
                                    } else {
                                        d = (float) (price * num);
                                    }

                                    tvTotalMonmey.setText("" + d);
                                    list.get(0).setSelect(true);
                                    adapter.notifyDataSetChanged();
                                }
                                // Pickup points are parsed on every success, even when specList is
                                // empty.
                                getpointModelList = JsonHelper.parseArray(MapUtil.getString(resp, "addrList", ""), GetGoodsPointBean.class);
                            } else if (code.equals("10004")) {
                                ProjectUtil.outLogin(GoodsOrderActivity.this, msg);
                                ToastUtils.showShort(msg);
                            } else {
                                ToastUtils.showShort(msg);
                            }
                        }
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void onEventMainThread(BaseProjectEvent event) {
        // Handles EventBus commands on the main thread: a pickup point choice, payment success and
        // payment cancellation.
        if (event.getCommand().equals(GoodsEvent.GOODS_ORDER_GET_ADDR)) {
            // The message must have the form "name,id"; the name fills tvGetAddr and the id
            // becomes addrId for pay and takePayment.
            String[] split = event.getMessage().toString().split(",");
            tvGetAddr.setText(split[0]);
            addrId = split[1];
        } else if (event.getCommand().equals(GoodsEvent.GOODS_ORDER_PAY_SUCCESS)) {
            ToastUtils.showShort("支付成功");
            PaySuccessActivity.show(this, orderId);
            finish();
        }else if(event.getCommand().equals(GoodsEvent.GOODS_ORDER_PAY_CANCEL)){
            ToastUtils.showShort("取消支付");
        }
    }


    /**
     * Shows the chosen pickup point; empty text means none is chosen, and the pickup branches of
     * the click handler check for that.
     */
    @BindView(R.id.tv_get_addr)
    TextView tvGetAddr;


    /**
     * Starts this screen with the product model put under DETAIL_MODEL, which onCreate needs or it
     * finishes at once.
     */
    public static void show(Context context, GoodsListModel model) {
        Intent intent = new Intent();
        intent.putExtra(DETAIL_MODEL, model);
        intent.setClass(context, GoodsOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * Single click handler for back, district picker, pickup change, both pay buttons and gift
     * receive; the pay paths check the form first and do nothing more when a check fails.
     */
    @OnClick({R.id.btnBack, R.id.tv_quxian, R.id.tv_change, R.id.tv_wechat, R.id.tv_alipay, R.id.tv_receive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_quxian:
                // Hides the soft keyboard first so the bottom picker is not covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                List<String> list = new ArrayList<>();
                // The picker opens only after getData has filled provinceBeanList; the names are
                // added in the same order so a picked index also indexes provinceBeanList.
                if (provinceBeanList != null) {
                    for (ProvinceBean bean : provinceBeanList) {
                        list.add(bean.getName());
                    }
                    initCustomOptionPicker(list, tvQuxian, 1);
                    pvCustomOptions.show();
                }
                break;
            // Opens GetThePointActivity with the product id and type 2; the chosen point comes
            // back through the GOODS_ORDER_GET_ADDR event.
            case R.id.tv_change:
                if (listModel != null) {
                    Intent intent = new Intent(this, GetThePointActivity.class);
                    intent.putExtra("goodId", listModel.getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.tv_wechat:
                // Express orders need a district picked (the label still holding its prompt means
                // none), then address, name and phone, checked in that order with the first gap
                // reported; pickup orders need only a pickup point.
                if (isEmpty) {
                    ToastUtils.showShort("请输入个数");
                } else {
                    if (isEms) {
                        if (tvQuxian.getText().equals("请选择区县")) {
                            ToastUtils.showShort("请选择区县");
                        } else if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
                            ToastUtils.showShort("请输入详细地址");
                        } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                            ToastUtils.showShort("请输入收件人姓名");
                        } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                            ToastUtils.showShort("请输入联系电话");
                        } else {
                            pay("WECHAT");
                        }
                    } else {
                        // For pickup only tvGetAddr is checked, so the address fields may be left
                        // empty and are still sent, trimmed, by pay.
                        if (TextUtils.isEmpty(tvGetAddr.getText().toString())) {
                            ToastUtils.showShort("请选择领取地点");
                        } else {
                            pay("WECHAT");
                        }
                    }
                }
                break;
            case R.id.tv_alipay:
                if (isEmpty) {
                    ToastUtils.showShort("请输入个数");
                } else {
                    if (isEms) {
                        if (tvQuxian.getText().equals("请选择区县")) {
                            ToastUtils.showShort("请选择区县");
                        } else if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
                            ToastUtils.showShort("请输入详细地址");
                        } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                            ToastUtils.showShort("请输入收件人姓名");
                        } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                            ToastUtils.showShort("请输入联系电话");
                        } else {
                            pay("ALIPAY");
                        }
                    } else {
                        if (TextUtils.isEmpty(tvGetAddr.getText().toString())) {
                            ToastUtils.showShort("请选择领取地点");
                        } else {
                            pay("ALIPAY");
                        }
                    }
                }
                break;
            // Same checks as the pay buttons except the quantity check, since the stepper is
            // hidden for gifts.
            case R.id.tv_receive:
                if (isEms) {
                    if (tvQuxian.getText().equals("请选择区县")) {
                        ToastUtils.showShort("请选择区县");
                    } else if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
                        ToastUtils.showShort("请输入详细地址");
                    } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                        ToastUtils.showShort("请输入收件人姓名");
                    } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        ToastUtils.showShort("请输入联系电话");
                    } else {
                        takePayment();
                    }
                } else {
                    if (TextUtils.isEmpty(tvGetAddr.getText().toString())) {
                        ToastUtils.showShort("请选择领取地点");
                    } else {
                        takePayment();
                    }
                }
                break;
            default:
                break;
        }
    }

    //领取赠品
    private void takePayment() {
        // Claims a gift: "id" carries the selected spec id in the main map and "addrId" the pickup
        // point in the attached map.
        HashMap<String, Object> model = new HashMap<>();
        HashMap<String, Object> attch = new HashMap<>();
        model.put("id", goodsId);
        attch.put("addrId", addrId);
        ProviderFactory.getInstance().electronBusiness_takeGift(SharedPreferencesUtil.getInstance().getToken(),
                SharedPreferencesUtil.getInstance().getAccount(), model, attch, new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        Log.i(TAG, "购买赠品：" + response.body().toString());
                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                        Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        String code = MapUtil.getString(error, "errorCode", "");
                        String msg = MapUtil.getString(error, "errorMessage", "");
                        // On code "1" the returned orderId goes to PaySuccessActivity and the
                        // screen closes; any other code only shows the server message.
                        switch (code) {
                            case "1":
                                orderId = MapUtil.getString(resp, "orderId", "");
                                ToastUtils.showShort("领取成功");
                                PaySuccessActivity.show(GoodsOrderActivity.this, orderId);
                                finish();
                                break;
                            default:
                                ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Sends the pre-pay order and starts the chosen SDK; type must be "WECHAT" or "ALIPAY", since
     * any other value falls into the Alipay branch.
     */
    private void pay(final String type) {
        dialog.show();
        addr = etAddr.getText().toString().trim();
        contacts = etName.getText().toString().trim();
        contactTel = etPhone.getText().toString().trim();
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> map1 = new HashMap<>();
        map.put("ebPrdSpecId", goodsId);
        map.put("districtId", districtId);
        map.put("addr", addr);
        map.put("contacts", contacts);
        map.put("contactsTel", contactTel);
        // expressIs tells the server whether delivery applies; for pickup the address fields are
        // still sent as typed.
        map.put("expressIs", isEms);
        map1.put("num", num);
        map1.put("payType", type);
        // The second map carries quantity, payment type and pickup point id; addrId stays null
        // unless a pickup point event arrived.
        map1.put("addrId", addrId);

        // The progress dialog shown above is dismissed in both onSuccess and onError, so it does
        // not stay on screen after a reply or failure.
        ProviderFactory.getInstance().electronBusiness_payPrdPre(SharedPreferencesUtil.getInstance().getToken(),
                SharedPreferencesUtil.getInstance().getAccount(), "ANDRIOD", map, map1, new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        Log.i(TAG, "付款：" + response.body().toString());
                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                        Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        String code = MapUtil.getString(error, "errorCode", "");
                        String msg = MapUtil.getString(error, "errorMessage", "");
                        switch (code) {
                            case "1":
                                // orderId is stored before the SDK starts because the success
                                // callbacks use it once payment ends.
                                orderId = MapUtil.getString(resp, "orderId", "");
                                if ("WECHAT".equals(type)) {
                                    WxPayEntity wxPayEntity = JsonHelper.parseObject(MapUtil.getString(resp, "resultMap", ""), WxPayEntity.class);
                                    payUtils.payByWechat(wxPayEntity);
                                } else {
                                    // For Alipay the order string sits one level deeper:
                                    // respInfo.resultMap is parsed as a map and its own
                                    // "resultMap" string is handed to payByAliPay.
                                    Map map1 = JsonHelper.parseObject(MapUtil.getString(resp, "resultMap", ""), Map.class);
                                    String aliPayOrderInfo = MapUtil.getString(map1, "resultMap", "");
                                    payUtils.payByAliPay(aliPayOrderInfo);
                                }
                                break;
                            default:
                                ToastUtils.showShort(msg);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 区县选择器
     */
    private void initCustomOptionPicker(final List<String> list, final TextView textView, int point) {//条件选择器初始化，自定义布局
        // Builds a single-column picker whose selection writes the name to the given TextView and
        // the matching district id to districtId.
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes both the name list and provinceBeanList; this relies on the
                // list being built from provinceBeanList in order.
                String tx = list.get(options1);
                textView.setText(tx);
                districtId = provinceBeanList.get(options1).getId();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout brings its own confirm and cancel views, so their
                        // clicks must be wired here.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData() fires onOptionsSelect with the current wheel
                                // position; only confirm calls it, so cancel leaves the label and
                                // districtId as they were.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                }).isDialog(false)
                .setTextColorCenter(0xFFFFAB00)
                .setDividerColor(0xFFFFAB00)
                .build();
        // The picker is rebuilt on each tap of the district label, so setPicker receives a freshly
        // built name list every time.
        pvCustomOptions.setPicker(list);
    }

    /**
     * Releases the payment helper created in onCreate and removes this activity from AppManager's
     * tracking.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        payUtils.release();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Called through the listener set in onCreate when Alipay reports success; it opens the
     * success page with the orderId saved in pay.
     */
    @Override
    public void aliPayCallBack() {
        ToastUtils.showShort("支付成功");
        PaySuccessActivity.show(this, orderId);
        finish();
    }

    /**
     * Alipay cancellation produces no feedback here; the screen stays open so the user can retry.
     */
    @Override
    public void aliPayCancle() {

    }

    /**
     * WeChat success follows the same route as Alipay: a toast, PaySuccessActivity with orderId,
     * then finish.
     */
    public void wxPaySuccess(PayResp resp) {
        ToastUtils.showShort("支付成功");
        PaySuccessActivity.show(this, orderId);
        finish();
    }

    /**
     * WeChat cancellation leaves the screen unchanged; a cancel toast appears only through the
     * GOODS_ORDER_PAY_CANCEL event.
     */
    public void wxPayCancle() {

    }
}
