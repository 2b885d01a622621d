/*
 * Binds a list of CareerBean entries to list rows, each showing the entry's name in a fixed gray
 * and a check image that follows the entry's own isSelect flag. getView reuses rows: it builds a
 * ViewHolder once per new row and stores it in the view's tag for later binds.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.CareerBean;

import java.util.ArrayList;

public class ClassifyMoreAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView always read the list's current
     * contents.
     */
    private ArrayList<CareerBean> text_list;
    private Context context;
    private int position=0;
    // 构造器
    public ClassifyMoreAdapter(Context context, ArrayList<CareerBean> text_list) {
        this.context = context;
        this.text_list = text_list;
    }
    @Override
    public int getCount() {
        return text_list.size();
    }

    @Override
    public Object getItem(int position) {
        return text_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id moves to a different entry when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once. A recycled row gets its holder back from the tag instead.
        if (convertView==null){
            convertView=View.inflate(context, R.layout.item_classify_morelist, null);
            viewHolder=new ViewHolder();
            viewHolder.txt = (TextView) convertView
                    .findViewById(R.id.moreitem_txt);
            viewHolder.ivSelect = convertView.findViewById(R.id.ivSelect);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Text, color and check image are all set on every bind, in both branches, so a recycled
        // row never keeps the previous entry's look.
        String text = text_list.get(position).getName();
        viewHolder.txt.setText(text);
        viewHolder.txt.setTextColor(0xff666666);

        if(text_list.get(position).isSelect()) {
            viewHolder.ivSelect.setImageResource(R.drawable.check_checked);
        }
        else {
            viewHolder.ivSelect.setImageResource(R.drawable.check_normal);

        }
        return convertView;
    }
    //记录用户选择的位置
    public void setSelectItem(int position){
        this.position=position;
    }
    /**
     * Caches the two child views so getView avoids repeated findViewById calls.
     */
    private class ViewHolder{
        TextView txt;
        ImageView  ivSelect;
    }


}
