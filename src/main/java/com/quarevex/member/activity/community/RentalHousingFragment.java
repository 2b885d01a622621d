/*
 * Shows a paged, filterable list of rental housing listings with a search box and four drop-down
 * filter menus. Pull-to-refresh, a search submit, clear or close, a menu choice, a tap on the
 * empty view and the first load in initView each post a COMM_RENTAL_HOUSING2 event. That event's
 * handler clears the list, resets the page to 1 and calls getData. getData sends the filter
 * fields, keyword and page over HTTP and, on a 200 reply, posts the parsed map back as
 * COMM_RENTAL_HOUSING1, which the same handler appends to the adapter. Load-more only raises the
 * page number and calls getData directly, and a generation counter keeps replies from an earlier
 * query out of the list.
 */
package com.quarevex.member.activity.community;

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
import com.quarevex.member.adapter.RentalHousingAdapter;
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

public class RentalHousingFragment extends BaseFragment  {
    private static final String TAG = "RentalHousingFragment";

    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    RelativeLayout llNoData;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.ll_position)
    RelativeLayout llPosition;
    @BindView(R.id.ll_price)
    RelativeLayout llPrice;
    @BindView(R.id.ll_matter)
    RelativeLayout llMatter;
    @BindView(R.id.ll_lease)
    RelativeLayout llLease;
    private Unbinder unbinder;

    //每页显示数据数量
    private static final int PAGE_SIZE = 10;

    /**
     * 1-based page sent as the page parameter; reset to 1 by each COMM_RENTAL_HOUSING2 event,
     * raised by load-more and lowered again when that page's request fails.
     */
    private int pageNumber=1;

    /**
     * Counter of query resets. getData captures its value per request and the callbacks compare
     * it, so a page-2 reply arriving after the user changed the price filter (counter now one
     * higher) is dropped instead of being appended to the new results.
     */
    private int requestGeneration=0;

    /**
     * Whether the last page came back full; load-more sends no request while it is false.
     */
    private boolean hasMore=true;

    /**
     * After the first reply this holds only the most recently parsed page, not the whole list; the
     * adapter keeps the accumulated rows.
     */
    private List<HouseInfoBean> listData=new ArrayList<>();

    private RentalHousingAdapter sourceAdapter=null;

    /**
     * The one filter menu currently shown, or null once closePopWindow has run.
     */
    private PopupWindow popupWindow=null;

    /**菜单数据源**/
    private List<HouseTypeBean> positionList = new ArrayList<>();
    private List<HouseTypeBean> priceList = new ArrayList<>();
    private List<HouseTypeBean> doorModelList = new ArrayList<>();
    private List<HouseTypeBean> propertyList = new ArrayList<>();


    /**
     * Filter values sent with every request. 0 matches the id of each menu's first entry, and it
     * is the value restored whenever the search is submitted, cleared or closed.
     */
    private int area=0;
    private int price=0;
    private int zlfs=0;
    private int matter=0;
    /**
     * Search text sent as the keyword parameter; empty when no search is active.
     */
    private String keyword="";

    /**
     * Per-menu toggles: true means the next tap on that tab opens its menu, false means it closes
     * it. showPopWindow and an item choice set all four back to true, so only the tab whose menu
     * is open holds false.
     */
    private boolean positionFrist=true;
    private boolean priceFrist=true;
    private boolean doorModeFrist=true;
    private boolean propertyFrist=true;

    private boolean isRefresh=true;
    private CustomDialog progressDialog;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housing_rental, container, false);
        // Binds the @BindView fields and the @OnClick handler to this view; the returned Unbinder
        // is released in onDestroyView.
        unbinder=ButterKnife.bind(this,view);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView already posts the first load request; setData only fills the menu lists, which
        // are read only when a tab is tapped.
        initView();
        setData();
    }

    /**
     * Fills the four filter menus. Each entry holds display text, an id string that the menu's
     * item handler parses with Integer.parseInt into a filter field, and a type string that picks
     * the field: position to area, price to price, matter to matter, zlfs to zlfs. Every id must
     * therefore stay a decimal integer.
     */
    private void setData() {
        //位置
        positionList.add(new HouseTypeBean("不限","0","position"));
        positionList.add(new HouseTypeBean("城中","217","position"));
        positionList.add(new HouseTypeBean("城北","218","position"));
        positionList.add(new HouseTypeBean("河东","219","position"));
        positionList.add(new HouseTypeBean("城南","220","position"));
        positionList.add(new HouseTypeBean("城西南","221","position"));
        positionList.add(new HouseTypeBean("城西","5009","position"));
        positionList.add(new HouseTypeBean("市区周边","222","position"));
        positionList.add(new HouseTypeBean("东台","209","position"));
        positionList.add(new HouseTypeBean("大丰","210","position"));
        positionList.add(new HouseTypeBean("射阳","211","position"));
        positionList.add(new HouseTypeBean("建湖","212","position"));
        positionList.add(new HouseTypeBean("阜宁","213","position"));
        positionList.add(new HouseTypeBean("滨海","214","position"));
        positionList.add(new HouseTypeBean("响水","215","position"));

        priceList.add(new HouseTypeBean("不限","0","price"));
        priceList.add(new HouseTypeBean("500元以下","1","price"));
        priceList.add(new HouseTypeBean("500-1000元","2","price"));
        priceList.add(new HouseTypeBean("1000-2000元","3","price"));
        priceList.add(new HouseTypeBean("2000-3000元","4","price"));
        priceList.add(new HouseTypeBean("3000-5000元","5","price"));
        priceList.add(new HouseTypeBean("5000-8000元","6","price"));
        priceList.add(new HouseTypeBean("8000元以上","7","price"));

        // The size menu is tagged matter, so its choice goes to the matter parameter.
        doorModelList.add(new HouseTypeBean("不限","0","matter"));
        doorModelList.add(new HouseTypeBean("50平以下","1","matter"));
        doorModelList.add(new HouseTypeBean("50-70平米","2","matter"));
        doorModelList.add(new HouseTypeBean("70-90平米","3","matter"));
        doorModelList.add(new HouseTypeBean("90-130平米","4","matter"));
        doorModelList.add(new HouseTypeBean("130-150平米","5","matter"));
        doorModelList.add(new HouseTypeBean("150-200平米","6","matter"));
        doorModelList.add(new HouseTypeBean("200-300平米","7","matter"));
        doorModelList.add(new HouseTypeBean("300平米以上","8","matter"));

        // This menu is opened from the ll_lease tab and sets zlfs.
        propertyList.add(new HouseTypeBean("不限","0","zlfs"));
        propertyList.add(new HouseTypeBean("出售","1","zlfs"));
        propertyList.add(new HouseTypeBean("出租","2","zlfs"));




    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Single handler for both stages of a load. COMM_RENTAL_HOUSING1 carries a reply map from
     * getData and appends its rows; COMM_RENTAL_HOUSING2 starts a fresh query. Other commands are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(HelpEvent.COMM_RENTAL_HOUSING1)){
            Object message = event.getMessage();
            // The data entry holds the rows as a JSON array string, read with an empty string as
            // the default.
            String successString=MapUtil.getString((Map<String,Object>)message,"data","");
            List<HouseInfoBean> vipBeans=JsonHelper.parseArray(successString,HouseInfoBean.class);
            // The parsed page replaces listData rather than joining it, because the adapter keeps
            // the accumulated rows through addData. When parsing gives null, listData becomes an
            // empty list.
            if(vipBeans != null){
                listData.clear();
                listData = vipBeans;
            }else{
                listData = new ArrayList<>();
            }
            // Checked before addData, so it tells whether the adapter had any rows before this
            // page.
            boolean isListNoData=false;
            if(sourceAdapter.getItemCount()==0){
                isListNoData= true;
            }
            // An empty page after earlier rows leaves the existing list showing; the no-data view
            // appears only when nothing has loaded for the current query.
            if(listData != null && listData.size()>0){
                rv.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                // Made visible again here because an earlier empty result hides the refresh
                // layout.
                refresh.setVisibility(View.VISIBLE);
                sourceAdapter.addData(listData);
            }else{
                if(isListNoData){
                    refresh.setVisibility(View.GONE);
                    llNoData .setVisibility(View.VISIBLE);
                }
            }
            // A full page means more may follow: 10 rows keeps load-more active, while 7 rows or
            // an empty page stops it until the next reset.
            hasMore = (listData.size() == PAGE_SIZE);
        } else if(event.getCommand().equals(HelpEvent.COMM_RENTAL_HOUSING2)){
            // Clearing the list and handing it to setNewData empties the adapter before the page-1
            // request goes out.
            listData.clear();
            sourceAdapter.setNewData(listData);
            pageNumber=1;
            // Raising the generation here makes getData's callbacks discard any reply still in
            // flight for the old query.
            requestGeneration++;
            getData();
        }
    }



    private void initView(){

        // Keeps the search field expanded instead of showing only the search icon.
        search.setIconifiedByDefault(false);
        setUnderLinetransparent(search);
        if(search != null){
            TextView textView = (TextView)search.findViewById(R.id.search_src_text);
            // search_src_text is the SearchView's own text field; its size is set to 16sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            progressDialog=new CustomDialog(getActivity(),R.style.dialog);
            sourceAdapter=new RentalHousingAdapter(R.layout.itme_secondary_source,listData);
            sourceAdapter.openLoadAnimation();
            //前3项不执行加载动画
            sourceAdapter.setNotDoAnimationCount(3);
            rv.setAdapter(sourceAdapter );
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Opens the detail screen for the tapped row, passing its aid and a type of
            // rentalhousing.
            sourceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    HouseInfoBean vip= (HouseInfoBean) baseQuickAdapter.getItem(i);
                    Intent intent = new Intent(getActivity(),SecondhandhousingDetailsActivity.class);
                    intent.putExtra("aid", vip.getAid());
                    intent.putExtra("type","rentalhousing");
                    startActivity(intent);
                }
            });
            SinaRefreshView headerView =new SinaRefreshView(getActivity());
            headerView.setArrowResource(R.drawable.arrow);
            headerView.setTextColor(0xff745D5C);
            refresh.setHeaderView(headerView);
            BallPulseView footview = new BallPulseView(getActivity());
            footview .setAnimatingColor(0xffffab00);
            refresh.setBottomView(footview);
            refresh.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    // The spinner is closed after a fixed 2 seconds whether or not the reload has
                    // finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    }, 2000);
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING2));
                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadmore();
                        }
                    }, 2000);
                    // Without more pages the footer still closes after 2 seconds but no request is
                    // made. The page number is raised before the request and lowered again in
                    // getData's callbacks if that request fails.
                    if(hasMore){
                        pageNumber++;
                        getData();
                    }
                }
            });
            // Closing the search clears the keyword and all four filters and reloads the
            // unfiltered list.
            search.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    keyword="";
                    area=0;
                    price=0;
                    zlfs=0;
                    matter=0;
                    isRefresh=true;
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING2));
                    return false;
                }
            });
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    keyword=query;
                    area=0;
                    price=0;
                    zlfs=0;
                    matter=0;
                    progressDialog.show();
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING2));
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only clearing the text triggers a reload; typing sends no request until
                    // submit.
                    if (TextUtils.isEmpty(newText)) {
                        keyword="";
                        area=0;
                        price=0;
                        zlfs=0;
                        matter=0;
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING2));
                    }
                    return false;
                }
            });
            // Starts the first load through the same reset path as every later query.
            EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING2));
        }
    }
    /**
     * Requests one page with the current filters. The base address comes from the housing.root
     * system property, falling back to the default host.
     */
    private void  getData(){
        String url=System.getProperty("housing.root", "http://www.housing.example") + "/json/member/chuzulist.json.php";
        // Captured so the callbacks can tell whether a reset has happened since this request was
        // sent.
        final int generation=requestGeneration;
        OkGo.<String>get(url)
                .params("area",area)
                .params("price",price)
                .params("zlfs",zlfs)
                .params("matter", matter)
                .params("keyword", keyword)
                .params("page",""+pageNumber)
                .params("pageSize",""+PAGE_SIZE)
                .execute(new StringCallback() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onSuccess(Response<String> response) {
                        // Dismissed before the generation check, so a stale reply still closes a
                        // dialog opened for a newer query.
                        progressDialog.dismiss();
                        Log.i(TAG, "房屋租赁列表：" + response.body().toString());
                        if(generation!=requestGeneration){
                            return;
                        }
                        // Only HTTP 200 posts results. Any other outcome dismisses the progress
                        // dialog, steps a load-more page number back and leaves the list as it was.
                        if(response.code()==200){
                            // The whole reply body becomes a map; the event handler reads its data
                            // entry.
                            Map<String, Object> resultInfo = JsonHelper.parseObject(response.body(), Map.class);
                            EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING1,resultInfo));
                        }else if(pageNumber>1){
                            pageNumber--;
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        // Rolls back only a load-more page of the current query, so the next
                        // load-more asks for the same page again: page 3 fails, pageNumber returns
                        // to 2, and the next pull raises it to 3 and requests it.
                        if(generation==requestGeneration && pageNumber>1){
                            pageNumber--;
                        }
                    }
                });

    }

    /**
     * 显示PopUpWindow
     */
    private void showPopWindow(final List<HouseTypeBean> datas, View v) {
        // Resetting every toggle before the caller sets its own to false means that, while one
        // menu is open, every other tab opens its menu on the next tap. Each call inflates a fresh
        // list view over the shared menu list, so selection flags set on the entries survive
        // between openings.
        positionFrist=priceFrist=doorModeFrist=propertyFrist=true;
        View conentView = LayoutInflater.from(getContext()).inflate(R.layout.dropdownlist_popupwindow, null, false);
        ListView listView = (ListView) conentView.findViewById(R.id.listView);
        final MyAdapter adapter = new MyAdapter(getContext(), datas);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside touches enabled lets a tap outside dismiss
        // the menu.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);//设置popWindow以外的区域可触摸
        /*设置popWindow的位置，在下拉框的下面*/
        popupWindow.showAsDropDown(v);

        // Choosing an entry marks only that entry selected in its list, stores its id in the
        // filter named by its type and reloads from page 1. The other filters and the keyword keep
        // their values, so menu choices combine, and choosing a menu's first entry puts that
        // filter back to 0.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                closePopWindow();
                positionFrist=priceFrist=doorModeFrist=propertyFrist=true;
                HouseTypeBean vip= datas.get(i);
                for (int index=0;index<datas.size();index++){
                    if(index==i){
                        datas.get(index).setSelected(true);
                    }else {
                        datas.get(index).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                switch (vip.getType()){
                    case "position":
                        progressDialog.show();
                        area=Integer.parseInt(vip.getId());
                        isRefresh=true;
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING2));
                        break;
                    case "price":
                        progressDialog.show();
                        price=Integer.parseInt(vip.getId());
                        isRefresh=true;
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING2));
                        break;
                    case "zlfs":
                        progressDialog.show();
                        zlfs=Integer.parseInt(vip.getId());
                        isRefresh=true;
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING2));
                        break;
                    case "matter":
                        progressDialog.show();
                        matter=Integer.parseInt(vip.getId());
                        isRefresh=true;
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING2));
                        break;
                }

            }
        });
    }

    /**
     * Callers check popupWindow for null first; setting it to null afterwards is what those checks
     * rely on to know no menu is open.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow=null;


    }

    /**
     * Each tab follows the same toggle: any open menu is closed first, then the tab's menu opens
     * if its flag is true. Trace for the price tab: on the first tap the flag is true, the menu
     * opens and the flag becomes false; on the second tap the open menu closes, the false flag
     * takes the else branch, which finds popupWindow already null and just sets the flag back to
     * true.
     */
    @OnClick({R.id.ll_position, R.id.ll_price, R.id.ll_matter, R.id.ll_lease,R.id.llNoData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the empty-state view retries the current query from page 1.
            case R.id.llNoData:
                isRefresh=true;
                EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_RENTAL_HOUSING2));
                break;
            case R.id.ll_position:
                if(popupWindow != null){
                    closePopWindow();
                }
                if(positionFrist){
                    showPopWindow(positionList, llPosition);
                    positionFrist=false;
                }else {
                    if(popupWindow != null){
                        closePopWindow();
                    }
                    positionFrist=true;
                }

                break;
            case R.id.ll_price:
                if(popupWindow != null){
                    closePopWindow();
                }
                if(priceFrist){
                    showPopWindow(priceList, llPosition);
                    priceFrist=false;
                }else {
                    if(popupWindow != null){
                        closePopWindow();
                    }
                    priceFrist=true;
                }

                break;
            case R.id.ll_matter:
                if(popupWindow != null){
                    closePopWindow();
                }
                if(doorModeFrist){
                    showPopWindow(doorModelList, llPosition);
                    doorModeFrist=false;
                }else {
                    if(popupWindow != null){
                        closePopWindow();
                    }
                    doorModeFrist=true;
                }

                break;
            case R.id.ll_lease:
                if(popupWindow != null){
                    closePopWindow();
                }
                if(propertyFrist){
                    showPopWindow(propertyList, llPosition);
                    propertyFrist=false;
                }else {
                    if(popupWindow != null){
                        closePopWindow();
                    }
                    propertyFrist=true;
                }
                break;
        }
    }

    //去掉搜索框下划线
    private void setUnderLinetransparent(SearchView searchView) {
        // Reads the private mSearchPlate field by reflection and clears its background.
        // getDeclaredField looks only at the runtime class itself, so if that class doesn't
        // declare the field, or access fails, the stack trace is printed and the search box keeps
        // its default look.
        try {
            Class<?> argClass = searchView.getClass();
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            mView.setBackgroundColor(Color.TRANSPARENT);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * List adapter for a filter menu; it shows each entry's keyword text and colours the selected
     * one. It reads the list it was given directly, so selection changes made by the item handler
     * show after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        private Context context;
        private List<HouseTypeBean> mDatas = new ArrayList<>();

        public MyAdapter(Context context, List<HouseTypeBean> datas) {
            this.context = context;
            // A null list is replaced by an empty one so getCount returns 0 instead of failing.
            mDatas = datas == null ? new ArrayList<HouseTypeBean>() : datas;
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
            // Rows have no stable ids; the position serves as one.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates a row only when no recycled view is offered, and keeps its text view in a
            // tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_list2, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.item_tx);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            viewHolder.textView.setText(mDatas.get(position).getKeyWord());
            // Colour is set on both branches because a recycled row may still carry the selected
            // colour from another entry.
            if(mDatas.get(position).isSelected()){
                viewHolder.textView.setTextColor(getActivity().getResources().getColor(R.color.colorMainYellow));
            }else{
                viewHolder.textView.setTextColor(getActivity().getResources().getColor(R.color.seletTextColor));
            }
            return convertView;
        }

        private class ViewHolder {
            TextView textView;
        }
    }




}
