/*
 * Connects a MaintenanceServiceFragmentNew to the views of an inflated layout and undoes that
 * link. The constructor looks up each view by id, casts it to the field's type and stores it on
 * the target. It also routes clicks on view_change to the target's onViewClicked. unbind clears
 * those fields and the click listener, and the binding cannot be used again after that.
 */
package com.quarevex.member.activity.steward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.quarevex.member.activity.steward.turntable.CircleImageView;
import com.quarevex.member.activity.steward.turntable.CircleLayout;
import com.quarevex.member.widget.WhewView;

public class MaintenanceServiceFragmentNew_ViewBinding implements Unbinder {
  private MaintenanceServiceFragmentNew target;

  /**
   * Kept only so unbind can detach the click listener set on it.
   */
  private View view2131821418;

  /**
   * Each lookup is required: a missing id or a wrong view type fails here, and the quoted field
   * text names what failed. The grid comes from grid_service_new, not from the grid_service id
   * that the other fragment's binding uses.
   */
  @UiThread
  public MaintenanceServiceFragmentNew_ViewBinding(MaintenanceServiceFragmentNew target,
      View source) {
    this.target = target;

    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_service_new, "field 'gridView'", GridView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_change, "field 'viewChange' and method 'onViewClicked'");
    target.viewChange = Utils.castView(view, R.id.view_change, "field 'viewChange'", TextView.class);
    view2131821418 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a burst of
    // taps calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivRot = Utils.findRequiredViewAsType(source, R.id.iv_rot, "field 'ivRot'", ImageView.class);
    target.mainFacebookImage = Utils.findRequiredViewAsType(source, R.id.main_facebook_image, "field 'mainFacebookImage'", CircleImageView.class);
    target.mainMyspaceImage = Utils.findRequiredViewAsType(source, R.id.main_myspace_image, "field 'mainMyspaceImage'", CircleImageView.class);
    target.mainGoogleImage = Utils.findRequiredViewAsType(source, R.id.main_google_image, "field 'mainGoogleImage'", CircleImageView.class);
    target.mainLinkedinImage = Utils.findRequiredViewAsType(source, R.id.main_linkedin_image, "field 'mainLinkedinImage'", CircleImageView.class);
    target.mainTwitterImage = Utils.findRequiredViewAsType(source, R.id.main_twitter_image, "field 'mainTwitterImage'", CircleImageView.class);
    target.mainWordpressImage = Utils.findRequiredViewAsType(source, R.id.main_wordpress_image, "field 'mainWordpressImage'", CircleImageView.class);
    target.mainCircleLayout = Utils.findRequiredViewAsType(source, R.id.main_circle_layout, "field 'mainCircleLayout'", CircleLayout.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WhewView.class);
  }

  /**
   * target is cleared first, so a second call throws instead of touching fields that are already
   * cleared. Every field set in the constructor is set back to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MaintenanceServiceFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.gridView = null;
    target.viewChange = null;
    target.ivRot = null;
    target.mainFacebookImage = null;
    target.mainMyspaceImage = null;
    target.mainGoogleImage = null;
    target.mainLinkedinImage = null;
    target.mainTwitterImage = null;
    target.mainWordpressImage = null;
    target.mainCircleLayout = null;
    target.hint = null;
    target.wv = null;

    view2131821418.setOnClickListener(null);
    view2131821418 = null;
  }
}
