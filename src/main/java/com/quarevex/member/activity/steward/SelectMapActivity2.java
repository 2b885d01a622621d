/*
 * Lets the user pick a place for an at-home service on an AMap map, choose a time, and pass both
 * to BillActivity. A one-shot location fix centres the map. Every time the camera stops, the
 * centre is reverse-geocoded into address labels, a pin is redrawn at the screen centre, and
 * nearby vendors are counted and marked. Saved addresses load into a grid. Tapping one posts an
 * EventBus event that this activity handles by moving the camera, and the isSelect and isLabel
 * flags keep the chosen labels from being overwritten by the camera stop that follows. The confirm
 * button opens a three-level date, hour and minute picker whose lists initData rebuilds on every
 * resume.
 */
package com.quarevex.member.activity.steward;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.adapter.ComplexViewAdapter2;
import com.quarevex.member.adapter.QuickAddressLookupAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.BillBean;
import com.quarevex.member.bean.CityModel;
import com.quarevex.member.bean.PositionBean;
import com.quarevex.member.bean.TimeBean;
import com.quarevex.member.event.AddressEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the map's LocationSource and as the listener for location fixes and reverse-geocode
 * results, so the map and search SDKs call activate, deactivate and these callbacks on this
 * activity directly.
 */
public class SelectMapActivity2 extends BaseActivity implements LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMyLocationChangeListener, AMap.OnMapLoadedListener {

