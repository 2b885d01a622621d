/*
 * Lists job postings page by page for a search term, with pull-to-refresh, load-more and a search
 * box, and opens a posting's detail screen on tap. The term starts as the "position" intent extra
 * and is replaced on each search submit; getData sends it with pageNumber and PAGE_SIZE as query
 * parameters. The success callback does not parse the response. It posts the raw body as a
 * COMM_EMPLOY_SERVER event, and onEventMainThread parses it, appends it to the adapter and
 * recomputes hasMore. Requests are tagged with the activity so onDestroy can cancel them, and a
 * touch outside a focused EditText hides the keyboard.
 */
package com.quarevex.member.activity.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.EmploymentsServicesAdapter;
import com.quarevex.member.bean.EmploymentsBean;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.event.NotifyEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 就业服务
 * <p>
 */
public class EmploymentServicesActivity extends BaseActivity {

    private static final String TAG = "EmploymentServicesActivity";
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    /**
     * One-based page index: load-more raises it, refresh, search and the first load set it to 1,
     * and a failed request lowers it.
     */
    private int pageNumber = 1;
    private boolean hasMore = true;
    private static final int PAGE_SIZE = 10;
    private HashMap<String, Object> cityMap = new HashMap<>();
    private List<EmploymentsBean> listData = new ArrayList<>();
    private EmploymentsServicesAdapter employmentsServicesAdapter = null;
    private boolean isRefresh = false;
    /**
     * Shown for the first load and for searches, not for pull-to-refresh or load-more; both
     * request callbacks dismiss it.
     */
    private CustomDialog progressDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent messageEvent) {
        if (messageEvent.getCommand().equals(HelpEvent.COMM_EMPLOY_SERVER)) {
            // The message is the raw response body forwarded by getData, parsed as a JSON array of
            // EmploymentsBean.
            String str = (String) messageEvent.getMessage();
            List<EmploymentsBean> listData2 = JsonHelper.parseArray(str, EmploymentsBean.class);
            if(listData2 != null && listData2.size()>0) {
                listData.clear();
                listData = listData2;

            } else {
                listData = new ArrayList<>();
            }
            // Measured before appending, so an empty later page keeps the rows already shown and
            // only an empty first load shows the placeholder.
            boolean isListNoData = employmentsServicesAdapter.getItemCount() == 0 ? true: false;
            if(listData != null && listData.size()>0){
                refresh.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                employmentsServicesAdapter.addData(listData);
            }else{
                if(isListNoData){
                    refresh.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
            // With PAGE_SIZE 10, a full page of 10 keeps load-more active, while 4 results set
            // hasMore false.
            hasMore = listData.size() == PAGE_SIZE ? true: false;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employment_services);
        ButterKnife.bind(this);
        search.setIconifiedByDefault(false);
        // Runs after the views are bound, because it reaches into the bound SearchView.
        setUnderLinetransparent(search);

        progressDialog = new CustomDialog(this, R.style.dialog);


        if (search != null) {
            TextView textView = (TextView) search.findViewById(R.id.search_src_text);
            // The query text is enlarged to 16sp through the SearchView's inner text field.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtTitle.setText("就业服务");
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submitted query replaces the search term and restarts from an empty list
                    // at page 1.
                    job = query;
                    listData.clear();
                    employmentsServicesAdapter.setNewData(listData);
                    pageNumber = 1;
                    progressDialog.show();
                    getData();
                    // Returning false lets the SearchView also run its default submit action.
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
            // The starting term comes from the "position" extra and is null if the caller did not
            // set one.
            job = getIntent().getStringExtra("position");
            employmentsServicesAdapter = new EmploymentsServicesAdapter(R.layout.itme_employment_services,listData);
            employmentsServicesAdapter.openLoadAnimation();
            employmentsServicesAdapter.setNotDoAnimationCount(3);
            rv.setAdapter(employmentsServicesAdapter);
            rv.setLayoutManager(new LinearLayoutManager(this));

            employmentsServicesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    EmploymentsBean bean = (EmploymentsBean) baseQuickAdapter.getItem(position);
                    Intent intent = new Intent(EmploymentServicesActivity.this,EmploymentsDetailActivity.class);
                    // Only the posting's id is passed to the detail screen, under the key "id".
                    intent.putExtra("id",bean.getId());
                    startActivity(intent);
                }
            });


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
                    // The spinner is closed after a fixed 2000 ms, independent of the response.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    }, 2000);
                    // Rows are cleared right away, so the list stays empty until the new first
                    // page arrives.
                    listData.clear();
                    employmentsServicesAdapter.setNewData(listData);
                    pageNumber = 1;
                    getData();
                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadmore();
                        }
                    }, 2000);
                    // When the last page was short, load-more only closes the footer.
                    if (hasMore) {
                        pageNumber++;
                        isRefresh = false;
                        getData();
                    }
                }
            });


            // Data is fetched only for a logged-in user; otherwise the placeholder replaces the
            // list and no request is sent.
            if(ProjectUtil.isLogin()){
                listData.clear();
                employmentsServicesAdapter.setNewData(listData);
                pageNumber = 1;
                progressDialog.show();
                getData();
            }else{
                llNoData.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // cancelTag(this) matches the tag(this) set in getData, so pending requests are cancelled
        // and their callbacks do not touch views after destruction. The dialog is dismissed before
        // super so its window does not stay attached to a finished activity.
        OkGo.getInstance().cancelTag(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void getData() {

        // The API base comes from the "api.root" system property, with a built-in fallback when
        // that property is unset.
        String url = System.getProperty("api.root", "http://api.example") + "/api/jobs";


        OkGo.<String>get(url)
                .tag(this)
                .params("job", job)
                .params("page", "" + pageNumber)
                .params("pageSize", "" + PAGE_SIZE)
                .execute(new StringCallback() {
                    @Override
                    @SuppressLint("LongLogTag")
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        Log.i(TAG, "职位列表：" + response.body().toString());
                        // Only HTTP 200 bodies are forwarded; any other code only dismisses the
                        // dialog.
                        if (response.code() == 200) {

                            EventBus.getDefault().post(new NotifyEvent(HelpEvent.COMM_EMPLOY_SERVER,response.body()));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        // Example: a failed page 3 request sets the index back to 2, so the next
                        // load-more retries page 3; page 1 is never lowered.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        Log.i(TAG, "职位列表error：" + response.code());
                        // A 404 swaps the list for the placeholder, even when earlier pages were
                        // already shown.
                        if (response.code() == 404) {
                            refresh.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);

                        }
                    }
                });
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }

    private void setUnderLinetransparent(SearchView searchView) {
        try {
            // mSearchPlate is read through reflection to make the underline transparent; if the
            // field is absent or not accessible, the stack trace is printed and the default
            // underline stays.
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View v = (View) field.get(searchView);
            v.setBackgroundColor(Color.TRANSPARENT);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Current search term sent as the "job" parameter on every request.
     */
    private String job;

    //点击空白处影藏软键盘

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so each gesture is checked once; the event is always passed
        // to super, so taps still reach their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private  boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Example: an EditText at window position (20,100), 300 wide and 50 tall covers x 20–320
        // and y 100–150, so a touch at (400,120) hides the keyboard. The comparisons are strict,
        // so a touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                // Focus is cleared together with hiding, so the field no longer holds the cursor
                // once the keyboard is gone.
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        // A null token, as from a view that is not attached to a window, is skipped;
        // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
