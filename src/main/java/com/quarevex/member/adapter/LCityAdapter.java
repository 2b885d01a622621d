/*
 * Binds LCityModel activities to RecyclerView cards, each with a title, address, time range, group
 * name, cover image, joined mark and status badge. The adapter holds the list by reference, and
 * setList swaps it and redraws every card. Taps on a card go to the listener set through
 * setOnItemLinener, together with the position and the model; with no listener set, taps do
 * nothing. The class is annotated as needing API 21 or later.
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
import com.quarevex.member.bean.LCityModel;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<LCityModel> mLists;
    /**
     * Optional; it stays null until setOnItemLinener is called, and onClick checks it before each
     * use.
     */
    private RecyclerItemOnClickListener mRecyclerItemOnClickListener;

    public LCityAdapter(Context mContext, List<LCityModel> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
    }

    public void setOnItemLinener(RecyclerItemOnClickListener recyclerItemOnClickListener) {
        this.mRecyclerItemOnClickListener = recyclerItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the same layout, because viewType is ignored.
        ViewHold mVocationHolder = new ViewHold(LayoutInflater.
                from(mContext).
                inflate(R.layout.view_item_home_group_layout, parent, false));
        return mVocationHolder;

    }

    /**
     * Replaces the reference rather than copying it, so later changes to the caller's list show up
     * on the next bind.
     */
    public void setList(List<LCityModel> list) {
        mLists = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the card's child views once per holder, so binding needs no findViewById calls.
     */
    private class ViewHold extends RecyclerView.ViewHolder {
        public TextView item_title;
        public TextView item_time;
        public TextView item_location;
        public TextView tv_signup_time;
        public TextView tv_state;
        public TextView tv_apply;
        public TextView tv_people;
        public ImageView item_icon;
        public RelativeLayout ll_par;
        public ImageView iv_joined;


        public ViewHold(View itemView) {
            super(itemView);
            item_title = (TextView) itemView.findViewById(R.id.tv_title);
            item_time = (TextView) itemView.findViewById(R.id.tv_time);
            item_location = (TextView) itemView.findViewById(R.id.tv_location);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_apply = (TextView) itemView.findViewById(R.id.tv_apply);
            tv_people = (TextView) itemView.findViewById(R.id.tv_joinnum);
            tv_signup_time = (TextView) itemView.findViewById(R.id.tv_signup_time);
            item_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_joined = (ImageView) itemView.findViewById(R.id.iv_joined);
            ll_par = (RelativeLayout) itemView.findViewById(R.id.ll_par);

        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHold mholder = ((ViewHold) holder);
        // Makes the container as tall as the icon's declared layout height so the text and image
        // line up; the icon's params must hold a fixed height, because the value is copied as is.
        ViewGroup.LayoutParams lp = mholder.ll_par.getLayoutParams();
        lp.height = mholder.item_icon.getLayoutParams().height;
        mholder.ll_par.setLayoutParams(lp);
        final ViewHold mVocationHolder = (ViewHold) holder;
        // A new listener is set on every bind, replacing the one from the row's previous position;
        // it uses the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mRecyclerItemOnClickListener) {
                    mRecyclerItemOnClickListener.OnItemClickLinstener(v, position, mLists.get(position));
                }
            }
        });

        mVocationHolder.item_title.setText(mLists.get(position).getTitle());

        // The detail address is appended straight after the base address with no separator, so "A"
        // and "B" show as "AB".
        if (TextUtils.isEmpty(mLists.get(position).getAddrDtl())) {
            mVocationHolder.item_location.setText(mLists.get(position).getAddr());
        } else {
            mVocationHolder.item_location.setText(mLists.get(position).getAddr() + mLists.get(position).getAddrDtl());
        }

        mVocationHolder.tv_apply.setText(mLists.get(position).getGroupName());
        // Both ends use the same year-month-day hour-minute pattern and are joined with a dash.
        mVocationHolder.item_time.setText(DateUtils.getStringByFormat(mLists.get(position).getBgnTime(), DateUtils.dateFormatYMDHM) + " — "
                + DateUtils.getStringByFormat(mLists.get(position).getEndTime(), DateUtils.dateFormatYMDHM));
        // Hidden by default but still taking up space; only the HAS_NOT_STOP_SELL branch can show
        // it.
        mVocationHolder.tv_signup_time.setVisibility(View.INVISIBLE);
        // Switching on a String throws on a null status. Any status not listed sets no
        // state text, background or participant count.
        switch (mLists.get(position).getActivityStatus()) {
            case "HAS_NOT_START":
                mVocationHolder.tv_state.setText("报名结束");
                mVocationHolder.tv_state.setBackgroundResource(R.drawable.active_join_black);
                mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                break;

            case "HAS_NOT_STOP_SELL":
                mVocationHolder.tv_signup_time.setVisibility(View.VISIBLE);
                // The countdown shows only while more than one minute (60,000 ms) remains before
                // getStopSellTime; with 30 seconds left the line is set to GONE and takes no
                // space.
                if (mLists.get(position).getStopSellTime() - System.currentTimeMillis() > 1000 * 60) {
                    mVocationHolder.tv_signup_time.setText("距报名结束还有" + ProjectUtil.getStandardDate2(mLists.get(position).getStopSellTime()));
                } else {
                    mVocationHolder.tv_signup_time.setVisibility(View.GONE);
                }
                // getIsFull must not be null here. "T" gives the dark badge and no count, and any
                // other value gives the active badge and the participant count.
                if (mLists.get(position).getIsFull().equals("T")) {
                    mVocationHolder.tv_state.setText("已满员");
                    mVocationHolder.tv_state.setBackgroundResource(R.drawable.active_join_black);
                    mVocationHolder.tv_people.setText("");
                } else {
                    mVocationHolder.tv_state.setText("召集中");
                    mVocationHolder.tv_state.setBackgroundResource(R.drawable.active_join);
                    mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                }
                break;

            case "HAS_START":
                mVocationHolder.tv_state.setText("已开始");
                mVocationHolder.tv_state.setBackgroundResource(R.drawable.active_join_black);
                mVocationHolder.tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                break;

            case "HAS_END":
                mVocationHolder.tv_state.setText("已结束");
                mVocationHolder.tv_state.setBackgroundResource(R.drawable.active_join_black);
                mVocationHolder.tv_people.setText("");
                break;
            case "CANCEL":
                mVocationHolder.tv_state.setText("已取消");
                mVocationHolder.tv_state.setBackgroundResource(R.drawable.active_join_black);
                mVocationHolder.tv_people.setText("");
                break;
        }

        // Only the value 1 shows the joined mark; any other value hides it but keeps its space.
        if (1 == mLists.get(position).getMemberIsIn()) {
            mVocationHolder.iv_joined.setVisibility(View.VISIBLE);
        } else {
            mVocationHolder.iv_joined.setVisibility(View.INVISIBLE);
        }
        // Glide loads the first picture path into the cover, and a recycled holder gets a new
        // request for its new item.
        Glide.with(mContext).load(mLists.get(position).getPicPath0())
                .into(mVocationHolder.item_icon);

    }


    @Override
    public int getItemCount() {
        // Null-safe, so the adapter can be built with a null list.
        return mLists == null ? 0 : mLists.size();
    }
}
