/*
 * Connects a MaintenanceServiceFragment to the views of its inflated layout; this is the Unbinder
 * that ButterKnife.bind returns in onCreateView. Each required id is looked up and cast to its
 * field type, and clicks on view_change are forwarded to onViewClicked.
 */
package com.quarevex.member.activity.steward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.quarevex.member.widget.CircleMenuLayout;
import com.quarevex.member.widget.WhewView;

public class MaintenanceServiceFragment_ViewBinding implements Unbinder {
  private MaintenanceServiceFragment target;

  /**
   * Held so unbind can remove the listener set on view_change.
   */
  private View view2131821418;

  @UiThread
  public MaintenanceServiceFragment_ViewBinding(final MaintenanceServiceFragment target,
      View source) {
    this.target = target;

    View view;
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_service, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.view_change, "field 'viewChange' and method 'onViewClicked'");
    target.viewChange = Utils.castView(view, R.id.view_change, "field 'viewChange'", TextView.class);
    view2131821418 = view;
    // Debounced, so a quick burst of taps switches between grid and container only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.idCircleMenuItemCenter = Utils.findRequiredViewAsType(source, R.id.id_circle_menu_item_center, "field 'idCircleMenuItemCenter'", RelativeLayout.class);
    target.idMenulayout = Utils.findRequiredViewAsType(source, R.id.id_menulayout, "field 'idMenulayout'", CircleMenuLayout.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WhewView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException, and onDestroyView calls this once per bound view.
   * The fields are nulled so the fragment drops its references to the old view tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    MaintenanceServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.gridView = null;
    target.viewChange = null;
    target.idCircleMenuItemCenter = null;
    target.idMenulayout = null;
    target.wv = null;
    target.hint = null;

    view2131821418.setOnClickListener(null);
    view2131821418 = null;
  }
}
