/*
 * Feeds a ListView with news articles using two row layouts, chosen per position by how many image
 * paths an article has. getViewTypeCount and getItemViewType tell the ListView which recycled
 * views fit which row. getView then inflates or reuses the matching layout and caches its child
 * views in ViewHolder1 or ViewHolder2 through the view tag. The article list can be replaced with
 * setDatas, extended with addDatas or emptied with clearDatas; only the first two refresh the list
 * themselves.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.NewModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    /**
     * Null until data is supplied; getCount treats null as zero rows, so getItem and getView are
     * not reached before then.
     */
    private List<NewModel> datas = null;
    private LayoutInflater layoutInflater = null;
    /**
     * Used both to inflate rows and as the Glide context for image loads.
     */
    private FragmentActivity fragmentActivity = null;

    public final static int TYPE_IMG_LESS = 0;//图片小于3张显示单图
    public final static int TYPE_IMG_MORE = 1;//图片大于等于3张显示多图

    public NewsAdapter(FragmentActivity fragmentActivity){
        this.fragmentActivity = fragmentActivity;
        layoutInflater = LayoutInflater.from(this.fragmentActivity);
    }

    public void setDatas(List<NewModel> datas) {
        // Keeps the passed list itself, so changes the caller later makes to that list show up
        // here.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<NewModel> datas){
        // Created lazily so addDatas works even before setDatas. The incoming list must be
        // non-null because its size is read.
        if(this.datas==null){
            this.datas = new ArrayList<NewModel>();
        }
        int count = datas.size();
        for(int i = 0; i<count; i++){
            this.datas.add(datas.get(i));
        }
        notifyDataSetChanged();
    }

    public List<NewModel> getDatas() {
        return datas;
    }

    public void clearDatas(){
        // Empties the list in place without calling notifyDataSetChanged, so the caller must
        // refresh the view.
        if(datas!=null){
            datas.clear();
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if(datas!=null){
            count = datas.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView and casting its tag relies on getViewTypeCount returning 2. The
        // ListView then only passes back a view inflated for the same type, so the tag holds the
        // matching holder class.
        if(getItemViewType(position)==TYPE_IMG_LESS){//图片文章
            ViewHolder1 holder1 = null;
            if(convertView==null){
                convertView = layoutInflater.inflate(R.layout.item_news_type1, parent, false);
                holder1 = new ViewHolder1(convertView);
                convertView.setTag(holder1);
            }else{
                holder1 = (ViewHolder1)convertView.getTag();
            }

            NewModel item = datas.get(position);
            holder1.mTitleView.setText(item.getTitle());
            holder1.mEditorTextView.setText(item.getAuthor());
            holder1.mReadCountTextView.setText(item.getHits()+"阅读");
            // createTime is multiplied by 1000 before formatting; the long literal keeps the
            // product in long arithmetic.
            holder1.mTimeTextView.setText(DatetimeUtil.formatDate1(item.getCreateTime()*1000L, "yyyy-MM-dd HH-mm"));
            List<String> imgList = item.getPaths();
            // Only an article with exactly one path shows the thumbnail. An article with zero or
            // two paths also uses this layout but shows no image.
            if(imgList!=null&&imgList.size()==1){
                holder1.mImageView.setVisibility(View.VISIBLE);
                Glide.with(fragmentActivity).load(imgList.get(0)).placeholder(R.mipmap.image_placehold).override(100,78).centerCrop().into(holder1.mImageView);
            }else{
                holder1.mImageView.setVisibility(View.GONE);
            }
        }else if(getItemViewType(position)==TYPE_IMG_MORE){//多图文章
            ViewHolder2 holder2 = null;
            if(convertView==null){
                convertView = layoutInflater.inflate(R.layout.item_news_type2, parent, false);
                holder2 = new ViewHolder2(convertView);
                convertView.setTag(holder2);
            }else{
                holder2 = (ViewHolder2)convertView.getTag();
            }

            NewModel item = datas.get(position);
            holder2.mTitleView.setText(item.getTitle());
            holder2.mEditorTextView.setText(item.getAuthor());
            holder2.mReadCountTextView.setText(item.getHits()+"阅读");
            holder2.mTimeTextView.setText(DatetimeUtil.formatDate1(item.getCreateTime()*1000L, "yyyy-MM-dd HH-mm"));
            List<String> imgList = item.getPaths();
            // In this branch getItemViewType has already required at least three paths, so the
            // list is non-null here.
            int imgCount = imgList.size();
            if(imgCount==2){//显示前两张图片
                Glide.with(fragmentActivity).load(imgList.get(0)).placeholder(R.mipmap.image_placehold).override(100,78).centerCrop().into(holder2.mImageView1);
                Glide.with(fragmentActivity).load(imgList.get(1)).placeholder(R.mipmap.image_placehold).override(100,78).centerCrop().into(holder2.mImageView2);
                holder2.mImageView3.setVisibility(View.GONE);
            }else if(imgCount>=3){
                Glide.with(fragmentActivity).load(imgList.get(0)).placeholder(R.mipmap.image_placehold).override(100,78).centerCrop().into(holder2.mImageView1);
                Glide.with(fragmentActivity).load(imgList.get(1)).placeholder(R.mipmap.image_placehold).override(100,78).centerCrop().dontAnimate().into(holder2.mImageView2);
                Glide.with(fragmentActivity).load(imgList.get(2)).placeholder(R.mipmap.image_placehold).override(100,78).centerCrop().dontAnimate().into(holder2.mImageView3);
            }
            // For five paths the label reads "5图" and is shown. With exactly three paths it is
            // hidden, because all three images are already on screen.
            holder2.mImgCountTextView.setText(imgCount+"图");
            if(imgCount>3){
                holder2.mImgCountTextView.setVisibility(View.VISIBLE);
            }else{
                holder2.mImgCountTextView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Item类型
     *    0为TYPE1图片小于3,1为TYPE2图片大于等于3的多
     */
    @Override
    public int getItemViewType(int position) {
        // Paths must be non-null for every item, since size() is called for each position. Three
        // or more paths select the multi-image layout; two paths give type 0.
        return datas.get(position).getPaths().size()>=3?TYPE_IMG_MORE:TYPE_IMG_LESS;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants, 0 and 1, which ListView requires to lie between 0 and
        // this count minus one.
        return 2;
    }

    /**
     * 文章TYPE1缓存
     */
    private static class ViewHolder1{
        private TextView mTitleView;
        private ImageView mImageView;
        private TextView mTimeTextView;
        private TextView mReadCountTextView;
        private TextView mEditorTextView;

        /**
         * Looks up each child once when the row is inflated, so rebinding a reused row skips
         * findViewById.
         */
        public ViewHolder1(View itemView){
            mTitleView = (TextView)itemView.findViewById(R.id.item_news_type1_title);
            mImageView = (ImageView)itemView.findViewById(R.id.item_news_type1_img);
            mTimeTextView = (TextView)itemView.findViewById(R.id.item_news_type1_time);
            mReadCountTextView = (TextView)itemView.findViewById(R.id.item_news_type1_read);
            mEditorTextView = (TextView)itemView.findViewById(R.id.item_news_type1_editor);
        }
    }

    /**
     * 文章TYPE2缓存
     */
    private static class ViewHolder2{
        private TextView mTitleView;
        private ImageView mImageView1;
        private ImageView mImageView2;
        private ImageView mImageView3;
        private TextView mTimeTextView;
        private TextView mReadCountTextView;
        private TextView mEditorTextView;
        private TextView mImgCountTextView;

        /**
         * Same caching for the multi-image layout, including the three image slots and the
         * image-count label.
         */
        public ViewHolder2(View itemView){
            mTitleView = (TextView)itemView.findViewById(R.id.item_news_type2_title);
            mImageView1 = (ImageView)itemView.findViewById(R.id.item_news_type2_img1);
            mImageView2 = (ImageView)itemView.findViewById(R.id.item_news_type2_img2);
            mImageView3 = (ImageView)itemView.findViewById(R.id.item_news_type2_img3);
            mImgCountTextView = (TextView)itemView.findViewById(R.id.item_news_type2_img_count);
            mTimeTextView = (TextView)itemView.findViewById(R.id.item_news_type2_time);
            mReadCountTextView = (TextView)itemView.findViewById(R.id.item_news_type2_read);
            mEditorTextView = (TextView)itemView.findViewById(R.id.item_news_type2_editor);
        }
    }

}
