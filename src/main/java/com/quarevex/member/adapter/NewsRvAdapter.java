/*
 * Feeds a RecyclerView of news items using two row layouts, chosen per item by how many image
 * paths it has. Items with fewer than three paths get the single-image row, and items with three
 * or more get the three-image row. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills that holder from the item at the same
 * position. The item list is shared mutable state: setDatas replaces it, addDatas appends to it,
 * clearDatas empties it, and every bind reads it by position.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.NewModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsRvAdapter extends RecyclerView.Adapter {
    /**
     * View type values returned by getItemViewType and tested in onCreateViewHolder; only these
     * two are ever produced.
     */
    public static final int TYPE_IMG_LESS = 0;
    public static final int TYPE_IMG_MORE = 1;

    /**
     * Null until setDatas or addDatas runs; getItemCount reports 0 while it is null, so no bind or
     * view-type lookup happens before data arrives.
     */
    private List<NewModel> datas = null;
    private FragmentActivity fragmentActivity = null;

    public NewsRvAdapter(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addDatas or clearDatas change
     * that same list; passing null makes the adapter report zero rows.
     */
    public void setDatas(List<NewModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * The argument must not be null because its size is read; every element is appended to the
     * held list, which is created on first use, and then all rows are redrawn.
     */
    public void  addDatas(List<NewModel> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        int count = datas.size();
        for(int i=0; i<count;  i++) {
            this.datas.add(datas.get(i));
        }
        notifyDataSetChanged();
    }

    public List<NewModel> getDatas() {
        return datas;
    }

    /**
     * Empties the list but does not call notifyDataSetChanged, so the caller must notify, or
     * follow with setDatas or addDatas, before the RecyclerView binds rows again.
     */
    public void clearDatas() {
        if (this.datas != null)  {
            this.datas.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder myHolder = null;

        if (viewType == TYPE_IMG_LESS) {
            // With a null root, the row's own root layout attributes are not turned into
            // LayoutParams here; a viewType other than the two constants would leave the holder
            // null.
            myHolder = new ViewHolder1(LayoutInflater.from(fragmentActivity).inflate(R.layout.item_news_type1, null));
        } else if (viewType == TYPE_IMG_MORE) {
            myHolder = new ViewHolder2(LayoutInflater.from(fragmentActivity).inflate(R.layout.item_news_type2, null));
        }

        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder1) {
            // This row covers items with zero, one or two paths, since getItemViewType sends only
            // three or more to the other holder.
            NewModel item = datas.get(position);

            ((ViewHolder1) holder).mTitleView.setText(item.getTitle());
            ((ViewHolder1) holder).mEditorTextView.setText(item.getAuthor());
            ((ViewHolder1) holder).mReadCountTextView.setText(item.getHits() + "阅读");
            ((ViewHolder1) holder).mTimeTextView.setText(DatetimeUtil.formatDate1(item.getCreateTime() * 1000l, "yyyy-MM-dd HH-mm"));

            List<String> imgList = item.getPaths();
            // Only exactly one path shows an image; zero paths or two paths hide it, so a two-path
            // item in this row shows no picture.
            if (imgList != null && imgList.size() == 1) {
                // recycled holders may have the image hidden
                ((ViewHolder1) holder).mImageView.setVisibility(View.VISIBLE);
                // The request is resized to 100 by 78 pixels and center-cropped; the placeholder
                // shows while loading and again if the load fails.
                Glide.with(fragmentActivity).load(imgList.get(0)).placeholder(R.mipmap.image_placehold).error(R.mipmap.image_placehold).override(100, 78).centerCrop().into(((ViewHolder1) holder).mImageView);
            } else {
                ((ViewHolder1) holder).mImageView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolder2) {
            NewModel item = datas.get(position);

            ((ViewHolder2) holder).mTitleView.setText(item.getTitle());
            ((ViewHolder2) holder).mEditorTextView.setText(item.getAuthor());
            ((ViewHolder2) holder).mReadCountTextView.setText(item.getHits()+ "阅读");
            ((ViewHolder2) holder).mTimeTextView.setText(DatetimeUtil.formatDate1(item.getCreateTime() * 1000l, "yyyy-MM-dd HH-mm"));

            List<String> imgList = item.getPaths();
            // getItemViewType routed this item here because its path count is at least 3.
            int imgCount = imgList.size();
            if (imgCount == 2) {
                ((ViewHolder2) holder).mImageView1.setImageResource(R.mipmap.image_placehold);

                Glide.with(fragmentActivity).load(imgList.get(0)).placeholder(R.mipmap.image_placehold).error(R.mipmap.image_placehold).override(100, 78).centerCrop().into(((ViewHolder2) holder).mImageView1);
                Glide.with(fragmentActivity).load(imgList.get(1)).placeholder(R.mipmap.image_placehold).error(R.mipmap.image_placehold).override(100, 78).centerCrop().into(((ViewHolder2) holder).mImageView2);
                ((ViewHolder2) holder).mImageView3.setVisibility(View.GONE);
            } else if (imgCount >= 3) {
                // Fills the three image slots from the first three paths; any paths beyond the
                // third appear only through the count label below.
                Glide.with(fragmentActivity).load(imgList.get(0)).placeholder(R.mipmap.image_placehold).error(R.mipmap.image_placehold).override(100, 78).centerCrop().into(((ViewHolder2) holder).mImageView1);
                Glide.with(fragmentActivity).load(imgList.get(1)).placeholder(R.mipmap.image_placehold).error(R.mipmap.image_placehold).override(100, 78).centerCrop().dontAnimate().into(((ViewHolder2) holder).mImageView2);
                Glide.with(fragmentActivity).load(imgList.get(2)).placeholder(R.mipmap.image_placehold).error(R.mipmap.image_placehold).override(100, 78).centerCrop().dontAnimate().into(((ViewHolder2) holder).mImageView3);
            }

            ((ViewHolder2) holder).mImgCountTextView.setText(imgCount + "图");

            // The count label shows only when there are more images than slots: 5 paths shows the
            // label with 5, while exactly 3 hides it.
            if (imgCount > 3) {
                ((ViewHolder2) holder).mImgCountTextView.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder2) holder).mImgCountTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        int result = 0;

        // A null list counts as empty, which keeps onBindViewHolder and getItemViewType from
        // running before any data is set.
        if (datas != null) {
            result = datas.size();
        }

        return result;
    }

    /**
     * Returns the model itself; a position outside the list throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must have a non-null paths list, since its size is read here before any bind.
        return (datas.get(position).getPaths().size() >= 3) ? TYPE_IMG_MORE : TYPE_IMG_LESS;
    }

    /**
     * Common base class so onCreateViewHolder can hold either row holder in one variable.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        public MyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the single-image row; it looks up its views once at creation, so each bind only
     * sets content.
     */
    class ViewHolder1 extends MyHolder {
        private TextView mTitleView;
        private ImageView mImageView;
        private TextView mTimeTextView;
        private TextView mReadCountTextView;
        private TextView mEditorTextView;

        public ViewHolder1(View itemView) {
            super(itemView);

            mTitleView = (TextView) itemView.findViewById(R.id.item_news_type1_title);
            mImageView  = (ImageView) itemView.findViewById(R.id.item_news_type1_img);
            mTimeTextView = (TextView) itemView.findViewById(R.id.item_news_type1_time);
            mReadCountTextView = (TextView) itemView.findViewById(R.id.item_news_type1_read);
            mEditorTextView = (TextView) itemView.findViewById(R.id.item_news_type1_editor);
        }
    }

    /**
     * Holder for the three-image row, with three image slots and a label for the total image
     * count.
     */
    class ViewHolder2 extends MyHolder {
        private TextView mTitleView;
        private ImageView mImageView1;
        private ImageView mImageView2;
        private ImageView mImageView3;
        private TextView mImgCountTextView;
        private TextView mTimeTextView;
        private TextView mReadCountTextView;
        private TextView mEditorTextView;

        public ViewHolder2(View itemView) {
            super(itemView);

            mTitleView = (TextView) itemView.findViewById(R.id.item_news_type2_title);
            mImageView1 = (ImageView) itemView.findViewById(R.id.item_news_type2_img1);
            mImageView2 = (ImageView) itemView.findViewById(R.id.item_news_type2_img2);
            mImageView3 = (ImageView) itemView.findViewById(R.id.item_news_type2_img3);
            mImgCountTextView = (TextView) itemView.findViewById(R.id.item_news_type2_img_count);
            mTimeTextView = (TextView) itemView.findViewById(R.id.item_news_type2_time);
            mReadCountTextView = (TextView) itemView.findViewById(R.id.item_news_type2_read);
            mEditorTextView = (TextView) itemView.findViewById(R.id.item_news_type2_editor);
        }
    }
}
