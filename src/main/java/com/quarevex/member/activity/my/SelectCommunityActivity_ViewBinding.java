/*
 * Connects SelectCommunityActivity's view fields to its layout, wires clicks on the back button
 * and the change-city row, and undoes both on unbind. Both clickable views send clicks to the
 * activity's single onViewClicked method, which must tell them apart by the view passed in. The
 * clickable views are also kept in this binding's own fields, so unbind can detach their listeners
 * after the activity fields are nulled.
 */
package com.quarevex.member.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.taldevo.util.android.view.MyListview;

public class SelectCommunityActivity_ViewBinding implements Unbinder {
  private SelectCommunityActivity target;

  /**
   * Back button view, held so unbind can clear its click listener.
   */
  private View view2131820982;

  /**
   * Change-city row view, held so unbind can clear its click listener.
   */
  private View view2131821100;

  /**
   * Searches from the window's decor view, so the content view must be set before this runs.
   */
  @UiThread
  public SelectCommunityActivity_ViewBinding(SelectCommunityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCommunityActivity_ViewBinding(final SelectCommunityActivity target, View source) {
    this.target = target;

    View view;
    target.textCurrentCity = Utils.findRequiredViewAsType(source, R.id.textCurrentCity, "field 'textCurrentCity'", TextView.class);
    target.textChangeCity = Utils.findRequiredViewAsType(source, R.id.textChangeCity, "field 'textChangeCity'", TextView.class);
    target.keyWord = Utils.findRequiredViewAsType(source, R.id.keyWord, "field 'keyWord'", AutoCompleteTextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListview.class);
    // The lookup is split into findRequiredView and castView so the untyped view can also take the
    // listener; the failure message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    view2131820982 = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted after the first click
    // has run, then forwards to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // The layout id rl_ChangeCity feeds the field rlChangeCity.
    view = Utils.findRequiredView(source, R.id.rl_ChangeCity, "field 'rlChangeCity' and method 'onViewClicked'");
    target.rlChangeCity = Utils.castView(view, R.id.rl_ChangeCity, "field 'rlChangeCity'", RelativeLayout.class);
    view2131821100 = view;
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
    SelectCommunityActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCurrentCity = null;
    target.textChangeCity = null;
    target.keyWord = null;
    target.listview = null;
    target.btnBack = null;
    target.txtTitle = null;
    target.rlChangeCity = null;

    // Detaching the listeners stops the views from reaching the activity, which the anonymous
    // listeners capture.
    view2131820982.setOnClickListener(null);
    view2131820982 = null;
    view2131821100.setOnClickListener(null);
    view2131821100 = null;
  }
}
