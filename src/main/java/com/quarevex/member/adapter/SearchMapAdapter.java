/*
 * Feeds a ListView with CityModel search results, one row per entry. setData swaps in the caller's
 * list without notifying, so the caller has to call notifyDataSetChanged afterwards for the list
 * to redraw. getView inflates item_layout only when no recycled row is offered and caches the
 * row's views in a ViewHolder stored as its tag. It then picks between the create block and the
 * community block, shows the address if there is one, and colours the title.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class SearchMapAdapter extends BaseAdapter implements Filterable {
    private List<CityModel> data;
    private String searchKeyword;
    private Context context;
    private int selectedPosition = 0;

    public SearchMapAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<CityModel>();

    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it appear at the next
     * redraw. The list must not be null, since getCount calls size on it.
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
        // The id is simply the position, so an entry's id changes when the list is reordered.
        return position;
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated and its views looked up only once. The holder stored in the tag lets
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_layout, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.textTitle = (TextView) convertView
                    .findViewById(R.id.poi_field_id);
            viewHolder.textSubTitle = (TextView) convertView
                    .findViewById(R.id.poi_value_id);
            viewHolder.txtNew = (TextView) convertView
                    .findViewById(R.id.txtNew);
            viewHolder.ll_create = (LinearLayout) convertView
                    .findViewById(R.id.ll_create);
            viewHolder.ll_community = (LinearLayout) convertView
                    .findViewById(R.id.ll_community);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        CityModel poiItem = data.get(position);
        // The keyword is taken from this same item's community name, so the field is overwritten
        // on every row that is drawn.
        searchKeyword = poiItem.getCommunityName();
        // Rows flagged isAdd show the create block with the name in txtNew, and other rows show
        // the community block. Both visibilities are set on every bind, because a recycled row may
        // still carry the other state.
        if (data.get(position).isAdd()) {
            viewHolder.ll_create.setVisibility(View.VISIBLE);
            viewHolder.ll_community.setVisibility(View.GONE);
            viewHolder.txtNew.setText(searchKeyword);
        } else {
            viewHolder.ll_create.setVisibility(View.GONE);
            viewHolder.ll_community.setVisibility(View.VISIBLE);
        }

        if (poiItem.getAddr() != null && !poiItem.getAddr().equals("")) {
            viewHolder.textSubTitle.setVisibility(View.VISIBLE);
            viewHolder.textSubTitle.setText(poiItem.getAddr());
        } else {
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when the address
            // is null or empty.
            viewHolder.textSubTitle.setVisibility(View.INVISIBLE);
        }
        String title = poiItem.getCommunityName();
        // Because the keyword is the title itself, indexOf returns 0 and the span covers the whole
        // title. For "Green Park", start is 0 and bend is 10, so all ten characters get
        // colorMainYellow.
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
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    class ViewHolder {
        TextView textTitle;
        TextView textSubTitle;
        TextView txtNew;
        LinearLayout ll_create;
        LinearLayout ll_community;
    }
}
