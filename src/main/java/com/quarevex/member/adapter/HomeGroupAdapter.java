/*
 * Binds group activity entries to RecyclerView rows showing title, address, group name, start and
 * end time, a status label, a joined badge and a cover image. mLists is shared by binding,
 * counting and clicks, and setList replaces it and redraws every row. A listener given through
 * setOnItemLinener receives the tapped view, its position and the entry at that position. The
 * status label and participant count follow activityStatus, and a sign-up countdown appears only
 * while sign-up is still open.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.GroupActivityListInfo;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;

import java.util.List;

/**
 * RequiresApi marks this class for use only on API level 21 (LOLLIPOP) or higher.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HomeGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * This may be null, in which case getItemCount reports zero rows. The constructor and setList
     * store the caller's list reference as given.
     */
    private List<GroupActivityListInfo> mLists;
    /**
     * This is optional; while it is unset, a tap does nothing.
     */
    private RecyclerItemOnClickListener mRecyclerItemOnClickListener;
    public HomeGroupAdapter(Context context, List<GroupActivityListInfo> lists){
        this.mContext=context;
        this.mLists=lists;
    }

    public void setOnItemLinener (RecyclerItemOnClickListener recyclerItemOnClickListener){
        this.mRecyclerItemOnClickListener=recyclerItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHold mVocationHolder = new ViewHold(LayoutInflater.from(mContext).inflate(R.layout.view_item_home_group_layout, parent, false));
        return mVocationHolder;
    }
    public void setList(List<GroupActivityListInfo> list){
        this.mLists=list;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHold hold= (ViewHold) holder;
        final ViewHold mVocationHolder = (ViewHold) holder;

        // The listener is reattached on every bind, and it reads the entry at the position
        // captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerItemOnClickListener!=null){
                    mRecyclerItemOnClickListener.OnItemClickLinstener(v,position,mLists.get(position));
                }
            }
        });
        mVocationHolder.item_title.setText(mLists.get(position).getTitle());
        // With no detail address only addr is shown. Otherwise addr and addrDtl are joined with no
        // separator, so "Park" plus "Gate 2" gives "ParkGate 2".
        if (TextUtils.isEmpty(mLists.get(position).getAddrDtl())){
            mVocationHolder.item_location.setText(mLists.get(position).getAddr());
        }else {
            mVocationHolder.item_location.setText((mLists.get(position).getAddr()+mLists.get(position).getAddrDtl()));

        }
        mVocationHolder.tv_apply.setText(mLists.get(position).getGroupName());
        // Both times are formatted with dateFormatYMDHM and joined by " — " to show the full
        // range.
        mVocationHolder.item_time.setText(DateUtils.getStringByFormat(mLists.get(position).getBgnTime(), DateUtils.dateFormatYMDHM)+" — "+DateUtils.getStringByFormat(mLists.get(position).getEndTime(), DateUtils.dateFormatYMDHM));
        // The countdown is hidden on every bind, so a recycled row shows it only when the
        // HAS_NOT_STOP_SELL branch turns it back on.
        mVocationHolder.tv_signup_time.setVisibility(View.INVISIBLE);
        // Switching on a String needs a non-null status. Unknown statuses leave
        // item_state and tv_people as they were last bound.
        switch (mLists.get(position).getActivityStatus()) {

            // This is the only state that can show the countdown, and the only one in which a free
            // place shows the recruiting label with a visible count.
            case "HAS_NOT_STOP_SELL":


                mVocationHolder.tv_signup_time.setVisibility(View.VISIBLE);
                // The countdown needs more than 60000 ms (one minute) left. For example, a stop
                // time 30 seconds away gives 30000, so the view becomes GONE.
                if (mLists.get(position).getStopSellTime()-System.currentTimeMillis()>60000){
                    mVocationHolder.tv_signup_time.setText("距报名结束还有"+ ProjectUtil.getStandardDate2(mLists.get(position).getStopSellTime())+"");
                }else {
                    mVocationHolder.tv_signup_time.setVisibility(View.GONE);
                }
                // getIsFull must be non-null here. "T" marks a full activity, which also blanks
                // the participant count.
                if (mLists.get(position).getIsFull().equals("T")) {// 已经满员了

                    mVocationHolder.item_state.setText("已满员");
                    mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
                    mVocationHolder.tv_people.setText("");

                } else {// 开放报名,人数可见
                    mVocationHolder.item_state.setText("召集中");
                    mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join);
                    mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");

                }
                break;
            case "HAS_NOT_START":
                // 报名结束,人数可见


                mVocationHolder.item_state.setText("报名结束");
                mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
                mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");

                break;
            case "HAS_START":
                // 活动已经开始,报名结束,人数可见,

                mVocationHolder.item_state.setText("已开始");
                mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
                mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");

                break;
            case "HAS_END":// 活动已经结束
                mVocationHolder.item_state.setText("已结束");
                mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
                mVocationHolder.tv_people.setText("");

                break;
            case "CANCEL":// 活动已经取消
                mVocationHolder.item_state.setText("已取消");
                mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
                mVocationHolder.tv_people.setText("");
                break;
        }
        // Only a value of 1 shows the joined badge. INVISIBLE rather than GONE keeps the badge's
        // space in the layout.
        if (mLists.get(position).getMemberIsIn()==1){
            mVocationHolder.iv_joined.setVisibility(View.VISIBLE);
        }else {
            mVocationHolder.iv_joined.setVisibility(View.INVISIBLE);
        }
        // The cover is requested at 100 by 100 and center-cropped, with image_placehold used both
        // while loading and on error.
        Glide.with(mContext).load(mLists.get(position).getPicPath0()).placeholder(R.mipmap.image_placehold).error(R.mipmap.image_placehold).override(100,100).centerCrop().into(mVocationHolder.item_icon);
    }



    @Override
    public int getItemCount() {
        return mLists==null?0:mLists.size();
    }

    /**
     * Holds the row's views, looked up once when a row is inflated and reused on each later bind.
     */
    private class ViewHold extends RecyclerView.ViewHolder
    {

        public TextView txtCont;
        public TextView item_title;
        public TextView item_time;
        public TextView item_location;
        public TextView item_state;
        public TextView tv_people;
        public TextView tv_apply;
        public TextView tv_signup_time;


        public ImageView item_icon;
        public RelativeLayout ll_par;
        public ImageView iv_joined;
        public ViewHold(View itemView)
        {
            super(itemView);

            item_title= (TextView) itemView.findViewById(R.id.tv_title);
            item_time= (TextView) itemView.findViewById(R.id.tv_time);
            item_location= (TextView) itemView.findViewById(R.id.tv_location);
            item_state= (TextView) itemView.findViewById(R.id.tv_state);
            tv_apply= (TextView) itemView.findViewById(R.id.tv_apply);
            // The tv_joinnum view becomes tv_people, which every status branch writes with either
            // a participant count or an empty string.
            tv_people= (TextView) itemView.findViewById(R.id.tv_joinnum);
            tv_signup_time= (TextView) itemView.findViewById(R.id.tv_signup_time);
            item_icon= (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_joined= (ImageView) itemView.findViewById(R.id.iv_joined);

            ll_par= (RelativeLayout) itemView.findViewById(R.id.ll_par);

        }
    }
}
