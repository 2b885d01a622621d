package com.quarevex.member.im.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;

/**
 * Avatars of IM users: the URL the stand-in server hands out for a user id (files/avatar_<id>.png,
 * or its thumbnail) and showing it with Glide.
 */
public class AvatarHelper {
    private static final AvatarHelper INSTANCE = new AvatarHelper();

    public static AvatarHelper getInstance() {
        return INSTANCE;
    }

    public static String getAvatarUrl(String userId, boolean isThumb) {
        String root = System.getProperty("api.root", "https://api.example");
        return root + "/files/avatar_" + (isThumb ? "t_" : "") + userId + ".png";
    }

    /** Shows the avatar; refresh skips the cached copy. */
    public void display(String userId, ImageView imageView, boolean isThumb, boolean refresh) {
        Glide.with(MyApplication.getContext()).load(getAvatarUrl(userId, isThumb))
                .diskCacheStrategy(refresh ? DiskCacheStrategy.NONE : DiskCacheStrategy.ALL)
                .skipMemoryCache(refresh).placeholder(R.mipmap.user_head).error(R.mipmap.user_head).into(imageView);
    }

    public void displayAvatar(String userId, ImageView imageView, boolean isThumb) {
        display(userId, imageView, isThumb, false);
    }
}
