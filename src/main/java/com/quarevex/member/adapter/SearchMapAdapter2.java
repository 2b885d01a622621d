/*
 * Feeds a ListView with CityModel entries using item_layout2, marking entries flagged as family.
 * setData replaces the list without notifying, so the caller must call notifyDataSetChanged
 * afterwards. getView inflates once per recycled row and caches its views in a tag-held
 * ViewHolder. It then sets the family marker and background, the address line and the coloured
 * title.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.CityModel;

import java.util.ArrayList;
import java.util.List;

public class SearchMapAdapter2 extends BaseAdapter implements Filterable {
    private List<CityModel> data;
    private String searchKeyword;
    private Context context;
    private int selectedPosition = 0;

    public SearchMapAdapter2(Context context) {
        super();
        this.context = context;
        data = new ArrayList<CityModel>();

    }

    /**
     * Keeps the caller's list itself. It must not be null, because getCount calls size on it.
     */
    public void setData(List<CityModel> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the entry.
        return position;
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and the findViewById lookups happen only for new rows. Recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_layout2, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.textTitle = (TextView) convertView
                    .findViewById(R.id.poi_field_id);
            viewHolder.textSubTitle = (TextView) convertView
                    .findViewById(R.id.poi_value_id);
            viewHolder.tvText = (TextView) convertView
                    .findViewById(R.id.tv_text);
            viewHolder.ll_community = (LinearLayout) convertView
                    .findViewById(R.id.ll_community);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        CityModel poiItem = data.get(position);
        // The keyword is reset from each item's own community name, so no keyword carries over
        // between rows.
        searchKeyword = poiItem.getCommunityName();
        // Family entries show tvText on an active_gray background, and others hide it on white.
        // Both branches set both values, because recycled rows keep whatever the last bind left.
        if (poiItem.isFamily()) {
            viewHolder.tvText.setVisibility(View.VISIBLE);
            viewHolder.ll_community.setBackgroundResource(R.color.active_gray);
        } else {
            viewHolder.tvText.setVisibility(View.GONE);
            viewHolder.ll_community.setBackgroundResource(R.color.white);
        }

        if (poiItem.getAddr() != null && !poiItem.getAddr().equals("")) {
            viewHolder.textSubTitle.setVisibility(View.VISIBLE);
            viewHolder.textSubTitle.setText(poiItem.getAddr());
        } else {
            // INVISIBLE keeps the subtitle's space when the address is null or empty, instead of
            // collapsing it.
            viewHolder.textSubTitle.setVisibility(View.INVISIBLE);
        }
        String title = poiItem.getCommunityName();
        // A null or empty name skips the span and sets the plain title. Otherwise the keyword
        // equals the title, so start is 0 and the whole name is coloured: "Lakeside" gives start 0
        // and bend 8.
        if (!TextUtils.isEmpty(searchKeyword)) {
            int start = title.indexOf(searchKeyword);
            if (start == -1) {
                viewHolder.textTitle.setText(title);
            } else {
                int bend = start + searchKeyword.length();
                ForegroundColorSpan redSpan = new ForegroundColorSpan(context
                        .getResources().getColor(R.color.colorMainYellow));
                SpannableStringBuilder builder = new SpannableStringBuilder(title);
                builder.setSpan(redSpan, start, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.textTitle.setText(builder);
            }
        } else {
            viewHolder.textTitle.setText(title);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    class ViewHolder {
        TextView textTitle;
        TextView textSubTitle;
        LinearLayout ll_community;
        TextView tvText;
    }
}
