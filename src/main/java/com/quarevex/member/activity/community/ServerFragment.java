/*
 * Shows one service category's items as a four-column grid and, when an item is tapped, asks the
 * backend whether an order can be placed for it. newInstance packs the whole category list and the
 * chosen index into the fragment arguments, and onViewCreated reads them back, trims that
 * category's items to at most eight cells and wires the click handler. A tapped overflow cell
 * opens SelectServerActivity with the full list. Any other cell goes through showPopup, where the
 * response error code decides between opening SelectMapActivity2, showing a dialog, logging out,
 * recreating MainActivity or showing a toast.
 */
package com.quarevex.member.activity.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.steward.SelectMapActivity2;
import com.quarevex.member.adapter.ServiceItemAdapter;
import com.quarevex.member.bean.BillBean;
import com.quarevex.member.bean.ServerItemBean;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.widget.popup.DialogPopup2;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.ShangjiaDialogPopup;
import com.quarevex.member.widget.popup.TimeLimitDialogPopup;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务
 */
public class ServerFragment extends BaseFragment implements RecyclerItemOnClickListener {

    /**
     * Log tag used when printing the raw order-check response body.
     */
    private static final String TAG = "ServerFragment";

    /**
     * Bound by ButterKnife in onCreateView and usable only until onDestroyView unbinds it.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Kept so onDestroyView can release the view bindings.
     */
    private Unbinder unbinder;

    private ServiceItemAdapter serviceItemAdapter;
    /**
     * Full category list read from the arguments; it is passed unchanged to SelectServerActivity
     * when the overflow cell is tapped.
     */
    private List<ServerItemBean> serverItemBeanList;
    /**
     * Index into serverItemBeanList of the category this fragment shows; it defaults to 0 when the
     * argument is absent.
     */
    private int SrverTypePosition;
    /**
     * Every item of the selected category, before trimming.
     */
    private List<ServerItemBean.ItemListBean> itemListBeanList;
    /**
     * Cells actually shown. The adapter and the click handler both index this list, so click
     * positions match grid positions. It is cleared in onViewCreated, so a recreated view does not
     * append duplicates.
     */
    private List<ServerItemBean.ItemListBean> newItemListBeanList = new ArrayList<>();

    /**
     * Fragments are re-created through this no-argument constructor, which is why data arrives
     * through arguments rather than constructor parameters.
     */
    public ServerFragment() {
        // Required empty public constructor
    }

