/*
 * Shows a paged, pull-to-refresh list of system messages of one type, given as the "msgTypeId"
 * intent extra, and lets the user expand a message, mark it read and jump to a related screen.
 * Each request goes through ProviderFactory's system_messgaelist with page number and size. The
 * shared callback parses the reply into dataList and posts an LDD_SYSTEM_MSG_LIST TaskEvent, whose
 * main-thread handler updateUi appends dataList to the adapter. onResume and pull-to-refresh clear
 * the adapter and restart at page 1, while load-more asks for the next page only while hasMore
 * holds. The inner MsgAdapter binds each MsgModel row and routes taps on its jump label by the
 * message's gotoPage value.
 */
package com.quarevex.member.activity.neighbours;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.aftersales.AfterSalesActivity;
import com.quarevex.member.activity.aftersales.AfterSalesDetailActivity;
import com.quarevex.member.activity.community.NotificationActivity;
import com.quarevex.member.activity.homepage.CrowdHomeActivty;
import com.quarevex.member.activity.homepage.MessageActivity;
import com.quarevex.member.activity.my.NeighborhoodHelpMeActivity;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.my.OrderComplaintsActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.steward.OrderDetailActivity;
import com.quarevex.member.activity.steward.OrderOnGoingDetailActivity;
import com.quarevex.member.bean.MsgModel;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemMessageActivity extends BaseActivity {

    private static final String TAG = "MessageActivity";

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    /**
     * Filled from the "title" and "msgTypeId" intent extras in viewHandler; either is null when
     * its extra is absent.
     */
    private String title, msgTypeId;

    /**
     * Arrow icons for the date label: showDrawable marks a collapsed row and hideDrawable an
     * expanded one. Both instances are shared by every row, so each use sets their bounds first.
     */
    private Drawable showDrawable;
    private Drawable hideDrawable;

    /**
     * 获取消息列表Subscribe监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Events with other commands are ignored; only LDD_SYSTEM_MSG_LIST, which callback posts
        // after a successful parse, triggers a redraw.
        if (event.getCommand().equals(TaskEvent.LDD_SYSTEM_MSG_LIST)) {// 获取消息列表
            updateUi();
        }
    }

    /**
     * 刷新列表
     */
    private void updateUi() {

        // 检查原先是否没有数据
        boolean isListNoData = adapter.getCount() == 0 ? true : false;

        // Appends rather than replaces, so pages accumulate; callers that start over (onResume,
        // onRefresh) clear the adapter before requesting. The no-data view is shown only when the
        // adapter was already empty, so an empty later page leaves earlier rows visible. For
        // example, after a refresh clears the list and the reply has no items, the count is 0 and
        // llNoData becomes visible.
        if (dataList != null && dataList.size() > 0) {
            llNoData.setVisibility(View.GONE);
            adapter.addDatas(dataList);
        } else if (isListNoData) {
            llNoData.setVisibility(View.VISIBLE);
        }

        // A full page means more may follow: a reply of 20 items sets hasMore to true, while one
        // of 7 sets it to false, and later load-more gestures then send no request.
        hasMore = dataList != null && dataList.size() == PAGE_SIZE ? true : false;
    }

    /**
     * Sent as the page-size parameter of every list request and compared against the reply size in
     * updateUi.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Pages start at 1. Pull-to-refresh and onResume reset this to the first page before
     * requesting.
     */
    private int pageNumber = 1;
    /**
     * Gate for onLoadMore, updated only in updateUi, so it keeps its last value when a request
     * fails or returns an error code.
     */
    private boolean hasMore = true;
    /**
     * Holds only the most recent page parsed by callback; the adapter keeps the accumulated rows.
     */
    private List<MsgModel> dataList = new ArrayList<>();
    /**
     * Request parameters reused by every list request; viewHandler puts msgTypeId here once, and
     * every page sends the same map.
     */
    private HashMap<String, Object> model = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout, and must precede viewHandler, which uses them.
        ButterKnife.bind(this);
        viewHandler();
    }

    /**
     * Created in viewHandler during onCreate, which Android runs before onResume, so onResume can
     * use it without a null check.
     */
    private MsgAdapter adapter = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, including after a screen opened
        // from a jump label closes, so the list reloads from page 1 with fresh read states.
        pageNumber = 1;
        adapter.clearDatas();
        ProviderFactory.getInstance().system_messgaelist(
                SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(),
                "" + pageNumber, "" + PAGE_SIZE, model, callback);
    }

    /**
     * 处理视图
     */
    private void viewHandler() {
        title = getIntent().getStringExtra("title");
        msgTypeId = getIntent().getStringExtra("msgTypeId");
        txtTitle.setText(title);
        model.put("msgTypeId", msgTypeId);
        btnBack.setOnClickListener(clickListener);

        showDrawable = getResources().getDrawable(
                R.drawable.icon_xiajiantou);
        hideDrawable = getResources().getDrawable(
                R.drawable.icon_shangjiantou);

        adapter = new MsgAdapter(this);
        listView.setAdapter(adapter);

        //下啦刷新
        final SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        //上啦加载
        BallPulseView footview = new BallPulseView(this);
        footview.setAnimatingColor(0xffFFAB00);
        refresh.setBottomView(footview);

        //监听
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The header animation stops after a fixed 2 s, whenever the request itself
                // returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                // Resetting the page and clearing the rows before the request keeps updateUi's
                // append from mixing the new first page with old rows.
                pageNumber = 1;
                adapter.clearDatas();
                ProviderFactory.getInstance().system_messgaelist(
                        SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(),
                        "" + pageNumber, "" + PAGE_SIZE, model, callback);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                //2s后结束加载动画
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // When hasMore is false, only the animation runs. The page counter advances only
                // when a request is actually sent, for example from 1 to 2 after a full first
                // page.
                if (hasMore) {
                    pageNumber += 1;

                    ProviderFactory.getInstance().system_messgaelist(
                            SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(),
                            "" + pageNumber, "" + PAGE_SIZE, model, callback);
                }
            }
        });
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button uses this listener; other ids fall through with no action.
            switch (v.getId()) {
                case R.id.btnBack:
                    goBack();
                    break;
            }
        }
    };

    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // Replies with any other HTTP status are dropped without a message, and the list keeps
            // its current rows.
            if (response.code() == 200) {

                Log.i(TAG, "消息：" + response.body().toString());

                // The body is JSON whose "errorInfo" and "respInfo" members are read as strings
                // and parsed again into maps; MapUtil.getString supplies "" when a key is missing.
                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, Object> errorMap = JsonHelper.parseObject(
                        MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map<String, Object> respMap = JsonHelper.parseObject(
                        MapUtil.getString(map, "respInfo", ""), Map.class);

                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // errorCode "1" is the success path. "10004" shows the message, logs the user out
                // and opens the login screen. Any other code only shows errorMessage as a toast.
                if (success.equals("1")) {

                    //获取消息列表成功
                    Map<String, Object> litMap = JsonHelper.parseObject(
                            MapUtil.getString(respMap, "msgMemberLogList", ""),
                            Map.class);
                    // Rows come from respInfo.msgMemberLogList.list. dataList is replaced rather
                    // than extended, and updateUi copies it into the adapter when the event
                    // arrives.
                    dataList = JsonHelper.parseArray(
                            MapUtil.getString(litMap, "list", ""),
                            MsgModel.class);

                    // The list is redrawn through the event bus rather than directly:
                    // onEventMainThread receives this event on the main thread and calls updateUi.
                    EventBus.getDefault().post(
                            new TaskEvent(TaskEvent.LDD_SYSTEM_MSG_LIST));


                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);

                    // ProjectUtil.outLogin runs before LoginActivity opens.
                    ProjectUtil.outLogin(SystemMessageActivity.this);
                    LoginActivity.show(SystemMessageActivity.this);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    /**
     * Passed to msg_isread when a row is tapped; the row is restyled locally before any reply
     * arrives, so the row's look does not depend on this callback.
     */
    private StringCallback readCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {

        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    /**
     * 跳转到消息页面
     *
     * @param context
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        context.startActivity(intent);
    }


    /**
     * Keeps its own list of MsgModel rows, filled by addDatas and emptied by clearDatas; each
     * change calls notifyDataSetChanged so the ListView redraws.
     */
    private class MsgAdapter extends BaseAdapter {

        private List<MsgModel> datas = null;
        private LayoutInflater layoutInflater = null;
        private FragmentActivity fragmentActivity = null;

        /**
         * 构造函数
         */
        public MsgAdapter(FragmentActivity fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
            this.layoutInflater = LayoutInflater.from(this.fragmentActivity);
        }

        /**
         * 赋值
         */
        public void setDatas(List<MsgModel> datas) {
            // Stores the given list reference itself, so later changes made through the caller's
            // reference show in the adapter too.
            this.datas = datas;
            notifyDataSetChanged();
        }

        /**
         * 添加数据
         */
        public void addDatas(List<MsgModel> datas) {
            // The list is created lazily on the first add, which is why getCount and clearDatas
            // both handle a null list.
            if (this.datas == null) {
                this.datas = new ArrayList<MsgModel>();
            }
            // Copies element by element, so when callback later replaces dataList, the rows
            // already shown stay unchanged.
            int count = datas.size();
            for (int i = 0; i < count; i++) {
                this.datas.add(datas.get(i));
            }
            notifyDataSetChanged();
        }

        /**
         * 取得数据
         */
        public List<MsgModel> getDatas() {
            return datas;
        }

        /**
         * 清除数据
         */
        public void clearDatas() {
            // Empties the list and notifies the ListView at once.
            if (datas != null) {
                datas.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * 取得记录数
         */
        @Override
        public int getCount() {
            // Returns 0 before the first addDatas, while datas is still null.
            int count = 0;
            if (datas != null) {
                count = datas.size();
            }
            return count;
        }

        /**
         * 根据索引取得对象
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        /**
         * 根据索引取得ID
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 取得绘制视图
         */
        @Override
        @SuppressLint("ResourceAsColor")
        public View getView(final int position, View convertView, ViewGroup parent) {

            // 布局文件取得，赋值表现状态
            final ViewHoder hoder;
            // Standard view recycling: a new row is inflated and its child views are looked up
            // once, then cached in a ViewHoder stored as the row's tag. A recycled row reads its
            // holder back from the tag.
            if (convertView == null) {
                convertView = fragmentActivity.getLayoutInflater().inflate(
                        R.layout.item_message_list, parent, false);
                hoder = new ViewHoder();
                hoder.check = (ImageView) convertView.findViewById(R.id.check);
                hoder.tvJump = (TextView) convertView.findViewById(R.id.tv_jump);
                hoder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                hoder.txtCreateDt = (TextView) convertView.findViewById(R.id.txtCreateDt);
                hoder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
                hoder.flChange = (RelativeLayout) convertView.findViewById(R.id.flChange);
                hoder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_txtContent);
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }

            // 数据源设置
            final MsgModel itemData = datas.get(position);

            // isRead "F" is drawn as unread with the highlight icon and colours; any other value
            // gets the read style. A null isRead throws NullPointerException here.
            if (itemData.getIsRead().equals("F")) {
                hoder.check.setImageResource(R.mipmap.iv_yellow_message);
                hoder.txtTitle.setTextColor(Color.parseColor("#FFFFAB00"));
                hoder.txtCreateDt.setTextColor(Color.parseColor("#FFFFAB00"));
            } else {
                hoder.check.setImageResource(R.mipmap.icon_img_press);
                hoder.txtTitle.setTextColor(Color.parseColor("#FF666666"));
                hoder.txtCreateDt.setTextColor(Color.parseColor("#FF666666"));
            }

            hoder.txtTitle.setText(itemData.getTitle());//标题
            hoder.txtContent.setText(itemData.getMsg());//消息体
            // createTime is a numeric string parsed with Long.valueOf; a null or non-numeric value
            // throws before the row is drawn.
            hoder.txtCreateDt.setText(DatetimeUtil.formatDate1(
                    Long.valueOf(itemData.getCreateTime()), "yyyy-MM-dd"));

            // The expanded state lives on the MsgModel, not on the view, so a recycled view shows
            // the right state for whichever row it now displays.
            if (itemData.isShow()) {
                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size before the drawable is attached.
                hideDrawable.setBounds(0, 0, hideDrawable.getMinimumWidth(), hideDrawable.getMinimumHeight());
                hoder.txtCreateDt.setCompoundDrawables(null, null, hideDrawable, null);
                hoder.llContent.setVisibility(View.VISIBLE);
            } else {
                showDrawable.setBounds(0, 0, showDrawable.getMinimumWidth(), showDrawable.getMinimumHeight());
                hoder.txtCreateDt.setCompoundDrawables(null, null, showDrawable, null);
                hoder.llContent.setVisibility(View.GONE);
            }

            // The jump label is shown only when gotoPage is non-empty, which also keeps the switch
            // in its click handler from receiving a null value.
            if (TextUtils.isEmpty(itemData.getGotoPage())) {
                hoder.tvJump.setVisibility(View.GONE);
            } else {
                hoder.tvJump.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on each bind so that, with recycled views, they capture this
            // position's itemData and holder.
            hoder.flChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unread row restyles it as read at once and sends msg_isread with
                    // the message id in a fresh map, separate from the list request parameters.
                    if (itemData.getIsRead().equals("F")) {
                        hoder.txtTitle.setTextColor(Color.parseColor("#FF666666"));
                        hoder.txtCreateDt.setTextColor(Color.parseColor("#FF666666"));
                        //消息为未读状态，并设置为已读状态
                        HashMap<String, Object> model = new HashMap<>();
                        model.put("id", itemData.getId());
                        ProviderFactory.getInstance().msg_isread(SharedPreferencesUtil.getInstance().getAccount(),
                                SharedPreferencesUtil.getInstance().getToken(),
                                model,
                                SystemMessageActivity.this.readCallback);
                        hoder.check.setImageResource(R.mipmap.icon_img_press);
                    }
                    // Each tap flips the expanded flag and swaps the arrow and content visibility
                    // to match; for example, a collapsed row becomes expanded with hideDrawable
                    // shown.
                    if (itemData.isShow()) {
                        //收起
                        showDrawable.setBounds(0, 0, showDrawable.getMinimumWidth(), showDrawable.getMinimumHeight());
                        hoder.txtCreateDt.setCompoundDrawables(null, null, showDrawable, null);
                        hoder.llContent.setVisibility(View.GONE);
                        itemData.setShow(false);
                    } else {
                        //展开
                        hideDrawable.setBounds(0, 0, hideDrawable.getMinimumWidth(), hideDrawable.getMinimumHeight());
                        hoder.txtCreateDt.setCompoundDrawables(null, null, hideDrawable, null);
                        hoder.llContent.setVisibility(View.VISIBLE);
                        itemData.setShow(true);
                    }
                }
            });

            hoder.tvJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes by gotoPage. "IM_GROUP" and any value without a case open nothing.
                    switch (itemData.getGotoPage()) {
                        case "IM_ACTIVITIES_LIST":
                            // With no activity status, the activity home screen opens. "NORMAL"
                            // opens DetailsActivty with the activity id as "modelid". Any other
                            // status shows the cancel reason as a toast instead.
                            if (TextUtils.isEmpty(itemData.getActivityStatus())) {
                                startActivity(new Intent(SystemMessageActivity.this, CrowdHomeActivty.class));
                            } else {
                                switch (itemData.getActivityStatus()) {
                                    case "NORMAL":
                                        Intent inten = new Intent(SystemMessageActivity.this, DetailsActivty.class);
                                        inten.putExtra("modelid", itemData.getActivityId());
                                        startActivity(inten);
                                        break;

                                    default:
                                        ToastUtil.showToast(SystemMessageActivity.this, itemData.getActivityCancelReason());
                                        break;
                                }
                            }
                            break;
                        case "IM_GROUP":

                            break;
                        case "INFO_PUBLIC":
                            startActivity(new Intent(SystemMessageActivity.this, NotificationActivity.class));
                            break;
                        case "HELP_OF_MINE":
                            startActivity(new Intent(SystemMessageActivity.this, NeighborhoodHelpMeActivity.class));
                            break;
                        case "VENDOR_ORDERS":
                            // With no order status, OrderActivity opens with argument 0. "10_NEW"
                            // opens OrderDetailActivity. "40_CANCEL" or "25_SER_CANCEL" opens
                            // OrderActivity with argument 3. Any other status opens
                            // OrderOnGoingDetailActivity. Both detail screens take the order id as
                            // "id".
                            if (TextUtils.isEmpty(itemData.getOrderStatus())) {
                                OrderActivity.show(SystemMessageActivity.this, 0);
                            } else {
                                if (itemData.getOrderStatus().equals("10_NEW")) {
                                    Intent intent = new Intent(SystemMessageActivity.this, OrderDetailActivity.class);
                                    intent.putExtra("id", itemData.getOrderId());
                                    startActivity(intent);
                                } else if (itemData.getOrderStatus().equals("40_CANCEL")
                                        || itemData.getOrderStatus().equals("25_SER_CANCEL")) {
                                    OrderActivity.show(SystemMessageActivity.this, 3);
                                } else {
                                    Intent intent = new Intent(SystemMessageActivity.this, OrderOnGoingDetailActivity.class);
                                    intent.putExtra("id", itemData.getOrderId());
                                    startActivity(intent);
                                }
                            }
                            break;
                        case "AFTER_SALE_ORDERS":
                            // Without an after-sales id, the after-sales list opens with argument
                            // 0; otherwise the detail screen receives that id and the order status
                            // as "status".
                            if (TextUtils.isEmpty(itemData.getOrderAftersalesId())) {
                                AfterSalesActivity.show(SystemMessageActivity.this, 0);
                            } else {
                                Intent intent = new Intent(SystemMessageActivity.this, AfterSalesDetailActivity.class);
                                intent.putExtra("orderAftersalesId", itemData.getOrderAftersalesId());
                                intent.putExtra("status", itemData.getOrderStatus());
                                startActivity(intent);
                            }
                            break;
                        case "COMPLAINT_ORDERS":
                            startActivity(new Intent(SystemMessageActivity.this, OrderComplaintsActivity.class));
                            break;
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches a row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        private class ViewHoder {
            public ImageView check;
            public TextView txtTitle, txtCreateDt, txtContent, tvJump;
            public RelativeLayout flChange;
            public LinearLayout llContent;
        }
    }
}
