/*
 * Binds SelectServerActivity's views by id and routes back-button clicks to its onViewClicked
 * through a debouncing listener; unbind undoes both and may run only once.
 */
package com.quarevex.member.activity.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;

public class SelectServerActivity_ViewBinding implements Unbinder {
    private SelectServerActivity target;

    /**
     * Holds the back button so unbind can detach its click listener.
     */
    private View view2131820982;

    @UiThread
    public SelectServerActivity_ViewBinding(SelectServerActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectServerActivity_ViewBinding(final SelectServerActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks btnBack, naming both the field and the method in the message.
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
        view2131820982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.recyclerview1 = Utils.findRequiredViewAsType(source, R.id.recyclerview1, "field 'recyclerview1'", RecyclerView.class);
        target.recyclerview2 = Utils.findRequiredViewAsType(source, R.id.recyclerview2, "field 'recyclerview2'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectServerActivity target = this.target;
        // A second unbind throws instead of clearing again, because target is null after the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.txtTitle = null;
        target.recyclerview1 = null;
        target.recyclerview2 = null;

        view2131820982.setOnClickListener(null);
        view2131820982 = null;
    }
}
