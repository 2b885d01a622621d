/*
 * A ListView adapter over InformationModel rows that shows a name or formatted mobile, a family
 * role, a marker shown for the current user's row, and a remaining amount. The host fills it
 * through setDatas or addDatas, and both notify the list. clearDatas empties the list without
 * notifying, so the host must ask for a redraw. getView reuses rows through a ViewHoder stored as
 * the view tag.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.InformationModel;
import com.quarevex.member.util.ProjectUtil;

import java.util.ArrayList;
import java.util.List;

public class FreeAdapter extends BaseAdapter {
    /**
     * Stays null until setDatas or addDatas runs; until then getCount reports 0 rows.
     */
    private List<InformationModel> datas = null;
    private LayoutInflater layoutInflater = null;
    private FragmentActivity fragmentActivity = null;

    public FreeAdapter(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        layoutInflater = LayoutInflater.from(this.fragmentActivity);
    }

    /**
     * Keeps the caller's list by reference, so the caller's later changes to it appear here after
     * a redraw.
     */
    public void setDatas(List<InformationModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Creates the held list on first use, then appends the items in order; a null argument throws
     * NullPointerException.
     */
    public void addDatas(List<InformationModel> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<InformationModel>();
        }

        int count = datas.size();
        for (int i = 0; i < count; i++) {
            this.datas.add(datas.get(i));
        }
        notifyDataSetChanged();
    }

    public List<InformationModel> getDatas() {
        return datas;
    }

    public void clearDatas() {
        if (datas != null) {
            datas.clear();
        }
    }

    @Override
    public int getCount() {
        int count = 0;

        if (datas != null) {
            count = datas.size();
        }
        return count;
    }

    /**
     * Returns the position, not the model; the model is reached through getDatas.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        if (convertView == null) {
            convertView = fragmentActivity.getLayoutInflater().inflate(R.layout.itme_free, parent, false);
            hoder = new ViewHoder();
            hoder.text = (TextView) convertView.findViewById(R.id.text);
            hoder.text1 = (TextView) convertView.findViewById(R.id.text1);
            hoder.text2 = (TextView) convertView.findViewById(R.id.text2);
            hoder.text3 = (TextView) convertView.findViewById(R.id.text3);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        final InformationModel itemData = datas.get(position);
        // The "T" check below sets the marker's visibility in both of its branches, so the final
        // state depends only on getMe().
        if (position == 0) {
            hoder.text.setVisibility(View.GONE);
        }
        // Name takes priority over mobile; when both are empty, text1 is not set for this bind.
        if (TextUtils.isEmpty(itemData.getName())) {
            if (TextUtils.isEmpty(itemData.getMobile())) {
            } else {
                hoder.text1.setText(ProjectUtil.getPhoneNum(itemData.getMobile()));
            }
        } else {
            hoder.text1.setText(itemData.getName());
        }

        if ("T".equals(itemData.getMe())) {
            hoder.text.setVisibility(View.VISIBLE);
            hoder.text2.setText(itemData.getFamilyRole());
        } else {
            hoder.text.setVisibility(View.GONE);
            hoder.text2.setText(itemData.getFamilyRole());
        }

        // The remaining amount is turned into a string, formatted by ProjectUtil and followed by
        // the currency suffix.
        hoder.text3.setText(String.format("%s币", ProjectUtil.getPriceFormatFloatString(String.valueOf(itemData.getAmntRest()))));
        return convertView;
    }

    private class ViewHoder {
        TextView text;
        TextView text1;
        TextView text2;
        TextView text3;
    }
}
