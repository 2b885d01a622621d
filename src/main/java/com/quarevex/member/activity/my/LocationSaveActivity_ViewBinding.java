/*
 * Binds LocationSaveActivity's six annotated view fields by resource id and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the root for the lookups.
 * findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.quarevex.member.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarevex.member.R;

public class LocationSaveActivity_ViewBinding implements Unbinder {
  private LocationSaveActivity target;

  @UiThread
  public LocationSaveActivity_ViewBinding(LocationSaveActivity target) {
    // Needs the content view already set, since the lookups search the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationSaveActivity_ViewBinding(LocationSaveActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnInfo = Utils.findRequiredViewAsType(source, R.id.btnInfo, "field 'btnInfo'", TextView.class);
    target.textAddress1 = Utils.findRequiredViewAsType(source, R.id.textAddress1, "field 'textAddress1'", EditText.class);
    target.spniner = Utils.findRequiredViewAsType(source, R.id.spniner, "field 'spniner'", Spinner.class);
    target.textAddress2 = Utils.findRequiredViewAsType(source, R.id.textAddress2, "field 'textAddress2'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSaveActivity target = this.target;
    // Unbinding works once: target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtTitle = null;
    target.btnInfo = null;
    target.textAddress1 = null;
    target.spniner = null;
    target.textAddress2 = null;
  }
}
