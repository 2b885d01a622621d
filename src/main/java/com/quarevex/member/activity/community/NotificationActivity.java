/*
 * Hosts the community notice pages as tabs: a TabLayout is bound to a ViewPager whose adapter
 * receives titleList and fragmentList. The two lists are paired by index, so each title labels the
 * fragment at the same position, and there is currently one tab. show() is the entry point and
 * starts the activity with an int extra stored under SELECT_MENU.
 */
package com.quarevex.member.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.quarevex.member.adapter.ViewPagerAdapter;
import com.quarevex.member.bean.Tab;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区公告
 */
public class NotificationActivity extends BaseActivity {

    /**
     * Intent extra key under which show() stores the selected menu value.
     */
    private static final String SELECT_MENU = "tableNumber";

    private List<Tab> mTabs = new ArrayList<>(3);
    private ViewPagerAdapter adapter;
    private LayoutInflater mInflater;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tlMain)
    TabLayout tlMain;
    @BindView(R.id.vpMain)
    ViewPager vpMain;

    /**
     * Titles and fragments are matched by position, so adding a tab means adding an entry to both
     * lists in the same order.
     */
    private ArrayList<String> titleList = new ArrayList<String>() {{
        add("公共通知");
    }};
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>() {{
        add(new PublicNoticeFragment());
    }};

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        initTab();
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        vpMain.setAdapter(adapter);

        // Unselected tabs use black text and the selected tab uses the main yellow, which also
        // colors the indicator.
        tlMain.setTabTextColors(getResources().getColor(R.color.color_black),getResources().getColor(R.color.colorMainYellow));
        tlMain.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorMainYellow));
        // Fixed mode gives every tab an equal share of the width instead of letting the strip
        // scroll.
        tlMain.setTabMode(TabLayout.MODE_FIXED);//设置静止状态
        tlMain.setTabGravity(TabLayout.GRAVITY_FILL);//设置tab模式，当前为系统默认模式
        // Links tab selection and page swipes both ways; the true flag makes the tabs repopulate
        // when the adapter's data changes.
        tlMain.setupWithViewPager(vpMain,true);
        tlMain.setTabsFromPagerAdapter(adapter);
    }


    private void initTab() {
        txtTitle.setText("社区公告");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Any Context may start the activity; selectMenu travels only as the SELECT_MENU extra.
     */
    public static void show(Context context, int selectMenu) {
        Intent intent = new Intent();
        intent.putExtra(SELECT_MENU, selectMenu);
        intent.setClass(context, NotificationActivity.class);
        context.startActivity(intent);

    }
}
