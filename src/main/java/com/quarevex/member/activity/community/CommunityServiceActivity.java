/*
 * Shows a paged list of community service notices and opens a notice's details when a row is
 * tapped. Loading runs through EventBus. onResume, pull-to-refresh and the header icon each post
 * COOM_NOTIFI_5_NEW, and its handler resets to page 1, clears the adapter and requests the first
 * page with the filter in model. The shared callback parses the returned list into
 * noticeBeanArrayList and posts COOM_NOTIFI_5, whose handler calls updateUi to append that page
 * and recompute hasMore. Load-more raises pageNumber before it requests a page, and the error
 * callback lowers it again.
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

/**
 * 社区服务
 */
public class CommunityServiceActivity extends BaseActivity {

    private static final String TAG = "CommunityServiceActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    private Unbinder unbinder;

    private NoticAdapter adapter = null;

    /**
     * One-based page index: load-more raises it, a COOM_NOTIFI_5_NEW reload sets it back to 1, and
     * a failed request lowers it.
     */
    private int pageNumber = 1;
    /**
     * True only while the last page came back completely full, which means another page may exist;
     * load-more skips the request when this is false.
     */
    private boolean hasMore = true;
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    /**
     * Holds only the most recently fetched page, not the whole list; updateUi appends it to the
     * adapter, which keeps the accumulated rows.
     */
    private ArrayList<NoticeBean> noticeBeanArrayList = new ArrayList<>();

    /**
     * Extra parameters sent with every notice request; viewHandler puts the "type" filter here
     * before the first request from onResume goes out.
     */
    private HashMap<String, Object> model = new HashMap<>();
    private HashMap<String, Object> modelCacle = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_service);
        ButterKnife.bind(this);
        viewHandler();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent messageEvent) {
        // COOM_NOTIFI_5 is posted by the success callback only after noticeBeanArrayList has been
        // replaced, so updateUi always sees the page that just arrived.
        if (messageEvent.getCommand().equals(NoticeEvent.COOM_NOTIFI_5)) {
            updateUi();
        } else if (messageEvent.getCommand().equals(NoticeEvent.COOM_NOTIFI_5_NEW)) {
            // The page is reset and old rows are cleared before the request, so the response is
            // appended to an empty list instead of being added after stale rows.
            pageNumber = 1;
            adapter.clearDatas();
            ProviderFactory.getInstance().community_notification(
                    SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(),
                    pageNumber+"",
                    PAGE_SIZE+"",
                    model,
                    orderAllCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting the reload event instead of calling the request directly sends it through the
        // same handler as refresh and the icon, so each return to this screen reloads from page 1.
        EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_5_NEW));
    }
    private void updateUi() {
        // Measured before the new page is appended, so it tells whether any earlier page is on
        // screen.
        boolean isListNoData = adapter.getCount() == 0 ? true: false;
        if(noticeBeanArrayList != null && noticeBeanArrayList.size()>0){
            llNoData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.addDatas(noticeBeanArrayList);
        }else{
            // An empty later page leaves the rows already shown; the placeholder appears only when
            // nothing at all has been loaded.
            if(isListNoData){
                llNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
        // With PAGE_SIZE 10, a page of 10 items keeps hasMore true, while 7 items or an unparsable
        // list sets it false and stops load-more.
        hasMore = noticeBeanArrayList != null && noticeBeanArrayList.size() == PAGE_SIZE ? true: false;

    }


    private void viewHandler() {
        txtTitle.setText("社区服务");
        // The request filter has to be in model before onResume posts the first reload.
        model.put("type","SOCIETY_SERVICE");
        llNoData.setVisibility(View.GONE);
        adapter = new NoticAdapter(this,onClickListener);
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
                // The spinner is closed after a fixed 2000 ms, whether or not the response has
                // arrived by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_5_NEW));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // When the last page was short, load-more only closes the footer and sends
                // nothing.
                if (hasMore) {
                    // Raised before the request; if the request fails, onError lowers it so the
                    // same page is asked for again next time.
                    pageNumber++;
                    ProviderFactory.getInstance().community_notification(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(),
                            pageNumber + "",
                            PAGE_SIZE + "",
                            model,
                            orderAllCallback);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's bean is handed to DetailsNoticeActivity.show, which places it
                // in the intent.
                NoticeBean noticeBean = (NoticeBean) adapter.getItem(position);
                DetailsNoticeActivity.show(CommunityServiceActivity.this,noticeBean);
            }
        });

    }

    private StringCallback orderAllCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Example: a failed request for page 3 sets the index back to 2, so the next load-more
            // asks for 3 again; page 1 is never lowered.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "社区服务：" + response.body().toString());
            // Only HTTP 200 bodies are parsed. Success or failure of the operation itself is
            // carried by errorInfo.errorCode inside the JSON.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo are read as strings from the outer map and parsed again,
                // with "" used when a key is missing.
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");


                if (errorCode.equals("1")) {
                    Map<String, Object> bizNotifyInfo = JsonHelper.parseObject(MapUtil.getString(respInfo, "bizNotifyInfo", ""), Map.class);
                    // The notice rows sit at respInfo.bizNotifyInfo.list.
                    noticeBeanArrayList = (ArrayList<NoticeBean>) JsonHelper.parseArray(MapUtil.getString(bizNotifyInfo, "list", ""), NoticeBean.class);
                    Log.i(TAG, "noticeBeanArrayList：" + noticeBeanArrayList);
                    EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_5));

                } else if (errorCode.equals("10004")) {
                    // Code 10004 passes the server's message to ProjectUtil.outLogin and also
                    // shows it as a toast; every other code only shows the toast.
                    ProjectUtil.outLogin(CommunityServiceActivity.this, errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    private View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };



    @OnClick({R.id.imgIcon, R.id.btnBack})
    public void onViewClicked(View view) {
        // The icon reloads from page 1 through the same event as pull-to-refresh; the back button
        // closes the screen.
        switch (view.getId()) {
            case R.id.imgIcon:
                EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_5_NEW));
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
