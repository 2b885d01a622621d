/*
 * Shows the member's orders in four tabs, each backed by its own fragment, with a back button and
 * a header link to the after-sales screen. onCreate binds the views and calls initTab, which
 * builds the Tab list, sets up the FragmentTabHost on R.id.realtabcontent and selects the tab
 * index passed in the "tableNumber" extra. show starts the activity with that index and also posts
 * an OrderEvent for the same index. onEventMainThread turns that event into a setCurrentTab call
 * on any instance that receives bus events.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.activity.aftersales.AfterSalesActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.Tab;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.widget.FragmentTabHost;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtInfo)
    TextView txtInfo;

    @BindView(android.R.id.tabhost)
    FragmentTabHost tabhost;
    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;

    /**
     * Intent extra key shared by show and initTab; the value stored under it is a tab position
     * from 0 to 3, and 0 is used when it is absent.
     */
    private static final String SELECT_MENU = "tableNumber";
    private LayoutInflater mInflater;
    /**
     * The order in which initTab adds entries fixes the tab positions that show and
     * onEventMainThread select by index.
     */
    private List<Tab> mTabs = new ArrayList<>(3);

    // 切换到指定的订单标签页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Each LAST_ORDER_CLICK command maps to one tab position: _1 to 0, _2 to 1, _3 to 2 and _4
        // to 3; any other command leaves the current tab unchanged.
        if (event.getCommand().equals(OrderEvent.LAST_ORDER_CLICK_1)) {
            tabhost.setCurrentTab(0);
        } else if (event.getCommand().equals(OrderEvent.LAST_ORDER_CLICK_2)) {
            tabhost.setCurrentTab(1);
        } else if (event.getCommand().equals(OrderEvent.LAST_ORDER_CLICK_3)) {
            tabhost.setCurrentTab(2);
        }else if (event.getCommand().equals(OrderEvent.LAST_ORDER_CLICK_4)) {
            tabhost.setCurrentTab(3);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Clearing the saved fragment state before super.onCreate stops the fragment manager
            // from restoring old tab fragments, so initTab alone adds them through the tab host;
            // this only works ahead of the super call, which reads that key.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        MyApplication.addDestoryActivity(this,"OrderActivity");
        initTab();
    }
    /*初始化tabHost*/
    private void initTab() {
        txtTitle.setText("管家订单");
        txtInfo.setText("售后");
        txtInfo.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        Tab tab_order_all = new Tab(OrderAllFragment.class, R.string.str_order_all);
        Tab tab_order_1 = new Tab(Order1Fragment.class, R.string.str_order_1);
        Tab tab_order_2 = new Tab(Order2Fragment.class, R.string.str_order_2);
        Tab tab_order_3 = new Tab(OrderHistoryFragment.class, R.string.str_order_3);

        mTabs.add(tab_order_all);
        mTabs.add(tab_order_1);
        mTabs.add(tab_order_2);
        mTabs.add(tab_order_3);

        mInflater = LayoutInflater.from(this);
        // setup must run before any addTab; tab fragments are placed in R.id.realtabcontent
        // through the support fragment manager.
        tabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (Tab tab : mTabs) {
            // Each tab's tag is its resolved title string, so the title also identifies the tab
            // inside the host.
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(getString(tab.getTitle()));
            tabSpec.setIndicator(buildIndicator(tab));
            tabhost.addTab(tabSpec, tab.getFragment(), null);
        }

        tabhost.getTabWidget().setShowDividers(0);
        // For example, show(context, 2) stores 2 and opens on Order2Fragment, while a missing
        // extra gives 0 and opens OrderAllFragment.
        tabhost.setCurrentTab(getIntent().getIntExtra(SELECT_MENU, 0));
    }

    /*构建按钮*/
    private View buildIndicator(Tab tab) {
        View view = mInflater.inflate(R.layout.tab_order_indicator, null);
        TextView text = (TextView) view.findViewById(R.id.txt_indicator);
        text.setText(tab.getTitle());
        return view;
    }

    /*跳转*/
    public static void show(Context context, int selectMenu) {
        Intent intent = new Intent();
        intent.putExtra(SELECT_MENU, selectMenu);
        intent.setClass(context, OrderActivity.class);
        context.startActivity(intent);

        // Posting after startActivity reaches instances that receive bus events, so an
        // OrderActivity already running switches to tab selectMenu; values outside 0 to 3 post
        // nothing.
        if(selectMenu==0){
            EventBus.getDefault().post(new OrderEvent(OrderEvent.LAST_ORDER_CLICK_1));
        }else if(selectMenu==1){
            EventBus.getDefault().post(new OrderEvent(OrderEvent.LAST_ORDER_CLICK_2));
        }else if(selectMenu==2){
            EventBus.getDefault().post(new OrderEvent(OrderEvent.LAST_ORDER_CLICK_3));
        }else if(selectMenu==3){
            EventBus.getDefault().post(new OrderEvent(OrderEvent.LAST_ORDER_CLICK_4));
        }
    }

    /*售后*/
    @OnClick(R.id.txtInfo)
    public void onViewClicked() {
        Intent intent = new Intent(this, AfterSalesActivity.class);
        startActivity(intent);
    }
}
