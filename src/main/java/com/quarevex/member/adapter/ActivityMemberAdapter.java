package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.ActivityDetailsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Members who joined an activity: avatar, real name and sex.
 */
public class ActivityMemberAdapter extends BaseAdapter {
    private List<ActivityDetailsInfo.ImActivityMemberModelListBean> datas = new ArrayList<>();
    private Context context;

    public ActivityMemberAdapter(Context context, List<ActivityDetailsInfo.ImActivityMemberModelListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_member, parent, false);
            holder = new ViewHolder();
            holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_sex = (TextView) convertView.findViewById(R.id.txt_sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityDetailsInfo.ImActivityMemberModelListBean item = datas.get(position);
        Glide.with(context).load(item.getAvatarPath()).into(holder.img_avatar);
        holder.txt_name.setText(item.getRealname());
        holder.txt_sex.setText("M".equals(item.getSex()) ? "男" : "女");
        return convertView;
    }

    private static class ViewHolder {
        ImageView img_avatar;
        TextView txt_name;
        TextView txt_sex;
    }
}
