/*
 * Pages a fixed list of fragments, with a parallel list of titles. The titles serve both the
 * pager's own titles and the custom tab views built by tabView.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarevex.member.R;

import java.util.List;

/**
 * Goods pages (list, my orders); getTabView0/getTabView1 give the two tabs' custom views.
 */
public class GoodsFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> datas;
    /**
     * Parallel to datas: entry i is the title of page i, so it needs at least as many entries as
     * there are pages.
     */
    private List<String> titles;
    private Context context;

    public GoodsFragmentPagerAdapter(FragmentManager fm, List<Fragment> datas, List<String> titles, Context context) {
        super(fm);
        this.datas = datas;
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Uses the fixed position 0, and getTabView1 uses position 1, so titles must hold at least two
     * entries.
     */
    public View getTabView0() {
        return tabView(0);
    }

    public View getTabView1() {
        return tabView(1);
    }

    private View tabView(int position) {
        // Each call inflates a new view with no parent; calling it twice gives two separate views.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab_goods, null);
        ((TextView) view.findViewById(R.id.tv_tab_title)).setText(titles.get(position));
        return view;
    }
}
