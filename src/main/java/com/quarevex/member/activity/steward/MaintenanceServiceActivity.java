/*
 * Shows a circular menu of maintenance items for one service category and turns the user's pick
 * into an order screen. onCreate sends the category value to the item request. serviceItemCallBack
 * stores the parsed items in datalist and posts SERVICE_ITEM. onEventMainThread then builds three
 * index-aligned lists of texts, icons and backgrounds, and viewHandler hands them to the menu.
 * Tapping an item records it in selectServers; tapping the centre asks for login or confirmation,
 * and confirming opens RadarActivity with that item. close() posts COMM_CLOSE so a subscribed
 * instance finishes through goBack.
 */
package com.quarevex.member.activity.steward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.radar.RadarActivity;
import com.quarevex.member.bean.OrderModel;
import com.quarevex.member.event.MaintenanceServiceEvent;
import com.quarevex.member.event.NotifyEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.CircleMenuLayout;
import com.quarevex.member.widget.WhewView;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaintenanceServiceActivity extends BaseActivity{

    /**
     * Intent extra keys: SELECT_MENU carries the value stored in servesName and SELECT_MENU1 the
     * value sent to the item request; show() writes both and onCreate reads both.
     */
    private static final String SELECT_MENU = "tableNumber";
    private static final String SELECT_MENU1 = "tableNumber1";
    private static final String TAG = "MaintenanceServiceActivity";

    @BindView(R.id.id_circle_menu_item_center)
    RelativeLayout idCircleMenuItemCenter;
    @BindView(R.id.id_menulayout)
    CircleMenuLayout idMenulayout;
    @BindView(R.id.wv)
    WhewView wv;
    @BindView(R.id.hint)
    TextView hint;

    /**
     * Items from the last successful response; position i here matches position i in the three
     * menu lists and the pos passed to itemClick.
     */
    private ArrayList<OrderModel> datalist = new ArrayList<>();

    /**
     * The previously tapped menu view and its item, kept so the next tap can put that view back to
     * its pressed-style icon.
     */
    private View beforView = null;
    private OrderModel beforModel = null;

    /***
     *  选择的维修保养类型
     */
    private String servesName = "";

    private String servesValue = "";
    /***
     * 选择的条目
     */
    private OrderModel selectServers = null;
    /***
     * 对话框器件
     */
    private DialogPopup dialogPopup = null;

    /**
     * 菜单项文字
     */
    private ArrayList<String> mItemTexts = new ArrayList<>();
    /**
     * 菜单项图片的ID
     */
    private ArrayList<Integer> mItemImgs = new ArrayList<>();


    /**
     * One background per menu entry, parallel to mItemTexts and mItemImgs; every entry gets the
     * same drawable.
     */
    private ArrayList<Integer> mSelectItemTexts = new ArrayList<>();

    /***
     * 对话框消息接口
     */
    private PopupWindowFunction popupWindowFunction = new PopupWindowFunction() {
        // Runs when the confirm dialog is accepted; objectData is ignored, and nothing happens if
        // no item has been tapped. OrderModel goes in as an extra, so it has to be Serializable or
        // Parcelable.
        @Override
        public void popupWinFunction(Object objectData) {

            if(selectServers!=null){
                Intent intent = new Intent(MaintenanceServiceActivity.this, RadarActivity.class);
                intent.putExtra("OrderModel",selectServers);
                startActivity(intent);
            }

        }
    };


    /**
     * Delivered on the main thread, so the menu can be rebuilt here even when the event is posted
     * from a network callback. SERVICE_ITEM rebuilds all three lists from datalist; COMM_CLOSE
     * finishes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(NotifyEvent.SERVICE_ITEM)) {

            // With no items the menu is left as it was and viewHandler is not called.
            boolean result = datalist != null && datalist.size() > 0;
            if (result) {
                // Clearing first keeps all three lists the same length as datalist when another
                // SERVICE_ITEM arrives.
                mItemTexts.clear();
                mItemImgs.clear();
                mSelectItemTexts.clear();
                for (int i = 0; i < datalist.size(); i++) {
                    String itmeName = datalist.get(i).getItemName();
                    mItemTexts.add(itmeName);
                    // Five known item names get their own pressed-style icon and any other name
                    // gets the fallback one; for example items [冰箱, anything else] yield
                    // [bin_xiang_press, qi_ta_press].
                    switch (itmeName) {
                        case "洗衣机":
                            mItemImgs.add(R.drawable.ic_service_xi_yi_ji_press);
                            break;
                        case "空调":
                            mItemImgs.add(R.drawable.ic_service_kong_tiao_press);
                            break;
                        case "冰箱":
                            mItemImgs.add(R.drawable.ic_service_bin_xiang_press);
                            break;
                        case "热水器":
                            mItemImgs.add(R.drawable.ic_service_re_shui_qi_press);
                            break;
                        case "电视机":
                            mItemImgs.add(R.drawable.ic_service_dian_shi_ji_press);
                            break;
                        default:
                            mItemImgs.add( R.drawable.ic_service_qi_ta_press);
                            break;
                    }
                    mSelectItemTexts.add(R.drawable.bg_center_order);
                }
                viewHandler();
            }
        }else if(event.getCommand().equals(MaintenanceServiceEvent.COMM_CLOSE)){
            this.goBack();
        }

    }

    /**
     * Handles the item-list reply. Only HTTP 200 is examined; the body is parsed as a map whose
     * errorInfo and respInfo values are themselves JSON strings parsed a second time.
     */
    private StringCallback serviceItemCallBack = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, Object> errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map<String, Object> respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                // 获取 错误代码和错误内容
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

                // errorCode "1" means success: items from respInfo replace datalist and
                // SERVICE_ITEM triggers the rebuild. Code "10001" is dropped with no message; any
                // other code shows errorMessage.
                if (success.equals("1")) {
                    datalist = (ArrayList<OrderModel>) JsonHelper.parseArray(MapUtil.getString(respMap, "items", ""), OrderModel.class);
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SERVICE_ITEM));
                } else if (!success.equals("10001")) {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };


    /**
     * Handles an order-submit reply with the same two-level parsing. Code "1" toasts, closes this
     * screen through close() and posts COMM_GOTO_ORDER. "10004" toasts and passes errorMessage to
     * ProjectUtil.outLogin; other codes only toast.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);

                Map<String, Object> errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);

                Map<String, Object> map1 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                // 获取 错误代码和错误内容
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

                if (success.equals("1")) {
                    ToastUtils.showShort("发送订单成功");
                    MaintenanceServiceActivity.close();
                    EventBus.getDefault().post(new MaintenanceServiceEvent(MaintenanceServiceEvent.COMM_GOTO_ORDER));
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(MaintenanceServiceActivity.this, errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };
    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_service);
        ButterKnife.bind(this);
        // Both extras are expected to be present, as show() sets them; the value EASY_SHOP also
        // reveals the hint text.
        servesName = getIntent().getStringExtra(SELECT_MENU);
        servesValue = getIntent().getStringExtra(SELECT_MENU1);
        if(servesValue.equals("EASY_SHOP")){
            hint.setVisibility(View.VISIBLE);
        }
        /***
         * 为了请求数据
         */
        Log.i(TAG, "servesValue" + servesValue);
        // The item request is keyed by servesValue, and its reply arrives in serviceItemCallBack.
        ProviderFactory.getInstance().home_items(servesValue, "", serviceItemCallBack);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The wave view animates only while the screen is visible: started here and stopped in
        // onStop.
        wv.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wv.stop();
    }

    /***
     * 显示界面
     */
    private void viewHandler() {

        // Lists are passed in datalist order, which is what lets itemClick map pos back to
        // datalist.get(pos).
        idMenulayout.setMenuItemIconsAndTexts(mItemImgs, mSelectItemTexts,mItemTexts);
        idMenulayout.setBackgroundResource(R.color.bg_app);
        // 添加监听
        idMenulayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // The tapped view switches to the plain icon for its name and the previously
                // tapped view goes back to its pressed-style icon. For example, tapping 空调 and
                // then 冰箱 gives the second view bin_xiang and returns the first to
                // kong_tiao_press.
                String itmeName = datalist.get(pos).getItemName();
                if(itmeName.equals("空调")){
                    view.setBackgroundResource(R.drawable.ic_service_kong_tiao);
                }else if(itmeName.equals("电视机")){
                    view.setBackgroundResource(R.drawable.ic_service_dian_shi_ji);
                }else if(itmeName.equals("热水器")){
                    view.setBackgroundResource(R.drawable.ic_service_re_shui_qi);
                }else if(itmeName.equals("冰箱")){
                    view.setBackgroundResource(R.drawable.ic_service_bin_xiang);
                }else if(itmeName.equals("洗衣机")){
                    view.setBackgroundResource(R.drawable.ic_service_xi_yi_ji);
                }else{
                    view.setBackgroundResource(R.drawable.ic_service_qi_ta);
                }
                // Skipped on the first tap, when there is no earlier selection. Tapping the same
                // item twice sets the plain icon and then restores the pressed one on that same
                // view, although the item stays selected.
                if (beforView!=null&&beforModel!=null){
                    String beforItmeName = beforModel.getItemName();
                    if(beforItmeName.equals("空调")){
                        beforView.setBackgroundResource(R.drawable.ic_service_kong_tiao_press);
                    }else if(beforItmeName.equals("电视机")){
                        beforView.setBackgroundResource(R.drawable.ic_service_dian_shi_ji_press);
                    }else if(beforItmeName.equals("热水器")){
                        beforView.setBackgroundResource(R.drawable.ic_service_re_shui_qi_press);
                    }else if(beforItmeName.equals("冰箱")){
                        beforView.setBackgroundResource(R.drawable.ic_service_bin_xiang_press);
                    }else if(beforItmeName.equals("洗衣机")){
                        beforView.setBackgroundResource(R.drawable.ic_service_xi_yi_ji_press);
                    }else{
                        beforView.setBackgroundResource(R.drawable.ic_service_qi_ta_press);
                    }
                }
                // The last tap wins: it becomes both the view to restore next time and the item
                // the centre button orders.
                beforView = view;
                beforModel = datalist.get(pos);
                selectServers = datalist.get(pos);
            }

            @Override
            public void itemCenterClick(View view) {
                // When not logged in, LoginActivity opens with no transition animation. When
                // logged in with no tapped item, a prompt is shown instead of the dialog.
                if(ProjectUtil.isLogin()) {
                    if (selectServers != null)  {
                        // The confirm text joins the item's server name and item name; accepting
                        // it runs popupWindowFunction.
                        dialogPopup = new DialogPopup(MaintenanceServiceActivity.this, "你确认发布" + selectServers.getServerName() + "-" + selectServers.getItemName() + "订单", popupWindowFunction);
                        dialogPopup.showPopupWindow();
                    } else {
                        ToastUtils.showShort("请选择服务类型");
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setClass(MaintenanceServiceActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                }
            }
        });
    }



    /**
     * Starts this screen with the two extras onCreate reads.
     */
    public static void show(Context context, String selectMenu, String selectMenu1) {
        Intent intent = new Intent();
        intent.putExtra(SELECT_MENU, selectMenu);
        intent.putExtra(SELECT_MENU1, selectMenu1);
        intent.setClass(context, MaintenanceServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Posts COMM_CLOSE; any subscribed instance of this screen handles it in onEventMainThread by
     * calling goBack.
     */
    public static void close(){
        EventBus.getDefault().post(new MaintenanceServiceEvent(MaintenanceServiceEvent.COMM_CLOSE));
    }
}
