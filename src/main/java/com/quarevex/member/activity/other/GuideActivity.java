/*
 * Shows three full-screen guide images in a swipeable pager, with the start button visible only on
 * the last one. Pressing it records that the guide was seen, opens the login screen with a fade
 * and closes this one.
 */
package com.quarevex.member.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 引导页：首次启动时翻看几页介绍，最后一页“立即体验”记下已看过并去登录。
 */
public class GuideActivity extends BaseActivity {
    /**
     * Sets the page order and count; the last index decides where the start button appears.
     */
    private static final int[] PAGES = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.btnStart)
    Button btnStart;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself, so identity is the right match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page builds a new ImageView, and destroyItem removes it from the container
                // when the pager drops that page.
                ImageView page = new ImageView(GuideActivity.this);
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows the button. The listener does not fire
                // for the first page shown, so the starting visibility comes from the layout.
                btnStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick(R.id.btnStart)
    public void onViewClicked() {
        // LaunchActivity reads "firststart" (default true) to decide on this guide.
        SharedPreferencesUtil.getInstance().setBoolean("firststart", false);
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.util_fade_in, R.anim.util_fade_out);
        // Finishing takes the guide off the back stack, so back from login does not return here.
        finish();
    }
}
