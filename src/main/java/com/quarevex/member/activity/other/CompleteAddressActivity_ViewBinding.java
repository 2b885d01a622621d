/*
 * Binds the views of the CompleteAddressActivity layout into the activity's fields and sends
 * clicks on eight of those views to the activity's single onViewClicked handler; unbind undoes
 * both. The constructor looks up each view by resource id under a source view and casts it to the
 * declared widget type. For each clickable view it also keeps the raw View in a private field, so
 * the listener can be removed later. Construction runs on the UI thread, before the activity reads
 * its bound fields. unbind may be called only once, and after it the activity's view fields are
 * null.
 */
package com.quarevex.member.activity.other;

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

/**
 * Implements Unbinder so whoever holds this binding can release it; a non-null target marks the
 * binding as still live.
 */
public class CompleteAddressActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind, so null here means the bindings have
   * already been released.
   */
  private CompleteAddressActivity target;

  /**
   * Raw references to the clickable views, kept apart from the activity's typed fields because
   * unbind nulls those fields first and still needs these views to detach their listeners.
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
  public CompleteAddressActivity_ViewBinding(CompleteAddressActivity target) {
    // Searches from the window's decor view, so every id below must already be in the content set
    // by setContentView before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteAddressActivity_ViewBinding(final CompleteAddressActivity target, View source) {
    this.target = target;

    // Each findRequired lookup throws an exception naming the quoted field if the id is absent
    // under source, so a layout change that drops or renames one of these ids fails at bind time
    // instead of leaving a null field.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // Clickable views are first looked up untyped, so the same reference can be cast into the
    // field, remembered for unbind and given a listener.
    View view = Utils.findRequiredView(source, R.id.btnInfo, "field 'btnInfo' and method 'onViewClicked'");
    target.btnInfo = Utils.castView(view, R.id.btnInfo, "field 'btnInfo'", Button.class);
    btnInfoView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap reaches onViewClicked once. Every clickable view shares
    // that handler, which must tell them apart by the passed view's id.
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
    // llSelectCounty and the other views bound with findRequiredViewAsType get no listener here;
    // only the eight views that are also stored in private fields react to clicks through this
    // class.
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
    // ll_danyuan is bound only for its click and has no activity field, so llDanyuanView is the
    // only reference to it.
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
    // Copying target to a local and nulling the field before any clearing makes a second unbind
    // call hit the null check and throw, instead of clearing twice.
    CompleteAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the activity holds; any later access to these fields from the
    // activity reads null.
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

    // The anonymous listeners capture target, so detaching them keeps the views from holding the
    // activity after unbind.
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
