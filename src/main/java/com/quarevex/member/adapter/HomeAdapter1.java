/*
 * Feeds a ListView of grouped hot topics, where each row is one inner list of maps. The first
 * map's typeName is the row heading, and every map's title scrolls in a MarqueeView. setDatas
 * replaces the outer list and addDatas appends to it, and both redraw the list. getView then reads
 * datas by position. Tapping a marquee line finds the same map by its index and opens
 * DetailActivity only when its type is LOCAL.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.activity.steward.DetailActivity;
import com.quarevex.member.widget.MarqueeView;
import com.taldevo.util.java.collection.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeAdapter1 extends BaseAdapter {
    /**
     * This stays null until setDatas or addDatas runs, and getCount treats null as zero rows.
     */
    private List<List<Map<String, Object>>> datas = null;
    private LayoutInflater layoutInflater = null;
    private FragmentActivity fragmentActivity = null;

    public HomeAdapter1(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        this.layoutInflater = LayoutInflater.from(this.fragmentActivity);
    }

    public void setDatas(List<List<Map<String, Object>>> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Appends each inner list in order, creating the outer list first when none is set. The
     * argument itself must not be null, because its size is read.
     */
    public void addDatas(List<List<Map<String, Object>>> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<List<Map<String, Object>>>();
        }

        int count = datas.size();
        for (int i = 0; i < count; i++)
            this.datas.add(datas.get(i));

        this.notifyDataSetChanged();
    }

    public List<List<Map<String, Object>>> getDatas() {
        return this.datas;
    }

    /**
     * Empties the list in place without calling notifyDataSetChanged, so the ListView is not told
     * about the change here.
     */
    public void clearDatas() {
        if (this.datas != null) {
            this.datas.clear();
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (this.datas != null)
            count = this.datas.size();

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's inner list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        if (convertView == null) {
            convertView = this.fragmentActivity.getLayoutInflater().inflate(R.layout.fragment_home_item, parent, false);
            hoder = new ViewHoder();
            hoder.textHotTitle = convertView.findViewById(R.id.textHotTitle);
            hoder.textHot = convertView.findViewById(R.id.textHot);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        final List<Map<String, Object>> itemData = datas.get(position);

        // The heading comes from the first map, so each inner list must hold at least one entry.
        hoder.textHotTitle.setText(MapUtil.getString(itemData.get(0), "typeName"));

        // Backgrounds cycle every three rows. For example, position 4 gives 4 % 3 = 1, which
        // selects shap_bg_home2.
        if (position % 3 == 0) {
            hoder.textHotTitle.setBackgroundResource(R.drawable.shap_bg_white);
        } else if (position % 3 == 1) {
            hoder.textHotTitle.setBackgroundResource(R.drawable.shap_bg_home2);
        } else if (position % 3 == 2) {
            hoder.textHotTitle.setBackgroundResource(R.drawable.shap_bg_home3);
        }

        List<String> list = new ArrayList<>();
        for (int i = 0; i < itemData.size(); i++) {
            // Every map needs a non-null title, because toString is called on it.
            String title = itemData.get(i).get("title").toString();
            list.add(title);
        }
        hoder.textHot.startWithList(list);

        hoder.textHot.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int positionId, TextView textView) {
                // positionId indexes itemData in the same order the titles were added to the
                // marquee. Every map needs a non-null type. Only LOCAL opens DetailActivity,
                // passing the map's id and tid; the other listed types and any unknown type do
                // nothing.
                switch (itemData.get(positionId).get("type").toString()) {
                    case "LOCAL"://本地版块
                        DetailActivity.show(fragmentActivity, String.valueOf(itemData.get(positionId).get("id")), String.valueOf(itemData.get(positionId).get("tid")));
                        break;
                    case "INFO"://资讯版块

                        break;
                    case "SET"://设置版块

                        break;
                    case "HELP"://帮助版块

                        break;
                    case "IM"://社区版块

                        break;
                }
            }
        });

        return convertView;
    }

    private class ViewHoder {
        public TextView textHotTitle;
        public MarqueeView textHot;
    }
}
