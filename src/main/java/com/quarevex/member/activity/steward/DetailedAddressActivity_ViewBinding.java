/*
 * Looks up the address form's views in the activity's layout, stores them in the activity's
 * fields, and sends clicks on the back button, spniner, the ll_danyuan row and the next-step
 * button to the activity's single onViewClicked method. The constructors do every lookup at once,
 * so the layout must already be in place when one runs. unbind undoes this: it clears every field
 * the constructor filled and detaches the four listeners, and it may run only once per binding.
 */
package com.quarevex.member.activity.steward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;

public class DetailedAddressActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; that null is how a second unbind call is
   * detected.
   */
  private DetailedAddressActivity target;

  /**
   * Each of these four fields remembers a view that got a click listener, so unbind can detach
   * exactly those listeners later.
   */
  private View view2131820982;

  private View view2131821109;

  private View view2131821111;

  private View view2131821073;

  @UiThread
  public DetailedAddressActivity_ViewBinding(DetailedAddressActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view before
    // this binding is created, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailedAddressActivity_ViewBinding(final DetailedAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the hierarchy and uses the description
    // string in its message; castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    view2131820982 = view;
    // The debouncing listener ignores further clicks, on this or any other debounced view, until
    // the main thread has finished handling the current one, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call this same method, so onViewClicked must tell them apart by
        // the view's id.
        target.onViewClicked(p0);
      }
    });
    // These views get fields only; findRequiredViewAsType does the lookup and the type check in
    // one step.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.textCity, "field 'textCity'", TextView.class);
    target.txtCommunity = Utils.findRequiredViewAsType(source, R.id.txtCommunity, "field 'txtCommunity'", TextView.class);
    target.textAddress1 = Utils.findRequiredViewAsType(source, R.id.textAddress1, "field 'textAddress1'", EditText.class);
    target.etDanyuan = Utils.findRequiredViewAsType(source, R.id.et_danyuan, "field 'etDanyuan'", EditText.class);
    target.tvDanyuan = Utils.findRequiredViewAsType(source, R.id.tv_danyuan, "field 'tvDanyuan'", TextView.class);
    target.icDanyuan = Utils.findRequiredViewAsType(source, R.id.ic_danyuan, "field 'icDanyuan'", ImageView.class);
    target.textAddress2 = Utils.findRequiredViewAsType(source, R.id.textAddress2, "field 'textAddress2'", EditText.class);
    target.tvShi = Utils.findRequiredViewAsType(source, R.id.tv_shi, "field 'tvShi'", TextView.class);
    target.etLabel = Utils.findRequiredViewAsType(source, R.id.et_label, "field 'etLabel'", EditText.class);
    target.textCommunity = Utils.findRequiredViewAsType(source, R.id.textCommunity, "field 'textCommunity'", TextView.class);
    target.textCommunityName = Utils.findRequiredViewAsType(source, R.id.textCommunityName, "field 'textCommunityName'", TextView.class);
    target.rlLabel = Utils.findRequiredViewAsType(source, R.id.rl_label, "field 'rlLabel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.spniner, "field 'spniner' and method 'onViewClicked'");
    target.spniner = Utils.castView(view, R.id.spniner, "field 'spniner'", TextView.class);
    view2131821109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_danyuan, "field 'llDanyuan' and method 'onViewClicked'");
    target.llDanyuan = Utils.castView(view, R.id.ll_danyuan, "field 'llDanyuan'", LinearLayout.class);
    view2131821111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNextStep, "field 'btnNextStep' and method 'onViewClicked'");
    target.btnNextStep = Utils.castView(view, R.id.btnNextStep, "field 'btnNextStep'", Button.class);
    view2131821073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailedAddressActivity target = this.target;
    // Calling unbind a second time fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtTitle = null;
    target.textCity = null;
    target.txtCommunity = null;
    target.textAddress1 = null;
    target.etDanyuan = null;
    target.tvDanyuan = null;
    target.icDanyuan = null;
    target.textAddress2 = null;
    target.tvShi = null;
    target.etLabel = null;
    target.textCommunity = null;
    target.textCommunityName = null;
    target.rlLabel = null;
    target.spniner = null;
    target.llDanyuan = null;
    target.btnNextStep = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which
    // capture the activity, so the views no longer keep it reachable.
    view2131820982.setOnClickListener(null);
    view2131820982 = null;
    view2131821109.setOnClickListener(null);
    view2131821109 = null;
    view2131821111.setOnClickListener(null);
    view2131821111 = null;
    view2131821073.setOnClickListener(null);
    view2131821073 = null;
  }
}
