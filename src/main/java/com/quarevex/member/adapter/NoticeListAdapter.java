/*
 * Supplies an AdapterView with notification rows, each showing a title, an organization name, a
 * read count and a creation date. The model list lives in one field that setDatas replaces and
 * addDatas appends to. getView reads that list by position and reuses row views through a holder
 * stored in the view's tag, so a recycled row only has its texts reset.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.NotifyModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    private FragmentActivity fragmentActivity = null;

    private List<NotifyModel> datas = null;
    private LayoutInflater layoutInflater = null; //加载列表布局

    public NoticeListAdapter(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        layoutInflater = LayoutInflater.from(this.fragmentActivity);
    }

    public void setDatas(List<NotifyModel> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * The argument must not be null; each of its elements is appended to the held list, which is
     * created on first use.
     */
    public void  addDatas(List<NotifyModel> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        int count = datas.size();
        for(int i=0; i<count;  i++) {
            this.datas.add(datas.get(i));
        }
        this.notifyDataSetChanged();
    }

    public List<NotifyModel> getDatas() {
        return datas;
    }

    /**
     * Does not notify observers; call notifyDataSetChanged, or setDatas, afterwards so the list
     * view reads getCount again.
     */
    public void clearDatas() {
        if (this.datas != null)  {
            this.datas.clear();
        }
    }

    @Override
    public int getCount() {
        int result = 0;
        if (datas != null) {
            result = datas.size();
        }

        return result;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the model; callers who need the model use
        // getDatas().get(position).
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
            // Passing parent with attachToRoot false builds the row's layout parameters from the
            // parent without adding the row, since the AdapterView adds it itself.
            convertView = fragmentActivity.getLayoutInflater().inflate(R.layout.notice_list_item, parent, false);

            hoder = new ViewHoder();
            hoder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            hoder.orgName = (TextView) convertView.findViewById(R.id.orgName);
            hoder.readCnt = (TextView) convertView.findViewById(R.id.readCnt);
            hoder.createTime = (TextView) convertView.findViewById(R.id.createTime);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        // All four texts are set on every call, so a recycled row never keeps the previous row's
        // content.
        NotifyModel itemData = datas.get(position);

        hoder.tvTitle.setText(itemData.getTitle());
        hoder.orgName.setText(itemData.getOrgName());
        hoder.readCnt.setText(itemData.getReadCnt() + "阅读");
        // Unlike the news list, createTime is passed to formatDate1 without being multiplied by
        // 1000.
        hoder.createTime.setText(DatetimeUtil.formatDate1(itemData.getCreateTime(), "yyyy-MM-dd"));

        return convertView;
    }

    //数据持有者
    private class ViewHoder {
        public TextView tvTitle;
        public TextView orgName;
        public TextView readCnt;
        public TextView createTime;
    }
}
