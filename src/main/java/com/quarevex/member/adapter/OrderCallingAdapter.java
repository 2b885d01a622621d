/*
 * Binds orders to list rows, each showing the service and item names, the address, the status
 * description and, for new or unpaid orders, a bidder count. getView recycles row views through a
 * holder stored in the view's tag. It then picks each button's label from the status code and
 * passes it to button, which sets text, tag and visibility together so that nothing from the
 * previous row survives. setDatas, addDatas and clearDatas each change the shared list and then
 * call notifyDataSetChanged.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.NewsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Calling-order list. The status text comes straight from getStatusDesc; the row buttons carry the
 * row's NewsModel as their tag and share the click listener handed in.
 */
public class OrderCallingAdapter extends BaseAdapter {
    private List<NewsModel> datas = null;
    private LayoutInflater layoutInflater = null; //加载列表布局
    private View.OnClickListener onClickListener = null;
    private FragmentActivity fragmentActivity = null;

    public OrderCallingAdapter(FragmentActivity fragmentActivity, View.OnClickListener onClickListener) {
        this.fragmentActivity = fragmentActivity;
        this.onClickListener = onClickListener;
        layoutInflater = LayoutInflater.from(this.fragmentActivity);
    }

    public void setDatas(List<NewsModel> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * The argument must not be null; its elements are appended to the held list, which is created
     * on first use.
     */
    public void  addDatas(List<NewsModel> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        int count = datas.size();
        for(int i=0; i<count;  i++) {
            this.datas.add(datas.get(i));
        }
        this.notifyDataSetChanged();
    }

    public List<NewsModel> getDatas() {
        return datas;
    }

    public void clearDatas() {
        if (this.datas != null)  {
            this.datas.clear();
        }
        // Unlike the other BaseAdapters here, this one notifies after clearing, so the list
        // empties on screen right away.
        notifyDataSetChanged();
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
        // Returns the order model, whereas the other BaseAdapters here return the position.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;

        if (convertView == null) {
            // Inflated against parent without attaching, so the row takes the parent's layout
            // parameters and the AdapterView adds it.
            convertView = fragmentActivity.getLayoutInflater().inflate(R.layout.item_order_calling, parent, false);

            hoder = new ViewHoder();
            hoder.textStatus = (TextView) convertView.findViewById(R.id.textStatus);
            hoder.textAddress = (TextView) convertView.findViewById(R.id.tv_address);
            hoder.textType = (TextView) convertView.findViewById(R.id.textType);
            hoder.textOrder = (TextView) convertView.findViewById(R.id.textOrder);
            hoder.serverNum = (TextView) convertView.findViewById(R.id.server_num);
            hoder.textOrder1 = (TextView) convertView.findViewById(R.id.textOrder1);
            hoder.textOrder2 = (TextView) convertView.findViewById(R.id.textOrder2);
            hoder.textPhone = (TextView) convertView.findViewById(R.id.textPhone);
            // The fragments' listener acts on these buttons by id, on the NewsModel in their tag.
            hoder.textOrder1.setOnClickListener(onClickListener);
            hoder.textOrder2.setOnClickListener(onClickListener);
            hoder.textPhone.setOnClickListener(onClickListener);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        NewsModel itemData = datas.get(position);

        hoder.textType.setText(itemData.getServerName() + " - " + itemData.getItemName());
        hoder.textAddress.setText(itemData.getAddrInfo());
        hoder.textStatus.setText(itemData.getStatusDesc());

        // The bidder count is considered only for new or not-yet-paid statuses; every other status
        // hides it.
        if (itemData.getStatus().equals("10_NEW") || itemData.getStatus().equals("13_ADV_UNPAY") || itemData.getStatus().equals("14_UNPAY_FIX")) {
            // One-key orders never show a count; getPlaceOrderType must be non-null for these
            // statuses.
            if (itemData.getPlaceOrderType().equals("1KEY")) {
                hoder.serverNum.setVisibility(View.GONE);
            }else if("0".equals(itemData.getBidVendorListSize())) {
                hoder.serverNum.setVisibility(View.GONE);
            }else {
                hoder.serverNum.setVisibility(View.VISIBLE);
                hoder.serverNum.setText(itemData.getBidVendorListSize() + "人参标");
            }
        }else {
            hoder.serverNum.setVisibility(View.GONE);
        }

        // Each button shows the word of what the listener does for this status, or hides.
        String status = itemData.getStatus();
        // && binds tighter than ||, so this is true for 250_SER_CANCLE, or for 10_NEW when the
        // order type is INVITE; a plain new order gives false.
        boolean callAgain = status.equals("250_SER_CANCLE") || status.equals("10_NEW") && "INVITE".equals(itemData.getOrderType());
        // Because ?: binds more loosely than ||, the whole || chain is the first condition; for
        // example, 20_ONGOING gives cancel, 30_FINISH gives rate, and 40_CANCEL gives null, which
        // hides the button.
        button(hoder.textOrder1, itemData, status.equals("10_NEW") || status.equals("20_ONGOING") || status.equals("250_SER_CANCLE") ? "取消"
                : status.equals("30_FINISH") ? "评价" : status.equals("50_COMMENTED") ? "查看评价" : null);
        // For 10_NEW with INVITE this shows the reorder-elsewhere label; for a plain 10_NEW it is
        // null, so the button is hidden.
        button(hoder.textOrder2, itemData, status.equals("20_ONGOING") ? "确认完成" : callAgain ? "向其他商家下单" : null);
        // Only ongoing, finished and commented orders show this button; unlike the other order
        // list, availStatus is not checked here.
        button(hoder.textPhone, itemData, status.equals("20_ONGOING") ? "呼叫商家"
                : status.equals("30_FINISH") || status.equals("50_COMMENTED") ? "再次下单" : null);

        return convertView;
    }

    /**
     * Called for all three buttons on every bind; the tag is set even on hidden buttons, so every
     * tag always points at the current row's order.
     */
    private void button(TextView button, NewsModel itemData, String word) {
        button.setText(word);
        button.setTag(itemData);
        button.setVisibility(word == null ? View.GONE : View.VISIBLE);
    }

    //数据持有者
    private class ViewHoder {
        public TextView textOrder;
        public TextView textOrder1;
        public TextView textOrder2;
        public TextView textPhone;
        public TextView textStatus;
        public TextView textAddress;
        public TextView textType;
        public TextView serverNum;
    }
}
