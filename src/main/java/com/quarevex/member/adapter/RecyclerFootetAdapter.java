/*
 * Feeds a RecyclerView a list of image URLs loaded with Glide, with an optional footer view after
 * the images. When the footer field is set, getItemCount adds one row and getItemViewType marks
 * the last position as TYPE_FOOTER. onCreateViewHolder wraps the footer view itself for that type
 * and inflates establish_photo_layout for the others. onBindViewHolder binds only normal rows,
 * loading the image and wiring a click that passes the position and URL to the registered
 * listener.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecyclerFootetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = 1;           //脚部view
    public static final int TYPE_NORMAL = 2;		    //普通条目view
    private View mFooterView;                          //底部view
    private Context cont;
    private RecyclerItemOnClickListener mRecyclerItemOnClickListener;

    // 设置条目点击事件
    public void setOnItemLinener(RecyclerItemOnClickListener mRecyclerItemOnClickListener) {
        this.mRecyclerItemOnClickListener = mRecyclerItemOnClickListener;
    }

    /**
     * Public and shared with the caller; setList replaces it and refreshes the whole list.
     */
    public List<String> imgviewlist;

    public RecyclerFootetAdapter(Context context, ArrayList<String> imgviewlist) {
        this.imgviewlist = imgviewlist;
        cont = context;

    }

    /**
     * 设置RecyclerView的条目数
     */
    @Override
    public int getItemCount() {
        // For example, 3 images with a footer give 4 rows, and the footer sits at index 3.
        return mFooterView != null ? imgviewlist.size() + 1 : imgviewlist.size();
    }

    /**
     * 返回底部view
     */
    public View getFooterView() {
        return mFooterView;
    }

    /**
     * 设置底部view的View
     *
     * @param footerView
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // Runs after the field is set, so getItemCount already includes the footer and the insert
        // is reported at the footer's index.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 通过position获取viewType
     */
    @Override
    public int getItemViewType(int position) {
        if (mFooterView == null) {
            return TYPE_NORMAL;
        }
        // With a footer, only the last position is the footer and every earlier position is an
        // image.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public void setList(List<String> mLists) {
        this.imgviewlist = mLists;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            holder = new ListHolder(mFooterView);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.establish_photo_layout, parent, false);
            holder = new ListHolder(layout);

        }

        return holder;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        //只处理普通条目
        int viewType = getItemViewType(position);
        if (viewType == TYPE_NORMAL) {
            if (!(holder instanceof ListHolder)) {
                return;
            }

            // The listener field is read at click time, so a listener registered after binding
            // still receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerItemOnClickListener != null) {
                        mRecyclerItemOnClickListener.OnItemClickLinstener(v, position, imgviewlist.get(position));

                    }
                }
            });


            // Shows the placeholder while loading, resizes the image to 800 by 600, then
            // center-crops it into the row's ImageView.
            Glide.with(cont)
                    .load(imgviewlist.get(position))
                    .placeholder(R.mipmap.image_placehold)
                    .override(800, 600)
                    .centerCrop()
                    .into(((ListHolder) holder).tv);
        }

    }
    class ListHolder extends RecyclerView.ViewHolder {
        ImageView tv;
        public ListHolder(View itemView) {
            super(itemView);
            //如果是正常条目,绑定
            if (itemView == mFooterView) {
                // The footer holder skips the lookup, so its tv stays null; only normal rows use
                // tv.
                return;
            }
            tv = (ImageView) itemView.findViewById(R.id.iv_photo_one);



        }
    }


}
