/*
 * Binds home-page activity cards in a RecyclerView. Each card has a title, location, day and
 * month, start time, a state label derived from the current time, a cover image and a nested
 * horizontal strip of participant avatars. setList swaps the shared mLists and redraws. Clicks go
 * to the listener from setOnItemLinener with the view, the position and the entry. Each bind calls
 * getRecyclerViewData, which builds a fresh HomeActivityPeopleAdapter holding at most three
 * members, and the more icon appears once a card has more than three.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.HomePageActivityInfo;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HomePageActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private List<HomePageActivityInfo> mLists;
    private RecyclerItemOnClickListener mRecyclerItemOnClickListener;
    /**
     * This points at the participant adapter built for the most recently bound card. Each bind
     * replaces it, while each card's own RecyclerView keeps the adapter it was given.
     */
    private HomeActivityPeopleAdapter adapter;

    /**
     * The list may be null, in which case getItemCount reports no rows.
     */
    public HomePageActivityAdapter(Context context, List<HomePageActivityInfo> lists) {
        this.mContext = context;
        this.mLists = lists;
    }

    public void setOnItemLinener(RecyclerItemOnClickListener recyclerItemOnClickListener) {
        this.mRecyclerItemOnClickListener = recyclerItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHold mVocationHolder = new ViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_home_activity_new, parent, false));
        return mVocationHolder;
    }

    public void setList(List<HomePageActivityInfo> list) {
        this.mLists = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHold mVocationHolder = (ViewHold) holder;
        // The listener is reattached on every bind, and the tap reads mLists at the position
        // captured when the row was bound. Nothing happens while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerItemOnClickListener != null) {
                    mRecyclerItemOnClickListener.OnItemClickLinstener(v, position, mLists.get(position));
                }
            }
        });
        mVocationHolder.item_title.setText(mLists.get(position).getTitle());
        // With no detail address only addr is shown. Otherwise addr and addrDtl are joined with no
        // separator.
        if (TextUtils.isEmpty(mLists.get(position).getAddrDtl())) {
            mVocationHolder.item_location.setText(mLists.get(position).getAddr());
        } else {
            mVocationHolder.item_location.setText((mLists.get(position).getAddr() + mLists.get(position).getAddrDtl()));

        }
        // The day and month come ready-made from the entry and fill the two start-date views.
        mVocationHolder.tv_beginTime.setText(mLists.get(position).getDay());
        mVocationHolder.tv_beginTime2.setText(mLists.get(position).getMonth());

        mVocationHolder.item_time.setText(DateUtils.getStringByFormat(mLists.get(position).getBgnTime(), DateUtils.dateFormatYMDHM));

        Date curDate = new Date(System.currentTimeMillis());
        // The state is picked from the current time. Now at or before bgnTime means not started,
        // now at or after endTime means ended, and anything between means running. Example: start
        // 10:00, end 12:00 and now 11:00 give a positive first difference and a negative second
        // one, so the running branch is used.
        if (curDate.getTime() - mLists.get(position).getBgnTime() <= 0) {
            // getIsFull must be non-null here. The sign icon shows only while the activity is not
            // yet full.
            if (mLists.get(position).getIsFull().equals("T")) {// 已经满员了,人数可见

                mVocationHolder.tv_state.setText("已满员");
                mVocationHolder.tv_state.setBackgroundResource(R.drawable.active_join_black);
                mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                mVocationHolder.iv_sign.setVisibility(View.GONE);

            } else {// 开放报名,人数可见
                mVocationHolder.tv_state.setText("召集中");
                mVocationHolder.tv_state.setBackgroundResource(R.drawable.active_join);
                mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                mVocationHolder.iv_sign.setVisibility(View.VISIBLE);

            }


        } else if (curDate.getTime() - mLists.get(position).getEndTime() >= 0) {// 已经结束

            mVocationHolder.tv_state.setText("已结束");
            mVocationHolder.tv_state.setBackgroundResource(R.drawable.active_join_black);
            mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
            mVocationHolder.iv_sign.setVisibility(View.GONE);

        } else {// 正在进行
            mVocationHolder.tv_state.setText("已开始");
            mVocationHolder.tv_state.setBackgroundResource(R.drawable.active_join_black);
            mVocationHolder.iv_sign.setVisibility(View.GONE);
            mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");

        }

        // The cover loads with no placeholder or error image set.
        Glide.with(mContext).load(mLists.get(position).getPicPath0()).into(mVocationHolder.item_icon);
        // The more icon marks member lists longer than the three avatars shown. Four members show
        // it, while exactly three or a null list hide it.
        if (mLists.get(position).getImActivityMemberList()!=null){
            if (mLists.get(position).getImActivityMemberList().size()>3){
                mVocationHolder.ivMore.setVisibility(View.VISIBLE);
            }else {
                mVocationHolder.ivMore.setVisibility(View.GONE);
            }

        }else {
            mVocationHolder.ivMore.setVisibility(View.GONE);
        }

        // This runs on every bind, so the avatar strip is rebuilt even for a recycled row.
        getRecyclerViewData(mLists.get(position).getImActivityMemberList(),mVocationHolder);

    }


    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    private class ViewHold extends RecyclerView.ViewHolder {

        public ImageView iv_sign;
        public TextView item_title;
        public TextView item_time;
        public TextView item_location;
        public TextView tv_state;
        public TextView tv_people;
        public TextView tv_beginTime;
        public TextView tv_beginTime2;


        public ImageView item_icon;
        public RecyclerView recyclerView;
        public ImageView ivMore;

        public ViewHold(View itemView) {
            super(itemView);

            item_title = (TextView) itemView.findViewById(R.id.tv_title);
            item_time = (TextView) itemView.findViewById(R.id.tv_time);
            item_location = (TextView) itemView.findViewById(R.id.tv_location);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_beginTime = (TextView) itemView.findViewById(R.id.tv_beginTime);
            tv_beginTime2 = (TextView) itemView.findViewById(R.id.tv_beginTime2);
            tv_people = (TextView) itemView.findViewById(R.id.tv_joinnum);
            item_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_sign = (ImageView) itemView.findViewById(R.id.iv_sign);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);

        }
    }

    /**
     * Gives the holder's RecyclerView a new horizontal LinearLayoutManager and a new
     * HomeActivityPeopleAdapter over a fresh list, then copies the first members into that list.
     * Null or empty input leaves the strip empty.
     */
    private void getRecyclerViewData(List<HomePageActivityInfo.ImActivityMemberModelListBean> listBean, ViewHold mVocationHolder) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //横向滑动

        mVocationHolder.recyclerView.setLayoutManager(layoutManager);
        List<HomePageActivityInfo.ImActivityMemberModelListBean> dataList = new ArrayList<>();
        adapter = new HomeActivityPeopleAdapter(R.layout.details_item2, dataList);
        mVocationHolder.recyclerView.setAdapter(adapter);
        // 最多显示前 3 位参与者
        if (listBean!=null&&listBean.size()>0){
            // people ends up as min(3, size), so five members copy 3 and two members copy 2.
            int people=3;
            if (listBean.size()<3){
                people=listBean.size();
            }
            for (int i=0;i<people;i++){
                dataList.add(listBean.get(i));

            }

        }

        // dataList is filled after setAdapter, so setNewData is what makes the strip redraw with
        // the copied members.
        adapter.setNewData(dataList);


    }

    /**
     * Returns the position as the view type, so holders are pooled per position and a holder is
     * reused only at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
