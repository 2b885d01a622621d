/*
 * Connects the seven @BindView fields of Task2Fragment to views in the inflated fragment_task2
 * layout at bind time and nulls them on unbind. Because of this, the fragment must not use those
 * fields after onDestroyView.
 */
package com.quarevex.member.activity.steward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.taldevo.util.android.view.MyListview;

public class Task2Fragment_ViewBinding implements Unbinder {
  private Task2Fragment target;

  @UiThread
  public Task2Fragment_ViewBinding(Task2Fragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the inflated view or belongs to another view
    // type. The layout must therefore supply all seven ids with matching view classes.
    target.listView1 = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'listView1'", MyListview.class);
    target.listView2 = Utils.findRequiredViewAsType(source, R.id.listView2, "field 'listView2'", MyListview.class);
    target.txtMore = Utils.findRequiredViewAsType(source, R.id.txtMore, "field 'txtMore'", TextView.class);
    target.txtFinish = Utils.findRequiredViewAsType(source, R.id.txtFinish, "field 'txtFinish'", TextView.class);
    target.flMore = Utils.findRequiredViewAsType(source, R.id.flMore, "field 'flMore'", FrameLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.llNoData1 = Utils.findRequiredViewAsType(source, R.id.llNoData1, "field 'llNoData1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Task2Fragment target = this.target;
    // Calling unbind twice throws here, because the first call cleared target; onDestroyView calls
    // it once per bound view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView1 = null;
    target.listView2 = null;
    target.txtMore = null;
    target.txtFinish = null;
    target.flMore = null;
    target.llNoData = null;
    target.llNoData1 = null;
  }
}
