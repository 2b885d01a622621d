/*
 * Hosts the neighbours' advice screen as two tabbed pages, "not replied" and "all", each a
 * fragment built with the attrId extra from the launching intent. A page-change listener selects
 * the matching tab and a tab listener moves the pager, so either control keeps the other in step.
 * Only the back button acts; btnInfo clicks fall through to the default branch.
 */
package com.quarevex.member.activity.neighbours;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.widget.NoScrollViewPager;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerAdviceActivity extends BaseActivity {
    private static final String TAG = "NeighborhoodHelpMeActivity";
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    /**
     * Read once in initView and passed to both fragments' constructors; show adds no extras, so
     * when launched through it this is null.
     */
    private String attrId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighborhood_help_me);
        ButterKnife.bind(this);
        initView();
    }


    @OnClick({R.id.btnBack, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // goBack comes from BaseActivity; btnInfo shares this handler but matches no case.
                goBack();
                break;
            default:
                break;
        }
    }

    private void initView() {
        txtTitle.setText("邻友建议");
        attrId = getIntent().getStringExtra("attrId");
        // Final so the anonymous adapter can read it; list order fixes the tab order, with index 0
        // being the not-replied page.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ManagerAdviceNotreturnFragment(attrId));
        fragments.add(new ManagerAdviceAllFragment(attrId));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt returns null for an index with no tab, so the adapter's page count and
                // the tab count must stay equal, here two.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        // setupWithViewPager rebuilds the tabs from the adapter, whose page titles are not
        // overridden here, so the tab texts must be set after it by index.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.getTabAt(0).setText("未回复建议");
        tabLayout.getTabAt(1).setText("全部建议");

        //设置tab点击监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps move the pager to the tab's index, and onPageSelected above selects the
                // tab in turn, giving a two-way link.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ManagerAdviceActivity.class);
        context.startActivity(intent);
    }

}
