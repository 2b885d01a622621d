/*
 * Lets the user pick a city and hands it back to the screen that launched this one. onCreate binds
 * the views, builds both grids and a location client, shows a progress dialog and requests the
 * city list; cityCallback fills the selectable grid from "cityList" and the not-yet-open grid from
 * "openSoonCity". Each onResume goes through the permission dispatcher to start a one-shot
 * location fix, and locationListener writes the city name, or a failure text, into locaionAddr and
 * textCurrentCity. Tapping a city in the first grid, the back button or the current-city label
 * stores a city in addr, puts it on the launching intent under "addr" with result code 101, and
 * finishes.
 */
package com.quarevex.member.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.adapter.CitySelection1Adapter;
import com.quarevex.member.adapter.CitySelection2Adapter;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CustomProgressDialog;
import com.taldevo.util.android.view.MyGridView;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * <p>描述：城市选择页面</p>
 */
@RuntimePermissions
public class SwitchCityActivity extends BaseActivity {

    /**
     * These five fields are filled by ButterKnife.bind in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.btnBack) Button btnBack;                 //返回
    @BindView(R.id.txtTitle) TextView txtTitle;             //页面标题
    @BindView(R.id.textCurrentCity) TextView textCurrentCity;//当前城市
    /**
     * gvList1 holds the cities that can be picked; gvList2 holds cities that only show a not-open
     * toast.
     */
    @BindView(R.id.gv_list1) MyGridView gvList1;
    @BindView(R.id.gv_list2) MyGridView gvList2;

    private static final String TAG = "SwitchCityActivity";
    /**
     * The city returned to the caller; it is written just before each call to
     * selectActivityResult.
     */
    private String addr = "";                               //所选城市
    /**
     * Stays empty until the first location callback, then holds the located city name or "定位失败".
     */
    private String locaionAddr = "";
    /**
     * Created in initLocation and set to null again in destroyLocation.
     */
    private AMapLocationClient locationClient = null;       //声明AMapLocationClient类对象
    private AMapLocationClientOption locationOption = null; //声明AMapLocationClientOption对象

