/*
 * Shows two swipeable pages, house rentals and second-hand listings, under a tab bar. onCreate
 * binds the views and sets the title. It then builds the pager from a fragment list and a title
 * list given in the same order. Only after the adapter is set does it link the tab bar to the
 * pager, so the tabs are built from that adapter.
 */
package com.quarevex.member.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.adapter.ViewPagerAdapter;
import com.taldevo.util.android.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选房：房屋租赁和二手房源两页（社区页的"选房"入口）。
 */
public class HouseRentingActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tlMain)
    TabLayout tlMain;
    @BindView(R.id.vpMain)
    ViewPager vpMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_renting);
        ButterKnife.bind(this);
        txtTitle.setText("选房");
        // Page order here fixes tab order: index 0 is rentals and index 1 is second-hand. Keep
        // this list and the title list below in the same order.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(Arrays.asList(new RentalHousingFragment(), new SecondarySourceFragment()));
        vpMain.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList("房屋租赁", "二手房源")));
        // Unselected tabs are black, while the selected tab and its indicator are the main yellow.
        tlMain.setTabTextColors(getResources().getColor(R.color.color_black), getResources().getColor(R.color.colorMainYellow));
        tlMain.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorMainYellow));
        tlMain.setupWithViewPager(vpMain);
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        goBack();
    }

    /**
     * Entry point for other screens; this screen reads no extras.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, HouseRentingActivity.class));
    }
}
