/*
 * A RecyclerView adapter over instanceListBean entries nested in HeXiaoBean; each row shows an
 * avatar, a name from ProjectUtil.getName and the verify time string. The host passes the list to
 * the constructor or replaces it through setList, which redraws the whole list. A null list counts
 * as empty. ViewHold looks up each view once so that later binds reuse it.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.HeXiaoBean;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;

import java.util.List;

/**
 * Lint reports any use of this class from code that may run below Lollipop.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HeXiaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HeXiaoBean.partListBean.instanceListBean> mLists;
    private RecyclerItemOnClickListener mRecyclerItemOnClickListener;

    public HeXiaoAdapter(Context context, List<HeXiaoBean.partListBean.instanceListBean> voucherse) {
        this.mContext = context;
        this.mLists = voucherse;
    }

    public void setOnItemLinener(RecyclerItemOnClickListener onItemLinener) {
        this.mRecyclerItemOnClickListener = onItemLinener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int type) {
        // The type argument is ignored; every row uses the same item layout.
        HeXiaoAdapter.ViewHold mVocationHolder = new HeXiaoAdapter.ViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_hexiao_member, viewGroup, false));
        return mVocationHolder;
    }

    public void setList(List<HeXiaoBean.partListBean.instanceListBean> data) {
        // Keeps the caller's list by reference and redraws every row, not only the ones that
        // changed.
        this.mLists = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        HeXiaoAdapter.ViewHold mVocationHolder = (HeXiaoAdapter.ViewHold) holder;

        // The fallback order among sex, nickname, real name and login name is decided inside
        // ProjectUtil.getName.
        String name = ProjectUtil.getName(mLists.get(position).getSex(),
                mLists.get(position).getNickname(),
                mLists.get(position).getRealname(),
                mLists.get(position).getLoginName());

        mVocationHolder.tvName.setText(name);
        mVocationHolder.tvStatus.setText(mLists.get(position).getVerifyTimeStr());
        // The same user image serves as the placeholder while loading and as the fallback when the
        // path is missing or the load fails.
        Glide.with(mContext).load(mLists.get(position).getAvatarPath())
                .placeholder(R.mipmap.user_big)
                .error(R.mipmap.user_big)
                .override(100, 100)
                .centerCrop()
                .into(mVocationHolder.ivIcon);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called when there is no
        // data.
        return mLists == null ? 0 : mLists.size();
    }

    private class ViewHold extends RecyclerView.ViewHolder {

        public ImageView ivIcon;
        public TextView tvName;

        public TextView tvStatus;

        public ViewHold(View v) {
            super(v);

            ivIcon = (ImageView) v.findViewById(R.id.iv_head);

            tvName = (TextView) v.findViewById(R.id.tv_nickname);

            tvStatus = (TextView) v.findViewById(R.id.tv_status);

        }
    }
}
