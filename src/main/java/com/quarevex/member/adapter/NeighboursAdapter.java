package com.quarevex.member.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarevex.member.R;

import java.util.List;

/**
 * Neighbour tabs (messages, friends, groups): one page per fragment; getTabView gives the tab's
 * custom view with its title and a hidden unread dot (iv_tab_red).
 */
public class NeighboursAdapter extends CrowdViewPageAdapter {
    private List<String> titles;
    private Context context;

    public NeighboursAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles, Context context) {
        super(fm, fragments);
        this.titles = titles;
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab_neighbours, null);
        TextView title = (TextView) view.findViewById(R.id.tv_tab_title);
        title.setText(titles.get(position));
        return view;
    }
}
