/*
 * Hosts four after-sales order tabs in a FragmentTabHost, with AfterSales1Fragment to
 * AfterSales4Fragment at indexes 0 to 3, each tab labelled with a text indicator. The first tab
 * shown comes from the tableNumber intent extra, which show() sets. show() also posts a
 * LAST_ORDER_CLICK event, and onEventMainThread maps those four commands to tab indexes, so an
 * instance that receives the event switches tabs.
 */
package com.quarevex.member.activity.aftersales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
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

/**
 * 售后订单显示
 */
public class AfterSalesActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;
    @BindView(android.R.id.tabhost)
    FragmentTabHost tabhost;


    /**
     * Intent extra key for the index of the tab to open; initTab reads it with 0 as the default.
     */
    private static final String SELECT_MENU = "tableNumber";
    private List<Tab> mTabs = new ArrayList<Tab>(3);
    private LayoutInflater mInflater;


    /**
     * 切换标签事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // LAST_ORDER_CLICK_1 to _4 select tabs 0 to 3, matching the order in which initTab fills
        // mTabs.
        if (event.getCommand().equals(OrderEvent.LAST_ORDER_CLICK_1)) {
            tabhost.setCurrentTab(0);
        } else if (event.getCommand().equals(OrderEvent.LAST_ORDER_CLICK_2)) {
            tabhost.setCurrentTab(1);
        } else if (event.getCommand().equals(OrderEvent.LAST_ORDER_CLICK_3)) {
            tabhost.setCurrentTab(2);
        } else if (event.getCommand().equals(OrderEvent.LAST_ORDER_CLICK_4)) {
            tabhost.setCurrentTab(3);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the support library's saved fragment state stops old fragment instances from
        // being restored next to the ones the tab host creates.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);

        //将销毁的Activity添加进List统一管理
        MyApplication.addDestoryActivity(this, "OrderActivity");

        initTab();
    }


    //标题及标签页设置
    private void initTab() {
        txtTitle.setText("售后订单");
        // ButterKnife.bind ran earlier, and a view keeps only one click listener, so this goBack
        // listener is the one the back button uses.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The order of these tabs fixes their indexes, from AfterSales1Fragment at 0 to
        // AfterSales4Fragment at 3.
        Tab tab_order_all = new Tab(AfterSales1Fragment.class, R.string.str_aftersales_1);
        Tab tab_order_1 = new Tab(AfterSales2Fragment.class, R.string.str_aftersales_2);
        Tab tab_order_2 = new Tab(AfterSales3Fragment.class, R.string.str_aftersales_3);
        Tab tab_order_3 = new Tab(AfterSales4Fragment.class, R.string.str_aftersales_4);

        mTabs.add(tab_order_all);
        mTabs.add(tab_order_1);
        mTabs.add(tab_order_2);
        mTabs.add(tab_order_3);

        mInflater = LayoutInflater.from(this);
        // Tab fragments are placed in realtabcontent, not in the bound tabcontent frame.
        tabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        for (Tab tab : mTabs) {
            // Each tab is tagged with its localized title, and its indicator is built from the
            // same title.
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(getString(tab.getTitle()));
            tabSpec.setIndicator(buildIndicator(tab));
            tabhost.addTab(tabSpec, tab.getFragment(), null);
        }
        tabhost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        // The extra picks the first tab shown and falls back to 0 when it is absent.
        tabhost.setCurrentTab(getIntent().getIntExtra(SELECT_MENU, 0));
    }

    private View buildIndicator(Tab tab) {
        // A new indicator view is inflated on each call, because a view can have only one parent.
        View view = mInflater.inflate(R.layout.tab_order_indicator, null);
        TextView text = (TextView) view.findViewById(R.id.txt_indicator);
        text.setText(tab.getTitle());
        return view;
    }

    /**
     * @param selectMenu 进入后选择的菜单
     */
    public static void show(final Context context, final int selectMenu) {
        Intent intent = new Intent();
        intent.putExtra(SELECT_MENU, selectMenu);
        intent.setClass(context, AfterSalesActivity.class);
        // NEW_TASK lets show be called with a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Values 0 to 3 also post the matching LAST_ORDER_CLICK event; any other value posts
        // nothing and leaves the choice to the extra alone.
        if (selectMenu == 0) {
            EventBus.getDefault().post(new OrderEvent(OrderEvent.LAST_ORDER_CLICK_1));
        } else if (selectMenu == 1) {
            EventBus.getDefault().post(new OrderEvent(OrderEvent.LAST_ORDER_CLICK_2));
        } else if (selectMenu == 2) {
            EventBus.getDefault().post(new OrderEvent(OrderEvent.LAST_ORDER_CLICK_3));
        } else if (selectMenu == 3) {
            EventBus.getDefault().post(new OrderEvent(OrderEvent.LAST_ORDER_CLICK_4));
        }
    }


    @OnClick(R.id.btnBack)
    public void onViewClicked() {
    }
}
