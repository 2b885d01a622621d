/*
 * Shows service categories in a vertical list and the items of the chosen category in a
 * three-column grid, both taken from the list passed in the launching intent. Picking a category
 * swaps the grid's data. Picking an item asks the server whether an order can be released for it.
 * Depending on the returned error code, it then opens the map-based order screen directly or after
 * a confirmation popup, logs out, recreates the main screen, or just shows the message. The
 * itemListBeanList field is shared: the category click handler replaces it and the item click
 * handler indexes into it.
 */
package com.quarevex.member.activity.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.steward.SelectMapActivity2;
import com.quarevex.member.adapter.ServiceItemAdapter;
import com.quarevex.member.adapter.ServiceTypeAdapter;
import com.quarevex.member.bean.BillBean;
import com.quarevex.member.bean.ServerItemBean;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.ShangjiaDialogPopup;
import com.quarevex.member.widget.popup.TimeLimitDialogPopup;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectServerActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.recyclerview1)
    RecyclerView recyclerview1;
    @BindView(R.id.recyclerview2)
    RecyclerView recyclerview2;

    /**
     * Index of the category selected on entry, read from the "select" extra; 0 when the extra is
     * absent.
     */
    private int select = 0;
    private List<ServerItemBean> serverItemBeanList;
    /**
     * Items of the currently selected category, kept equal to what serviceItemAdapter shows so
     * that a grid position maps to the right item.
     */
    private List<ServerItemBean.ItemListBean> itemListBeanList;
    private ServiceTypeAdapter serviceTypeAdapter;
    private ServiceItemAdapter serviceItemAdapter;

    private final static String TAG = "SelectServerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_server);
        ButterKnife.bind(this);

        viewHandler();
    }


    /**
     * Receives BaseProjectEvent on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void viewHandler() {
        txtTitle.setText("服务");

        // The index is used directly against the list, so it must lie within 0..size-1; an index
        // of 2 with a two-element list throws when get is called.
        select = getIntent().getIntExtra("select", 0);
        // Unchecked cast: the extra must hold a serializable List of ServerItemBean.
        serverItemBeanList = (List<ServerItemBean>) getIntent().getSerializableExtra("ServerItemBean");
        if (serverItemBeanList != null) {
            itemListBeanList = serverItemBeanList.get(select).getItemList();
            // Flags the entry category so the type adapter can highlight it before any click.
            serverItemBeanList.get(select).setSelect(true);
            serviceTypeAdapter = new ServiceTypeAdapter(R.layout.item_server_content, serverItemBeanList);
            serviceItemAdapter = new ServiceItemAdapter(R.layout.item_server_content2, itemListBeanList);

            recyclerview1.setLayoutManager(new LinearLayoutManager(this));
            recyclerview2.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerview1.setAdapter(serviceTypeAdapter);
            recyclerview2.setAdapter(serviceItemAdapter);

        } else {
            // Without the list nothing is bound and neither click listener below is registered, so
            // the screen stays empty.
            return;
        }
        serviceTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every flag is cleared first so exactly one category is flagged after the click,
                // then the whole left list is redrawn.
                for (ServerItemBean serverItemBean : serverItemBeanList
                        ) {
                    serverItemBean.setSelect(false);
                }
                serverItemBeanList.get(position).setSelect(true);
                serviceTypeAdapter.notifyDataSetChanged();

                // The shared field is reassigned before the item listener can read it, and the
                // same list is handed to the grid.
                itemListBeanList = serverItemBeanList.get(position).getItemList();
                serviceItemAdapter.setNewData(itemListBeanList);
                serviceItemAdapter.notifyDataSetChanged();
            }
        });

        serviceItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes itemListBeanList, which the category handler keeps equal to the
                // grid's data.
                ServerItemBean.ItemListBean itemListBean = itemListBeanList.get(position);
                // Label passed to the next screen, e.g. server name "Clean" and item name "Sofa"
                // give "Clean-Sofa".
                String content = itemListBean.getServerName() + "-" + itemListBean.getItemName();
                String vendorServerId = itemListBean.getId();
                showPopup(content, vendorServerId);
            }
        });
    }

    /**
     * 是否能发单
     */
    private void showPopup(final String content, final String vendorServerId) {
        // Request body holds the chosen item's id plus the app's version name; account and token
        // from shared preferences go along with the call.
        HashMap<String, Object> map = new HashMap<>();
        map.put("vendorServerId", vendorServerId);
        map.put("versionChangeType", AndroidAppInfo.getInstance().getVersionName());
        ProviderFactory.getInstance().home_memberreleaseorder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), map, new StringCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "能否发单：" + response.body().toString());
                Gson gson = new Gson();
                // The body is parsed with Gson into BillBean. The values below are read before the
                // switch and held in final locals so the popup callbacks can capture them.
                BillBean billBean = gson.fromJson(response.body(), BillBean.class);
                final int success = billBean.getErrorInfo().getErrorCode();
                final String errorMessage = billBean.getErrorInfo().getErrorMessage();
                final String priceInfo = billBean.getRespInfo().getPriceInfo();
                final List<BillBean.RespInfoBean.OrderInfoListBean> orderInfoList = billBean.getRespInfo().getOrderInfoList();

                // Code 1 lets the order proceed. 10004 ends the session through
                // ProjectUtil.outLogin. 10304 and 10310 show a popup whose confirm action opens
                // the same order screen as code 1 but without storing the address. 10309 recreates
                // the main activity through its static instance. Any other code only shows the
                // message.
                switch (success) {
                    case 1:
                        //储存
                        SharedPreferencesUtil.getInstance().setString("address", billBean.getRespInfo().getMemberAddrDetails());
                        SharedPreferencesUtil.getInstance().setString("addrInfo", billBean.getRespInfo().getAddrInfo());
                        SharedPreferencesUtil.getInstance().setString("addrCommunityInfo", billBean.getRespInfo().getAddrCommunityInfo());
                        SharedPreferencesUtil.getInstance().setString("community_name", billBean.getRespInfo().getMemberInfo().getCommunityName());
                        SharedPreferencesUtil.getInstance().setString("addrLongitude", "" + billBean.getRespInfo().getMemberInfo().getAddrLongitude());
                        SharedPreferencesUtil.getInstance().setString("addrLatitude", "" + billBean.getRespInfo().getMemberInfo().getAddrLatitude());

                        Intent intent = new Intent(SelectServerActivity.this, SelectMapActivity2.class);
                        intent.putExtra("serverName", content);
                        intent.putExtra("vendorServerId", vendorServerId);
                        intent.putExtra("priceInfo", priceInfo);
                        // The cast requires the parsed list to be an ArrayList whose elements are
                        // Parcelable, otherwise it fails at runtime.
                        intent.putParcelableArrayListExtra("orderInfoList", (ArrayList<? extends Parcelable>) orderInfoList);
                        startActivity(intent);

                        break;
                    case 10004:
                        ProjectUtil.outLogin(SelectServerActivity.this, errorMessage);
                        ToastUtils.showShort(errorMessage);
                        break;
                    case 10304:
                        TimeLimitDialogPopup timeLimitDialogPopup = new TimeLimitDialogPopup(SelectServerActivity.this, errorMessage, new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                Intent intent = new Intent(SelectServerActivity.this, SelectMapActivity2.class);
                                intent.putExtra("serverName", content);
                                intent.putExtra("vendorServerId", vendorServerId);
                                intent.putExtra("priceInfo", priceInfo);
                                intent.putParcelableArrayListExtra("orderInfoList", (ArrayList<? extends Parcelable>) orderInfoList);
                                startActivity(intent);
                            }
                        });
                        timeLimitDialogPopup.showPopupWindow();
                        break;
                    case 10309:
                        // Relies on MainActivity.instance being set when this code arrives.
                        MainActivity.instance.recreate();
                        ToastUtils.showShort(errorMessage);
                        break;

                    case 10310:
                        ShangjiaDialogPopup dialogPopup = new ShangjiaDialogPopup(SelectServerActivity.this, errorMessage, new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                Intent intent = new Intent(SelectServerActivity.this, SelectMapActivity2.class);
                                intent.putExtra("serverName", content);
                                intent.putExtra("vendorServerId", vendorServerId);
                                intent.putExtra("priceInfo", priceInfo);
                                intent.putParcelableArrayListExtra("orderInfoList", (ArrayList<? extends Parcelable>) orderInfoList);
                                startActivity(intent);
                            }
                        });
                        dialogPopup.showPopupWindow();
                        break;
                    default:
                        ToastUtils.showShort(errorMessage);
                }
            }
        });
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        // Closes this screen and returns to the previous one in the back stack.
        finish();
    }
}
