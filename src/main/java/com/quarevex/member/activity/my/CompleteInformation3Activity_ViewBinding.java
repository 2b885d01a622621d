/*
 * Connects CompleteInformation3Activity's view fields to the views in its layout. Clicks on eight
 * of those views go to the activity's single onViewClicked method, which tells them apart by view
 * id. The constructor looks up each view by id, casts it to the field's type and sets a click
 * listener where needed, keeping the clicked views in its own fields. unbind reverses this: it
 * clears the activity's fields and removes each listener it set, and it may be called only once.
 */
package com.quarevex.member.activity.my;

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

public class CompleteInformation3Activity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CompleteInformation3Activity target;

  /**
   * Clicked views are kept here only so that unbind can remove their listeners.
   */
  private View btnInfoView;
  private View ivGoLocationView;
  private View spninerCountyView;
  private View spninerView;
  private View btnNextStepView;
  private View rlChangeCityView;
  private View btnBackView;
  private View llDanyuanView;

  @UiThread
  public CompleteInformation3Activity_ViewBinding(CompleteInformation3Activity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInformation3Activity_ViewBinding(final CompleteInformation3Activity target, View source) {
    this.target = target;

    View view;
    // A missing view fails at once with an exception naming the field, instead of leaving the
    // field null.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnInfo, "field 'btnInfo' and method 'onViewClicked'");
    // castView fails with the field name if the view under that id is not a Button.
    target.btnInfo = Utils.castView(view, R.id.btnInfo, "field 'btnInfo'", Button.class);
    btnInfoView = view;
    // The debouncing listener drops a click that arrives before the previous click's reset has run
    // on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'textAddress'", TextView.class);
    target.txtCommunity = Utils.findRequiredViewAsType(source, R.id.txtCommunity, "field 'txtCommunity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivGoLocation, "field 'ivGoLocation' and method 'onViewClicked'");
    target.ivGoLocation = Utils.castView(view, R.id.ivGoLocation, "field 'ivGoLocation'", ImageView.class);
    ivGoLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCommunity = Utils.findRequiredViewAsType(source, R.id.textCommunity, "field 'textCommunity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.spninerCounty, "field 'spninerCounty' and method 'onViewClicked'");
    target.spninerCounty = Utils.castView(view, R.id.spninerCounty, "field 'spninerCounty'", TextView.class);
    spninerCountyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSelectCounty = Utils.findRequiredViewAsType(source, R.id.ll_select_county, "field 'llSelectCounty'", LinearLayout.class);
    target.textAddress1 = Utils.findRequiredViewAsType(source, R.id.textAddress1, "field 'textAddress1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.spniner, "field 'spniner' and method 'onViewClicked'");
    target.spniner = Utils.castView(view, R.id.spniner, "field 'spniner'", TextView.class);
    spninerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textAddress2 = Utils.findRequiredViewAsType(source, R.id.textAddress2, "field 'textAddress2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnNextStep, "field 'btnNextStep' and method 'onViewClicked'");
    target.btnNextStep = Utils.castView(view, R.id.btnNextStep, "field 'btnNextStep'", Button.class);
    btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTipMessage = Utils.findRequiredViewAsType(source, R.id.tv_tip_message, "field 'tvTipMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ChangeCity, "field 'rlChangeCity' and method 'onViewClicked'");
    target.rlChangeCity = Utils.castView(view, R.id.rl_ChangeCity, "field 'rlChangeCity'", RelativeLayout.class);
    rlChangeCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    target.tvShi = Utils.findRequiredViewAsType(source, R.id.tv_shi, "field 'tvShi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.textChangeCity = Utils.findRequiredViewAsType(source, R.id.textChangeCity, "field 'textChangeCity'", TextView.class);
    target.ivPull = Utils.findRequiredViewAsType(source, R.id.iv_pull, "field 'ivPull'", ImageView.class);
    target.tvDanyuan = Utils.findRequiredViewAsType(source, R.id.tv_danyuan, "field 'tvDanyuan'", TextView.class);
    target.icDanyuan = Utils.findRequiredViewAsType(source, R.id.ic_danyuan, "field 'icDanyuan'", ImageView.class);
    target.etDanyuan = Utils.findRequiredViewAsType(source, R.id.et_danyuan, "field 'etDanyuan'", EditText.class);
    // This container is only clicked, never stored in the activity, so it has no field to set or
    // clear.
    view = Utils.findRequiredView(source, R.id.ll_danyuan, "method 'onViewClicked'");
    llDanyuanView = view;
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
    CompleteInformation3Activity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its views after unbinding; any later use of them
    // must expect null.
    target.txtTitle = null;
    target.btnInfo = null;
    target.txtInfo = null;
    target.textAddress = null;
    target.txtCommunity = null;
    target.ivGoLocation = null;
    target.textCommunity = null;
    target.spninerCounty = null;
    target.llSelectCounty = null;
    target.textAddress1 = null;
    target.spniner = null;
    target.textAddress2 = null;
    target.btnNextStep = null;
    target.tvTipMessage = null;
    target.rlChangeCity = null;
    target.llAddress = null;
    target.tvShi = null;
    target.btnBack = null;
    target.ivIcon = null;
    target.textChangeCity = null;
    target.ivPull = null;
    target.tvDanyuan = null;
    target.icDanyuan = null;
    target.etDanyuan = null;

    // Each stored view loses its listener so it no longer calls back into the activity.
    btnInfoView.setOnClickListener(null);
    btnInfoView = null;
    ivGoLocationView.setOnClickListener(null);
    ivGoLocationView = null;
    spninerCountyView.setOnClickListener(null);
    spninerCountyView = null;
    spninerView.setOnClickListener(null);
    spninerView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
    rlChangeCityView.setOnClickListener(null);
    rlChangeCityView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    llDanyuanView.setOnClickListener(null);
    llDanyuanView = null;
  }
}
