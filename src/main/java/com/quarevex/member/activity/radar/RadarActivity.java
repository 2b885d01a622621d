/*
 * Shows a waiting screen for an order whose id arrives in the "orderId" extra. On creation it
 * starts a looping rotation on the radar image and a one-second counter shown in tvAddTime. The
 * Handler and runnable drive the counter until onDestroy removes it. Tapping cancel fills
 * modelCacle and opens a DialogPopup. Its popupWindowFunction1 sends the cancel request, and
 * cancelorneworderCallback closes the screen when the server's errorCode is "1". Tapping confirm
 * only shows a toast, finishes and posts MaintenanceServiceEvent.COMM_GOTO_ORDER for other
 * subscribers.
 */
package com.quarevex.member.activity.radar;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.steward.MaintenanceServiceActivity;
import com.quarevex.member.bean.OrderModel;
import com.quarevex.member.event.MaintenanceServiceEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadarActivity extends BaseActivity {
private static final String TAG = "RadarActivity";
@BindView(R.id.iv_radar)
ImageView ivRadar;
@BindView(R.id.tv_add_time)
TextView tvAddTime;
@BindView(R.id.tv_cancel)
TextView tvCancel;
@BindView(R.id.tv_confirm)
TextView tvConfirm;
private int width;
private int height;
private ImageView ivLightbeam;
private ObjectAnimator radarScanAnim;
/**
 * Seconds counted by runnable. It starts at 0 and stops increasing once it reaches 100.
 */
private int recLen;
/**
 * Request body for the cancel call. It is filled when tv_cancel is tapped and read later by
 * popupWindowFunction1, so the keys must be in place before the popup can trigger the request.
 */
private HashMap<String, Object> modelCacle = new HashMap<>();
private String orderID;
private OrderModel selectServers;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_radar);
    ButterKnife.bind(this);
    ivLightbeam = findViewById(R.id.ivLightbeam);
    // If the extra is absent, orderID is null and the cancel request carries a null "id".
    orderID = getIntent().getStringExtra("orderId");
    // The first counter tick runs one second after creation, so the label first changes to 1 at
    // about one second.
    handler.postDelayed(runnable, 1000);
    Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
    LinearInterpolator lin = new LinearInterpolator();
    operatingAnim.setInterpolator(lin);
    if (operatingAnim != null) {
        // This XML rotation runs on ivRadar only. The ivLightbeam sweep is the separate
        // ObjectAnimator set up in startScan.
        ivRadar.startAnimation(operatingAnim);

    }
}

@Override
protected void onResume() {
    super.onResume();

}

@Override
public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
}

@Override
protected void onPause() {
    super.onPause();
}

@Override
protected void onDestroy() {
    // Removing pending ticks before super.onDestroy keeps runnable from rescheduling itself and
    // writing to tvAddTime after the screen is gone.
    handler.removeCallbacks(runnable);
    super.onDestroy();
}

/**
 * 开始雷达扫描动画
 */
private void startScan() {
    // One full 0 to 360 degree turn every 2000 ms at constant speed, repeated until end() is
    // called.
    radarScanAnim = ObjectAnimator.ofFloat(ivLightbeam, "rotation", 0, 360);
    radarScanAnim.setDuration(2000);
    radarScanAnim.setInterpolator(new LinearInterpolator());
    radarScanAnim.setRepeatCount(ObjectAnimator.INFINITE);
    ivLightbeam.setVisibility(View.VISIBLE);
    radarScanAnim.start();
}

/**
 * 停止雷达扫描动画
 */
