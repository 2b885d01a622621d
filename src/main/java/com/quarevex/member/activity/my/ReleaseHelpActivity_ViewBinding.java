/*
 * Connects ReleaseHelpActivity's view fields to the views in its layout and disconnects them
 * again. Construction looks up each id under a root view and stores the cast view in the matching
 * activity field. unbind later nulls those fields and this object's reference to the activity.
 * Each instance binds once on construction and can be unbound only once.
 */
package com.quarevex.member.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarevex.member.R;

public class ReleaseHelpActivity_ViewBinding implements Unbinder {
  private ReleaseHelpActivity target;

  /**
   * Uses the activity window's decor view as the search root, so the activity's content view must
   * already be set when this runs.
   */
  @UiThread
  public ReleaseHelpActivity_ViewBinding(ReleaseHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which throws an exception naming the
   * field if the id is absent under source or the view has another type; the quoted field text
   * only feeds that message. No lookup depends on an earlier one.
   */
  @UiThread
  public ReleaseHelpActivity_ViewBinding(ReleaseHelpActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnInfo = Utils.findRequiredViewAsType(source, R.id.btnInfo, "field 'btnInfo'", Button.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
    target.etFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.etFeedbackTitle, "field 'etFeedbackTitle'", EditText.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.etFeedback, "field 'etFeedback'", EditText.class);
    target.txtFeedback = Utils.findRequiredViewAsType(source, R.id.txtFeedback, "field 'txtFeedback'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.btnTargets = Utils.findRequiredViewAsType(source, R.id.btnTargets, "field 'btnTargets'", Button.class);
    target.textTargets = Utils.findRequiredViewAsType(source, R.id.textTargets, "field 'textTargets'", TextView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", Button.class);
    target.textContact = Utils.findRequiredViewAsType(source, R.id.textContact, "field 'textContact'", EditText.class);
    target.btnValidTime = Utils.findRequiredViewAsType(source, R.id.btnValidTime, "field 'btnValidTime'", Button.class);
    target.textValidTime = Utils.findRequiredViewAsType(source, R.id.textValidTime, "field 'textValidTime'", TextView.class);
    target.btnImageTake = Utils.findRequiredViewAsType(source, R.id.btnImageTake, "field 'btnImageTake'", Button.class);
    target.btnImageChoose = Utils.findRequiredViewAsType(source, R.id.btnImageChoose, "field 'btnImageChoose'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.viewLayout, "field 'viewLayout'", LinearLayout.class);
    target.btnBackCancel = Utils.findRequiredViewAsType(source, R.id.btnBackCancel, "field 'btnBackCancel'", FrameLayout.class);
    // The layout id tb_default feeds the field tbDefault.
    target.tbDefault = Utils.findRequiredViewAsType(source, R.id.tb_default, "field 'tbDefault'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseHelpActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    // Nulling each field leaves the activity with no references to the views after unbinding.
    target.btnBack = null;
    target.txtTitle = null;
    target.btnInfo = null;
    target.txtInfo = null;
    target.etFeedbackTitle = null;
    target.etFeedback = null;
    target.txtFeedback = null;
    target.recyclerview = null;
    target.btnTargets = null;
    target.textTargets = null;
    target.btnContact = null;
    target.textContact = null;
    target.btnValidTime = null;
    target.textValidTime = null;
    target.btnImageTake = null;
    target.btnImageChoose = null;
    target.btnCancel = null;
    target.viewLayout = null;
    target.btnBackCancel = null;
    target.tbDefault = null;
  }
}
