/*
 * Shows the signed-in member's messages as a paged, expandable list with pull-to-refresh and
 * pull-up loading. Resuming the screen or pulling down resets to page 1, empties the adapter and
 * requests a page through ProviderFactory.msg_list. The shared callback parses the JSON reply,
 * stores that page in dataList and posts a TaskEvent. onEventMainThread then calls updateUi, which
 * appends the page to the adapter, toggles the empty view and sets hasMore. Tapping a row toggles
 * its content and, for unread rows, sends msg_isread.
 */
package com.quarevex.member.activity.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.bean.MsgModel;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity {
    private static final String TAG = MessageActivity.class.getSimpleName();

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
     * Each request asks for 20 rows, and a page of exactly 20 rows is taken to mean that more may
     * follow.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The page number starts at 1. It is reset on resume and on pull-down, raised by load-more,
     * and lowered again in onError so that a failed page can be asked for again.
     */
    private int pageNumber = 1;
    /**
     * Recomputed by updateUi after each successful page, and checked by onLoadMore before it sends
     * a request.
     */
    private boolean hasMore = true;
    /**
     * Holds only the most recently parsed page, not every row; the adapter keeps the rows
     * collected so far.
     */
    private List<MsgModel> dataList = new ArrayList<>();
    /**
     * These are shared by every row: showDrawable marks a collapsed row and hideDrawable an
     * expanded one.
     */
    private Drawable showDrawable, hideDrawable;

    private MsgAdapter adapter = null;

    /**
     * Only the LDD_MSG_LIST command is handled here; every other command is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(TaskEvent.LDD_MSG_LIST)) {
            updateUi();
        }
    }

    private void updateUi() {
        // This is read before appending, so the empty view appears only when the adapter had no
        // rows and the new page is empty as well. An empty load-more after page 1 leaves the
        // existing rows on screen.
        boolean isListNoData = (adapter.getCount() == 0) ? true : false;
        if (dataList != null && dataList.size() > 0) {
            adapter.addDatas(dataList);
            llNoData.setVisibility(View.GONE);
        } else {
            if (isListNoData) {
                llNoData.setVisibility(View.VISIBLE);
            }
        }
        // A page of 20 rows sets hasMore to true, so the next pull-up asks for page 2. A page of 7
        // rows, or a null list, sets it to false, so load-more sends no request.
        hasMore = (dataList != null && dataList.size() == PAGE_SIZE) ? true : false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        viewHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first and starting again from page 1 means that coming back to this screen
        // reloads the list instead of adding the same rows twice.
        pageNumber = 1;
        adapter.clearDatas();
        // The account and token are read afresh for every request, and the page number and size
        // are sent as strings.
        ProviderFactory.getInstance().msg_list(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", callback);
    }

    /**
     * 页面控件显示
     */
    private void viewHandler() {
        txtTitle.setText("消息中心");
        btnBack.setOnClickListener(clickListener);

        // Both arrows are loaded here, before the adapter exists, because getView uses them on
        // every bind.
        showDrawable = getResources().getDrawable(R.drawable.icon_xiajiantou);// 向下的箭头
        hideDrawable = getResources().getDrawable(R.drawable.icon_shangjiantou);
        // The adapter is built in onCreate, so it already exists when onResume and updateUi use
        // it.
        adapter = new MsgAdapter(this);
        listView.setAdapter(adapter);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        BallPulseView footview = new BallPulseView(this);
        footview.setAnimatingColor(0xffffAB00);
        refresh.setBottomView(footview);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The spinner is stopped on a fixed 2000 ms delay, whenever the response actually
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                // This matches onResume: going back to page 1 with an empty adapter makes the
                // reply replace the rows instead of adding to them.
                pageNumber = 1;
                adapter.clearDatas();
                ProviderFactory.getInstance().msg_list(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", callback);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);

                // When the last page was short, pull-up only stops the footer after 2 seconds and
                // sends nothing.
                if (hasMore) {
                    // The page is raised before the request, and onError lowers it again if the
                    // request fails.
                    pageNumber++;
                    ProviderFactory.getInstance().msg_list(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", callback);
                }
            }
        });
    }

    /**
     * Only btnBack has this listener, so any other id falls through to the default case.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.btnBack:
                    goBack();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts this screen from any Context, with no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        context.startActivity(intent);
    }

    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(com.lzy.okgo.model.Response<String> response) {
            super.onError(response);
            // This undoes the increment made by onLoadMore. It never goes below 1, so a failed
            // first page stays at page 1.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            // A reply other than 200 does nothing here: no event is posted and the list stays as
            // it was.
            if (response.code() == 200) {
                Log.i(TAG, "消息：" + response.body().toString());
                // The body is parsed in layers: the top-level map first, then errorInfo and
                // respInfo, each parsed from its own string value. A missing key falls back to an
                // empty string.
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // On error code "1", the rows at respInfo.msgMemberLogList.list become MsgModel
                // objects. They reach the screen only through the posted event, which makes the
                // subscriber run updateUi.
                if (success.equals("1")) {
                    Map litMap = JsonHelper.parseObject(MapUtil.getString(respMap, "msgMemberLogList", ""), Map.class);
                    dataList = JsonHelper.parseArray(MapUtil.getString(litMap, "list", ""), MsgModel.class);
                    EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_MSG_LIST));
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(MessageActivity.this);
                    LoginActivity.show(MessageActivity.this);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    /**
     * Used for msg_isread. The row has already been restyled as read on screen before this request
     * is sent.
     */
    private StringCallback readCallback = new StringCallback() {
        @Override
        public void onError(com.lzy.okgo.model.Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(com.lzy.okgo.model.Response<String> response) {

        }
    };

    /**
     * 消息适配器
     */
    private class MsgAdapter extends BaseAdapter {
        /**
         * Holds the rows collected so far. It stays null until the first addDatas, and getCount
         * treats null as zero rows.
         */
        private List<MsgModel> datas = null;
        /**
         * Keeps the list positions of expanded rows outside the recycled views, so a row stays
         * open when it scrolls off and back. clearDatas empties it together with the rows.
         */
        private Set<Integer> expandedPositions = new HashSet<>();

        private LayoutInflater layoutInflater = null;
        private FragmentActivity fragmentActivity = null;

        public MsgAdapter(FragmentActivity context) {
            fragmentActivity = context;
            layoutInflater = LayoutInflater.from(fragmentActivity);
        }

        /**
         * Stores the given list itself rather than a copy of it, then redraws.
         */
        public void setDatas(List<MsgModel> items) {
            datas = items;
            notifyDataSetChanged();
        }

        /**
         * Adds the rows in order to the end. The items list must not be null, because its size is
         * read.
         */
        public void addDatas(List<MsgModel> items) {
            if (datas == null) {
                datas = new ArrayList<MsgModel>();
            }
            int size = items.size();
            for (int i = 0; i < size; i++) {
                datas.add(items.get(i));
            }
            notifyDataSetChanged();
        }

        public List<MsgModel> getDatas() {
            return datas;
        }

        /**
         * This calls notifyDataSetChanged so the ListView sees the empty list at once.
         */
        public void clearDatas() {
            if (datas != null) {
                datas.clear();
            }
            expandedPositions.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (datas != null) {
                return datas.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position number itself, not the MsgModel at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder hoder;
            // Standard view holder: a row is inflated and its child views looked up only once, and
            // later binds reuse the holder kept in the view's tag.
            if (convertView == null) {
                convertView = (fragmentActivity.getLayoutInflater()).inflate(R.layout.item_message_list, parent, false);
                hoder = new ViewHoder();
                hoder.check = (ImageView) convertView.findViewById(R.id.check);
                hoder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                hoder.txtCreateDt = (TextView) convertView.findViewById(R.id.txtCreateDt);
                hoder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
                hoder.flChange = (RelativeLayout) convertView.findViewById(R.id.flChange);
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }

            final MsgModel itemData = datas.get(position);
            // An unread row gets the yellow icon and 0xffffAB00 text; any other value gets the
            // pressed icon and grey 0xff666666 text.
            if (itemData.getIsRead().equals("F")) {//未读
                hoder.check.setImageResource(R.mipmap.iv_yellow_message);
                hoder.txtTitle.setTextColor(0xffffAB00);
                hoder.txtCreateDt.setTextColor(0xffffAB00);
            } else {//已读
                hoder.check.setImageResource(R.mipmap.icon_img_press);
                hoder.txtTitle.setTextColor(0xff666666);
                hoder.txtCreateDt.setTextColor(0xff666666);
            }
            hoder.txtTitle.setText(itemData.getTitle());
            hoder.txtContent.setText(itemData.getMsg());

            // createTime is parsed with Long.valueOf as a millisecond-style number and shown as
            // yyyy-MM-dd. Text that is not a number throws NumberFormatException.
            hoder.txtCreateDt.setText(DatetimeUtil.formatDate1(Long.valueOf(itemData.getCreateTime()), "yyyy-MM-dd"));

            // These final copies let the click listener reach this bind's holder and position. The
            // listener is replaced on every bind, so a recycled view always acts on its current
            // row.
            final ViewHoder hoder1 = hoder;
            final int itemPosition = position;
            // The arrow and content visibility are set on every bind, because a recycled view may
            // still carry another row's state.
            if (expandedPositions.contains(itemPosition)) {
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first; with empty bounds the arrow would not show.
                hideDrawable.setBounds(0, 0, hideDrawable.getMinimumWidth(), hideDrawable.getMinimumHeight());
                hoder.txtCreateDt.setCompoundDrawables(null, null, hideDrawable, null);
                hoder.txtContent.setVisibility(View.VISIBLE);
            } else {
                showDrawable.setBounds(0, 0, showDrawable.getMinimumWidth(), showDrawable.getMinimumHeight());
                hoder.txtCreateDt.setCompoundDrawables(null, null, showDrawable, null);
                hoder.txtContent.setVisibility(View.GONE);
            }
            hoder.flChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unread row turns it grey at once and sends msg_isread with that
                    // row's id, together with the account and token.
                    if (itemData.getIsRead().equals("F")) {//未读
                        hoder1.txtTitle.setTextColor(0xff666666);
                        hoder1.txtCreateDt.setTextColor(0xff666666);
                        HashMap<String, Object> model = new HashMap<>();
                        model.put("id", itemData.getId());
                        ProviderFactory.getInstance().msg_isread(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, readCallback);
                        hoder1.check.setImageResource(R.mipmap.icon_img_press);
                    }

                    // Each click flips this row's expanded state. A collapsed row gets showDrawable
                    // and hides its content; an expanded row gets hideDrawable and shows it.
                    if (expandedPositions.contains(itemPosition)) {
                        showDrawable.setBounds(0, 0, showDrawable.getMinimumWidth(), showDrawable.getMinimumHeight());
                        hoder1.txtCreateDt.setCompoundDrawables(null, null, showDrawable, null);
                        hoder1.txtContent.setVisibility(View.GONE);
                        expandedPositions.remove(itemPosition);
                    } else {
                        hideDrawable.setBounds(0, 0, hideDrawable.getMinimumWidth(), hideDrawable.getMinimumHeight());
                        hoder1.txtCreateDt.setCompoundDrawables(null, null, hideDrawable, null);
                        hoder1.txtContent.setVisibility(View.VISIBLE);
                        expandedPositions.add(itemPosition);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches one row's child views; getView fills it in when it inflates the row.
         */
        private class ViewHoder {
            public ImageView check;
            public TextView txtTitle, txtCreateDt, txtContent;
            public RelativeLayout flChange;
        }
    }
}
