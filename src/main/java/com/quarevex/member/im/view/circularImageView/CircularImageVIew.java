package com.quarevex.member.im.view.circularImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Group avatar made of the members' avatars. Plain stand-in for its collage renderer: it keeps the
 * member URLs and the room id, and shows the first member's avatar.
 */
public class CircularImageVIew extends ImageView {
    private final List<String> mUrls = new ArrayList<>();
    private String mUserId;

    public CircularImageVIew(Context context) {
        super(context);
    }

    public CircularImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUserId(String userId) {
        mUserId = userId;
    }

    public void addUrl(List<String> urls) {
        mUrls.clear();
        mUrls.addAll(urls);
        if (!mUrls.isEmpty()) {
            Glide.with(getContext()).load(mUrls.get(0)).into(this);
        }
    }
}
