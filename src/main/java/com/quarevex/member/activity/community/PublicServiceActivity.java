/*
 * Shows a paged list of community notices filtered by type "GOMMONWEAL", fetched through
 * ProviderFactory's community_notification request. Resume, pull-down refresh and an icon tap each
 * post a COOM_NOTIFI_6_NEW event, and the activity's own subscriber answers it by resetting to
 * page 1, clearing the adapter and requesting that page. The response callback stores the parsed
 * page in noticeBeanArrayList and posts COOM_NOTIFI_6, whose handler appends that page to the
 * adapter through updateUi. The paging fields are shared by the callback, the event handler and
 * the refresh listener, all touched on the main thread.
 */
package com.quarevex.member.activity.community;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.NoticAdapter;
import com.quarevex.member.bean.NoticeBean;
import com.quarevex.member.event.NoticeEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicServiceActivity extends BaseActivity {


    private static final String TAG = "CommunityServiceActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    ListView listView;

    private NoticAdapter adapter = null;
    private Unbinder unbinder;
    /**
     * One-based page index; load-more increments it before sending, and a failed request rolls it
     * back.
     */
    private int pageNumber = 1;
    private static final int PAGE_SIZE = 10;// 单页数据量
    /**
     * Set by updateUi; gates load-more requests.
     */
    private boolean hasMore = true;
    /**
     * Holds only the most recent page returned, not the whole list; the adapter accumulates the
     * pages.
     */
    private ArrayList<NoticeBean> noticeBeanArrayList = new ArrayList<>();

    /**
     * Filter map sent with every request; its "type" entry is filled in viewHandler.
     */
    private HashMap<String, Object> model = new HashMap<>();
    private HashMap<String, Object> modelCacle = null;
    private StringCallback orderAllCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Load-more pre-increments pageNumber, so rolling back lets the next attempt ask for
            // the same page: a failure at page 3 resets it to 2, and the next load-more requests 3
            // again. Page 1 is never decremented.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "公益服务：" + response.body().toString());
            // Only HTTP 200 bodies are parsed; any other code is dropped without a message.
            if (response.code() == 200) {


                // The body is an envelope: errorInfo carries errorCode and errorMessage, and
                // respInfo.bizNotifyInfo.list carries the notices.
                Map map = JsonHelper.parseObject(
                        response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // Code "1" is success, "10004" logs the user out and then shows the message, and
                // every other code only shows the message.
                if (success.equals("1")) {
                    Map bizMap = JsonHelper.parseObject(MapUtil.getString(respMap, "bizNotifyInfo", ""), Map.class);
                    // The UI is not touched here; posting COOM_NOTIFI_6 defers the update to the
                    // event handler.
                    PublicServiceActivity.this.noticeBeanArrayList = (ArrayList) JsonHelper.parseArray(MapUtil.getString(bizMap, "list", ""), NoticeBean.class);
                    Log.i(TAG, "noticeBeanArrayList：" + noticeBeanArrayList);
                    EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_6));
                } else if (success.equals("10004")) {
                    ProjectUtil.outLogin(PublicServiceActivity.this, errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_service);
        ButterKnife.bind(this);
        viewHandler();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(NoticeEvent.COOM_NOTIFI_6)) {
            updateUi();
        } else if (event.getCommand().equals(NoticeEvent.COOM_NOTIFI_6_NEW)) {
            // Clearing the adapter before the page-1 request keeps a reload from appending
            // duplicates of old rows.
            pageNumber = 1;
            adapter.clearDatas();
            ProviderFactory.getInstance().community_notification(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", model, orderAllCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reloads from page 1, including the first display after onCreate.
        EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_6_NEW));


    }

    private void updateUi() {
        // Checked before appending, so the empty view appears only when both the adapter and the
        // new page are empty.
        boolean isListNoData = adapter.getCount() == 0;
        if (noticeBeanArrayList != null && noticeBeanArrayList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            adapter.addDatas(noticeBeanArrayList);

        } else if (isListNoData) {
            llNoData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        // A full page means another may follow: with PAGE_SIZE 10, a page of 10 keeps hasMore
        // true, while a page of 7 sets it false and later load-more gestures send nothing.
        hasMore = noticeBeanArrayList != null && noticeBeanArrayList.size() == PAGE_SIZE;

    }

    private void viewHandler() {


        txtTitle.setText("公益服务");
        model.put("type", "GOMMONWEAL");

        llNoData.setVisibility(View.GONE);
        adapter = new NoticAdapter(this, onClickListener);


        listView.setAdapter(adapter);


        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        BallPulseView footview = new BallPulseView(this);
        footview.setAnimatingColor(0xffFFAB00);
        refresh.setBottomView(footview);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The spinner closes after a fixed 2 seconds, whether or not the request has
                // answered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);

                EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_6_NEW));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);

                // When hasMore is false, no request is sent, but the footer still finishes after
                // its delay.
                if (hasMore) {

                    // The pre-increment advances pageNumber before it is sent, so the onError
                    // rollback must stay in step with it.
                    ProviderFactory.getInstance().community_notification(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), ++pageNumber + "", PAGE_SIZE + "", model, orderAllCallback);

                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position indexes straight into the adapter's accumulated items.
                DetailsNoticeActivity.show(PublicServiceActivity.this, (NoticeBean) adapter.getItem(position));
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @OnClick({R.id.btnBack, R.id.imgIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.imgIcon:
                // Tapping the icon reloads from page 1, the same as a pull-down refresh.
                EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_6_NEW));
                break;
        }
    }
}
