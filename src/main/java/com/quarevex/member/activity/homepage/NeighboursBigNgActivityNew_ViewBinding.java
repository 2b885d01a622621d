/*
 * Binds the activity's view fields to views in its layout and wires its two click handlers, then
 * clears them again on unbind. The constructor looks each id up under source, which is the
 * window's decor view when only the activity is passed. It casts each view to the field's type and
 * stores it in the target. btnBigNg and txtRule forward clicks to target.onViewClicked. unbind may
 * run only once, and it nulls every field and removes both listeners.
 */
package com.quarevex.member.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;

public class NeighboursBigNgActivityNew_ViewBinding implements Unbinder {
  private NeighboursBigNgActivityNew target;

  private View btnBigNgView;

  private View txtRuleView;

  @UiThread
  public NeighboursBigNgActivityNew_ViewBinding(NeighboursBigNgActivityNew target) {
    // The decor view is the window's root, so any id in the content layout can be found beneath
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NeighboursBigNgActivityNew_ViewBinding(final NeighboursBigNgActivityNew target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the layout lacks this id, so a
    // missing view fails at bind time instead of later as a null field.
    view = Utils.findRequiredView(source, R.id.btnBigNg, "field 'btnBigNg' and method 'onViewClicked'");
    target.btnBigNg = Utils.castView(view, R.id.btnBigNg, "field 'btnBigNg'", Button.class);
    // The view is kept so unbind can detach its listener after the target field is nulled.
    btnBigNgView = view;
    // A debouncing listener drops clicks that follow too quickly after one already being handled,
    // so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtRule, "field 'txtRule' and method 'onViewClicked'");
    target.txtRule = Utils.castView(view, R.id.txtRule, "field 'txtRule'", TextView.class);
    txtRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbLy = Utils.findRequiredViewAsType(source, R.id.rb_ly, "field 'rbLy'", RadioButton.class);
    target.rbFx = Utils.findRequiredViewAsType(source, R.id.rb_fx, "field 'rbFx'", RadioButton.class);
    target.rbHd = Utils.findRequiredViewAsType(source, R.id.rb_hd, "field 'rbHd'", RadioButton.class);
    target.rbBb = Utils.findRequiredViewAsType(source, R.id.rb_bb, "field 'rbBb'", RadioButton.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", ViewPager.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NeighboursBigNgActivityNew target = this.target;
    // A second call throws, because target is set to null on the first call before any field is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBigNg = null;
    target.txtRule = null;
    target.rbLy = null;
    target.rbFx = null;
    target.rbHd = null;
    target.rbBb = null;
    target.radiogroup = null;
    target.viewpage = null;
    target.button = null;

    // Removing the listeners drops the anonymous classes that hold the final target, so the views
    // no longer keep the activity reachable.
    btnBigNgView.setOnClickListener(null);
    btnBigNgView = null;
    txtRuleView.setOnClickListener(null);
    txtRuleView = null;
  }
}
