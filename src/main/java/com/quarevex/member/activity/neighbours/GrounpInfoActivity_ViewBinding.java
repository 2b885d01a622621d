package com.quarevex.member.activity.neighbours;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.quarevex.member.im.view.DataLoadView;
import com.quarevex.member.im.view.MyGridView;

public class GrounpInfoActivity_ViewBinding implements Unbinder {
  private GrounpInfoActivity target;

  private View view7f090045;

  private View view7f0902ae;

  private View view7f090063;

  private View view7f0902b3;

  @UiThread
  public GrounpInfoActivity_ViewBinding(GrounpInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrounpInfoActivity_ViewBinding(final GrounpInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    view7f090045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_active, "field 'rlActive' and method 'onViewClicked'");
    target.rlActive = Utils.castView(view, R.id.rl_active, "field 'rlActive'", RelativeLayout.class);
    view7f0902ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbDefault = Utils.findRequiredViewAsType(source, R.id.tb_default, "field 'tbDefault'", ToggleButton.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
    target.mDataLoadView = Utils.findRequiredViewAsType(source, R.id.data_load_view, "field 'mDataLoadView'", DataLoadView.class);
    target.tvGroupname = Utils.findRequiredViewAsType(source, R.id.tv_groupname, "field 'tvGroupname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    view7f0902b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gridManager = Utils.findRequiredViewAsType(source, R.id.grid_manager, "field 'gridManager'", MyGridView.class);
    target.lineManager = Utils.findRequiredViewAsType(source, R.id.line_manager, "field 'lineManager'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnRefund, "field 'btnRefund' and method 'onViewClicked'");
    target.btnRefund = Utils.castView(view, R.id.btnRefund, "field 'btnRefund'", Button.class);
    view7f090063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrounpInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtTitle = null;
    target.rlActive = null;
    target.tbDefault = null;
    target.gridView = null;
    target.mDataLoadView = null;
    target.tvGroupname = null;
    target.tvMore = null;
    target.gridManager = null;
    target.lineManager = null;
    target.btnRefund = null;
    target.llActivity = null;

    view7f090045.setOnClickListener(null);
    view7f090045 = null;
    view7f0902ae.setOnClickListener(null);
    view7f0902ae = null;
    view7f0902b3.setOnClickListener(null);
    view7f0902b3 = null;
    view7f090063.setOnClickListener(null);
    view7f090063 = null;
  }
}
