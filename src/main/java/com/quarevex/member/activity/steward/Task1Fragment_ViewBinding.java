/*
 * Connects the three @BindView fields of Task1Fragment to views in its inflated layout and clears
 * them again on unbind. ButterKnife.bind creates this object, and the fragment keeps it as its
 * Unbinder.
 */
package com.quarevex.member.activity.steward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.taldevo.util.android.view.MyListview;

public class Task1Fragment_ViewBinding implements Unbinder {
  private Task1Fragment target;

  @UiThread
  public Task1Fragment_ViewBinding(Task1Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so the
    // layout must contain all three ids.
    target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.ivQuestion, "field 'ivQuestion'", ImageView.class);
    target.listView1 = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'listView1'", MyListview.class);
    target.listView2 = Utils.findRequiredViewAsType(source, R.id.listView2, "field 'listView2'", MyListview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Task1Fragment target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQuestion = null;
    target.listView1 = null;
    target.listView2 = null;
  }
}
