package com.quarevex.member.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

public class Utils {

    /**
     * Avatar for a member without a picture: the background image with the last character of the
     * name drawn in its centre at textSize pixels.
     */
    public static Bitmap getMyBitmap(Context context, int resId, String name, int textSize, String sex) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (!TextUtils.isEmpty(name)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Canvas canvas = new Canvas(bitmap);
            float y = bitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(name.substring(name.length() - 1), bitmap.getWidth() / 2f, y, paint);
        }
        return bitmap;
    }
}
