/*
 * Shows up to ten member avatars from an activity's details. For each cell, a member with no
 * avatar path but a real name gets a bitmap built by Utils from the name and sex. Otherwise the
 * avatar is loaded with Glide, and a default head image is used on error.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.ActivityDetailsInfo;
import com.quarevex.member.util.Utils;

import java.util.ArrayList;

public class Details_RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and held by reference. getItemCount dereferences it, so it must not be null.
     */
    public ArrayList<ActivityDetailsInfo.ImActivityMemberModelListBean> imgviewlist;
    private Context mContext;

    public Details_RecyclerViewAdapter(Context context, ArrayList<ActivityDetailsInfo.ImActivityMemberModelListBean> imgviewlist) {
        mContext = context;
        this.imgviewlist = imgviewlist;

    }


    @Override
    public int getItemCount() {
        // Caps the grid at ten cells. For example, 15 members give 10 cells and 4 members give 4.
        return imgviewlist.size()<10?imgviewlist.size():10;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the root's layout params in details_item are not applied.
        return new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.details_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With no avatar path but a real name, a bitmap built from the name and sex, at size 80,
        // is set on the image instead of loading one.
        if (TextUtils.isEmpty(imgviewlist.get(position).getAvatarPath())&&!TextUtils.isEmpty(imgviewlist.get(position).getRealname())) {
            Bitmap mybitmap = Utils.getMyBitmap(mContext,R.mipmap.image_blue_back,imgviewlist.get(position).getRealname(),80,imgviewlist.get(position).getSex());
            ((Details_RecyclerViewAdapter.BodyViewHolder)holder).getTextView().setImageBitmap(mybitmap);
            // Returning here keeps the Glide load below from running and drawing over the
            // generated bitmap.
            return;
        }

        // Reached when an avatar path exists, and also when both the path and the name are empty.
        // The image is decoded at 100×100 and center-cropped.
        Glide.with(mContext).load(imgviewlist.get(position).getAvatarPath()).error(R.mipmap.user_head).override(100,100).centerCrop().into(((Details_RecyclerViewAdapter.BodyViewHolder)holder).getTextView());
    }


    public class BodyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageview;


        public BodyViewHolder(View itemView) {
            super(itemView);

            imageview = (ImageView) itemView.findViewById(R.id.prodct_ry_img);



        }

        /**
         * Returns the cell's avatar ImageView, which both bind paths draw into.
         */
        public ImageView getTextView() {
            return imageview;
        }


    }
}
