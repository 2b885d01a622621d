/*
 * Shows a titled screen with one news tab and page per type returned by the server. onCreate binds
 * the views and sets up the tab indicator and pager in viewHandler, then requests the type list
 * using the id extra. The callback stores the parsed types and posts a TaskEvent. Its main-thread
 * subscriber then fills the tab names and ids and installs a new adapter. Tabs and pages read the
 * shared nameArray and idArray by position, so both lists must be filled before the adapter is
 * set.
 */
package com.quarevex.member.activity.steward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.DisplayUtil;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.indicator.indicator.IndicatorViewPager;
import com.taldevo.util.indicator.indicator.RecyclerIndicatorView;
import com.taldevo.util.indicator.indicator.slidebar.ColorBar;
import com.taldevo.util.indicator.indicator.transition.OnTransitionTextListener;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListActivity extends BaseActivity {

    /**
     * Intent extra keys. SELECT_MENU carries the screen title under the key "tableNumber".
     */
    private static final String ID = "id";
    private static final String SELECT_MENU = "tableNumber";

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.recyclerView)
    RecyclerIndicatorView indicator;
    @BindView(R.id.viewpage)
    ViewPager viewpage;
    private IndicatorViewPager indicatorViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Replaced as a whole by the request callback. Each entry is a map read for its "nameCn" and
     * "id" values.
     */
    private List<Map<String, Object>> typesList = new ArrayList<>();
    /**
     * Parallel lists: index i in both describes the same type, and YearAdapter reads them by tab
     * or page position.
     */
    private ArrayList<String> nameArray = new ArrayList<>();
    private ArrayList<String> idArray = new ArrayList<>();

    /**
     * ThreadMode.MAIN moves handling onto the UI thread, whichever thread posted the event. Only
     * the news-type command is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(TaskEvent.LDD_NEWS_LIST_TYPE)) {
            upDataUi();
        }
    }

    private void upDataUi() {
        // A null or empty list leaves the pager without an adapter, so no tabs appear.
        if (typesList != null && typesList.size() > 0) {
            // A single type needs no tab bar
            if (typesList.size() == 1) {
                indicator.setVisibility(View.GONE);
            }
            // Cleared before refilling so a repeated event does not append duplicate names or ids.
            nameArray.clear();
            idArray.clear();
            mFragmentList.clear();
            for (int i = 0; i < typesList.size(); i++) {
                nameArray.add(MapUtil.getString(typesList.get(i), "nameCn"));
                idArray.add(MapUtil.getString(typesList.get(i), "id"));
            }
            // The count is end minus start, so three types give 0 to 3, which is three tabs and
            // pages.
            indicatorViewPager.setAdapter(new YearAdapter(0, nameArray.size()));
            if (nameArray.size() > 0) {
                // Passing false jumps to the first tab without a scroll animation.
                indicatorViewPager.setCurrentItem(0, false);
                for (int i = 0; i < nameArray.size(); i++) {
                    Fragment yearFragment = new NewsFragmentNew();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", idArray.get(i));
                    yearFragment.setArguments(bundle);
                    mFragmentList.add(yearFragment);
                }
            }
        }
    }

    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // Bodies are parsed only for HTTP 200. Other statuses produce no message.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo are read as strings and parsed again as maps. A missing
                // key defaults to an empty string.
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // Code "1" means success. The UI is updated through the posted event rather than
                // directly here.
                if (errorCode.equals("1")) {
                    List list = JsonHelper.parseArray(MapUtil.getString(respInfo, "types", ""), Map.class);
                    typesList = list;
                    EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_NEWS_LIST_TYPE));
                } else if (errorCode.equals("10004")) {
                    // Session expired: leave and log out
                    goBack();
                    ProjectUtil.outLogin(NewsListActivity.this, errorMessage);
                } else {
                    // Any other error code shows the server's message as a short toast.
                    ToastUtils.showShort(errorMessage);
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        ButterKnife.bind(this);
        viewHandler();
        // Runs after viewHandler, so indicatorViewPager already exists when the response is
        // handled.
        ProviderFactory.getInstance().home_local_livetypelist(getIntent().getStringExtra(ID), callback);
    }

    private void viewHandler() {
        txtTitle.setText(getIntent().getStringExtra(SELECT_MENU));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Colors are ARGB with a fully opaque 0xff alpha.
        int selectColor = 0xff01dfc8;
        int unSelectColor = 0xff888888;
        float unSelectSize = 12;
        // The selected tab text is 12 × 1.3 = 15.6, scaled from the unselected size.
        float selectSize = unSelectSize * 1.3f;
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        indicator.setScrollBar(new ColorBar(this, selectColor, 4));

        // Keeps up to three pages on each side of the current one alive, so swiping nearby tabs
        // does not recreate fragments.
        viewpage.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(indicator, viewpage);
    }

    /**
     * Starts this screen with the title text and the type-list request id as extras.
     */
    public static void show(Context context, String selectMenu, String id) {
        Intent intent = new Intent();
        intent.putExtra(SELECT_MENU, selectMenu);
        intent.putExtra(ID, id);
        intent.setClass(context, NewsListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Tab count is the half-open range from startYear to endYear. Labels and fragment ids come
     * from the outer class's parallel lists.
     */
    private class YearAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private int startYear;
        private int endYear;

        public YearAdapter(int startYear, int endYear) {
            super(getSupportFragmentManager());
            this.startYear = startYear;
            this.endYear = endYear;
        }

        @Override
        public int getCount() {
            return endYear - startYear;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Reuses the recycled tab view when one is given. The cast below requires
                // tab_top's root view to be a TextView.
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // Converts 30 dp into pixels for the horizontal padding on each tab.
            int padding = DisplayUtil.dipToPix(getApplicationContext(), 30);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(nameArray.get(position));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Builds a new fragment for each page, passing the type id at this position as its
            // "id" argument. The position must be below idArray's size.
            Fragment yearFragment = new NewsFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putString("id", idArray.get(position));
            yearFragment.setArguments(bundle);
            return yearFragment;
        }
    }
}
