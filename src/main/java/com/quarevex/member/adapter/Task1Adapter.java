/*
 * Feeds a list of task rows, each a string-keyed map, to a list view. setDatas replaces the
 * backing list, addDatas appends to it and clearDatas empties it, and each calls
 * notifyDataSetChanged so the view asks getCount and getView again. getView inflates
 * item_fragmet_task1 only for rows it cannot recycle and caches their three child views in a
 * ViewHoder tag. It then fills in the task name, a points label chosen by memberTaskStatus and an
 * icon chosen by type.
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

public class Task1Adapter extends BaseAdapter {

    /**
     * Null until setDatas or addDatas runs; getCount reports zero rows while it is null.
     */
    private List<Map<String, Object>> datas = null;

    private LayoutInflater layoutInflater = null;

    private FragmentActivity fragmentActivity = null;


    public Task1Adapter(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        this.layoutInflater = LayoutInflater.from(this.fragmentActivity);
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later addDatas and clearDatas
     * calls change that same list; passing null makes the adapter report zero rows.
     */
    public void setDatas(List<Map<String, Object>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * Appends the given maps in their order, first creating an ArrayList if no list was set; the
     * argument must not be null because its size is read directly.
     */
    public void addDatas(List<Map<String, Object>> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<Map<String, Object>>();
        }
        int count = datas.size();
        for (int i = 0; i < count; i++) {
            this.datas.add(datas.get(i));
        }
        notifyDataSetChanged();
    }

    public List<Map<String, Object>> getDatas() {
        return this.datas;
    }

    /**
     * Empties the list in place instead of dropping it, so a list handed to setDatas is cleared
     * for its owner too; it still notifies when no list was ever set.
     */
    public void clearDatas() {
        if (this.datas != null) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (this.datas != null) {
            count = this.datas.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row map itself; the position must be below getCount, which also means the
        // list is non-null.
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row carries its ViewHoder as its tag, so the findViewById lookups run only
        // for newly inflated rows; every view filled below must be set on each call or another
        // row's values would remain.
        ViewHoder hoder = null;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // while leaving it to the ListView to add the row.
            convertView = fragmentActivity.getLayoutInflater().inflate(
                    R.layout.item_fragmet_task1, parent, false);

            hoder = new ViewHoder();
            hoder.mainitem_txt = (TextView) convertView
                    .findViewById(R.id.mainitem_txt);
            hoder.textMakeIntegral1 = (TextView) convertView
                    .findViewById(R.id.textMakeIntegral1);
            hoder.mainitem_img = (ImageView) convertView
                    .findViewById(R.id.mainitem_img);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        Map<String, Object> itemData = this.datas
                .get(position);
        hoder.mainitem_txt.setText(MapUtil.getString(itemData,
                "taskName"));
        // Status "1" shows the points as already earned, e.g. point "10" gives "已获取10分"; any other
        // status shows them as still to earn, giving "积分+10分".
        if (MapUtil.getString(itemData, "memberTaskStatus").equals("1")) {
            hoder.textMakeIntegral1.setText("已获取" + MapUtil.getString(
                    itemData, "point")+"分");
        } else {
            hoder.textMakeIntegral1.setText("积分+" + MapUtil.getString(
                    itemData, "point")+"分");
        }

        // Chooses the icon from type; REAL_NAME reuses the same questionnaire icon as QNR.
        if (MapUtil.getString(itemData, "type").equals("SIGN_IN")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_sign_in);
        } else if (MapUtil.getString(itemData, "type").equals("QNR")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_questionnaire);
        } else if (MapUtil.getString(itemData, "type").equals("REG")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_certification);
        } else if (MapUtil.getString(itemData, "type").equals("REAL_NAME")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_questionnaire);
        } else if (MapUtil.getString(itemData, "type").equals("ADDR")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_certification_address);
        } else if (MapUtil.getString(itemData, "type").equals("PERSONAL")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_complete_information);
        } else if (MapUtil.getString(itemData, "type").equals("INVITE")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_security_settings);
        }

        return convertView;
    }

    private class ViewHoder {
        public TextView mainitem_txt;
        public TextView textMakeIntegral1;
        public ImageView mainitem_img;
    }

}
