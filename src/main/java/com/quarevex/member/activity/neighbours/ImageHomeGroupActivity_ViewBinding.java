/*
 * Generated view binding that looks up the two picker buttons, the cancel button and the back
 * frame of ImageHomeGroupActivity by id, stores them in its package-visible fields, and clears
 * them again in unbind; it must be constructed after the layout is set.
 */
package com.quarevex.member.activity.neighbours;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarevex.member.R;

public class ImageHomeGroupActivity_ViewBinding implements Unbinder {
    private ImageHomeGroupActivity target;

    @UiThread
    public ImageHomeGroupActivity_ViewBinding(ImageHomeGroupActivity target) {
        // Uses the window's decor view as the search root, so every bound id must exist somewhere
        // in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageHomeGroupActivity_ViewBinding(ImageHomeGroupActivity target, View source) {
        this.target = target;

        target.btnImageTake = Utils.findRequiredViewAsType(source, R.id.btnImageTake, "field 'btnImageTake'", Button.class);
        target.btnImageChoose = Utils.findRequiredViewAsType(source, R.id.btnImageChoose, "field 'btnImageChoose'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.btnBackCancel = Utils.findRequiredViewAsType(source, R.id.btnBackCancel, "field 'btnBackCancel'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageHomeGroupActivity target = this.target;
        // A second unbind throws, since the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnImageTake = null;
        target.btnImageChoose = null;
        target.btnCancel = null;
        target.btnBackCancel = null;
    }
}