    public static final String TAG = "SelectMapActivity2";
    /**
     * 每页显示的个数
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    private MapView mapView;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.iv_button)
    ImageView ivButton;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.tv_Managementaddress)
    TextView tvManagementaddress;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private LocationSource.OnLocationChangedListener mListener;
    private String cityName;
    private String communityName = "";
    private String addrInfo;
    private String areaAddress;
    private String gaodeAddress;
    private String fromatAddress;
    private Marker locationMarker;
    /**
     * Coordinates of the last chosen saved address. They are only used to move the camera, while
     * the coordinates sent on come from searchLatlonPoint.
     */
    private double addrLongitude;
    private double addrLatitude;
    private List<Marker> markerList;
    private int pageNumber = 1;
    private QuickAddressLookupAdapter lookupAdapter;
    private ProgressDialog progDialog = null;
    private LatLng initLatLng;
    /**
     * Zoom level used when re-centring on a fix or a chosen address. onLocationChanged and
     * onMapLoaded pass the literal 13 instead.
     */
    private float zoom = 13;
    private String priceInfo;
    /**
     * Set when a saved address is chosen, so that the next successful reverse geocode keeps that
     * address's labels. onRegeocodeSearched then clears it again.
     */
    private boolean isSelect = false;
    private String serverName;
    private OptionsPickerView pvOptions;
    private String vendorServerId;
    /**
     * The three picker lists run in parallel: options2Items.get(d) holds the hour names of
     * options1Items.get(d), and options3Items.get(d).get(h) holds the minute names of that hour.
     */
    private List<TimeBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * False only between a tap in the address grid and the next camera stop. That stop then skips
     * reloading the list, so the highlight set by the tap survives.
     */
    private boolean isLabel = false;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_xsdz)
    TextView tvXsdz;
    /**
     * Centre point of the last fix or camera stop. Reverse geocoding, the address page and the
     * confirm flow all read it and do nothing while it is null.
     */
    private LatLonPoint searchLatlonPoint;
    private List<PoiItem> resultData;
    private ArrayList<CityModel> cityModels;
    @BindView(R.id.tv_Noaddr)
    TextView tvNoaddr;
    @BindView(R.id.tv_num)
    TextView tvNum;
    private CustomDialog dialog;
    /**
     * Allows exactly one extra re-centre on the location fix, done at the first camera stop after
     * a fix exists.
     */
    private boolean isFirst = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Handles the event posted by a tap in the address grid. The moveCamera call below
        // triggers a camera stop, which reverse-geocodes the new centre, and because isSelect is
        // set, that result keeps these labels.
        if (event.getCommand().equals(AddressEvent.COMM_SERVER_ADDRESS_CITY)) {
            Object obj = event.getMessage();
            CityModel point = (CityModel) obj;
            if (point != null) {
                isSelect = true;
                // Saved addresses carry their coordinates as strings, so they are parsed here
                // before the camera is moved.
                addrLongitude = Double.parseDouble(point.getAddrLongitude());
                addrLatitude = Double.parseDouble(point.getAddrLatitude());
                communityName = point.getCommunityName();
                tvAddress.setText(communityName);
                areaAddress = point.getAddr();
                addrInfo = point.getBuildNum();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(addrLatitude, addrLongitude), zoom));
                // The detail line joins area, community and building, with a space before the
                // building. It is hidden when the saved address has no area text.
                if (!TextUtils.isEmpty(areaAddress)) {
                    tvXsdz.setVisibility(View.VISIBLE);
                    tvXsdz.setText("地址：" + areaAddress + communityName + " " + addrInfo);
                } else {
                    tvXsdz.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_map2);
        ButterKnife.bind(this);
        MyApplication.addDestoryActivity(this, TAG);
        // init reads the map from this view, so the view's own onCreate has to receive the saved
        // state first.
        mapView = (MapView) findViewById(R.id.map);
        //此方法必须重写
        mapView.onCreate(savedInstanceState);
        init();
        // initView builds the geocoder, the progress dialog and the address adapter that the
        // camera-stop listener registered by init later uses.
        initView();
        resultData = new ArrayList<>();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flipping starts on every start and stops in onStop, so the marquee only runs while the
        // screen is visible.
        marqueeView.startFlipping();
    }

    private void initView() {
        txtTitle.setText("预约上门服务");
        // Both extras are passed on to BillActivity, and getServerNum also sends vendorServerId.
        serverName = getIntent().getStringExtra("serverName");
        vendorServerId = getIntent().getStringExtra("vendorServerId");
        dialog = new CustomDialog(SelectMapActivity2.this, R.style.dialog);
        // Orders handed over by the caller feed the marquee through ComplexViewAdapter2.
        List<BillBean.RespInfoBean.OrderInfoListBean> realTimeBeans = getIntent().getParcelableArrayListExtra("orderInfoList");
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        progDialog = new ProgressDialog(this);
        tvContent.setText(serverName);
        initMarqueeView(realTimeBeans);
        GridLayoutManager typeGridManager = new GridLayoutManager(this, 4);
        // 设置布局管理器
        recyclerview.setLayoutManager(typeGridManager);
        cityModels = new ArrayList<>();
        // The adapter is built over cityModels itself, so initAddress has to refill that same list
        // in place and then notify, rather than assign a new list.
        lookupAdapter = new QuickAddressLookupAdapter(R.layout.item_addr_label, cityModels);
        recyclerview.setAdapter(lookupAdapter);
        lookupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every entry's selected flag, marks the tapped one, and posts it as an
                // address event. Clearing isLabel keeps the resulting camera stop from reloading
                // the list and wiping the highlight.
                isLabel = false;
                for (CityModel bean : cityModels) {
                    bean.setSelect(false);
                }
                CityModel cityModel = cityModels.get(position);
                cityModel.setSelect(true);
                lookupAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_SERVER_ADDRESS_CITY, cityModel));
            }
        });
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map is fetched and styled only while aMap is still null. init is called only from
        // onCreate here.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        // Each time the camera stops, the label state is checked, the centre is reverse-geocoded,
        // the marker is redrawn and jumps, and vendors are counted for the new centre.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Reloads the saved-address list, which also drops any highlight, on every stop
                // except the one right after a grid tap.
                if (isLabel) {
                    initAddress();
                }
                isLabel = true;
                // searchLatlonPoint is set before geoAddress because the query reads it. The pin
                // is redrawn next because clearing the map also removes the previous vendor
                // markers, and getServerNum's asynchronous reply then adds fresh ones.
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                geoAddress();
                addMarkerInScreenCenter(null);
                startJumpAnimation();
                getServerNum(cameraPosition.target.latitude, cameraPosition.target.longitude);
                // On the first camera stop once a location fix exists, the map is re-centred on it
                // at the stored zoom. Later stops leave the camera where the user dragged it.
                if (isFirst && initLatLng != null) {
                    isFirst = false;
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initLatLng, zoom));
                }
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Places the centre pin as soon as the map has loaded, before any camera stop has
                // happened.
                addMarkerInScreenCenter(null);
            }
        });
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Styles the blue dot with white stroke and fill and a custom icon, and hides the zoom and
        // my-location buttons, since the iv_dingwei click handles relocation instead.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(2000);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.strokeColor(Color.WHITE);
        myLocationStyle.radiusFillColor(Color.WHITE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.qq));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // With this activity set as the location source, enabling my-location below makes the map
        // call activate, which starts the fix.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Pinch zoom scales around the map centre, so the centre pin keeps pointing at the same
        // place while zooming.
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    private void initMarqueeView(List<BillBean.RespInfoBean.OrderInfoListBean> complexDatas) {
        MarqueeFactory<RelativeLayout, BillBean.RespInfoBean.OrderInfoListBean> mf = new ComplexViewAdapter2(this);
        mf.setData(complexDatas);
        marqueeView.setInAndOutAnim(R.anim.in_top, R.anim.out_bottom);
        marqueeView.setMarqueeFactory(mf);
        marqueeView.startFlipping();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume so that today's hour list starts after the current hour. Any
        // picker still open is dismissed, and the address grid is reloaded from the server.
        initData();
        mapView.onResume();
        if (pvOptions != null) {
            pvOptions.dismiss();
        }
        initAddress();
    }

    /**
     * 初始化常用地址
     */
    private void initAddress() {
        // Requests the saved addresses with token, account, page and size as strings and an empty
        // filter map.
        HashMap<String, Object> model = new HashMap<>();
        // 发起获取服务器地址列表的请求
        ProviderFactory.getInstance().search_pushOrderAddr(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), pageNumber + "",
                PAGE_SIZE + "", model, new com.lzy.okgo.callback.StringCallback() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // Only HTTP 200 replies are read. The body holds errorInfo and respInfo as
                        // nested JSON: errorCode "1" means success, "10004" logs the user out with
                        // a toast, and any other code just shows the message.
                        if (response.code() == 200) {
                            Map map = JsonHelper.parseObject(response.body(), Map.class);
                            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                            String success = MapUtil.getString(errorMap, "errorCode", "");
                            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                            if (success.equals("1")) {
                                // The list is cleared before filling, so each reply replaces the
                                // grid rather than appending. An empty or missing list shows the
                                // no-address text instead of the grid.
                                cityModels.clear();
                                List<CityModel> cityModelList = JsonHelper.parseArray(MapUtil.getString(respMap, "list", ""), CityModel.class);
                                if (cityModelList != null && cityModelList.size() > 0) {
                                    tvNoaddr.setVisibility(View.GONE);
                                    recyclerview.setVisibility(View.VISIBLE);
                                    for (CityModel cityModel : cityModelList) {
                                        cityModels.add(cityModel);
                                    }
                                } else {
                                    tvNoaddr.setVisibility(View.VISIBLE);
                                    recyclerview.setVisibility(View.GONE);
                                }
                                lookupAdapter.notifyDataSetChanged();
                            } else if (success.equals("10004")) {
                                ProjectUtil.outLogin(SelectMapActivity2.this, errorMessage);
                                ToastUtils.showShort(errorMessage);
                            } else {
                                ToastUtils.showShort(errorMessage);
                            }
                        }
                    }
                });
    }

    /**
     * @方法描述 方法功能说明：停止定位
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client and drops mListener. Fixes arriving after a pause
        // are therefore ignored, and the next activate builds a new client.
        deactivate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // mlocationClient is null after a pause, so this only runs if the activity is destroyed
        // without having been paused.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored once deactivate has cleared mListener.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // The fix is kept twice: initLatLng for the first-stop re-centre and the relocate
                // fallback, and searchLatlonPoint for geocoding and the follow-on screens.
                initLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                searchLatlonPoint = new LatLonPoint(initLatLng.latitude, initLatLng.longitude);
                if (aMap != null) {
                    // Moving the camera here triggers onCameraChangeFinish, which geocodes the fix
                    // and counts vendors around it.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initLatLng, 13));
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                int errorCode = amapLocation.getErrorCode();
                String errorInfo = amapLocation.getErrorInfo();
                // Keeps only the error info up to its first space, e.g. "abc def" becomes "abc".
                if (errorInfo.indexOf(" ") >= 0) {
                    errorInfo = errorInfo.substring(0, errorInfo.indexOf(" "));
                }
                // Error code 13 goes straight to the location-settings prompt, and 12 goes through
                // the permission check first. Any other failure is only logged.
                if (errorCode == 13) {
                    openGPS(errorInfo);
                } else if (errorCode == 12) {
                    Request();
                }
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is refreshed on every call, but a client is built only when none exists.
        // setOnceLocation(true) on the next lines requests a single fix per start, and the mode is
        // then set to high accuracy.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Also called from onPause. Nulling the client afterwards lets activate or onDestroy tell
        // that no client is live.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 响应逆地理编码
     */
    public void geoAddress() {
        // Shows the spinner that onRegeocodeSearched dismisses. The query asks for the address
        // within 200 m of searchLatlonPoint in AMap coordinates.
        showDialog();
        if (searchLatlonPoint != null) {
            RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
            Log.e("TAG", "geoaddress");
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The spinner is dismissed whatever the result code. Failed searches otherwise leave every
        // label as it was.
        dismissDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String s = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict() + result.getRegeocodeAddress().getTownship();
                // The full formatted address, the address without province and city, and the city
                // name are stored for the rl_address click, whether or not the labels change.
                fromatAddress = result.getRegeocodeAddress().getFormatAddress();
                gaodeAddress = removeProvincesanditiesC(result);
                cityName = result.getRegeocodeAddress().getCity();
                if (!isSelect) {
                    if (TextUtils.isEmpty(needAddress(result))) {
                        tvAddress.setText("正在搜索中");
                    } else {
                        tvAddress.setText(needAddress(result));
                    }
                    // When no saved address was just chosen, the labels switch to the geocoded
                    // address and the community and building fields are emptied, so BillActivity
                    // does not get an earlier saved address's details.
                    areaAddress = removeProvincesanditiesC(result);
                    communityName = "";
                    addrInfo = "";
                    if (!TextUtils.isEmpty(areaAddress)) {
                        tvXsdz.setVisibility(View.VISIBLE);
                        tvXsdz.setText("地址：" + areaAddress + addrInfo);
                    } else {
                        tvXsdz.setVisibility(View.GONE);
                    }

                }
                // Cleared on every successful result, so a chosen address's labels survive only
                // one reverse geocode.
                isSelect = false;
            }
        }
    }

    //去掉省份、城市、区，剩余部分不为空时再去掉乡镇、街道和门牌号
    private String needAddress(RegeocodeResult result) {
        // Removes province, city and district from the formatted address, then tries removing
        // township, street and number. If the formatted address is exactly
        // province+city+district+township+street+number, the fully stripped text is empty, so
        // township+street+number is returned. If extra text X follows the number, X alone is
        // returned.
        String newAddress="";
        String address2 = result.getRegeocodeAddress().getFormatAddress();
        newAddress = address2.replace(result.getRegeocodeAddress().getProvince(), "");
        newAddress = newAddress.replace(result.getRegeocodeAddress().getCity(), "");
        newAddress = newAddress.replace(result.getRegeocodeAddress().getDistrict(), "");
        String newAddress2 = newAddress.replace(result.getRegeocodeAddress().getTownship(), "");
        String newAddress3 = newAddress2.replace(result.getRegeocodeAddress().getStreetNumber().getStreet(), "");
        newAddress3 = newAddress3.replace(result.getRegeocodeAddress().getStreetNumber().getNumber(), "");
        if (!TextUtils.isEmpty(newAddress2)) {
            if (TextUtils.isEmpty(newAddress3)) {
                newAddress = newAddress2;
            } else {
                newAddress = newAddress3;
            }
        }
        return newAddress;
    }

    //去掉省份和城市
    private String removeProvincesanditiesC(RegeocodeResult result) {
        // For a formatted address of province+city+district+rest, this returns district+rest.
        String newAddress="";
        String address2 = result.getRegeocodeAddress().getFormatAddress();
        newAddress = address2.replace(result.getRegeocodeAddress().getProvince(), "");
        newAddress = newAddress.replace(result.getRegeocodeAddress().getCity(), "");
        return newAddress;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    public void showDialog() {
        // The same dialog is reconfigured on every call and can be cancelled by the user.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /*
     * 清除地图覆盖物，并在屏幕中心添加定位marker
     */
    private void addMarkerInScreenCenter(LatLng locationLatLng) {
        // Clearing removes every overlay, vendor markers included. The pin is then fixed by screen
        // pixels at the camera target, so it stays at the screen centre while the map is dragged,
        // and its raised z-index draws it above later vendor markers.
        aMap.clear();
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_openmap_mark)));
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        locationMarker.setZIndex(1);
    }

    /**
     * 添加marker
     */
    private void addMarks(List<PositionBean> positionBeanList) {
        // Builds one marker option per vendor at its coordinates and adds them in one batch,
        // keeping the returned markers in markerList.
        ArrayList<MarkerOptions> markerOptionsArrayList = new ArrayList<>();
        for (PositionBean positionBean : positionBeanList) {
            double lat = positionBean.getAddrLatitude();
            double lon = positionBean.getAddrLongitude();
            LatLng latLng = new LatLng(lat, lon, false);
            markerOptionsArrayList.add(new MarkerOptions()
                    .position(latLng).anchor(0.5f, 0.5f).
                            icon(BitmapDescriptorFactory.fromResource(R.drawable.gr)));

        }
        markerList = aMap.addMarkers(markerOptionsArrayList, false);
    }

    /**
     * 屏幕中心marker 跳动
     */
    public void startJumpAnimation() {

        // The jump target is the point 125 dp above the pin on screen, converted back to map
        // coordinates.
        if (locationMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= dip2px(this, 125);
            LatLng target = aMap.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // The curve goes up and back down. At 0, 0.25, 0.5, 0.75 and 1 it gives
                        // about 0, 0.375, 0.5, 0.067 and 0, so the pin rises toward the target and
                        // lands back where it started.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            locationMarker.setAnimation(animation);
            //开始动画
            locationMarker.startAnimation();
        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    //dp转px
    private static int dip2px(Context context, float dpValue) {
        // Converts dp to px and rounds to the nearest pixel, e.g. 125 dp at density 3.0 gives
        // 375.5, which becomes 375.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void hideSoftKey(View view) {
        // Calls showSoftInput with flag 2 and then hideSoftInputFromWindow with flag 0, so the
        // keyboard ends up hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
// show：强制显示键盘；
        imm.showSoftInput(view, 2);
// hide：强制隐藏键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @OnClick({R.id.btnBack, R.id.btnInfo, R.id.rl_address,R.id.iv_dingwei,R.id.tv_Managementaddress, R.id.tv_cancel,R.id.tv_confirm,R.id.iv_button})
    @SuppressLint("WrongConstant")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnInfo:
                OrderActivity.show(this,0);
                break;
            case R.id.rl_address:
                // Packs the current centre, the displayed label and the geocoded addresses into a
                // CityModel and opens SelectAddressActivity with type BILL. Nothing happens before
                // the first fix or camera stop.
                if (searchLatlonPoint != null) {
                    CityModel cityModel = new CityModel();
                    cityModel.setCityName(cityName);
                    cityModel.setCommunityName(tvAddress.getText().toString().trim());
                    cityModel.setAddr(fromatAddress);
                    cityModel.setAreaAddress(gaodeAddress);
                    cityModel.setPoint(searchLatlonPoint);
                    cityModel.setAddrLatitude(String.valueOf(searchLatlonPoint.getLatitude()));
                    cityModel.setAddrLongitude(String.valueOf(searchLatlonPoint.getLongitude()));
                    Intent intent = new Intent(SelectMapActivity2.this, SelectAddressActivity.class);
                    intent.putExtra("cityModel", (android.os.Parcelable) cityModel);
                    intent.putExtra("type", "BILL");
                    startActivity(intent);
                }
                break;
            case R.id.iv_dingwei:
                // Relocating needs a live client. If startLocation throws, for example after a
                // pause has nulled the client, the camera returns to the last fix at the stored
                // zoom.
                try {
                    mlocationClient.startLocation();
                } catch (Exception e) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initLatLng, zoom));
                    e.printStackTrace();
                }
                break;
            case R.id.tv_Managementaddress:
                startActivity(new Intent(this, ServerAddressManageActivity.class));
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                // The time picker opens only once a centre point exists, since its callback reads
                // searchLatlonPoint.
                if (searchLatlonPoint != null) {
                    showPickerView();
                }
                break;
            case R.id.iv_button:
                // Toggles the price image and swaps the arrow icon to match its visibility.
                if (ivPrice.getVisibility() == View.GONE) {
                    ivButton.setBackgroundResource(R.mipmap.iv_price_up);
                    ivPrice.setVisibility(View.VISIBLE);
                } else {
                    ivButton.setBackgroundResource(R.mipmap.iv_price_down);
                    ivPrice.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the picker data from the current clock. Entry 0 is "立即", entry 1 is today's
     * remaining hours, and the remaining entries are the following days with all 24 hours. The
     * flat name lists are then derived from these entries.
     */
    private void initData() {
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        long nowTime = System.currentTimeMillis();
        long todayTime = System.currentTimeMillis();
        long tomorrowTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        long dayAfterTomorrowTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000 * 2;
        long thirdDayTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000 * 3;
        List<String> minList = new ArrayList<>();
        List<String> minList2 = new ArrayList<>();
        // The immediate entry has a single "--" hour with a single "--" minute, and every other
        // hour offers the minutes "00", "10" up to "50".
        minList.add("--");
        for (int i = 0; i < 6; i++) {
            minList2.add(String.format("%02d", (i * 10)));
        }
        Calendar caleCurrent = Calendar.getInstance();
        int currentyear, currentmonth, currentday,hour_cur;
        currentyear = caleCurrent.get(Calendar.YEAR);
        currentmonth = caleCurrent.get(Calendar.MONTH);
        currentday = caleCurrent.get(Calendar.DAY_OF_MONTH);
        hour_cur = caleCurrent.get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < 31; i++) {
            TimeBean bean = new TimeBean();
            switch (i) {
                case 0:
                    List<TimeBean.HourBean> hourBeans = new ArrayList<>();
                    TimeBean.HourBean hourBean = new TimeBean.HourBean();
                    hourBean.setName("--");
                    hourBean.setMin(minList);
                    hourBeans.add(hourBean);
                    bean.setName("立即");
                    bean.setData(DatetimeUtil.formatDate1(nowTime, "yyyy-MM-dd HH:mm"));
                    bean.setHour(hourBeans);
                    options1Items.add(bean);
                    break;
                case 1:
                    // Today lists the hours after the current one up to 23. At 20:xx it offers 21,
                    // 22 and 23. From 23:00 onward, today is left out, so the list holds 30
                    // entries and index 1 is tomorrow.
                    if(hour_cur<23){
                        List<TimeBean.HourBean> hourBeans2 = new ArrayList<>();
                        for (int k = 0; k < 23 - hour_cur; k++) {
                                TimeBean.HourBean hourBean2 = new TimeBean.HourBean();
                                hourBean2.setName(String.format("%02d", hour_cur + 1 + k));
                                hourBean2.setMin(minList2);
                                hourBeans2.add(hourBean2);
                        }
                        bean.setName("今天");
                        bean.setData(DatetimeUtil.formatDate1(todayTime, "yyyy-MM-dd"));
                        bean.setHour(hourBeans2);
                        options1Items.add(bean);
                    }
                    break;
                default:
                    List<TimeBean.HourBean> hourBeans3 = new ArrayList<>();
                    // i runs from 2 to 30, giving days 1 to 29 ahead. The trailing L makes the
                    // last multiplication a long one: 29 days is 2,505,600,000 ms, which is above
                    // int's maximum of 2,147,483,647.
                    long needTime = System.currentTimeMillis() + (i-1) * 24 * 60 * 60 * 1000L;
                    for (int j = 0; j < 24; j++) {
                            TimeBean.HourBean hourBean2 = new TimeBean.HourBean();
                            hourBean2.setName(String.format("%02d", j));
                            hourBean2.setMin(minList2);
                            hourBeans3.add(hourBean2);
                    }
                        bean.setName(DatetimeUtil.formatDate1(needTime, "MM月dd日"));
                        bean.setData(DatetimeUtil.formatDate1(needTime, "yyyy-MM-dd"));
                        bean.setHour(hourBeans3);
                        options1Items.add(bean);
                    break;
                    }

            }
            // Flattens each date's hour beans into the parallel name lists that setPicker expects,
            // copying each minute list into its own ArrayList.
            for (int i = 0; i < options1Items.size(); i++) {
                ArrayList<String> hourList = new ArrayList<>();
                ArrayList<ArrayList<String>> date_MinList = new ArrayList<>();
                for (int c = 0; c < options1Items.get(i).getHour().size(); c++) {
                    String hourName = options1Items.get(i).getHour().get(c).getName();
                    hourList.add(hourName);
                    ArrayList<String> hour_MinList = new ArrayList<>();
                    hour_MinList.addAll(options1Items.get(i).getHour().get(c).getMin());
                    date_MinList.add(hour_MinList);
                }
                options2Items.add(hourList);
                options3Items.add(date_MinList);
            }
        }

        private void showPickerView ()
        {
            pvOptions = new OptionsPickerView.Builder(SelectMapActivity2.this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    String tx;
                    String opt1tx;
                    // Each level falls back to "" when its list is empty, so the selected indices
                    // are only read from lists that have entries.
                    if (options1Items.size() > 0) {
                        opt1tx = options1Items.get(options1).getData();
                    } else {
                        opt1tx = "";
                    }
                    String opt2tx;
                    if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                        opt2tx = options2Items.get(options1).get(options2);
                    } else {
                        opt2tx = "";
                    }
                    String opt3tx;
                    if (options2Items.size() > 0
                            && options3Items.get(options1).size() > 0
                            && options3Items.get(options1).get(options2).size() > 0) {
                        opt3tx = options3Items.get(options1).get(options2).get(options3);
                    } else {
                        opt3tx = "";
                    }
                    // Index 0 is always the immediate entry, whose data is the current time in the
                    // "yyyy-MM-dd HH:mm" format, and it is sent as it is. Any other choice sends
                    // its "yyyy-MM-dd" date followed by a space and hour:minute, such as 21:30.
                    if (options1 == 0) {
                        tx = opt1tx;
                    } else {
                        tx = opt1tx + " " + opt2tx+":"+opt3tx;
                    }
                    // BillActivity receives the service, the address fields kept by the geocode or
                    // the saved-address event, the centre coordinates and the chosen time.
                    Intent intent = new Intent(SelectMapActivity2.this, BillActivity.class);
                    intent.putExtra("serverName", serverName);
                    intent.putExtra("vendorServerId", vendorServerId);
                    intent.putExtra("addr", areaAddress);
                    intent.putExtra("communityName", communityName);
                    intent.putExtra("addrInfo", addrInfo);
                    intent.putExtra("addrLongitude", searchLatlonPoint.getLongitude());
                    intent.putExtra("addrLatitude", searchLatlonPoint.getLatitude());
                    intent.putExtra("serverTime", tx);
                    startActivity(intent);
                    pvOptions.dismiss();
                }
            })

                    .setTitleText("选择您需要服务的时间")
                    .setTitleBgColor(0xFFFFAB00)
                    .setTitleColor(0xFFFFFFFF)
                    .setSubmitColor(0xFFFFFFFF)
                    .setCancelColor(0xFFFFFFFF)
                    .setDividerColor(0xFFFFAB00)
                    .setTextColorCenter(0xFF000000)
                    .setContentTextSize(20)
                    .build();
            // The three lists must stay parallel by index, which is why initData rebuilds them
            // together.
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            pvOptions.show();
        }
        /**
         * 查询服务地址周边服务商个数
         */
        private void getServerNum ( double latitude, double longitude){
            // Asks for vendors around the new camera centre, for the current service, with a fixed
            // versionChangeType. The reply's respInfo.count holds a list of vendor positions.
            HashMap<String, Object> model = new HashMap<>();
            model.put("vendorServerId", vendorServerId);
            model.put("versionChangeType", "139");
            model.put("addrLatitude", latitude); // 纬度
            model.put("addrLongitude", longitude); // 经度
            ProviderFactory.getInstance().home_searchVendorCount(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), model, new com.lzy.okgo.callback.StringCallback() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            Log.i(TAG, "服务商个数及经纬度：" + response.body().toString());
                            Map map = JsonHelper.parseObject(response.body(), Map.class);
                            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                            String success = MapUtil.getString(errorMap, "errorCode", "");
                            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                            List<PositionBean> countList= JsonHelper.parseArray(MapUtil.getString(respMap, "count", ""), PositionBean.class);
                            switch (success) {
                                case "1":
                                    // On success, the vendor count shows the list size and each
                                    // vendor gets a marker. An empty or missing list shows 0 and
                                    // adds no markers.
                                    if (countList != null && countList.size() > 0) {
                                        tvNum.setText(countList.size() + "");
                                        addMarks(countList);
                                    }else {
                                        tvNum.setText("0");
                                    }
                                    break;
                                case "10004":
                                    ProjectUtil.outLogin(SelectMapActivity2.this, errorMessage);
                                    ToastUtils.showShort(errorMessage);
                                    break;
                                default:
                                    ToastUtils.showShort(errorMessage);
                                    break;
                            }
                        }
                    });
        }

        private void openGPS (String message){
            // Offers the system location settings. Returning from them arrives in onActivityResult
            // as request 887.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_info).setTitle("温馨提示")
                    .setMessage("无法获取您的位置信息，请开启定位")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 887);// 设置完成后返回到原来的界面
                            dialog.dismiss();
                        }
                    }).show();
        }

        /**
         * 此方法被调用时，这个Activity所依赖的Activity已经结束，是一个管理活动间数据交流的方法
         */
        @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            switch (requestCode) {
                case 887:// 打开定位返回到这里
                    // After returning from the location or app-details settings, the activity is
                    // recreated, so the map setup and the location request run again.
                    recreate();
                    break;
                case 888:
                    recreate();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onMapLoaded () {
            // Zooms the camera to level 13.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        }

        private AlertDialog mPermissionDialog;

        //权限判断和申请
        @RequiresApi(api = Build.VERSION_CODES.M)
        void Request () {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Requests coarse location with request code 1 if it is missing. If the permission
                // is already held and the location still failed, the settings prompt is shown
                // instead.
                if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
//             请求权限   第一个参数是上下文，第二个是requestCode只要是唯一值就可以了
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                } else {
                    openGPS("");
                }
            }
        }

        /**
         * 权限请求后会调用此方法，grantResults数组参数与申请是对应的，区分使用哪一个权限申请
         */
        @Override
        public void onRequestPermissionsResult ( int requestCode, String permissions[], int[] grantResults){
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case 1:
                    // 请求被中断时结果数组为空
                    if (grantResults.length == 0) {
                        break;
                    }
                    // A grant recreates the activity so that location starts again. A denial shows
                    // the dialog leading to the app's settings page.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        recreate();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        showPermissionDialog();
                    }
                    break;
                default:
                    break;
            }

        }

        private void showPermissionDialog () {
            // The dialog is built on the first call and then shown again on later calls.
            if (mPermissionDialog == null) {
                mPermissionDialog = new AlertDialog.Builder(this)
                        .setMessage("已禁用权限，请手动授予")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPermissionDialog.cancel();
                                // Opens this app's details page in system settings. The return
                                // arrives as request 888, which recreates the activity.
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivityForResult(intent, 888);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPermissionDialog.cancel();
                            }
                        }).create();

            }
            mPermissionDialog.show();
        }
    }
