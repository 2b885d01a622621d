/*
 * Fills a list of service orders in which each row shows the creation time, what was ordered, the
 * address, the status, and up to three action buttons. Each button's label, background and
 * visibility depend on the order's status code and, for new orders, on its order type. The
 * caller's click listener is attached once per row view. On every bind, getView stores the current
 * order in the tag of each button it shows, so that listener can tell which order a tap concerns.
 * Data comes in through setDatas or addDatas and goes out through getView by position.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.NewsModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private List<NewsModel> datas = null;
    private LayoutInflater layoutInflater = null; //加载列表布局
    /**
     * Shared by the buttons of every row; the listener receives the tapped view and can read the
     * order from that view's tag.
     */
    private View.OnClickListener onClickListener = null;
    private FragmentActivity fragmentActivity = null;

    public OrderAdapter(FragmentActivity fragmentActivity, View.OnClickListener onClickListener) {
        this.fragmentActivity = fragmentActivity;
        this.onClickListener = onClickListener;
        layoutInflater = LayoutInflater.from(this.fragmentActivity);
    }

    public void setDatas(List<NewsModel> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    public void  addDatas(List<NewsModel> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        // The argument must not be null, because its size is read before anything is copied.
        int count = datas.size();
        for(int i=0; i<count;  i++) {
            this.datas.add(datas.get(i));
        }
        this.notifyDataSetChanged();
    }

    public List<NewsModel> getDatas() {
        return datas;
    }

    /**
     * Leaves observers un-notified, so the caller must trigger a redraw after clearing.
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
        // Returns the boxed position rather than the order; the order is reached through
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
            // Inflated against parent without attaching, so the row gets the parent's layout
            // parameters and the AdapterView adds it.
            convertView = fragmentActivity.getLayoutInflater().inflate(R.layout.fragment_property_item, parent, false);

            hoder = new ViewHoder();
            hoder.textTimeDate = (TextView) convertView.findViewById(R.id.textTimeDate);
            hoder.textTime = (TextView) convertView.findViewById(R.id.textTime);
            hoder.textStatus = (TextView) convertView.findViewById(R.id.textStatus);
            hoder.textAddress = (TextView) convertView.findViewById(R.id.tv_address);
            hoder.textType = (TextView) convertView.findViewById(R.id.textType);
            hoder.textOrder1 = (TextView) convertView.findViewById(R.id.textOrder1);
            hoder.textOrder2 = (TextView) convertView.findViewById(R.id.textOrder2);
            hoder.textOrder3 = (TextView) convertView.findViewById(R.id.textOrder3);
            hoder.textPhone = (TextView) convertView.findViewById(R.id.textPhone);
            hoder.rl_backgroud = (RelativeLayout) convertView.findViewById(R.id.rl_backgroud);

            //设置listview中按钮的点击事件监听器
            hoder.textOrder1.setOnClickListener(onClickListener);
            hoder.textOrder2.setOnClickListener(onClickListener);
            hoder.textOrder3.setOnClickListener(onClickListener);
            hoder.textPhone.setOnClickListener(onClickListener);

            // Tagging the row with its holder lets the else branch recover the same view
            // references without searching the layout again.
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        // A row is only requested for positions below getCount, so the list is non-null and the
        // index is valid here.
        NewsModel itemData = datas.get(position);

        // The same createTime is formatted twice, as month-day into one field and as hour:minute
        // into the other.
        hoder.textTimeDate.setText(DatetimeUtil.formatDate1(Long.valueOf(itemData.getCreateTime()), "MM-dd"));
        hoder.textTime.setText(DatetimeUtil.formatDate1(Long.valueOf(itemData.getCreateTime()), "HH:mm"));
        hoder.textType.setText(itemData.getServerNameStr() + " - " + itemData.getItemName());
        hoder.textAddress.setText(itemData.getAddrInfo());
        // Reset to white on every bind because the invite branch below turns the background
        // yellow, and a recycled row would otherwise keep that color.
        hoder.rl_backgroud.setBackgroundResource(R.drawable.shap_btn_white_up);

        // status must be non-null; the chain compares it to fixed codes in order and sends any
        // other value to the final else.
        String status = itemData.getStatus();
        // A new order that is not an invite gets a single cancel button; getOrderType must be
        // non-null whenever the status is 10_NEW.
        if (status.equals("10_NEW")&& !itemData.getOrderType().equals("INVITE")) {
            hoder.textStatus.setText("待接单");
            hoder.textOrder1.setText("取消");
            hoder.textOrder1.setBackgroundResource(R.drawable.shap_btn_normal_upgray);

            hoder.textOrder1.setVisibility(View.VISIBLE);
            hoder.textOrder2.setVisibility(View.GONE);
            hoder.textPhone.setVisibility(View.GONE);
            hoder.textOrder1.setTag(itemData);

        } else if (status.equals("10_NEW")&& itemData.getOrderType().equals("INVITE")) {
            //邀约单
            hoder.textStatus.setText("指定商家");
            hoder.textOrder1.setText("取消");
            hoder.textOrder2.setText("向其他商家下单");
            hoder.textOrder1.setBackgroundResource(R.drawable.shap_btn_normal_upgray);
            hoder.rl_backgroud.setBackgroundResource(R.drawable.shap_btn_lightyellow_up);

            // For example, status 10_NEW with order type INVITE shows both the cancel and the
            // reorder-elsewhere buttons, hides the phone button, and tags both visible buttons
            // with the order.
            hoder.textOrder1.setVisibility(View.VISIBLE);
            hoder.textOrder2.setVisibility(View.VISIBLE);
            hoder.textPhone.setVisibility(View.GONE);
            hoder.textOrder1.setTag(itemData);
            hoder.textOrder2.setTag(itemData);
        } else if (status.equals("20_ONGOING")) {
            hoder.textStatus.setText("已接单");
            hoder.textOrder1.setText("取消");
            hoder.textOrder2.setText("完成");
            hoder.textPhone.setText("呼叫商家");
            hoder.textOrder1.setBackgroundResource(R.drawable.shap_btn_normal_upgray);

            // An ongoing order is the only state that shows all three buttons, and each of them
            // carries the order in its tag.
            hoder.textOrder1.setVisibility(View.VISIBLE);
            hoder.textOrder2.setVisibility(View.VISIBLE);
            hoder.textPhone.setVisibility(View.VISIBLE);
            hoder.textOrder1.setTag(itemData);
            hoder.textOrder2.setTag(itemData);
            hoder.textPhone.setTag(itemData);
        } else if (status.equals("30_FINISH")) {
            hoder.textStatus.setText("已完成");
            hoder.textOrder1.setText("评价");
            hoder.textPhone.setText("再次下单");
            hoder.textOrder1.setVisibility(View.VISIBLE);
            hoder.textOrder1.setBackgroundResource(R.drawable.shap_btn_normal_up);
            hoder.textOrder2.setVisibility(View.GONE);
            // getAvailStatus must be non-null for finished orders; a FORBIDDEN value hides the
            // reorder button and any other value shows it.
            if ( itemData.getAvailStatus().equals("FORBIDDEN")) {
                //不可用商家不让再次下单
                hoder.textPhone.setVisibility(View.GONE);
            } else {
                hoder.textPhone.setVisibility(View.VISIBLE);
            }
            hoder.textOrder1.setTag(itemData);
            hoder.textPhone.setTag(itemData);
        } else if (status.equals("40_CANCEL")) {
            hoder.textStatus.setText("已取消");
            // INVISIBLE keeps the first button's space in the layout, while GONE removes the
            // others entirely; no tags are set because none of the buttons can be seen.
            hoder.textOrder1.setVisibility(View.INVISIBLE);
            hoder.textOrder2.setVisibility(View.GONE);
            hoder.textPhone.setVisibility(View.GONE);
        } else if (status.equals("50_COMMENTED")) {
            hoder.textStatus.setText("已评价");
            hoder.textOrder1.setText("查看评价");
            hoder.textPhone.setText("再次下单");
            hoder.textOrder1.setVisibility(View.VISIBLE);
            hoder.textOrder1.setBackgroundResource(R.drawable.shap_btn_normal_up);
            hoder.textOrder2.setVisibility(View.GONE);

            // The commented state follows the same availability rule as the finished state, with a
            // view-rating label on the first button instead of a rating label.
            if (itemData.getAvailStatus().equals("FORBIDDEN")) {
                //不可用商家不让再次下单
                hoder.textPhone.setVisibility(View.GONE);
            } else {
                hoder.textPhone.setVisibility(View.VISIBLE);
            }
            hoder.textOrder1.setTag(itemData);
            hoder.textPhone.setTag(itemData);
        }else if (status.equals("250_SER_CANCLE")) {
            // The server-cancelled code offers the same cancel and reorder-elsewhere buttons as a
            // new invite, but keeps the white background.
            hoder.textStatus.setText("服务商已取消订单");
            hoder.textOrder1.setText("取消");
            hoder.textOrder2.setText("向其他商家下单");
            hoder.textOrder1.setBackgroundResource(R.drawable.shap_btn_normal_upgray);

            hoder.textOrder1.setVisibility(View.VISIBLE);
            hoder.textOrder2.setVisibility(View.VISIBLE);
            hoder.textPhone.setVisibility(View.GONE);
            hoder.textOrder1.setTag(itemData);
            hoder.textOrder2.setTag(itemData);
        }
        else {
            // Any status not listed above shows the same cancelled text and hidden buttons as
            // 40_CANCEL.
            hoder.textStatus.setText("已取消");
            hoder.textPhone.setVisibility(View.GONE);
            hoder.textOrder1.setVisibility(View.INVISIBLE);
            hoder.textOrder2.setVisibility(View.GONE);
        }

        return convertView;
    }

    //订单界面数据持有者
    private class ViewHoder {
        public TextView textTimeDate;
        public TextView textTime;
        public TextView textStatus;
        public TextView textAddress;
        public TextView textType;
        public TextView textOrder1;
        public TextView textOrder2;
        public TextView textOrder3;
        public TextView textPhone;
        private RelativeLayout rl_backgroud;
    }
}
