/*
 * Binds the login screen's views to fields of a LoginActivity, routes clicks on five of them to
 * its onViewClicked method, and undoes all of this in unbind. The one-argument constructor
 * searches the window's decor view. The two-argument constructor fills each target field from
 * source, and ButterKnife's Utils throws if an id is missing or the view has the wrong type. Each
 * clickable view is also kept in a field of this object, so unbind can detach its listener after
 * the target's fields are cleared. unbind works once; a second call throws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private LoginActivity target;

    /**
     * These five fields keep the views that received click listeners, so unbind can still reach
     * them after the target's fields are nulled.
     */
    private View view2131821393;
    private View view2131821394;
    private View view2131821395;
    private View view2131821048;
    private View view2131821049;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The lookups cover the whole window, so the activity's content view must already be set
        // or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view: it is looked up untyped, then cast into
        // the target field and stored in this object.
        View view;
        // Finds and casts in one step; the quoted description becomes part of the exception
        // message when the id is absent or the type does not match.
        target.txtMobileLogin = Utils.findRequiredViewAsType(source, R.id.txtMobileLogin, "field 'txtMobileLogin'", EditText.class);
        target.btnDeleteLogin = Utils.findRequiredViewAsType(source, R.id.btnDeleteLogin, "field 'btnDeleteLogin'", Button.class);
        target.txtPasswordLogin = Utils.findRequiredViewAsType(source, R.id.txtPasswordLogin, "field 'txtPasswordLogin'", EditText.class);
        target.btnDeletePassWordLogin = Utils.findRequiredViewAsType(source, R.id.btnDeletePassWordLogin, "field 'btnDeletePassWordLogin'", Button.class);
        target.btnPasswordEyeLogin = Utils.findRequiredViewAsType(source, R.id.btn_password_eye_login, "field 'btnPasswordEyeLogin'", Button.class);
        target.imgPasswordEyeLogin = Utils.findRequiredViewAsType(source, R.id.img_password_eye_login, "field 'imgPasswordEyeLogin'", ImageView.class);
        target.flyPasswordEyeLogin = Utils.findRequiredViewAsType(source, R.id.fly_password_eye_login, "field 'flyPasswordEyeLogin'", FrameLayout.class);
        target.txtSmsCodeLogin = Utils.findRequiredViewAsType(source, R.id.txtSmsCodeLogin, "field 'txtSmsCodeLogin'", EditText.class);
        target.btnSendSmsLogin = Utils.findRequiredViewAsType(source, R.id.btnSendSmsLogin, "field 'btnSendSmsLogin'", Button.class);
        target.llSendSmsLogin = Utils.findRequiredViewAsType(source, R.id.llSendSmsLogin, "field 'llSendSmsLogin'", LinearLayout.class);
        target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewFlipper.class);
        target.btnNextStepLogin = Utils.findRequiredViewAsType(source, R.id.btnNextStepLogin, "field 'btnNextStepLogin'", Button.class);
        target.txtLoginType = Utils.findRequiredViewAsType(source, R.id.txtLoginType, "field 'txtLoginType'", TextView.class);
        target.txtForgetPassword = Utils.findRequiredViewAsType(source, R.id.txtForgetPassword, "field 'txtForgetPassword'", TextView.class);
        target.btnNextStepLoginRegister = Utils.findRequiredViewAsType(source, R.id.btnNextStepLoginRegister, "field 'btnNextStepLoginRegister'", Button.class);
        // The description names both the field and the click method, so a missing view is reported
        // against both bindings.
        view = Utils.findRequiredView(source, R.id.btnWinxin, "field 'btnWinxin' and method 'onViewClicked'");
        target.btnWinxin = Utils.castView(view, R.id.btnWinxin, "field 'btnWinxin'", ImageView.class);
        view2131821393 = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still being handled, so one tap cannot start onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five views call the same handler, so onViewClicked must tell them apart by
                // the view p0 it is given, for example by its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnQQ, "field 'btnQQ' and method 'onViewClicked'");
        target.btnQQ = Utils.castView(view, R.id.btnQQ, "field 'btnQQ'", ImageView.class);
        view2131821394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWeibo, "field 'btnWeibo' and method 'onViewClicked'");
        target.btnWeibo = Utils.castView(view, R.id.btnWeibo, "field 'btnWeibo'", ImageView.class);
        view2131821395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtAgreement, "field 'txtAgreement' and method 'onViewClicked'");
        target.txtAgreement = Utils.castView(view, R.id.txtAgreement, "field 'txtAgreement'", TextView.class);
        view2131821048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtRAgreement, "field 'txtRAgreement' and method 'onViewClicked'");
        target.txtRAgreement = Utils.castView(view, R.id.txtRAgreement, "field 'txtRAgreement'", TextView.class);
        view2131821049 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.rlSanfang = Utils.findRequiredViewAsType(source, R.id.rl_sanfang, "field 'rlSanfang'", RelativeLayout.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the target's fields be cleared after the shared reference has been set
        // to null.
        LoginActivity target = this.target;
        // A second unbind would find this.target already null; failing here stops it from clearing
        // the fields of a target that may have been bound again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields are cleared, so any later call reaches the guard above.
        this.target = null;

        // After these assignments the activity no longer holds any bound view.
        target.txtMobileLogin = null;
        target.btnDeleteLogin = null;
        target.txtPasswordLogin = null;
        target.btnDeletePassWordLogin = null;
        target.btnPasswordEyeLogin = null;
        target.imgPasswordEyeLogin = null;
        target.flyPasswordEyeLogin = null;
        target.txtSmsCodeLogin = null;
        target.btnSendSmsLogin = null;
        target.llSendSmsLogin = null;
        target.viewSwitcher = null;
        target.btnNextStepLogin = null;
        target.txtLoginType = null;
        target.txtForgetPassword = null;
        target.btnNextStepLoginRegister = null;
        target.btnWinxin = null;
        target.btnQQ = null;
        target.btnWeibo = null;
        target.txtAgreement = null;
        target.txtRAgreement = null;
        target.tvCity = null;
        target.tvVersion = null;
        target.rlSanfang = null;
        target.check = null;

        // Each anonymous listener captures target, so removing it stops the view from keeping the
        // activity reachable.
        view2131821393.setOnClickListener(null);
        view2131821393 = null;
        view2131821394.setOnClickListener(null);
        view2131821394 = null;
        view2131821395.setOnClickListener(null);
        view2131821395 = null;
        view2131821048.setOnClickListener(null);
        view2131821048 = null;
        view2131821049.setOnClickListener(null);
        view2131821049 = null;
    }
}
