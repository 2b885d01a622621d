/*
 * Image loader for a banner view that loads each path with Glide, skipping the load when the
 * hosting activity is finishing or destroyed.
 */
package com.quarevex.member.util.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    /**
     * 自定义图片加载器
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The context must be an Activity or the cast fails; Glide gets the application context,
        // so the request follows the application's lifecycle rather than the activity's.
        if (!isDestroy((Activity) context)) {
            Glide.with(context.getApplicationContext()).load(path).crossFade().into(imageView);
        }
    }

    /**
     * Activity是否已销毁
     */
    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17, so older devices are judged by isFinishing alone.
        if (mActivity == null || mActivity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