    /**
     * Receives project events on the main thread; the body is empty, so events have no effect
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // 　接受到分发的事件

    }


    public static ServerFragment newInstance(List<ServerItemBean> serverItemBeanList, int position) {
        ServerFragment fragment = new ServerFragment();
        Bundle bundle = new Bundle();
        // The cast assumes the caller's List implementation is Serializable. ArrayList is, but an
        // implementation that is not throws ClassCastException here.
        bundle.putSerializable("list", (Serializable) serverItemBeanList);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server, container, false);
        // Binding happens here so that recyclerview is set before onViewCreated uses it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments created by newInstance; the fragment cannot be built with the bare
        // constructor alone.
        serverItemBeanList = (List<ServerItemBean>) getArguments().getSerializable("list");
        SrverTypePosition = getArguments().getInt("position", 0);

        // The position must be a valid index into the list, or get throws.
        itemListBeanList = serverItemBeanList.get(SrverTypePosition).getItemList();

        newItemListBeanList.clear();
        // With 12 items, the first 7 are shown and a More cell is added, giving 8 cells, which is
        // two rows of four. With exactly 8 items, all 8 are shown because they already fill two
        // rows and need no overflow cell.
        if (itemListBeanList.size() > 8) {
            for (int i = 0; i < 7; i++) {
                newItemListBeanList.add(itemListBeanList.get(i));
            }
            // Synthetic cell marked with the more flag and given no id; the click handler checks
            // the flag before it reads any id.
            ServerItemBean.ItemListBean itemListBean = new ServerItemBean.ItemListBean();
            itemListBean.setMore(true);
            itemListBean.setItemName("更多");
            newItemListBeanList.add(itemListBean);
        } else {
            newItemListBeanList.addAll(itemListBeanList);
        }

        serviceItemAdapter = new ServiceItemAdapter(R.layout.item_server_content2, newItemListBeanList);
        // Four columns, so the eight-cell cap above fills two full rows.
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerview.setAdapter(serviceItemAdapter);

        serviceItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes newItemListBeanList, not the full item list, which is why
                // the trimmed list is kept as a field.
                ServerItemBean.ItemListBean itemListBean = newItemListBeanList.get(position);
                if (itemListBean.isMore()) {
                    // The overflow cell opens the full selector with every category and the
                    // current index preselected.
                    Intent intent = new Intent(getActivity(), SelectServerActivity.class);
                    intent.putExtra("ServerItemBean", (Serializable) serverItemBeanList);
                    intent.putExtra("select", SrverTypePosition);
                    startActivity(intent);

                } else {
                    // The label joins the server name and the item name with a hyphen, so "A" and
                    // "B" become "A-B"; the item id becomes vendorServerId.
                    showPopup(itemListBean.getServerName()+"-" + itemListBean.getItemName(), itemListBean.getId());
                }
            }
        });

    }

    /**
     * Required by RecyclerItemOnClickListener. Clicks are handled by the adapter listener instead,
     * so this stays empty.
     */
    @Override
    public void OnItemClickLinstener(View view, int postion, Object obj) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; recyclerview must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Posts the item id and the app version name together with the stored account and token, then
     * branches on the response error code. The parameters are final because the anonymous
     * callbacks capture them.
     */
    private void showPopup(final String content, final String vendorServerId) {

        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("vendorServerId", vendorServerId);
        // The version name is sent under the versionChangeType key.
        mHashMap.put("versionChangeType", AndroidAppInfo.getInstance().getVersionName());

        ProviderFactory.getInstance().home_memberreleaseorder(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(),
                mHashMap, new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "能否发单：" + response.body().toString());


                        Gson gson = new Gson();
                        // priceInfo and orderInfoList are read before the switch, so every branch
                        // and its dialog callbacks can capture them as finals.
                        BillBean billBean = gson.fromJson(response.body(), BillBean.class);

                        int success = billBean.getErrorInfo().getErrorCode();
                        String errorMessage = billBean.getErrorInfo().getErrorMessage();
                        final String priceInfo = billBean.getRespInfo().getPriceInfo();
                        final List<BillBean.RespInfoBean.OrderInfoListBean> orderInfoList =
                                billBean.getRespInfo().getOrderInfoList();

                        // Codes 1, 10203, 10004, 10304, 10310 and 10309 each get their own
                        // handling; any other code only shows the server's message.
                        switch (success) {

                            case 1:

                                // Code 1 stores address and location details in shared preferences
                                // under fixed keys before it opens the map screen. The coordinates
                                // are turned into strings by concatenation with an empty string.
                                SharedPreferencesUtil.getInstance().setString("address",
                                        billBean.getRespInfo().getMemberAddrDetails());
                                SharedPreferencesUtil.getInstance().setString("addrInfo",
                                        billBean.getRespInfo().getAddrInfo());
                                SharedPreferencesUtil.getInstance().setString("addrCommunityInfo",
                                        billBean.getRespInfo().getAddrCommunityInfo());
                                SharedPreferencesUtil.getInstance().setString("community_name",
                                        billBean.getRespInfo().getMemberInfo().getCommunityName());
                                SharedPreferencesUtil.getInstance().setString("addrLongitude",
                                        billBean.getRespInfo().getMemberInfo().getAddrLongitude() + "");
                                SharedPreferencesUtil.getInstance().setString("addrLatitude",
                                        billBean.getRespInfo().getMemberInfo().getAddrLatitude() + "");


                                Intent intent = new Intent(getActivity(), SelectMapActivity2.class);
                                intent.putExtra("serverName", content);
                                intent.putExtra("vendorServerId", vendorServerId);
                                intent.putExtra("priceInfo", priceInfo);
                                // The cast requires getOrderInfoList to return an ArrayList whose
                                // elements are Parcelable; otherwise it throws ClassCastException.
                                intent.putParcelableArrayListExtra("orderInfoList", (ArrayList<? extends Parcelable>) orderInfoList);
                                startActivity(intent);

                                break;

                            case 10203:
                                // Code 10203 shows the server message in a dialog whose action
                                // opens OrderActivity with argument 0.
                                DialogPopup2 dialogPopup1 = new DialogPopup2(getActivity(), errorMessage,
                                        new PopupWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object objectData) {
                                        OrderActivity.show(getActivity(), 0);
                                    }
                                });
                                dialogPopup1.showPopupWindow();
                                break;
                            case 10004:
                                // Code 10004 logs out through ProjectUtil and also toasts the
                                // message.
                                ProjectUtil.outLogin(getActivity(), errorMessage);
                                ToastUtils.showShort(errorMessage);
                                break;
                            case 10304:
                                // Codes 10304 and 10310 show different dialogs. The confirm action
                                // of each launches the same map-screen intent as code 1, but
                                // without saving the address preferences first.
                                TimeLimitDialogPopup timeLimitDialogPopup = new TimeLimitDialogPopup(getActivity(), errorMessage,
                                        new PopupWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object objectData) {


                                        Intent intent = new Intent(getActivity(), SelectMapActivity2.class);
                                        intent.putExtra("serverName", content);
                                        intent.putExtra("vendorServerId", vendorServerId);
                                        intent.putExtra("priceInfo", priceInfo);
                                        intent.putParcelableArrayListExtra("orderInfoList", (ArrayList<? extends Parcelable>) orderInfoList);
                                        startActivity(intent);


                                    }
                                });
                                timeLimitDialogPopup.showPopupWindow();
                                break;
                            case 10310:
                                ShangjiaDialogPopup dialogPopup = new ShangjiaDialogPopup(getActivity(), errorMessage,
                                        new PopupWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object objectData) {


                                        Intent intent = new Intent(getActivity(), SelectMapActivity2.class);
                                        intent.putExtra("serverName", content);
                                        intent.putExtra("vendorServerId", vendorServerId);
                                        intent.putExtra("priceInfo", priceInfo);
                                        intent.putParcelableArrayListExtra("orderInfoList", (ArrayList<? extends Parcelable>) orderInfoList);
                                        startActivity(intent);

                                    }
                                });
                                dialogPopup.showPopupWindow();
                                break;
                            case 10309:
                                // Code 10309 recreates the main screen through its static
                                // instance, then toasts the message.
                                MainActivity.instance.recreate();
                                ToastUtils.showShort(errorMessage);
                                break;
                            default:
                                ToastUtils.showShort(errorMessage);
                                break;
                        }
                    }

                    // Only defers to the base callback, so a failed request gives no feedback from
                    // this fragment.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
