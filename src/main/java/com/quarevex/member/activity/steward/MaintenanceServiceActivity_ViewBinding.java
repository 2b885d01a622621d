/*
 * Fills and clears the four view fields MaintenanceServiceActivity marks with @BindView. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * in the given source and assigns the view, typed for its field. unbind nulls those fields and
 * works only once.
 */
package com.quarevex.member.activity.steward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.quarevex.member.widget.CircleMenuLayout;
import com.quarevex.member.widget.WhewView;

public class MaintenanceServiceActivity_ViewBinding implements Unbinder {
  private MaintenanceServiceActivity target;

  @UiThread
  public MaintenanceServiceActivity_ViewBinding(MaintenanceServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaintenanceServiceActivity_ViewBinding(MaintenanceServiceActivity target, View source) {
    this.target = target;

    // Each lookup carries its field's name, so a view that is missing or of the wrong type can be
    // reported against that field.
    target.idCircleMenuItemCenter = Utils.findRequiredViewAsType(source, R.id.id_circle_menu_item_center, "field 'idCircleMenuItemCenter'", RelativeLayout.class);
    target.idMenulayout = Utils.findRequiredViewAsType(source, R.id.id_menulayout, "field 'idMenulayout'", CircleMenuLayout.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WhewView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceServiceActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idCircleMenuItemCenter = null;
    target.idMenulayout = null;
    target.wv = null;
    target.hint = null;
  }
}
