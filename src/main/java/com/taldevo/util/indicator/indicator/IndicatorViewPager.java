/*
 * Links a RecyclerIndicatorView and a ViewPager through two listeners registered in the
 * constructor. A page change moves the tab selection, and a tab click moves the page. The update
 * loop stops because indicator.setCurrentItem never calls the indicator's select listener. The
 * adapter wraps a FragmentPagerAdapter for the pager and hands its tab views to the indicator.
 */
package com.taldevo.util.indicator.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ties a tab indicator to a ViewPager: a tab click turns the page, a page change selects the tab.
 */
public class IndicatorViewPager {

    private final RecyclerIndicatorView indicator;
    private final ViewPager viewPager;

    public IndicatorViewPager(final RecyclerIndicatorView indicator, final ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only restyles the tabs; it does not notify back, so there is no loop.
                indicator.setCurrentItem(position);
            }
        });
        indicator.setOnItemSelectListener(new RecyclerIndicatorView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The indicator has already selected the tab; the pager's resulting onPageSelected
                // then repeats that selection without further effect.
                viewPager.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        // The pager gets its adapter before the indicator builds its tabs, so the selection read
        // next is the pager's real page.
        viewPager.setAdapter(adapter.pagerAdapter);
        indicator.setAdapter(adapter);
        // Indicator.setAdapter selects tab 0; this moves the selection to the pager's current
        // page.
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    /** An item past the last page selects the last page. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        // Reads the page back from the pager, which clamps the value; for example, item 7 with 3
        // pages selects tab 2.
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * One tab view and one fragment per page.
     */
    public static abstract class IndicatorFragmentPagerAdapter {

        /**
         * Hidden from callers; only IndicatorViewPager reads it to give the ViewPager its adapter.
         */
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    // Each page's fragment comes from the subclass, which the FragmentPagerAdapter
                    // calls when it first needs that page.
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    // The qualified this calls the outer adapter's count, not the inner
                    // FragmentPagerAdapter's own method.
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
