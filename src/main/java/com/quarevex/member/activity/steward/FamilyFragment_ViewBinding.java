/*
 * Looks up the family screen's views under a given root view, stores them in FamilyFragment's
 * fields and sends clicks on textOrder to the fragment's onViewClicked. Only the two-argument
 * constructor exists, so the caller passes the fragment's inflated root, which must already
 * contain every id used here. Several fields use the app's own widget classes, and each lookup
 * checks the found view against the field's type. unbind clears every field, detaches the one
 * listener and may run only once.
 */
package com.quarevex.member.activity.steward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.quarevex.member.util.util.MyTabLayout;
import com.quarevex.member.widget.NoScrollViewPager;
import com.quarevex.member.widget.stortbutton.DynamicSoreView;
import com.taldevo.util.android.view.CircleImageView;
import com.taldevo.util.android.view.MyGridView;

public class FamilyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to reject a second call.
   */
  private FamilyFragment target;

  /**
   * The only view given a listener, kept so unbind can remove that listener.
   */
  private View view2131821092;

  @UiThread
  public FamilyFragment_ViewBinding(final FamilyFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not assignable to the given
    // class, naming the field in the message; no listener is set for these views.
    target.topIcon = Utils.findRequiredViewAsType(source, R.id.top_icon, "field 'topIcon'", RelativeLayout.class);
    target.allIcon = Utils.findRequiredViewAsType(source, R.id.all_icon, "field 'allIcon'", ImageView.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.newsList = Utils.findRequiredViewAsType(source, R.id.news_list, "field 'newsList'", ListView.class);
    target.govIcon = Utils.findRequiredViewAsType(source, R.id.gov_icon, "field 'govIcon'", ImageView.class);
    target.govNotice = Utils.findRequiredViewAsType(source, R.id.gov_notice, "field 'govNotice'", TextView.class);
    target.govRl = Utils.findRequiredViewAsType(source, R.id.gov_rl, "field 'govRl'", RelativeLayout.class);
    target.wuyeIcon = Utils.findRequiredViewAsType(source, R.id.wuye_icon, "field 'wuyeIcon'", ImageView.class);
    target.wyRl = Utils.findRequiredViewAsType(source, R.id.wy_rl, "field 'wyRl'", RelativeLayout.class);
    target.jwhIcon = Utils.findRequiredViewAsType(source, R.id.jwh_icon, "field 'jwhIcon'", ImageView.class);
    target.jwhRl = Utils.findRequiredViewAsType(source, R.id.jwh_rl, "field 'jwhRl'", RelativeLayout.class);
    target.bottomClass = Utils.findRequiredViewAsType(source, R.id.bottom_class, "field 'bottomClass'", LinearLayout.class);
    target.newClass = Utils.findRequiredViewAsType(source, R.id.new_class, "field 'newClass'", RelativeLayout.class);
    // Custom widget types are checked the same way, so the layout must declare these exact classes
    // or subclasses of them.
    target.dynamicSoreView = Utils.findRequiredViewAsType(source, R.id.dynamicSoreView, "field 'dynamicSoreView'", DynamicSoreView.class);
    target.lv1Img = Utils.findRequiredViewAsType(source, R.id.lv1_img, "field 'lv1Img'", CircleImageView.class);
    target.lv2Img = Utils.findRequiredViewAsType(source, R.id.lv2_img, "field 'lv2Img'", CircleImageView.class);
    target.gview2 = Utils.findRequiredViewAsType(source, R.id.gview2, "field 'gview2'", MyGridView.class);
    target.liveFl = Utils.findRequiredViewAsType(source, R.id.liveFl, "field 'liveFl'", LinearLayout.class);
    // textOrder is looked up as a plain View first because the same view is both stored in a field
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.textOrder, "field 'textOrder' and method 'onViewClicked'");
    target.textOrder = Utils.castView(view, R.id.textOrder, "field 'textOrder'", TextView.class);
    view2131821092 = view;
    // Debouncing ignores further clicks until the current one has been handled, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", NoScrollViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", MyTabLayout.class);
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
    target.rbQx = Utils.findRequiredViewAsType(source, R.id.rb_qx, "field 'rbQx'", RadioButton.class);
    target.rbFw = Utils.findRequiredViewAsType(source, R.id.rb_fw, "field 'rbFw'", RadioButton.class);
    target.rbQt = Utils.findRequiredViewAsType(source, R.id.rb_qt, "field 'rbQt'", RadioButton.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    // Bound as a RelativeLayout, so the view with this id must be one or a subclass of it, or
    // binding throws.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", RelativeLayout.class);
    target.ivMsgDot = Utils.findRequiredViewAsType(source, R.id.ivMsgDot, "field 'ivMsgDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes the binding single-use.
    this.target = null;

    target.topIcon = null;
    target.allIcon = null;
    target.topRl = null;
    target.newsList = null;
    target.govIcon = null;
    target.govNotice = null;
    target.govRl = null;
    target.wuyeIcon = null;
    target.wyRl = null;
    target.jwhIcon = null;
    target.jwhRl = null;
    target.bottomClass = null;
    target.newClass = null;
    target.dynamicSoreView = null;
    target.lv1Img = null;
    target.lv2Img = null;
    target.gview2 = null;
    target.liveFl = null;
    target.textOrder = null;
    target.viewpage = null;
    target.tabLayout = null;
    target.rbWx = null;
    target.rbQx = null;
    target.rbFw = null;
    target.rbQt = null;
    target.radiogroup = null;
    target.smartRefreshLayout = null;
    target.ivMsgDot = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // the fragment.
    view2131821092.setOnClickListener(null);
    view2131821092 = null;
  }
}
