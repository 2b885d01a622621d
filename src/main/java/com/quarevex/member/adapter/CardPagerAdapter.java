/*
 * Pages home-screen activity cards in a ViewPager. addCardItem queues each HomePageActivityInfo,
 * instantiateItem inflates and binds a fresh card, and destroyItem removes it. mData and mViews
 * are parallel lists of equal length. A slot in mViews holds the CardView only while its page is
 * attached and null otherwise, so getCardViewAt can return null. bind fills the card's text,
 * status badge, image and click target, then fills a horizontal strip with at most three
 * participants.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.neighbours.DetailsActivty;
import com.quarevex.member.bean.HomePageActivityInfo;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<HomePageActivityInfo> mData = new ArrayList<>();
    private List<CardView> mViews = new ArrayList<>();
    private float mBaseElevation;
    private Context mContext;

    public CardPagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Adds a null view slot together with each item, so both lists stay the same length and each
     * index maps to one page.
     */
    public void addCardItem(HomePageActivityInfo item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page itself, so an identity comparison is enough to
        // match a page to its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page gets a freshly inflated layout, so the layout's defaults apply to any field
        // that a status branch leaves untouched.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_home_activity_new, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Stores the card so getCardViewAt can reach it while the page is attached.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot, so a detached card is no longer handed out.
        mViews.set(position, null);
    }

    private RecyclerItemOnClickListener mRecyclerItemOnClickListener;

    /**
     * Overwritten on every bind, so it refers only to the participant adapter of the most recently
     * bound page.
     */
    private HomeActivityPeopleAdapter adapter;
    private void bind (final HomePageActivityInfo item, View view) {
        TextView item_title = view.findViewById(R.id. tv_title);
        TextView item_time =  view.findViewById(R.id. tv_time);
        TextView item_location =  view.findViewById(R.id. tv_location);
        TextView tv_state =  view.findViewById(R.id.tv_state);
        TextView tv_beginTime= view.findViewById(R.id.tv_beginTime);
        TextView tv_beginTime2= view.findViewById(R.id.tv_beginTime2);
        TextView tv_people=  view.findViewById(R.id.tv_joinnum);
        ImageView item_icon = view.findViewById(R.id.iv_icon);
        ImageView iv_sign = view.findViewById(R.id.iv_sign);
        ImageView ivMore= view.findViewById(R.id.iv_more);
        RelativeLayout rl_active=view.findViewById(R.id.rl_active);
        RecyclerView recyclerView= view.findViewById(R.id.recyclerview);
        item_title.setText(item.getTitle());


           // The detail address is appended after a space when present; for example, address A and
           // detail 3F give "A 3F". Otherwise only the address shows.
           if(TextUtils.isEmpty(item.getAddrDtl())){
               item_location.setText(item.getAddr());
           }else {
               item_location.setText(item.getAddr()+" "+item.getAddrDtl());
           }

        tv_beginTime.setText(item.getDay());
        tv_beginTime2.setText(item.getMonth());
        item_time.setText(DateUtils.getStringByFormat(item.getBgnTime(), DateUtils.dateFormatYMDHM));
        // Neither the status nor isFull may be null. Only HAS_NOT_STOP_SELL checks fullness: an
        // isFull of T shows the dark "full" badge, and anything else shows the "recruiting" badge.
        // CANCEL and unknown statuses keep the layout's defaults.
        switch (item.getActivityStatus()) {
            case "HAS_NOT_STOP_SELL":
                if(item.getIsFull().equals("T")){
                    tv_state.setText("已满员");
                    tv_state.setBackgroundResource(R.drawable.active_join_black);
                    tv_people.setText(item.getParticipateCnt()+"人参与");
                    iv_sign.setVisibility(View.GONE);
                }else{//可报名
                    tv_state.setText("召集中");
                    tv_state.setBackgroundResource(R.drawable.active_join);
                    tv_people.setText(item.getParticipateCnt()+"人参与");
                    iv_sign.setVisibility(View.GONE);
                }

                break;
            // This branch leaves the sign-in icon at its layout visibility, unlike the other
            // handled statuses.
            case "HAS_NOT_START":
                tv_state.setText("报名结束");
                tv_state.setBackgroundResource(R.drawable.active_join_black);
                tv_people.setText(item.getParticipateCnt()+"人参与");
                break;
            case "HAS_START":
                tv_state.setText("已开始");
                tv_state.setBackgroundResource(R.drawable.active_join_black);
                iv_sign.setVisibility(View.GONE);
                tv_people.setText(item.getParticipateCnt()+"人参与");
                break;
            case "HAS_END":
                tv_state.setText("已结束");
                tv_state.setBackgroundResource(R.drawable.active_join_black);
                tv_people.setText(item.getParticipateCnt()+"人参与");
                iv_sign.setVisibility(View.GONE);
                break;
            case "CANCEL":
                break;
        }
        Glide.with(mContext).load(item.getPicPath0()).into(item_icon);

        // The more icon shows only when there are over three participants: four members show it,
        // three hide it, and a null list hides it.
        if(item.getImActivityMemberList()!=null){
            if(item.getImActivityMemberList().size()>3){
                ivMore.setVisibility(View.VISIBLE);
            }else{
                ivMore.setVisibility(View.GONE);
            }
        }else{
            ivMore.setVisibility(View.GONE);
        }


        // Opens the detail screen, passing the activity id as a string under the key modelid.
        rl_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inten=new Intent(mContext, DetailsActivty.class);
                inten.putExtra("modelid", String.valueOf(item.getId()));
                ActivityUtils.startActivity(inten);
            }
        });

        getRecyclerViewData(item.getImActivityMemberList(),recyclerView);
    }
    /**
     * Builds a new horizontal layout manager and adapter for every bound card, so each page owns
     * its own participant strip.
     */
    private void getRecyclerViewData (List<HomePageActivityInfo.ImActivityMemberModelListBean> listBean,
                                      RecyclerView recyclerView){
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<HomePageActivityInfo.ImActivityMemberModelListBean> dataList = new ArrayList<>();
        adapter=new HomeActivityPeopleAdapter(R.layout.details_item2,dataList);
        recyclerView.setAdapter(adapter);
        //初始化数据，最多显示3人
        if(listBean!=null && listBean.size()>0){
            // Copies at most three members: five members give three rows, two give two, and a null
            // or empty list leaves the strip empty.
            int people = 3;
            if(listBean.size()<3){
                people = listBean.size();
            }
            for (int i = 0; i < people; i++) {
                dataList.add(listBean.get(i));
            }
        }

        // Hands the filled list to the adapter, so the strip refreshes after the items have been
        // added.
        adapter.setNewData(dataList);

    }
}
