/*
 * Shows a paged, filterable list of second-hand housing listings, with a search box, four dropdown
 * filters and pull-to-refresh or load-more paging. Every full reload posts a COMM_SECON_SOURCE2
 * event. The event handler resets paging and bumps requestGeneration, then getData requests a page
 * over HTTP. A successful response is re-posted as COMM_SECON_SOURCE1 with the parsed map, and the
 * handler appends those rows to the RecyclerView adapter. Filter choices and the search keyword
 * live in shared fields that getData sends as query parameters, so they must be set before the
 * reload event is posted.
 */
package com.quarevex.member.activity.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.SecondarySourceAdapter;
import com.quarevex.member.bean.HouseInfoBean;
import com.quarevex.member.bean.HouseTypeBean;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二手房源fragment
 */

public class SecondarySourceFragment extends BaseFragment {


    private static final String TAG = "SecondarySourceFragment";
    /**
     * Used both as the "pageSize" query parameter and as the test for another page: only a page of
     * exactly this many rows sets hasMore.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_position)
    RelativeLayout llPosition;
    @BindView(R.id.ll_price)
    RelativeLayout llPrice;
    @BindView(R.id.ll_doormodel)
    RelativeLayout llDoormodel;
    @BindView(R.id.ll_property)
    RelativeLayout llProperty;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    RelativeLayout llNoData;
    private Unbinder unbinder;
    /**
     * One-based page sent as "page". Load-more increments it, a reload resets it to 1, and a
     * failed current-generation request steps it back.
     */
    private int pageNumber = 1;//页面
    /**
     * Recomputed from each received page; while false, load-more only stops its spinner and sends
     * no request.
     */
    private boolean hasMore = true;//是否还有更多
    /**
     * Holds the rows of the latest page before they are appended to the adapter; it is also the
     * list the adapter is built with.
     */
    private List<HouseInfoBean> listData = new ArrayList<>();
    private SecondarySourceAdapter sourceAdapter = null;
    /**
     * The open filter dropdown, or null when none is shown; closePopWindow dismisses it and clears
     * the field.
     */
    private PopupWindow popupWindow = null;
    private CustomDialog progressDialog;
    //列表项
    private List<HouseTypeBean> positionList = new ArrayList<>();
    /**
     * These option lists, with positionList, are filled by setData and keep each item's selected
     * flag between openings, so the dropdown can highlight the last choice.
     */
    private List<HouseTypeBean> priceList = new ArrayList<>();
    private List<HouseTypeBean> doorModelList = new ArrayList<>();
    private List<HouseTypeBean> propertyList = new ArrayList<>();
    //搜索参数
    private int area = 0;
    /**
     * With area, these hold the ids of the chosen dropdown items and are sent as query parameters.
     * Zero matches each list's first, unrestricted entry, and the search handlers reset all four
     * to it.
     */
    private int price = 0;
    private int model = 0;
    private int matter = 0;
    private String keyword = "";
    //布尔选择
    private boolean positionFrist = true;
    /**
     * With positionFrist, true means the next tap on that header opens its dropdown and false
     * means it is open, so the next tap closes it.
     */
    private boolean priceFrist = true;
    private boolean doorModeFrist = true;
    private boolean propertyFrist = true;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    //刷新
    private boolean isRefresh = true;
    /**
     * Bumped on every full reload; getData captures it so that responses or errors from requests
     * made before the reload are ignored.
     */
    private int requestGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_source, container, false);
        // Binds the annotated view fields; initView and setData run after this in onViewCreated,
        // and the binding is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView also posts the first reload, so the adapter and listeners must exist before any
        // event can arrive.
        initView();
        setData();
    }

    private void setData() {
        // The third argument picks which filter field an item sets in showPopWindow's switch. Each
        // id must parse as an int, because the click handler uses Integer.parseInt on it.
        positionList.add(new HouseTypeBean("不限", "0", "position"));
        positionList.add(new HouseTypeBean("城中", "217", "position"));
        positionList.add(new HouseTypeBean("城北", "218", "position"));
        positionList.add(new HouseTypeBean("河东", "219", "position"));
        positionList.add(new HouseTypeBean("城南", "220", "position"));
        positionList.add(new HouseTypeBean("城西南", "221", "position"));
        positionList.add(new HouseTypeBean("城西", "5009", "position"));
        positionList.add(new HouseTypeBean("市区周边", "222", "position"));
        positionList.add(new HouseTypeBean("东台", "209", "position"));
        positionList.add(new HouseTypeBean("大丰", "210", "position"));
        positionList.add(new HouseTypeBean("射阳", "211", "position"));
        positionList.add(new HouseTypeBean("建湖", "212", "position"));
        positionList.add(new HouseTypeBean("阜宁", "213", "position"));
        positionList.add(new HouseTypeBean("滨海", "214", "position"));
        positionList.add(new HouseTypeBean("响水", "215", "position"));

        priceList.add(new HouseTypeBean("不限", "0", "price"));
        priceList.add(new HouseTypeBean("50万以下", "1", "price"));
        priceList.add(new HouseTypeBean("50-80万", "2", "price"));
        priceList.add(new HouseTypeBean("80-100万", "3", "price"));
        priceList.add(new HouseTypeBean("100-120万", "4", "price"));
        priceList.add(new HouseTypeBean("120-150万", "5", "price"));
        priceList.add(new HouseTypeBean("150-200万", "6", "price"));
        priceList.add(new HouseTypeBean("200-300万", "7", "price"));
        priceList.add(new HouseTypeBean("300万以上", "8", "price"));

        doorModelList.add(new HouseTypeBean("不限", "0", "model"));
        doorModelList.add(new HouseTypeBean("一室", "1", "model"));
        doorModelList.add(new HouseTypeBean("两室", "2", "model"));
        doorModelList.add(new HouseTypeBean("三室", "3", "model"));
        doorModelList.add(new HouseTypeBean("四室", "4", "model"));
        doorModelList.add(new HouseTypeBean("五室", "5", "model"));
        doorModelList.add(new HouseTypeBean("五室以上", "6", "model"));

        propertyList.add(new HouseTypeBean("不限", "0", "property"));
        propertyList.add(new HouseTypeBean("住宅", "3", "property"));
        propertyList.add(new HouseTypeBean("公寓", "2", "property"));
        propertyList.add(new HouseTypeBean("写字楼", "3023", "property"));
        propertyList.add(new HouseTypeBean("商铺", "3024", "property"));
        propertyList.add(new HouseTypeBean("别墅", "4", "property"));
        propertyList.add(new HouseTypeBean("其他", "1", "property"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 界面销毁方法
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding; after this, the bound view fields must not be touched.
        unbinder.unbind();
    }

    /**
     * EventBus加载结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // A page result: the message is the map parsed in getData, and its "data" entry is parsed
        // into HouseInfoBean rows.
        if (event.getCommand().equals(HelpEvent.COMM_SECON_SOURCE1)) {
            Object object = event.getMessage();
            String jsonData = MapUtil.getString((Map) object, "data", "");
            List<HouseInfoBean> listData1 = JsonHelper.parseArray(jsonData, HouseInfoBean.class);
            listData.clear();
            // When parsing yields null, listData stays the cleared list, so the page counts as
            // empty.
            if (listData1 != null) {
                listData = listData1;
            }

            // Read before appending, so the no-data view appears only when the adapter already had
            // no rows; an empty later page leaves the existing rows visible.
            boolean isListNoData = sourceAdapter.getItemCount() == 0;
            if (listData != null && listData.size() > 0) {
                rv.setVisibility(View.VISIBLE);//令RV可显示
                llNoData.setVisibility(View.GONE);//令无数据不显示；
                refresh.setVisibility(View.VISIBLE);
                // Appends rather than replaces, which is how load-more pages stack under earlier
                // ones.
                sourceAdapter.addData(listData);
            } else if (isListNoData) {
                refresh.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);//如果是列表不存在数据，并且加载到的数据的剩余数量等于0.则按钮点击效果生效
            }
            // True only for a full page: with PAGE_SIZE 10, a page of 10 rows allows another
            // load-more, while 7 rows or 0 rows end paging.
            hasMore = !(listData.size() != PAGE_SIZE);
        } else if (event.getCommand().equals(HelpEvent.COMM_SECON_SOURCE2)) {
            // Full reload: empties the adapter, restarts at page 1 and bumps the generation before
            // requesting with the current filters.
            listData.clear();
            sourceAdapter.setNewData(listData);
            pageNumber = 1;
            requestGeneration++;
            getData();
        }

    }

    private void initView() {
        // Keeps the search field expanded instead of collapsing it to an icon.
        search.setIconifiedByDefault(false);
        setUnderLinetransparent(search);
        if (null != search) {
            TextView textView = (TextView) search.findViewById(R.id.search_src_text);//搜索框字体
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            progressDialog = new CustomDialog(getActivity(), R.style.dialog);
            sourceAdapter = new SecondarySourceAdapter(R.layout.itme_secondary_source, listData);
            sourceAdapter.openLoadAnimation();
            // The first three rows are shown without the load animation.
            sourceAdapter.setNotDoAnimationCount(3);
            rv.setAdapter(sourceAdapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            //recyclerView设置点击事件
            sourceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Opens the detail screen for the tapped row, passing its aid and the fixed
                    // type "secondary".
                    HouseInfoBean houseInfoBean = (HouseInfoBean) baseQuickAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), SecondhandhousingDetailsActivity.class);
                    intent.putExtra("aid", houseInfoBean.getAid());
                    intent.putExtra("type", "secondary");
                    startActivity(intent);
                }
            });

            final SinaRefreshView headerView = new SinaRefreshView(getActivity());
            headerView.setArrowResource(R.drawable.arrow);
            headerView.setTextColor(0xff745D5C);
            refresh.setHeaderView(headerView);

            final BallPulseView footview = new BallPulseView(getActivity());
            footview.setAnimatingColor(0xffffAB00);
            refresh.setBottomView(footview);

            //刷新方法
            refresh.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    // The refresh indicator is closed after two seconds whether or not the request
                    // has finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    }, 2000);
                    // Goes through the event bus so that a pull-to-refresh takes the same reset
                    // path as every other reload.
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE2));
                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadmore();
                        }
                    }, 2000);
                    // With no further page, nothing is requested and only the delayed
                    // finishLoadmore runs.
                    if (hasMore) {
                        pageNumber++;
                        getData();
                    }
                }
            });

            search.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search clears the keyword and all four filter ids before
                    // reloading, so the list returns to the unfiltered first page.
                    keyword = "";
                    area = 0;
                    price = 0;
                    model = 0;
                    matter = 0;
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE2));
                    // Returning false lets SearchView carry out its own close handling as well.
                    return false;
                }
            });

            search.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submitted query replaces the keyword and resets the filter ids, so a
                    // search is never combined with earlier dropdown choices.
                    keyword = query;
                    area = 0;
                    price = 0;
                    model = 0;
                    matter = 0;
                    progressDialog.show();
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE2));
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only an emptied field triggers a reload; typing itself sends no requests
                    // until submit.
                    if (TextUtils.isEmpty(newText)) {
                        keyword = "";
                        area = 0;
                        price = 0;
                        model = 0;
                        matter = 0;
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE2));
                    }
                    return false;
                }
            });

            // Initial load once the views and listeners are ready.
            progressDialog.show();
            EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE2));
        }
    }

    //获取网络数据
    private void getData() {
        // The host can be overridden by the "house.listing.root" system property; otherwise the
        // default is used.
        String url = System.getProperty("house.listing.root", "http://www.house-listing.example") + "/json/app/secondlist.json.php";
        // Captured per request and compared on completion. If a reload ran in between,
        // requestGeneration has moved on and this response is dropped.
        final int generation = requestGeneration;
        OkGo.<String>get(url)
                .params("area", area)
                .params("price", price)
                .params("model", model)
                .params("matter", matter)
                .params("keyword", keyword)
                .params("page", "" + pageNumber)
                .params("pageSize", "" + PAGE_SIZE)
                .execute(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The progress dialog is dismissed for every success, stale or not.
                        progressDialog.dismiss();
                        Log.i(TAG, "二手房列表：" + response.body().toString());
                        // Example: a load-more for page 3 is sent with generation 4, then a filter
                        // change bumps it to 5. The page-3 reply fails this check and never
                        // reaches the list.
                        if (response.code() == 200 && generation == requestGeneration) {
                            Map finalResult = JsonHelper.parseObject(response.body(), Map.class);
                            // Posted rather than handled here, so the list update runs in
                            // onEventMainThread on the main thread.
                            EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE1, finalResult));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page. For example, a failed page 3 sets pageNumber back to 2, and the
                        // next load-more requests 3 again.
                        if (generation == requestGeneration && pageNumber > 1) {
                            pageNumber--;
                        }
                    }
                });
    }

    /**
     * list弹出框
     */
    private void showPopWindow(final List<HouseTypeBean> datas, View v) {
        // All four toggles are reset before the caller clears its own, so tapping another header
        // while one dropdown is open opens the new one on the first tap.
        positionFrist = true;
        priceFrist = true;
        doorModeFrist = true;
        propertyFrist = true;
        String infServie = Context.LAYOUT_INFLATER_SERVICE;
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(infServie);

        View view = inflater.inflate(R.layout.dropdownlist_popupwindow, null, false);

        ListView listView = (ListView) view.findViewById(R.id.listView);
        final MyAdapter adapter = new MyAdapter(getContext(), datas);
        listView.setAdapter(adapter);

        // Full width of the screen, and as tall as the list content.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Outside touches dismiss the window; the background drawable set above is what lets
        // PopupWindow detect them.
        popupWindow.setOutsideTouchable(true);

        // Shown directly under the anchor view passed in by onViewClicked.
        popupWindow.showAsDropDown(v);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed first, so popupWindow is null again before the reload
                // starts.
                closePopWindow();
                positionFrist = true;
                priceFrist = true;
                doorModeFrist = true;
                propertyFrist = true;
                HouseTypeBean typeBeanData = datas.get(position);
                // Keeps a single selection per list: only the tapped item is flagged, and the
                // adapter redraws it highlighted.
                for (int i = 0; i < datas.size(); i++) {
                    if (i == position) {
                        datas.get(i).setSelected(true);
                    } else {
                        datas.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                //设置筛选条件
                switch (typeBeanData.getType()) {
                    case "position":
                        progressDialog.show();
                        // A value of 0 comes from the unrestricted entry and clears this filter.
                        area = Integer.parseInt(typeBeanData.getId());
                        isRefresh = true;
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE2));
                        break;
                    case "price":
                        progressDialog.show();
                        price = Integer.parseInt(typeBeanData.getId());
                        isRefresh = true;
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE2));
                        break;
                    case "model":
                        progressDialog.show();
                        model = Integer.parseInt(typeBeanData.getId());
                        isRefresh = true;
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE2));
                        break;
                    case "property":
                        progressDialog.show();
                        matter = Integer.parseInt(typeBeanData.getId());
                        isRefresh = true;
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE2));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Expects an open popup; callers check popupWindow for null before calling.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    @OnClick({R.id.ll_position, R.id.ll_price, R.id.ll_doormodel, R.id.ll_property, R.id.llNoData})
    public void onViewClicked(View view) {
        // Each header toggles its dropdown. The first tap opens it and clears its flag; a second
        // tap on the same header only closes it and sets the flag back to true.
        switch (view.getId()) {
            // The empty-state view doubles as a retry button that posts a full reload.
            case R.id.llNoData:
                isRefresh = true;
                EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SECON_SOURCE2));
                break;
            case R.id.ll_position:
                if (popupWindow != null)
                    closePopWindow();
                if (positionFrist) {
                    showPopWindow(positionList, llPosition);
                    positionFrist = false;
                } else {
                    if (popupWindow != null)
                        closePopWindow();
                    positionFrist = true;
                }
                break;
            case R.id.ll_price:
                if (popupWindow != null)
                    closePopWindow();
                if (priceFrist) {
                    // Like the other headers, the price dropdown is anchored under llPosition.
                    showPopWindow(priceList, llPosition);
                    priceFrist = false;
                } else {
                    if (popupWindow != null)
                        closePopWindow();
                    priceFrist = true;
                }
                break;
            case R.id.ll_doormodel:
                if (popupWindow != null)
                    closePopWindow();
                if (doorModeFrist) {
                    showPopWindow(doorModelList, llPosition);
                    doorModeFrist = false;
                } else {
                    if (popupWindow != null)
                        closePopWindow();
                    doorModeFrist = true;
                }
                break;
            case R.id.ll_property:
                if (popupWindow != null)
                    closePopWindow();
                if (propertyFrist) {
                    showPopWindow(propertyList, llPosition);
                    propertyFrist = false;
                } else {
                    if (popupWindow != null)
                        closePopWindow();
                    propertyFrist = true;
                }
                break;

        }
    }

    /**
     * 弹出列表适配器
     */
    class MyAdapter extends BaseAdapter {

        private Context context;
        private List<HouseTypeBean> mDatas;

        /**
         * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
         */
        public MyAdapter(Context context, List<HouseTypeBean> datas) {
            this.context = context;
            if (datas == null)
                mDatas = new ArrayList<>();
            else
                this.mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position is used as the id.
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view; recycled rows reuse the TextView
            // stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_list2, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.item_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(mDatas.get(position).getKeyWord());

            // The selected flag set in the item click handler decides the highlight color.
            if (mDatas.get(position).isSelected()) {
                holder.textView.setTextColor(getActivity().getResources().getColor(R.color.colorMainYellow));
            } else {
                holder.textView.setTextColor(getActivity().getResources().getColor(R.color.seletTextColor));
            }

            return convertView;
        }

        private class ViewHolder {
            TextView textView;
        }
    }

    /**
     * 设置搜索下横线全透明
     *
     * @param searchView
     */
    private void setUnderLinetransparent(SearchView searchView) {
        try {
            // The field is looked up on the runtime class, so getDeclaredField finds it only if
            // that exact class declares mSearchPlate.
            Class<?> argClass = searchView.getClass();
            // mSearchPlate是AutoCompleteTextView的父LinearLayout
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            // Makes the container of the search text transparent, which hides the underline drawn
            // by its background.
            mView.setBackgroundColor(Color.TRANSPARENT);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
