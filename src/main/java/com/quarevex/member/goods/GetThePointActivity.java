/*
 * Shows the locations for one goods item as two linked lists: a four-column grid of areas and,
 * below it, the addresses of the selected area. onCreate binds views and calls viewHandler, which
 * reads the goodId and type extras and requests the address list. On errorCode "1" the response's
 * addrList is parsed and handed to setData, which selects the first area and wires both adapters
 * and their click listeners. itemListBeanList always holds the addresses currently shown, and when
 * type is 2 tapping one posts a GoodsEvent with that address and closes the screen.
 */
package com.quarevex.member.goods;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.quarevex.member.R;
import com.quarevex.member.adapter.AreaAddressAdapter;
import com.quarevex.member.adapter.GetGoodsAddrAdapter;
import com.quarevex.member.bean.GetGoodsPointBean;
import com.quarevex.member.event.GoodsEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetThePointActivity extends BaseActivity {

    private static final String TAG = "SelectServerActivity";

    @BindView(R.id.recyclerview1)
    RecyclerView recyclerview1;
    @BindView(R.id.recyclerview2)
    RecyclerView recyclerview2;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    private AreaAddressAdapter areaAddressAdapter;
    private GetGoodsAddrAdapter goodsAddrAdapter;
    /**
     * Area groups from the last successful response, in the same order as the grid adapter's rows,
     * so click positions index straight into this list.
     */
    private List<GetGoodsPointBean> goodsPointBeanList;
    /**
     * Addresses of the selected area; the address click handler indexes into this list, so it must
     * be reassigned whenever the grid selection changes.
     */
    private List<GetGoodsPointBean.ItemListBean> itemListBeanList;
    private String goodsId;
    /**
     * Launch mode from the "type" extra, defaulting to 0: 1 relabels the header text, and 2 makes
     * address taps return a selection.
     */
    private int type;
    private int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_ponit);
        ButterKnife.bind(GetThePointActivity.this);
        viewHandler();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void viewHandler() {
        txtTitle.setText("商品领取地点");
        // Read with the key "goodId", the same key GoodsDetailActivity puts in its intent.
        goodsId = getIntent().getStringExtra("goodId");
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            tvText.setText("领取点");
        }
        getData();
    }

    /**
     * Requests the address list for goodsId with the stored token and account; errorInfo and
     * respInfo are each read as strings and parsed again into their own maps.
     */
    private void getData() {
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", goodsId);
        ProviderFactory.getInstance().electronBusiness_getAddrList(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, new StringCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "领取点：" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String error_code = MapUtil.getString(errorMap, "errorCode", "");
                String error_message = MapUtil.getString(errorMap, "errorMessage", "");
                // Only errorCode "1" counts as success; any other code, including the empty
                // default when errorInfo is missing, shows errorMessage as a toast and builds no
                // lists.
                switch (error_code) {
                    case "1":
                        goodsPointBeanList = JsonHelper.parseArray(MapUtil.getString(respMap, "addrList", ""), GetGoodsPointBean.class);
                        setData(goodsPointBeanList);
                        break;
                    default:
                        ToastUtils.showShort(error_message);
                        break;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    /**
     * Does nothing on null or empty input, so the recyclers get no adapters then; otherwise the
     * first area is marked selected and its addresses fill the lower list, so the screen opens
     * with a consistent selection.
     */
    private void setData(List<GetGoodsPointBean> goodsPointBeanList) {
        if (goodsPointBeanList != null && !goodsPointBeanList.isEmpty()) {
            itemListBeanList = goodsPointBeanList.get(0).getAddrModelList();
            goodsPointBeanList.get(0).setSelect(true);
            areaAddressAdapter = new AreaAddressAdapter(R.layout.item_goods_point, goodsPointBeanList);
            goodsAddrAdapter = new GetGoodsAddrAdapter(R.layout.item_goods_addr, itemListBeanList);
            // Areas sit in a four-column grid; for example, six areas lay out as a row of four and
            // a row of two.
            recyclerview1.setLayoutManager(new GridLayoutManager(this, 4));
            recyclerview2.setLayoutManager(new LinearLayoutManager(this));

            recyclerview1.setAdapter(areaAddressAdapter);
            recyclerview2.setAdapter(goodsAddrAdapter);

            // Single selection: every flag is cleared, the tapped area is set, and the lower list
            // switches to that area's addresses.
            areaAddressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    for (GetGoodsPointBean bean : goodsPointBeanList)
                        bean.setSelect(false);

                    goodsPointBeanList.get(position).setSelect(true);
                    areaAddressAdapter.notifyDataSetChanged();
                    // Reassigned before setNewData so the address click handler reads from the
                    // same list the adapter displays.
                    itemListBeanList = goodsPointBeanList.get(position).getAddrModelList();
                    goodsAddrAdapter.setNewData(itemListBeanList);
                    goodsAddrAdapter.notifyDataSetChanged();
                }
            });
            goodsAddrAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only type 2 returns a choice; in any other mode address taps do nothing.
                    if (type == 2) {
                        GetGoodsPointBean.ItemListBean itemListBean = itemListBeanList.get(position);
                        // Address and id are joined with a comma; for example, address "A" with id
                        // "7" gives "A,7".
                        String name = itemListBean.getAddr() + "," + itemListBean.getId();
                        // Posted before finish so a subscriber on the calling screen receives the
                        // chosen address.
                        EventBus.getDefault().post(new GoodsEvent(GoodsEvent.GOODS_ORDER_GET_ADDR, name));
                        finish();
                    }
                }
            });

        }
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }
}
