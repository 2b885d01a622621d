/*
 * Modal dialog showing a hint text next to an image whose background is a frame animation. Every
 * constructor ends in init, which inflates the layout and takes the animation from the image; show
 * starts it and dismiss stops it, so it runs only while the dialog is visible.
 */
package com.quarevex.member.util.recyclerinterface.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevex.member.R;

public class LoadingDialog extends Dialog {

    private ImageView im_load;
    private TextView text;

    //Dialog内部的动画
    private AnimationDrawable mAnimationDrawable;


    public LoadingDialog(@NonNull Context context, String hint) {
        // Uses the app's loding_dialog style as the default theme.
        super(context, R.style.loding_dialog);
        init(context, hint);

    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId, String hint) {
        super(context, themeResId);
        init(context, hint);
    }

    protected LoadingDialog(@NonNull Context context, boolean cancelable, String hint, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context, hint);
    }

    /**
     * The image's background must be an AnimationDrawable or the cast fails; a null background
     * leaves the field null, and show and dismiss then skip the animation.
     */
    private void init(Context context, String hint) {
        setContentView(R.layout.dialog_loading_layout);
        im_load = findViewById(R.id.im_load);
        text = findViewById(R.id.text);
        text.setText(hint);
        mAnimationDrawable = (AnimationDrawable) im_load.getBackground();

        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The animation starts only after the window is shown.
        super.show();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
    }

    @Override
    public void dismiss() {
        // The window is dismissed first, then the animation is stopped.
        super.dismiss();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }


}
