/*
 * Connects ChangePasswordActivity's view fields to views in its layout and later clears them. A
 * constructor looks up each id under a root view and assigns the result to the matching field of
 * the activity, and unbind sets every field back to null. The binding has to be made after
 * setContentView, because the lookups need the inflated views, as onCreate does by binding right
 * after setting the layout.
 */
package com.quarevex.member.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarevex.member.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the view by id and casts it to the given class. The quoted field name is
   * used only in the error raised when the view is missing or of another type, so a layout without
   * one of these ids fails at bind time rather than at first use.
   */
  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtPassword1 = Utils.findRequiredViewAsType(source, R.id.txtPassword1, "field 'txtPassword1'", EditText.class);
    target.btnDeletePassWord1 = Utils.findRequiredViewAsType(source, R.id.btnDeletePassWord1, "field 'btnDeletePassWord1'", Button.class);
    target.btnPasswordEye1 = Utils.findRequiredViewAsType(source, R.id.btn_password_eye1, "field 'btnPasswordEye1'", Button.class);
    target.imgPasswordEye1 = Utils.findRequiredViewAsType(source, R.id.img_password_eye1, "field 'imgPasswordEye1'", ImageView.class);
    target.flyPasswordEye1 = Utils.findRequiredViewAsType(source, R.id.fly_password_eye1, "field 'flyPasswordEye1'", FrameLayout.class);
    target.txtPassword2 = Utils.findRequiredViewAsType(source, R.id.txtPassword2, "field 'txtPassword2'", EditText.class);
    target.btnDeletePassWord2 = Utils.findRequiredViewAsType(source, R.id.btnDeletePassWord2, "field 'btnDeletePassWord2'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.btnPasswordEye2 = Utils.findRequiredViewAsType(source, R.id.btn_password_eye2, "field 'btnPasswordEye2'", Button.class);
    target.imgPasswordEye2 = Utils.findRequiredViewAsType(source, R.id.img_password_eye2, "field 'imgPasswordEye2'", ImageView.class);
    target.flyPasswordEye2 = Utils.findRequiredViewAsType(source, R.id.fly_password_eye2, "field 'flyPasswordEye2'", FrameLayout.class);
    target.txtPassword3 = Utils.findRequiredViewAsType(source, R.id.txtPassword3, "field 'txtPassword3'", EditText.class);
    target.btnDeletePassWord3 = Utils.findRequiredViewAsType(source, R.id.btnDeletePassWord3, "field 'btnDeletePassWord3'", Button.class);
    target.btnPasswordEye3 = Utils.findRequiredViewAsType(source, R.id.btn_password_eye3, "field 'btnPasswordEye3'", Button.class);
    target.imgPasswordEye3 = Utils.findRequiredViewAsType(source, R.id.img_password_eye3, "field 'imgPasswordEye3'", ImageView.class);
    target.flyPasswordEye3 = Utils.findRequiredViewAsType(source, R.id.fly_password_eye3, "field 'flyPasswordEye3'", FrameLayout.class);
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btnNextStep, "field 'btnNextStep'", Button.class);
    target.llPwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    target.ivPwd = Utils.findRequiredViewAsType(source, R.id.iv_pwd, "field 'ivPwd'", ImageView.class);
  }

  /**
   * Clears target first, so a second call throws IllegalStateException instead of clearing twice.
   * After this the activity's view fields are null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtTitle = null;
    target.txtPassword1 = null;
    target.btnDeletePassWord1 = null;
    target.btnPasswordEye1 = null;
    target.imgPasswordEye1 = null;
    target.flyPasswordEye1 = null;
    target.txtPassword2 = null;
    target.btnDeletePassWord2 = null;
    target.imageView = null;
    target.btnPasswordEye2 = null;
    target.imgPasswordEye2 = null;
    target.flyPasswordEye2 = null;
    target.txtPassword3 = null;
    target.btnDeletePassWord3 = null;
    target.btnPasswordEye3 = null;
    target.imgPasswordEye3 = null;
    target.flyPasswordEye3 = null;
    target.btnNextStep = null;
    target.llPwd = null;
    target.ivPwd = null;
  }
}
