/*
 * Backs an adapter view of service shortcuts, each row a map read by its serverValue key.
 * setDatas, addDatas and clearDatas change the backing list and then call notifyDataSetChanged.
 * getView inflates tab_indicator_img once per recycled row and sets the label. It then picks the
 * icon whose name matches that value in the two parallel arrays.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.taldevo.util.java.collection.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServersAdapter extends BaseAdapter {
    /**
     * icon2 and iconName2 are parallel: index j pairs a name with its drawable, so both arrays
     * must keep the same order and length (seven each). For example, the fourth name maps to
     * home_service4.
     */
    private int[] icon2 = {R.drawable.home_service1, R.drawable.home_service2,
            R.drawable.home_service3, R.drawable.home_service4,
            R.drawable.home_service5, R.drawable.home_service6,R.drawable.home_service7};
    private String[] iconName2 = {"物业缴费", "邻里帮帮", "一键购物", "家电维修",
            "家电清洗", "家政服务","其他服务"};
    private List<Map<String, Object>> datas = null;
    private LayoutInflater layoutInflater = null;
    private FragmentActivity fragmentActivity = null;

    public ServersAdapter(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        layoutInflater = LayoutInflater.from(this.fragmentActivity);
    }

    public void setDatas(List<Map<String, Object>> datas) {
        // Keeps the caller's list itself rather than a copy, so a later clearDatas empties that
        // same list.
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    public void addDatas(List<Map<String, Object>> datas) {
        // Creates the backing list on first use, then appends the new maps in their given order.
        // Duplicates are kept.
        if (this.datas == null) {
            this.datas = new ArrayList<Map<String, Object>>();
        }
        int count = datas.size();
        for (int i = 0; i < count; i++) {
            this.datas.add(datas.get(i));
        }
        this.notifyDataSetChanged();
    }

    public List<Map<String, Object>> getDatas() {
        return this.datas;
    }

    public void clearDatas() {
        if (this.datas != null) {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view can be attached before any data arrives.
        int count = 0;
        if (datas != null) {
            count = datas.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the map. Row data is reached through getDatas.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            convertView = fragmentActivity.getLayoutInflater().inflate(
                    R.layout.tab_indicator_img, parent, false);
            hoder = new ViewHoder();
            hoder.icon_tab = (ImageView) convertView
                    .findViewById(R.id.icon_tab);
            hoder.txt_indicator = (TextView) convertView
                    .findViewById(R.id.txt_indicator);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        String serverValue = MapUtil.getString(datas.get(position),
                "serverValue");
        hoder.txt_indicator.setText(serverValue);
        // Matching is by exact equals. A value with no match leaves the ImageView empty.
        hoder.icon_tab.setImageDrawable(null);
        // Clearing the drawable first matters because a recycled row still holds its last icon.
        // The loop checks every name without stopping, and each name appears once, so at most one
        // icon is set.
        for (int j = 0; j < iconName2.length; j++) {
            if (serverValue.equals(iconName2[j])) {
                hoder.icon_tab.setImageResource(icon2[j]);
            }
        }
        return convertView;
    }

    private class ViewHoder {
        public ImageView icon_tab;
        public TextView txt_indicator;
    }
}