private void stopScan() {
    // radarScanAnim is assigned only in startScan, so this must run after startScan or end() is
    // called on null.
    ivLightbeam.setVisibility(View.GONE);
    radarScanAnim.end();
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void onEventMainThread(BaseProjectEvent baseProjectEvent) {

}

@OnClick({R.id.textOrder, R.id.tv_cancel, R.id.tv_confirm})
public void onViewClicked(View view) {
    switch (view.getId()) {
        case R.id.textOrder:
            OrderActivity.show(this, 0);
            break;
        case R.id.tv_cancel:
            // These keys describe the status change sent to the server: from "10_NEW" to
            // "40_CANCEL" for this order id.
            modelCacle.put("id", orderID);
            modelCacle.put("status", "40_CANCEL");
            modelCacle.put("currentReqorderStatus", "10_NEW");
            // The popup gets popupWindowFunction1, whose popupWinFunction is what actually sends
            // the cancel request.
            DialogPopup dialogPopup = new DialogPopup(RadarActivity.this, "您确认要取消订单!", popupWindowFunction1);
            dialogPopup.showPopupWindow();

            break;
        case R.id.tv_confirm:
            ToastUtils.showShort("发送订单成功");
            // The event is posted after finish(), so other subscribers are still notified while
            // this screen closes.
            finish();
            EventBus.getDefault().post(new MaintenanceServiceEvent(MaintenanceServiceEvent.COMM_GOTO_ORDER));
            break;
        default:
            break;
    }
}

/**
 * Sends the cancel request with the stored account and token, plus modelCacle as parameters. The
 * result goes to cancelorneworderCallback.
 */
private PopupWindowFunction popupWindowFunction1 = new PopupWindowFunction() {
    @Override
    public void popupWinFunction(Object objectData) {
        ProviderFactory.getInstance().order_cancelorneworder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), modelCacle,
                cancelorneworderCallback);
    }
};
/**
 * Handles an order-send response. On errorCode "1" it shows a toast, closes
 * MaintenanceServiceActivity, finishes and posts COMM_GOTO_ORDER.
 */
private StringCallback callback = new StringCallback() {
    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        Log.i(TAG, "雷达" + response.body().toString());
        // Only HTTP 200 bodies are parsed. The body is JSON whose errorInfo and respInfo fields
        // are themselves parsed as maps, with "" used when a field is missing.
        if (response.code() == 200) {
            Map map = JsonHelper.parseObject(response.body(), Map.class);//默认转化成map
            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);//返回错误相关信息
            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);//返回结果相关信息
            String success = MapUtil.getString(errorMap, "errorCode", "");//是否成功
            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
            // "1" means success, "10004" triggers ProjectUtil.outLogin with the server message,
            // and any other code only shows the message.
            if (success.equals("1")) {
                ToastUtils.showShort("发送订单成功");
                MaintenanceServiceActivity.close();
                finish();
                EventBus.getDefault().post(new MaintenanceServiceEvent(MaintenanceServiceEvent.COMM_GOTO_ORDER));
            } else if (success.equals("10004")) {
                ToastUtils.showShort(errorMessage);
                ProjectUtil.outLogin(RadarActivity.this, errorMessage);
            } else {
                ToastUtils.showShort(errorMessage);
            }
        }
    }
};

/**
 * Handles the cancel response. Only errorCode "1" closes the screen; "10004" logs the user out and
 * other codes show the server message.
 */
private StringCallback cancelorneworderCallback = new StringCallback() {
    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.code() == 200) {
            Map map = JsonHelper.parseObject(response.body(), Map.class);//默认转化成map
            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);//返回错误相关信息
            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);//返回结果相关信息
            String success = MapUtil.getString(errorMap, "errorCode", "");//是否成功
            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
            if (success.equals("1")) {
               finish();
            } else if (success.equals("10004")) {
                ToastUtils.showShort(errorMessage);
                ProjectUtil.outLogin(RadarActivity.this, errorMessage);
            } else {
                ToastUtils.showShort(errorMessage);
            }
        }
    }
};

//定义 Handler 对象
private Handler handler = new Handler();

//定义需要延时执行的方法
Runnable runnable = new Runnable() {

    @Override
    public void run() {
        // handler自带方法实现定时器
        recLen++;
        tvAddTime.setText("" + recLen);
        if (recLen < 100)
            handler.postDelayed(this, 1000);

    }
};
}
