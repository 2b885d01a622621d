/*
 * Connects ChooseaOccupationActivity's annotated fields to views found in its layout and forwards
 * back and title clicks to onViewClicked. The constructor looks up each required view by id under
 * the source view and casts it to the field type. unbind clears those fields and both click
 * listeners, and it can succeed only once.
 */
package com.quarevex.member.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.quarevex.member.profession.wiget.TagContainerLayout;

public class ChooseaOccupationActivity_ViewBinding implements Unbinder {
  private ChooseaOccupationActivity target;

  /**
   * Views that carry click listeners are kept so that unbind can detach those listeners.
   */
  private View btnBackView;

  private View txtTitleView;

  @UiThread
  public ChooseaOccupationActivity_ViewBinding(ChooseaOccupationActivity target) {
    // The window's decor view serves as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseaOccupationActivity_ViewBinding(final ChooseaOccupationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    // Rapid repeated taps are debounced before onViewClicked sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnInfo = Utils.findRequiredViewAsType(source, R.id.btnInfo, "field 'btnInfo'", Button.class);
    view = Utils.findRequiredView(source, R.id.txtTitle, "field 'txtTitle' and method 'onViewClicked'");
    target.txtTitle = Utils.castView(view, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    txtTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.expandList = Utils.findRequiredViewAsType(source, R.id.expand_list, "field 'expandList'", ExpandableListView.class);
    target.tgConLayout = Utils.findRequiredViewAsType(source, R.id.tgConLayout, "field 'tgConLayout'", TagContainerLayout.class);
    target.tvAlter = Utils.findRequiredViewAsType(source, R.id.tv_alter, "field 'tvAlter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseaOccupationActivity target = this.target;
    // The target is cleared right after this check, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnInfo = null;
    target.txtTitle = null;
    target.expandList = null;
    target.tgConLayout = null;
    target.tvAlter = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtTitleView.setOnClickListener(null);
    txtTitleView = null;
  }
}
