/*
 * Shows news items in one of two layouts, picked for each item by its image count: three or more
 * paths use the three-thumbnail layout, and fewer use the single-image layout. The delegate set in
 * the constructor decides each item's type and registers both layouts, and convert then fills the
 * fields for that type. Both layouts show the title, author, hit count and a creation time given
 * in seconds.
 */
package com.quarevex.member.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.quarevex.member.R;
import com.quarevex.member.bean.NewModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 资讯列表的adapter
 */

public class MessageListAdapter extends BaseQuickAdapter<NewModel, BaseViewHolder> {


    /**
     * Item type for items with at least three image paths.
     */
    public static final int TYPE_IMG_MORE = 1;
    public static final int TYPE_IMG_LESS = 0;

    public MessageListAdapter(@Nullable List<NewModel> data) {
        super(data);

        setMultiTypeDelegate(new MultiTypeDelegate<NewModel>() {
            @Override
            protected int getItemType(NewModel message) {
                // getPaths must be non-null here because size() is called without a check. Two
                // paths give TYPE_IMG_LESS, and three or more give TYPE_IMG_MORE.
                if (message.getPaths().size() >= 3) {
                    return TYPE_IMG_MORE;
                } else {

                    return TYPE_IMG_LESS;
                }
            }
        });

        getMultiTypeDelegate()
                .registerItemType(TYPE_IMG_MORE, R.layout.item_news_type2)
                .registerItemType(TYPE_IMG_LESS, R.layout.item_news_type1);

    }

    @Override
    protected void convert(BaseViewHolder helper, NewModel item) {
        int viewType = helper.getItemViewType();
        switch (viewType) {

            case TYPE_IMG_MORE:

                helper.setText(R.id.item_news_type2_title, item.getTitle());
                helper.setText(R.id.item_news_type2_editor, item.getAuthor());
                helper.setText(R.id.item_news_type2_read, item.getHits() + "阅读");
                // getCreateTime is in seconds and is multiplied by 1000 to get milliseconds, so
                // 1,000 becomes 1,000,000 ms.
                helper.setText(R.id.item_news_type2_time, DatetimeUtil.formatDate1(Long.valueOf(item.getCreateTime() * 1000), "yyyy-MM-dd HH-mm"));

                Log.i("newslog", item.getTitle());
                List<String> imgList = new ArrayList<>();
                // Copies the paths; imgCount includes any paths beyond the three thumbnails shown.
                imgList.addAll(item.getPaths());
                int imgCount = imgList.size();
                Log.i("newslog", imgList.get(0));
                // Each load gets a random UUID signature, so no cached copy matches and every bind
                // loads the image again. Thumbnails are decoded at 100 by 100 and center-cropped.
                Glide.with(mContext).load(imgList.get(0))
                        .placeholder(R.mipmap.image_placehold)
                        .error(R.mipmap.image_placehold)
                        .override(100, 100)
                        .signature(new StringSignature(UUID.randomUUID().toString()))
                        .centerCrop()
                        .into((ImageView) helper.getView(R.id.item_news_type2_img1));

                // Indexes 1 and 2 exist because this type is chosen only when there are at least
                // three paths.
                Glide.with(mContext).load(imgList.get(1))
                        .placeholder(R.mipmap.image_placehold)
                        .error(R.mipmap.image_placehold)
                        .override(100, 100)
                        .signature(new StringSignature(UUID.randomUUID().toString()))
                        .centerCrop()
                        .into((ImageView) helper.getView(R.id.item_news_type2_img2));

                Glide.with(mContext).load(imgList.get(2))
                        .placeholder(R.mipmap.image_placehold)
                        .error(R.mipmap.image_placehold)
                        .override(100, 100)
                        .signature(new StringSignature(UUID.randomUUID().toString()))
                        .centerCrop()
                        .into((ImageView) helper.getView(R.id.item_news_type2_img3));

                // The label reads, for example, "5图" for five paths. The flag passed below is true
                // only with more than three images, so with exactly three it is false.
                helper.setText(R.id.item_news_type2_img_count, imgCount + "图");
                if (imgCount > 3) {
                    helper.setGone(R.id.item_news_type2_img_count, true);
                } else {
                    helper.setGone(R.id.item_news_type2_img_count, false);
                }

                break;

            case TYPE_IMG_LESS:
                helper.setText(R.id.item_news_type1_title, item.getTitle());
                helper.setText(R.id.item_news_type1_editor, item.getAuthor());
                helper.setText(R.id.item_news_type1_read, item.getHits() + "阅读");
                helper.setText(R.id.item_news_type1_time, DatetimeUtil.formatDate1(Long.valueOf(item.getCreateTime() * 1000), "yyyy-MM-dd HH-mm"));
                List<String> imgList2 = item.getPaths();
                // The image view's flag is true only when exactly one path exists; zero or two
                // paths set it false and load nothing.
                if (null != imgList2 && 1 == imgList2.size()) {
                    helper.setGone(R.id.item_news_type1_img, true);
                    Glide.with(mContext).load(imgList2.get(0))
                            .placeholder(R.mipmap.image_placehold)
                            .error(R.mipmap.image_placehold)
                            .signature(new StringSignature(UUID.randomUUID().toString()))
                            .override(100, 78)
                            .centerCrop()
                            .into((ImageView) helper.getView(R.id.item_news_type1_img));

                } else {
                    helper.setGone(R.id.item_news_type1_img, false);
                }

                break;
        }
    }
}