    private CitySelection1Adapter adapter1 = null;
    private CitySelection2Adapter adapter2 = null;
    /**
     * Created in viewHandler; onCreate shows it before the city request, and both cityCallback
     * branches dismiss it.
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * <p>方法描述：消息订阅-主线程</p>
     * <p>传入参数：BaseProjectEvent event 事件</p>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

    }

    /**
     * The order matters: views are bound before viewHandler uses them, and viewHandler creates the
     * dialog and adapters that the next lines and cityCallback need. initLocation must also run
     * before onResume starts the client.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_city);
        ButterKnife.bind(this);
        viewHandler();
        //初始化定位
        initLocation();
        //获取城市列表
        progressDialog.show();
        // The reply arrives later through cityCallback.
        ProviderFactory.getInstance().member_city(cityCallback);
    }

    /**
     * Runs on every resume, and with the one-shot option each resume asks for one fresh fix.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //开启定位
        SwitchCityActivityPermissionsDispatcher.showLocationWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
    }

    /**
     * <p>方法描述: 获取城市列表 </p>
     */
    private StringCallback cityCallback = new StringCallback() {
        // On a failed request the dialog is closed and no message is shown.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            // Any status other than 200 is ignored, so the grids stay empty.
            if (response.code() == 200) {
                // The body's "errorInfo" and "respInfo" values are read as strings and parsed a
                // second time as nested JSON objects.
                Map<String, String> bodyMap = JsonHelper.parseObject(response.body(),Map.class);
                Map<String, String> errorMap = JsonHelper.parseObject(MapUtil.getString(bodyMap,
                        "errorInfo",""),Map.class);
                Map<String, String> respInfoMap = JsonHelper.parseObject(
                        MapUtil.getString(bodyMap, "respInfo",""),Map.class);
                String errorCode = MapUtil.getString(errorMap,
                        "errorCode","");
                String errorMessage = MapUtil.getString(errorMap,
                        "errorMessage","");
                // errorCode defaults to "", so these equals calls never run on null. "1" means
                // success, "10004" an expired login, and any other code only toasts errorMessage.
                if (errorCode.equals("1")) {
                    List<String> city1List = JsonHelper.parseArray(
                            MapUtil.getString(respInfoMap,"cityList"),String.class);
                    // A missing or empty list leaves that adapter's data as it was.
                    if (city1List != null && city1List.size() > 0) {
                        adapter1.setDatas(city1List);
                    }
                    List<String> city2List = JsonHelper.parseArray(
                            MapUtil.getString(respInfoMap,"openSoonCity"),String.class);
                    if (city2List != null && city2List.size() > 0) {
                        adapter2.setDatas(city2List);
                    }
                } else if (errorCode.equals("10004")) {
                    //登录失效，返回并重新登录
                    ToastUtils.showShort(errorMessage);
                    // When the login has expired, this screen and SearchMapActivity are closed and
                    // LoginActivity is opened.
                    goBack();
                    SearchMapActivity.close();
                    LoginActivity.show(SwitchCityActivity.this);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };


    /**
     * <p>方法描述: 初始化控件</p>
     */
    private void viewHandler(){
        // Must run before the city request, because cityCallback writes to both adapters and
        // dismisses this dialog.
        progressDialog = new CustomProgressDialog(this,"加载中");

        //设置标题
        txtTitle.setText("更换城市");

        //热门城市
        adapter1 = new CitySelection1Adapter(this);
        gvList1.setAdapter(adapter1);
        // Only this grid returns a result: the tapped item's string becomes addr.
        gvList1.setOnItemClickListener((parent, view, position, id) -> {
            addr = (String) adapter1.getItem(position);
            selectActivityResult();
        });

        adapter2 = new CitySelection2Adapter(this);
        gvList2.setAdapter(adapter2);
        // Cities that are coming soon can never be chosen; tapping one shows "<name>暂未开放,敬请期待" and
        // stays on the page.
        gvList2.setOnItemClickListener((parent, view, position, id)
                -> ToastUtils.showShort(adapter2.getItem(position)+"暂未开放,敬请期待"));
    }

    /**
     * <p>方法描述: 设置选择回调</p>
     */
    private void selectActivityResult(){
        // The launching intent is reused as the result data. The caller must check for code 101
        // and read the "addr" extra; e.g. tapping a grid item named "A" returns code 101 with addr
        // "A".
        Log.i(TAG,"selectActivityResult city："+addr);
        Intent intent = getIntent();
        intent.putExtra("addr", addr);
        setResult(101,intent);
        finish();
    }

    /**
     * Both views return locaionAddr. Before the first fix that is "", and after a failed one it is
     * "定位失败", and the caller receives that string as the city.
     */
    @OnClick({R.id.btnBack,R.id.textCurrentCity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                addr = locaionAddr;
                selectActivityResult();
                break;
            case R.id.textCurrentCity:
                addr = locaionAddr;
                selectActivityResult();
                break;
        }
    }

    /**
     * <p>描述：重写 onRequestPermissionsResult</p>
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher acts only on its own request code and starts location when all
        // permissions are granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SwitchCityActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * <p>权限回调 允许</p>
     */
    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void showLocation() {
        // Reached through the dispatcher once both location permissions are held.
        startLocation();
    }

    /**
     * <p>权限回调 首次拒绝回调</p>
     */
    @OnShowRationale({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void showRationaleForLocation(PermissionRequest request) {
        // Used when the system reports that a rationale should be shown before asking again.
        showRationaleDialog(R.string.permission_location_rationale, request);
    }

    /**
     * <p>权限回调 处理弹窗</p>
     * <p>传入参数: messageResId-提示内容，request-请求对象</p>
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // The dialog cannot be dismissed, so the user must choose: allow calls request.proceed,
        // which asks the system for the permissions, and deny calls request.cancel.
        new AlertDialog.Builder(this).setPositiveButton(R.string.button_allow, (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.button_deny, (dialog, which) -> request.cancel()).setCancelable(false)
                .setMessage(messageResId).show();
    }

    // ---------------------------------------------------------------- 定位回调

    /**
     * <p>定位</p>
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location or a non-zero error code both give "定位失败"; otherwise the city comes
            // from the reverse-geocoded address that setNeedAddress(true) asks for.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    Log.d(TAG,"onLocationChanged: "+aMapLocation.getCity());
                    locaionAddr = aMapLocation.getCity();
                } else {
                    locaionAddr = "定位失败";
                }
            } else {
                locaionAddr = "定位失败";
            }
            // Runs for every outcome, so the label always shows the result of the latest attempt.
            textCurrentCity.setText(locaionAddr);
        }
    };


    /**
     * <p>方法描述: 初始化定位 </p>
     */
    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(this);
        // startLocation applies this same option again before each start.
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * <p>方法描述: 开始定位 </p>
     */
    private void startLocation(){
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * <p>方法描述: 停止定位 </p>
     */
    private void stopLocation(){
        //停止定位
        locationClient.stopLocation();
    }

    /**
     * <p>方法描述: 销毁定位 </p>
     */
    private void destroyLocation(){
        // The null check makes a second call do nothing; clearing the fields stops the destroyed
        // client from being reused.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * <p>方法描述: 默认的定位参数 </p>
     */
    private AMapLocationClientOption getDefaultOption() {
        // Asks for a single high-accuracy fix with address details, using Wi-Fi scanning and
        // cached locations and no sensors.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);                 //设置是否gps优先
        // 30000 ms gives a 30-second network timeout.
        mOption.setHttpTimeOut(30000);              //设置网络请求超时时间
        mOption.setInterval(2000);                  //设置定位间隔
        mOption.setNeedAddress(true);               //设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);              //设置是否单次定位
        mOption.setOnceLocationLatest(false);       //设置是否等待wifi刷新
        // This setter is called on the class, not on mOption, so it is a static setting rather
        // than part of this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);             //设置是否使用传感器
        mOption.setWifiScan(true);                  //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true);       //设置是否使用缓存定位
        return mOption;
    }
}
