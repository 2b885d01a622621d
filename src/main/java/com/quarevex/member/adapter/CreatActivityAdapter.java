/*
 * RecyclerView adapter for group activities. Each row shows the title, address, start and end
 * time, group name, a state label built from the review and activity status, a participant count,
 * a joined mark and a cover image. A click passes the row view, position and item to the listener
 * registered through setOnItemLinener. setList swaps in a new list and redraws every row.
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

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CreatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private Context mContext;
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private RecyclerItemOnClickListener mRecyclerItemOnClickListener;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached with
     * a null list.
     */
    private List<GroupActivityListInfo> mLists;

    public CreatActivityAdapter(Context context, List<GroupActivityListInfo> lists) {
        mContext = context;
        mLists = lists;
    }

    public void setOnItemLinener(RecyclerItemOnClickListener mRecyclerItemOnClickListener) {
        this.mRecyclerItemOnClickListener = mRecyclerItemOnClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout's own params are kept
        // and RecyclerView attaches the view itself.
        ViewHold mVocationHolder = new ViewHold(LayoutInflater.from(mContext).inflate(R.layout.view_item_home_group_layout, parent, false));
        return mVocationHolder;
    }

    /**
     * Replaces the reference and refreshes the whole list. No per-item change notice is sent.
     */
    public void setList(List<GroupActivityListInfo> lists) {
        mLists = lists;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreatActivityAdapter.ViewHold mholder = (CreatActivityAdapter.ViewHold)holder;
        // Copies the icon's layout height onto the container so both have the same height. If the
        // icon uses MATCH_PARENT or WRAP_CONTENT, that constant (-1 or -2) is what gets copied.
        ViewGroup.LayoutParams lp =mholder.ll_par.getLayoutParams();
        lp.height = mholder.item_icon.getLayoutParams().height;
        mholder.ll_par.setLayoutParams(lp);
        ViewHold mVocationHolder = (ViewHold) holder;
        // The listener captures the position passed to this bind, so a click reports the item that
        // was at that position when the row was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerItemOnClickListener != null) { mRecyclerItemOnClickListener.OnItemClickLinstener(v, position,mLists.get(position));}
            }
        });
        mVocationHolder.item_title.setText(mLists.get(position).getTitle());
        // Detail is appended straight after the base address, with no separator.
        if (!TextUtils.isEmpty(mLists.get(position).getAddrDtl())){
            mVocationHolder.item_location.setText(mLists.get(position).getAddr() + mLists.get(position).getAddrDtl());
        }else{
            mVocationHolder.item_location.setText(mLists.get(position).getAddr());
        }
        // Both times use the year-month-day-hour-minute pattern and are joined by " — ".
        mVocationHolder.item_time.setText(DateUtils.getStringByFormat(mLists.get(position).getBgnTime(), DateUtils.dateFormatYMDHM) + " — " + DateUtils.getStringByFormat(mLists.get(position).getEndTime(), DateUtils.dateFormatYMDHM));
        mVocationHolder.item_apply.setText(mLists.get(position).getGroupName());
        // Hidden by default on every bind, because recycled rows may have shown it. Only the
        // HAS_NOT_STOP_SELL case makes it visible again.
        mVocationHolder.tv_signup_time.setVisibility(View.INVISIBLE);
        // A review status of "F" takes priority over any activity status: the row gets the
        // rejected label on the dark background and no count. The isEmpty check guards equals
        // against a null status.
        if (!TextUtils.isEmpty(mLists.get(position).getReviewStatus())&&mLists.get(position).getReviewStatus().equals("F")){
            mVocationHolder.item_state.setText("审核拒绝");
            mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
            mVocationHolder.tv_people.setText("");
        }else{
            // With no activity status the state label and count are cleared. The joined mark and
            // image below are still updated for this row.
            if (TextUtils.isEmpty(mLists.get(position).getActivityStatus())) {
                mVocationHolder.item_state.setText("");
                mVocationHolder.tv_people.setText("");
            } else switch (mLists.get(position).getActivityStatus()){
                case "HAS_NOT_STOP_SELL":
                    mVocationHolder.tv_signup_time.setVisibility(View.VISIBLE);

                    // The countdown is shown only while more than one minute (60,000 ms) remains
                    // before the stop-sell time. For example, 30 s left hides the view (GONE). The
                    // unbraced if governs only the setText line below.
                    if (mLists.get(position).getStopSellTime()-System.currentTimeMillis()>1*60*1000)

                    mVocationHolder.tv_signup_time.setText("距报名结束还有" + ProjectUtil.getStandardDate2(mLists.get(position).getStopSellTime()));
                    else {
                        mVocationHolder.tv_signup_time.setVisibility(View.GONE);
                    }
                    // "T" marks the activity as full: the label says so, the background goes dark
                    // and the count is cleared. Otherwise the label shows that recruiting is still
                    // open, on the active background, with the count, for example "12人参与".
                    if (mLists.get(position).getIsFull().equals("T")){

                        mVocationHolder.item_state.setText("已满员");
                        mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
                        mVocationHolder.tv_people.setText("");

                    }else {
                        mVocationHolder.item_state.setText("召集中");
                        mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join);
                        mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                    }
                    break;
                // HAS_NOT_START and HAS_START keep the participant count. HAS_END and CANCEL clear
                // it. All four cases use the dark background.
                case "HAS_NOT_START":
                    mVocationHolder.item_state.setText("报名结束");
                    mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
                    mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                    break;
                case "HAS_START":
                    mVocationHolder.item_state.setText("已开始");
                    mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
                    mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                    break;
                case "HAS_END":
                    mVocationHolder.item_state.setText("已结束");
                    mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
                    mVocationHolder.tv_people.setText("");
                    break;
                case "CANCEL":
                    mVocationHolder.item_state.setText("已取消");
                    mVocationHolder.item_state.setBackgroundResource(R.drawable.active_join_black);
                    mVocationHolder.tv_people.setText("");
                    break;
            }
        }
        // Only a value of exactly 1 shows the joined mark. INVISIBLE keeps the mark's space in the
        // layout, so the row does not shift.
        if (mLists.get(position).getMemberIsIn() ==1){
            mVocationHolder.iv_joined.setVisibility(View.VISIBLE);
        }else {
            mVocationHolder.iv_joined.setVisibility(View.INVISIBLE);
        }

        // One image is used both as the placeholder and on error. Glide decodes at 800×800 and
        // then center-crops into the icon.
        Glide.with(mContext).load(mLists.get(position).getPicPath0()).placeholder(R.mipmap.image_placehold).error(R.mipmap.image_placehold).override(800, 800).centerCrop().into(mVocationHolder.item_icon);
    }


    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    private class ViewHold extends RecyclerView.ViewHolder {
        public TextView item_title;
        public TextView item_time;
        public TextView item_location;
        public TextView item_state;
        public TextView item_apply;
        public TextView txtCont;
        public TextView tv_people;
        public TextView tv_signup_time;
        public ImageView item_icon;
        public ImageView iv_joined;

        /**
         * Its height is reset from item_icon on every bind.
         */
        public RelativeLayout ll_par;
        public ViewHold(View itemView) {
            super(itemView);
            item_title = (TextView) itemView.findViewById(R.id.tv_title);
            item_time = (TextView) itemView.findViewById(R.id.tv_time);
            item_location = (TextView) itemView.findViewById(R.id.tv_location);
            item_state = (TextView) itemView.findViewById(R.id.tv_state);
            item_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_joined =  itemView.findViewById(R.id.iv_joined);
            item_apply = (TextView) itemView.findViewById(R.id.tv_apply);
            tv_people = (TextView) itemView.findViewById(R.id.tv_joinnum);
            tv_signup_time = (TextView)itemView.findViewById(R.id.tv_signup_time);
            ll_par =itemView.findViewById(R.id.ll_par);
        }
        }


    }
