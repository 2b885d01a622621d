/*
 * Shows a booking summary built from intent extras: service name, address pieces and service time.
 * It sends an add-order request when the user taps submit or the quick button. The two buttons
 * differ only in placeOrderType, "NORMAL" or "1KEY", which bill() copies into the request map
 * along with the vendor id, converted time, address and coordinates. The response goes to
 * callback. On errorCode "1" it toasts, passes "SelectMapActivity2" to
 * MyApplication.destoryActivity, opens the order list and finishes.
 */
package com.quarevex.member.activity.steward;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillActivity extends BaseActivity {
@BindView(R.id.txtTitle)
TextView txtTitle;
@BindView(R.id.tv_server_name)
TextView tvServerName;
@BindView(R.id.tv_addr)
TextView tvAddr;
@BindView(R.id.btnBack)
Button btnBack;
@BindView(R.id.tv_time)
TextView tvTime;
@BindView(R.id.btnSubmit)
Button btnSubmit;
private CustomDialog dialog;
private String serverName;
private String vendorServerId;
private String areaAddress;
private String addrInfo;
public static final String TAG = "BillOrderActivity";
private String communityName;
private String serverTime;
private double addrLongitude;
private double addrLatitude;
private String placeOrderType;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bill);
    ButterKnife.bind(this);
    initView();
}

/**
 * 初始化
 **/
private void initView() {
    dialog = new CustomDialog(this, R.style.dialog);
    serverName = getIntent().getStringExtra("serverName");
    vendorServerId = getIntent().getStringExtra("vendorServerId");
    areaAddress = getIntent().getStringExtra("addr");
    communityName = getIntent().getStringExtra("communityName");
    addrInfo = getIntent().getStringExtra("addrInfo");
    serverTime = getIntent().getStringExtra("serverTime");
    // Missing coordinates default to 0 and are sent as 0.
    addrLongitude = getIntent().getDoubleExtra("addrLongitude", 0);
    addrLatitude = getIntent().getDoubleExtra("addrLatitude", 0);
    txtTitle.setText("预约上门服务");
    tvServerName.setText(serverName);
    // Plain string concatenation, so any missing extra appears as the text "null" inside the
    // address line.
    tvAddr.setText(areaAddress+communityName + addrInfo);
    tvTime.setText(serverTime);



}

@Subscribe(threadMode = ThreadMode.MAIN)
public void onEventMainThread(BaseProjectEvent baseProjectEvent) {

}


@OnClick({R.id.btnSubmit, R.id.btnBack, R.id.btnSpeed})
public void onViewClicked(View view) {
    switch (view.getId()) {
        case R.id.btnSubmit://预约
            // placeOrderType must be set before bill(), which reads it into the request.
            placeOrderType = "NORMAL";
            bill();
            break;
            case R.id.btnSpeed:
            placeOrderType = "1KEY";
            bill();//一键上门
            break;
        case R.id.btnBack:

            finish();
            break;

    }
}

private void bill() {
    // The dialog is dismissed by callback's onError, and by onSuccess when the HTTP code is 200.
    dialog.show();
    HashMap<String, Object> map = new HashMap<>();
    map.put("placeOrderType", placeOrderType);
    map.put("vendorServerId", vendorServerId);
    try {
        // If serverTime cannot be parsed, the exception is only printed and the request is still
        // sent without a "serverTimeStr" key.
        map.put("serverTimeStr", DatetimeUtil.dateToStamp(serverTime));
    } catch (ParseException e) {
        e.printStackTrace();
    }
    map.put("addr", areaAddress);
    map.put("addrInfo", addrInfo);
    map.put("addrLongitude", addrLongitude);
    map.put("addrLatitude", addrLatitude);
    // The account and token stored in SharedPreferencesUtil authenticate the add-order call.
    ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), map, callback);


}

private StringCallback callback = new StringCallback() {
    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        dialog.dismiss();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onSuccess(Response<String> response) {
        Log.i(TAG, "发订单" + response.body().toString());
        if (response.code() == 200) {
            dialog.dismiss();
            // errorInfo and respInfo are JSON strings inside the body, each parsed again as a map,
            // with "" used when missing.
            Map map = JsonHelper.parseObject(response.body(), Map.class);//默认转化成map
            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);//返回错误相关信息
            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);//返回结果相关信息
            String success = MapUtil.getString(errorMap, "errorCode", "");//是否成功
            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

            // "1" is success, "10004" triggers ProjectUtil.outLogin with the server message, and
            // other codes only show the message.
            if (success.equals("1")) {
                ToastUtils.showShort("订单发送成功");
                MyApplication.destoryActivity("SelectMapActivity2");
                OrderActivity.show(BillActivity.this, 0);
                finish();
            } else if (success.equals("10004")) {
                ToastUtils.showShort(errorMessage);
                ProjectUtil.outLogin(BillActivity.this, errorMessage);
            } else {
                ToastUtils.showShort(errorMessage);
            }


        }
    }
};
}
