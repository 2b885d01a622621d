/*
 * Shows four ranking pages in a ViewPager, each a DaKaRankFragment built from the same index of
 * four parallel arrays: heading, subtitle, request path and value label. The pager and the radio
 * group keep each other in step, so swiping to a page checks its button and checking a button
 * jumps to its page. Each time the screen resumes it posts a HelpEvent on the default EventBus.
 * Two clickable views open the personal home page or the rules screen, and show() starts this
 * activity from any Context.
 */
package com.quarevex.member.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.adapter.NegghboursBigNgAdapter;
import com.quarevex.member.adapter.ViewPagerAdapter;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.util.util.Fullscreen;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版大咖排名
 */
public class NeighboursBigNgActivityNew extends BaseActivity {

    private static final String TAG = "NeighboursBigNgActivity";
    @BindView(R.id.btnBigNg)
    Button btnBigNg;
    @BindView(R.id.txtRule)
    TextView txtRule;
    @BindView(R.id.rb_ly)
    RadioButton rbLy;
    @BindView(R.id.rb_fx)
    RadioButton rbFx;
    @BindView(R.id.rb_hd)
    RadioButton rbHd;
    @BindView(R.id.rb_bb)
    RadioButton rbBb;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.viewpage)
    ViewPager viewpage;
    @BindView(R.id.button)
    RelativeLayout button;
    private NegghboursBigNgAdapter adapter = null;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * title1, title2, title3 and urls are read in parallel, so index i of each feeds fragment i
     * and must match the i-th radio button in the order rb_ly, rb_fx, rb_hd, rb_bb.
     */
    private String[] title1 = {"邻友大咖排行榜", "分享大咖", "活动大咖", "帮帮大咖"};
    private String[] title2 = {"邻友大排名 比比谁是大咖", "你知我知大家知", "活动达人嗨起来", "我为人人 人人为我"};
    private String[] title3 = {"总经验值", "分享次数", "参加活动次数", "帮帮经验值"};
    private String[] urls = {"/daka/findDaKaList", "/ldd/index/shareStatistical", "/ldd/activity/getIntoAcitvityRanking"
            , "/ldd/index/helpReviewStatistical"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbours_big_ng_new);
        ButterKnife.bind(this);
        Fullscreen.fullScreen(this);

        // The list must be filled before the ViewPagerAdapter below is built, because the adapter
        // receives this list.
        initFragmen();

        // With four pages, a limit of 3 on each side keeps every page's fragment alive once it has
        // been created, so switching tabs does not rebuild a ranking page.
        viewpage.setOffscreenPageLimit(3);
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpage.setAdapter(mAdapter);
        viewpage.setCurrentItem(0);
        viewpage.setOnPageChangeListener(new myOnPageChangeListener());
        radiogroup.setOnCheckedChangeListener(new myCheckChangeListener());
    }


    private void initFragmen() {
        // The bound of 4 matches the array lengths: a fifth array entry would be ignored, and a
        // shorter array would throw ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < 4; i++) {
            fragments.add(new DaKaRankFragment(title1[i], title2[i], urls[i], title3[i]));
        }
    }


    private class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps page index to button, for example swiping to page 2 checks rb_hd. That check
            // fires myCheckChangeListener, which then asks for the page that is already current.
            switch (position) {
                case 0:
                    radiogroup.check(R.id.rb_ly);
                    break;
                case 1:
                    radiogroup.check(R.id.rb_fx);
                    break;
                case 2:
                    radiogroup.check(R.id.rb_hd);
                    break;
                case 3:
                    radiogroup.check(R.id.rb_bb);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class myCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Passing false switches pages without the scroll animation, for example tapping rb_bb
            // jumps straight to page 3.
            switch (checkedId) {
                case R.id.rb_ly:
                    viewpage.setCurrentItem(0, false);
                    break;
                case R.id.rb_fx:
                    viewpage.setCurrentItem(1, false);
                    break;
                case R.id.rb_hd:
                    viewpage.setCurrentItem(2, false);
                    break;
                case R.id.rb_bb:
                    viewpage.setCurrentItem(3, false);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including on return from the home page or rules screen opened
        // below.
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_NEGGHBOURS_BIG_NG));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @OnClick({R.id.btnBigNg, R.id.txtRule})
    public void onViewClicked(View view) {
        // Both bound views share this handler, so the view id picks the target screen.
        switch (view.getId()) {
            case R.id.btnBigNg:
                PersonalHomePageActivity.show(this);
                break;
            case R.id.txtRule:
                NeighboursBigNgRuleActivity.show(this);
                break;
        }
    }

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NeighboursBigNgActivityNew.class);
        context.startActivity(intent);
    }
}
