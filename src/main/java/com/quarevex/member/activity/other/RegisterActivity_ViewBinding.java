/*
 * Wires the views of a RegisterActivity to its fields and routes clicks on seven of them to its
 * single onViewClicked handler. The two-argument constructor does the work. It looks up each view
 * id under a root view and casts it to the field's type. For clickable views it also keeps the
 * view in a private field and attaches a debouncing listener. unbind reverses all of this: it
 * drops the target, nulls every bound field and detaches each stored listener, so it can succeed
 * only once per binding.
 */
package com.quarevex.member.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how unbind detects a second call.
   */
  private RegisterActivity target;

  /**
   * Views that got click listeners are kept here so unbind can still reach them after the target's
   * fields have been nulled.
   */
  private View btnBackView;
  private View btnSendSmsView;
  private View btnPasswordEyeView;
  private View btnNextStepView;
  private View txtAgreementView;
  private View txtRAgreementView;
  private View tvBindView;

  /**
   * Binds against the activity's window decor view, so setContentView must already have run or the
   * required lookups throw.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws at bind time, and
   * the description string names the field and method involved.
   */
  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used instead of findRequiredViewAsType wherever the
    // raw View must also be kept for a listener.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    // All seven listeners call the same onViewClicked, which must tell the sources apart by view
    // id; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get one typed lookup and no stored reference, since unbind has no
    // listener to remove from them.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txtMobile, "field 'txtMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSendSms, "field 'btnSendSms' and method 'onViewClicked'");
    target.btnSendSms = Utils.castView(view, R.id.btnSendSms, "field 'btnSendSms'", Button.class);
    btnSendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtSmsCode = Utils.findRequiredViewAsType(source, R.id.txtSmsCode, "field 'txtSmsCode'", EditText.class);
    target.llSendSms = Utils.findRequiredViewAsType(source, R.id.llSendSms, "field 'llSendSms'", LinearLayout.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_password_eye, "field 'btnPasswordEye' and method 'onViewClicked'");
    target.btnPasswordEye = Utils.castView(view, R.id.btn_password_eye, "field 'btnPasswordEye'", Button.class);
    btnPasswordEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgPasswordEye = Utils.findRequiredViewAsType(source, R.id.img_password_eye, "field 'imgPasswordEye'", ImageView.class);
    target.flyPasswordEye = Utils.findRequiredViewAsType(source, R.id.fly_password_eye, "field 'flyPasswordEye'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnNextStep, "field 'btnNextStep' and method 'onViewClicked'");
    target.btnNextStep = Utils.castView(view, R.id.btnNextStep, "field 'btnNextStep'", Button.class);
    btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnInfo = Utils.findRequiredViewAsType(source, R.id.btnInfo, "field 'btnInfo'", Button.class);
    view = Utils.findRequiredView(source, R.id.txtAgreement, "field 'txtAgreement' and method 'onViewClicked'");
    target.txtAgreement = Utils.castView(view, R.id.txtAgreement, "field 'txtAgreement'", TextView.class);
    txtAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtRAgreement, "field 'txtRAgreement' and method 'onViewClicked'");
    target.txtRAgreement = Utils.castView(view, R.id.txtRAgreement, "field 'txtRAgreement'", TextView.class);
    txtRAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying into a local lets the fields below be cleared after this.target is nulled, and that
    // null is what makes a repeated unbind throw.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtTitle = null;
    target.txtMobile = null;
    target.btnSendSms = null;
    target.txtSmsCode = null;
    target.llSendSms = null;
    target.txtPassword = null;
    target.btnPasswordEye = null;
    target.imgPasswordEye = null;
    target.flyPasswordEye = null;
    target.btnNextStep = null;
    target.btnInfo = null;
    target.txtAgreement = null;
    target.txtRAgreement = null;
    target.tvBind = null;
    target.llPassword = null;
    target.check = null;

    // Listeners are detached through the saved views, not the target's fields, because those were
    // set to null just above.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSendSmsView.setOnClickListener(null);
    btnSendSmsView = null;
    btnPasswordEyeView.setOnClickListener(null);
    btnPasswordEyeView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
    txtAgreementView.setOnClickListener(null);
    txtAgreementView = null;
    txtRAgreementView.setOnClickListener(null);
    txtRAgreementView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
  }
}
