/*
 * Feeds a list of cash-reward task rows, each a string-keyed map, to a list view. setDatas,
 * addDatas and clearDatas replace, extend or empty the backing list and each notifies the view.
 * getView reuses or inflates an item_fragmet_task2 row, parses price into the project BigDecimal
 * and labels the amount by memberTaskStatus, then sets the icon by type. For ADDR rows a second
 * switch overwrites that label with an address-review state and may hide the side image.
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
import com.quarevex.member.util.util.BigDecimal;
import com.taldevo.util.java.collection.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Task2Adapter extends BaseAdapter {

    /**
     * Null until setDatas or addDatas runs; getCount reports zero rows while it is null.
     */
    private List<Map<String, Object>> datas = null;

    private LayoutInflater layoutInflater = null;

    private FragmentActivity fragmentActivity = null;


    public Task2Adapter(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        this.layoutInflater = LayoutInflater.from(this.fragmentActivity);
    }

    /**
     * Keeps the caller's list object rather than a copy, so addDatas and clearDatas later change
     * that same list; null means zero rows.
     */
    public void setDatas(List<Map<String, Object>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends the given maps in order, creating an ArrayList first if none was set; the argument
     * must not be null since its size is read directly.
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
     * Clears in place, so a list given to setDatas is emptied for its owner as well; notifies even
     * when no list exists.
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
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows bring their ViewHoder as the tag, so the four lookups below happen only
        // when a row is first inflated.
        ViewHoder hoder = null;
        if (convertView == null) {
            convertView = fragmentActivity.getLayoutInflater().inflate(
                    R.layout.item_fragmet_task2, parent, false);

            hoder = new ViewHoder();
            hoder.mainitem_txt = (TextView) convertView
                    .findViewById(R.id.mainitem_txt);
            hoder.textMakeIntegral1 = (TextView) convertView
                    .findViewById(R.id.textMakeIntegral1);
            hoder.mainitem_img = (ImageView) convertView
                    .findViewById(R.id.mainitem_img);
            // The image beside the amount label; unlike the other cached views its visibility
            // changes from row to row.
            hoder.makeIntegral1_img = (ImageView) convertView
                    .findViewById(R.id.makeIntegral1_img);



            convertView.setTag(hoder);

        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        Map<String, Object> itemData = this.datas
                .get(position);
        hoder.mainitem_txt.setText(MapUtil.getString(itemData,
                "taskName"));
        // Reset to visible on each bind because a recycled row may come from an ADDR row whose
        // passed state hid it.
        hoder.makeIntegral1_img.setVisibility(View.VISIBLE);
        // Every amount text shown below comes from getBigDecimalString(2) on this parsed price.
        BigDecimal p=new BigDecimal(MapUtil.getString(itemData, "price"));

        // Status "0" shows the amount with a leading plus and "元", and "1" shows it with "已获取";
        // with any other status this switch leaves the label as it was.
        switch (MapUtil.getString(itemData, "memberTaskStatus")) {
            case "0":
                hoder.textMakeIntegral1.setText("+"+p.getBigDecimalString(2)+"元");
                break;
            case "1":
                hoder.textMakeIntegral1.setText("已获取"+ p.getBigDecimalString(2)+"元");
                break;
            default:
                break;
        }

        if (MapUtil.getString(itemData, "type").equals("SIGN_IN")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_sign_in);
        } else if (MapUtil.getString(itemData, "type").equals("QNR")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_questionnaire);
        } else if (MapUtil.getString(itemData, "type").equals("REG")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_certification);
        } else if (MapUtil.getString(itemData, "type").equals("REAL_NAME")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_questionnaire);
        } else if (MapUtil.getString(itemData, "type").equals("PERSONAL")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_complete_information);
        } else if (MapUtil.getString(itemData, "type").equals("INVITE")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_security_settings);
        }else if (MapUtil.getString(itemData, "type").equals("ADDR")) {
            hoder.mainitem_img.setImageResource(R.drawable.ic_my_certification_address);
            // ADDR rows use review states in memberTaskStatus instead of "0"/"1". F shows not
            // passed, IN_REVIEW shows under review, T shows passed and hides the side image, and U
            // shows the claimable amount. Because this runs after the first switch, it sets the
            // label ADDR rows end up with.
            switch (MapUtil.getString(itemData, "memberTaskStatus")) {
                case "F":
                    hoder.textMakeIntegral1.setText("未通过");
                    break;
                case "IN_REVIEW":
                    hoder.textMakeIntegral1.setText("审核中");
                    break;
                case "T":
                    hoder.textMakeIntegral1.setText("已通过");
                    hoder.makeIntegral1_img.setVisibility(View.GONE);
                    break;
                case "U":
                    hoder.textMakeIntegral1.setText("+"+p.getBigDecimalString(2)+"元");
                    break;
            }
        }

        return convertView;
    }

    private class ViewHoder {
        public TextView mainitem_txt;
        public TextView textMakeIntegral1;
        public ImageView mainitem_img;
        public ImageView makeIntegral1_img;
    }

}
