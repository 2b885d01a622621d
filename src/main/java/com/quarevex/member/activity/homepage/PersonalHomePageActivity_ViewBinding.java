/*
 * Connects PersonalHomePageActivity's view fields to the views in its layout, attaches the back
 * button's click handler, and releases them all in unbind. The constructor looks up each id under
 * a source view and casts it to the field's type. unbind nulls every field, removes the listener
 * and clears target, so a second call throws.
 */
package com.quarevex.member.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.taldevo.util.android.view.CircleImageView;

public class PersonalHomePageActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private PersonalHomePageActivity target;

  /**
   * Keeps the back button so that unbind can remove its listener.
   */
  private View view2131820982;

  @UiThread
  public PersonalHomePageActivity_ViewBinding(PersonalHomePageActivity target) {
    // Binds against the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalHomePageActivity_ViewBinding(final PersonalHomePageActivity target,
      View source) {
    this.target = target;

    View view;
    // The back button is looked up as a plain View first because it serves both a field and a
    // click method.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    view2131820982 = view;
    // Forwards clicks to onViewClicked through a listener that guards against repeated clicks in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtNumberTime = Utils.findRequiredViewAsType(source, R.id.txtNumberTime, "field 'txtNumberTime'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.llName, "field 'llName'", LinearLayout.class);
    target.txtRenQi = Utils.findRequiredViewAsType(source, R.id.txtRenQi, "field 'txtRenQi'", TextView.class);
    target.txtRenQiNumber = Utils.findRequiredViewAsType(source, R.id.txtRenQiNumber, "field 'txtRenQiNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnInfo = Utils.findRequiredViewAsType(source, R.id.btnInfo, "field 'btnInfo'", Button.class);
    target.ivGrade = Utils.findRequiredViewAsType(source, R.id.ivGrade, "field 'ivGrade'", ImageView.class);
    target.tvPaiming = Utils.findRequiredViewAsType(source, R.id.tv_paiming, "field 'tvPaiming'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtTitle = null;
    target.ivAvatar = null;
    target.txtName = null;
    target.txtNumberTime = null;
    target.llName = null;
    target.txtRenQi = null;
    target.txtRenQiNumber = null;
    target.recyclerView = null;
    target.btnInfo = null;
    target.ivGrade = null;
    target.tvPaiming = null;

    // Removing the listener drops its reference to the old target.
    view2131820982.setOnClickListener(null);
    view2131820982 = null;
  }
}
