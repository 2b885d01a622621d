/*
 * Connects ImageChooseActivity's seven view fields to views looked up by id under a root view, and
 * clears them again in unbind. The one-argument constructor searches the window's decor view, so
 * it finds the ids only after the content layout has been set. findRequiredViewAsType fails when
 * an id is absent or its view has another type, naming the field in the message.
 */
package com.quarevex.member.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarevex.member.R;

public class ImageChooseActivity_ViewBinding implements Unbinder {
    private ImageChooseActivity target;

    @UiThread
    public ImageChooseActivity_ViewBinding(ImageChooseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageChooseActivity_ViewBinding(ImageChooseActivity target, View source) {
        this.target = target;

        target.btnImageTake = Utils.findRequiredViewAsType(source, R.id.btnImageTake, "field 'btnImageTake'", Button.class);
        target.btnImageChoose = Utils.findRequiredViewAsType(source, R.id.btnImageChoose, "field 'btnImageChoose'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.btnBackCancel = Utils.findRequiredViewAsType(source, R.id.btnBackCancel, "field 'btnBackCancel'", FrameLayout.class);
        target.btnSystem = Utils.findRequiredViewAsType(source, R.id.btnSystem, "field 'btnSystem'", Button.class);
        target.viewLayout = Utils.findRequiredViewAsType(source, R.id.viewLayout, "field 'viewLayout'", LinearLayout.class);
        target.llChoice = Utils.findRequiredViewAsType(source, R.id.ll_choice, "field 'llChoice'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageChooseActivity target = this.target;
        // A binding can be cleared once; a second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the binding no longer holds
        // the activity.
        this.target = null;

        target.btnImageTake = null;
        target.btnImageChoose = null;
        target.btnCancel = null;
        target.btnBackCancel = null;
        target.btnSystem = null;
        target.viewLayout = null;
        target.llChoice = null;
    }
}
