/*
 * Hosts the bill screen: a title bar and a tab strip over a ViewPager that holds two bill lists,
 * the order bill fragment first and the activity bill fragment second. The fragments load their
 * own data, so the activity only builds the pages, sets the labels and handles the back button.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.adapter.BillOrderAdapter;
import com.quarevex.member.adapter.CrowdViewPageAdapter;
import com.quarevex.member.bean.WalletBean;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillOrderActivity extends BaseActivity {
    private static final int PAGE_SIZE = 10;
    private int pageNumber = 1;
    private boolean hasMore = true;
    private HashMap<String,Object> cityMap = new HashMap<>();
    private List<WalletBean> listData = new ArrayList<>();
    private BillOrderAdapter billOrderAdapter = null;
    private CustomDialog progressDialog;

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.tab_main)
    TabLayout tabMain;
    @BindView(R.id.vp_main)
    ViewPager vpMain;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_order);
        ButterKnife.bind(this);
        // Views must be bound before viewHandler reads txtTitle, btnInfo, tabMain and vpMain.
        viewHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void viewHandler(){
        txtTitle.setText("账单");
        btnInfo.setVisibility(View.VISIBLE);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new BillOrderFragment());
        fragments.add(new BillActivityFragment());
        CrowdViewPageAdapter adapter = new CrowdViewPageAdapter(getSupportFragmentManager(), fragments);
        vpMain.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so the labels can only be
        // set after it, and getTabAt(1) relies on the adapter holding at least two fragments.
        tabMain.setupWithViewPager(vpMain);
        // Tab indexes follow the order of the fragments list: index 0 labels BillOrderFragment and
        // index 1 labels BillActivityFragment.
        tabMain.getTabAt(0).setText("管家账单");
        tabMain.getTabAt(1).setText("活动账单");
    }

    @OnClick({R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Back closes the screen and returns to whatever started it.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Starts this screen with an explicit Intent that carries no extras, so callers pass nothing
     * but a Context.
     */
    public static void show(Context cxt) {
        Intent i = new Intent();
        i.setClass(cxt, BillOrderActivity.class);
        cxt.startActivity(i);
    }
}
