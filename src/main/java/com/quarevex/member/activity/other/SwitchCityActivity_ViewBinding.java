/*
 * Connects SwitchCityActivity's view fields and its click handler to the inflated layout. The
 * constructor looks up each view by id, casts it to the field's type and assigns it, and wires
 * btnBack and textCurrentCity to onViewClicked. The two clickable views are kept so that unbind
 * can clear their listeners along with the target's fields.
 */
package com.quarevex.member.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.taldevo.util.android.view.MyGridView;

public class SwitchCityActivity_ViewBinding implements Unbinder {
  private SwitchCityActivity target;

  /**
   * Kept only so unbind can remove btnBack's click listener.
   */
  private View view2131820982;

  /**
   * Kept only so unbind can remove textCurrentCity's click listener.
   */
  private View view2131821702;

  @UiThread
  public SwitchCityActivity_ViewBinding(SwitchCityActivity target) {
    // Searches from the window's decor view, so setContentView must run before binding, as it does
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchCityActivity_ViewBinding(final SwitchCityActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here, and the description text names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    view2131820982 = view;
    // The debounced listener keeps a quick double tap from calling onViewClicked, and so finish,
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textCurrentCity, "field 'textCurrentCity' and method 'onViewClicked'");
    target.textCurrentCity = Utils.castView(view, R.id.textCurrentCity, "field 'textCurrentCity'", TextView.class);
    view2131821702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvList1 = Utils.findRequiredViewAsType(source, R.id.gv_list1, "field 'gvList1'", MyGridView.class);
    target.gvList2 = Utils.findRequiredViewAsType(source, R.id.gv_list2, "field 'gvList2'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchCityActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtTitle = null;
    target.textCurrentCity = null;
    target.gvList1 = null;
    target.gvList2 = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131820982.setOnClickListener(null);
    view2131820982 = null;
    view2131821702.setOnClickListener(null);
    view2131821702 = null;
  }
}
