/*
 * Binds group activity records into a RecyclerView. Each GroupActivityListInfo becomes one row
 * showing its title, address, formatted creation time and a Glide-loaded image. The list is held
 * by reference; setList swaps it and redraws every row. A listener set through setOnItemLinener
 * receives the clicked view, its position and its record. Clicks read the list at the position
 * captured at bind time, so replace the list through setList rather than shrinking it in place.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.GroupActivityListInfo;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;

import java.util.List;

/**
 * Lint requires callers to be on API 21 or higher before using this class.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ActivityRecordAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GroupActivityListInfo> mLists;

    public ActivityRecordAdapter(Context mContext,
                                 List<GroupActivityListInfo> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
    }

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private RecyclerItemOnClickListener mRecyclerItemOnClickListener;

    public void setOnItemLinener(RecyclerItemOnClickListener mRecyclerItemOnClickListener) {
        this.mRecyclerItemOnClickListener = mRecyclerItemOnClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row comes from the same layout because viewType is ignored. False leaves attaching
        // the row to the RecyclerView.
        ViewHold mVocationHolder = new ViewHold(LayoutInflater.from(mContext).inflate(R.layout.view_item_record_layout, parent, false));
        return mVocationHolder;
    }

    public void setList(List<GroupActivityListInfo> mLists) {
        this.mLists = mLists;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHold mholder = (ViewHold) holder;
        // Makes the row container as tall as the icon's declared layout height, so the row follows
        // the image size set in the layout.
        ViewGroup.LayoutParams lp = mholder.ll_par.getLayoutParams();
        lp.height = mholder.item_icon.getLayoutParams().height;
        mholder.ll_par.setLayoutParams(lp);
        final ViewHold mVocationHolder = (ViewHold) holder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerItemOnClickListener != null) {
                    mRecyclerItemOnClickListener.OnItemClickLinstener(v, position,mLists.get(position));
                }
            }
        });

        mVocationHolder.item_title.setText(mLists.get(position).getTitle());
        mVocationHolder.item_location.setText(mLists.get(position).getAddr());
        mVocationHolder.item_time.setText(DateUtils.getStringByFormat(mLists.get(position).getCreateTime(), DateUtils.dateFormatYMDHM));
        Glide.with(mContext).load(mLists.get(position).getPicPath0()).into(mVocationHolder.item_icon);

    }




    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives.
        return mLists == null ? 0 : mLists.size() ;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    private class ViewHold extends RecyclerView.ViewHolder {

        public TextView item_title;
        public TextView item_time;
        public TextView item_location;
        public ImageView item_icon;
        public RelativeLayout ll_par;

        public ViewHold(View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.tv_title);
            item_time = itemView.findViewById(R.id.tv_time);
            item_location = itemView.findViewById(R.id.tv_location);
            item_icon = itemView.findViewById(R.id.iv_icon);
            ll_par =  itemView.findViewById(R.id.ll_par);
        }

    }
}
