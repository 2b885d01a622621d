/*
 * Connects a MyFragment to the views inside a given root view and wires their clicks to it, then
 * undoes all of that on request. The constructor looks up each view by id, checks its type, stores
 * it in a field of the fragment and, for clickable views, attaches a listener that forwards the
 * click to the fragment's single onViewClicked method. Every view that received a listener is also
 * kept in a field here so that unbind can detach it later. unbind must be called at most once
 * after construction; it clears the fragment's view fields, removes every listener this class set
 * and forgets the fragment.
 */
package com.quarevex.member.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Implements Butter Knife's Unbinder, so the fragment holds an instance of this class and calls
 * unbind when its views go away.
 */
public class MyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being populated; it stays non-null from construction until the first unbind,
     * and unbind uses a null value here to detect a second call.
     */
    private MyFragment target;

    /**
     * Each of these fifteen fields holds one view that got a click listener in the constructor, so
     * unbind can reach it even where the fragment has no field for that view; they are set once
     * and nulled only in unbind.
     */
    private View view2131821575;
    private View view2131822084;
    private View view2131822091;
    private View view2131822086;
    private View view2131821999;
    private View view2131822117;
    private View view2131821972;
    private View view2131822093;
    private View view2131822095;
    private View view2131822097;
    private View view2131822099;
    private View view2131822105;
    private View view2131821439;
    private View view2131822089;
    private View view2131822121;

    /**
     * Precondition: source must contain a view for every id listed below, each of the expected
     * type; the first missing or mismatched view throws and leaves the fragment partly bound, with
     * the earlier fields already set.
     */
    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        // Reused scratch reference for each view that needs both a field or click wiring and a
        // stored copy; it is reassigned before each use.
        View view;
        // findRequiredViewAsType combines lookup and cast, throwing an exception whose message
        // includes the quoted description if the id is absent or the view has another type.
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        // The description names both the field and the method, so a failure here reports that the
        // view was needed for the field and for the click handler alike.
        view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        // Kept here, not only in the fragment, because unbind clears the fragment's field before
        // it removes listeners.
        view2131821575 = view;
        // Butter Knife's DebouncingOnClickListener suppresses rapid repeated clicks; each listener
        // in this constructor passes the clicked view to the same onViewClicked, so the fragment
        // has to tell the views apart from that argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound without any click listener; taps for messages go only through the flMessage
        // listener further down.
        target.ivMessage = Utils.findRequiredViewAsType(source, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.flSetting, "field 'flSetting' and method 'onViewClicked'");
        target.flSetting = Utils.castView(view, R.id.flSetting, "field 'flSetting'", FrameLayout.class);
        view2131822084 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        // Declared as ImageView, so the layout must hold an ImageView under this id or the cast
        // check throws.
        target.textGrade = Utils.findRequiredViewAsType(source, R.id.textGrade, "field 'textGrade'", ImageView.class);
        target.textIntegral = Utils.findRequiredViewAsType(source, R.id.textIntegral, "field 'textIntegral'", TextView.class);
        target.textMyMoney = Utils.findRequiredViewAsType(source, R.id.textMyMoney, "field 'textMyMoney'", TextView.class);
        target.textMoney = Utils.findRequiredViewAsType(source, R.id.textMoney, "field 'textMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textGoMoneyDetails2, "field 'textGoMoneyDetails2' and method 'onViewClicked'");
        target.textGoMoneyDetails2 = Utils.castView(view, R.id.textGoMoneyDetails2, "field 'textGoMoneyDetails2'", TextView.class);
        view2131822091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textFamilyMoney = Utils.findRequiredViewAsType(source, R.id.textFamilyMoney, "field 'textFamilyMoney'", TextView.class);
        target.textFamily = Utils.findRequiredViewAsType(source, R.id.textFamily, "field 'textFamily'", TextView.class);
        target.ivInvitation = Utils.findRequiredViewAsType(source, R.id.ivInvitation, "field 'ivInvitation'", ImageView.class);
        target.textInvitationMoney = Utils.findRequiredViewAsType(source, R.id.textInvitationMoney, "field 'textInvitationMoney'", TextView.class);
        target.textInvitationTotal = Utils.findRequiredViewAsType(source, R.id.textInvitationTotal, "field 'textInvitationTotal'", TextView.class);
        target.rlInvitation = Utils.findRequiredViewAsType(source, R.id.rlInvitation, "field 'rlInvitation'", RelativeLayout.class);
        target.textInvitation = Utils.findRequiredViewAsType(source, R.id.textInvitation, "field 'textInvitation'", TextView.class);
        target.ivInformationBg = Utils.findRequiredViewAsType(source, R.id.ivInformationBg, "field 'ivInformationBg'", ImageView.class);
        target.ivInformation = Utils.findRequiredViewAsType(source, R.id.ivInformation, "field 'ivInformation'", ImageView.class);
        target.textInformationMoney = Utils.findRequiredViewAsType(source, R.id.textInformationMoney, "field 'textInformationMoney'", TextView.class);
        target.textInformationTotal = Utils.findRequiredViewAsType(source, R.id.textInformationTotal, "field 'textInformationTotal'", TextView.class);
        target.rlInformation = Utils.findRequiredViewAsType(source, R.id.rlInformation, "field 'rlInformation'", RelativeLayout.class);
        target.textInformation = Utils.findRequiredViewAsType(source, R.id.textInformation, "field 'textInformation'", TextView.class);
        target.ivAddressBg = Utils.findRequiredViewAsType(source, R.id.ivAddressBg, "field 'ivAddressBg'", ImageView.class);
        target.ivAddress = Utils.findRequiredViewAsType(source, R.id.ivAddress, "field 'ivAddress'", ImageView.class);
        target.textAddressMoney = Utils.findRequiredViewAsType(source, R.id.textAddressMoney, "field 'textAddressMoney'", TextView.class);
        target.textAddressTotal = Utils.findRequiredViewAsType(source, R.id.textAddressTotal, "field 'textAddressTotal'", TextView.class);
        target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
        target.textAddress = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'textAddress'", TextView.class);
        target.ivSignIn = Utils.findRequiredViewAsType(source, R.id.ivSignIn, "field 'ivSignIn'", ImageView.class);
        target.txtSingIn = Utils.findRequiredViewAsType(source, R.id.txtSingIn, "field 'txtSingIn'", TextView.class);
        target.txtSingInStatus = Utils.findRequiredViewAsType(source, R.id.txtSingInStatus, "field 'txtSingInStatus'", TextView.class);
        // The id used for lookup is ll_Integral while the field is llIntegral; only the id must
        // match the layout, and the field name only appears in error messages.
        view = Utils.findRequiredView(source, R.id.ll_Integral, "field 'llIntegral' and method 'onViewClicked'");
        target.llIntegral = Utils.castView(view, R.id.ll_Integral, "field 'llIntegral'", LinearLayout.class);
        view2131822086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Plain binding with no listener; it is one of the fields unbind resets to null.
        target.iv_avatar_bg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_bg, "field 'iv_avatar_bg'", ImageView.class);
        // The cast target is RoundedImageView, so a plain ImageView under this id fails the type
        // check.
        view = Utils.findRequiredView(source, R.id.iv_Ad, "field 'ivAd' and method 'onViewClicked'");
        target.ivAd = Utils.castView(view, R.id.iv_Ad, "field 'ivAd'", RoundedImageView.class);
        view2131821999 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a TextView, so the fragment can set text on it, and the layout must define a
        // TextView here.
        target.ivMsgDot = Utils.findRequiredViewAsType(source, R.id.ivMsgDot, "field 'ivMsgDot'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ivSignIn, "field 'llIvSignIn' and method 'onViewClicked'");
        target.llIvSignIn = Utils.castView(view, R.id.ll_ivSignIn, "field 'llIvSignIn'", LinearLayout.class);
        view2131822117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on the views get a click listener but no fragment field; the view2131... field
        // is the only reference this class keeps, and unbind depends on it to detach the listener.
        view = Utils.findRequiredView(source, R.id.flMessage, "method 'onViewClicked'");
        view2131821972 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivHousekeeperOrders, "method 'onViewClicked'");
        view2131822093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMyHelp, "method 'onViewClicked'");
        view2131822095 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPropertyPayCost, "method 'onViewClicked'");
        view2131822097 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivInvitationBg is wired for clicks, while ivInvitation and rlInvitation above are bound
        // to fields without listeners.
        view = Utils.findRequiredView(source, R.id.ivInvitationBg, "method 'onViewClicked'");
        view2131822099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_Information, "method 'onViewClicked'");
        view2131822105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_address, "method 'onViewClicked'");
        view2131821439 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both textGoMoneyDetails1 and textGoMoneyDetails2 forward to the same handler; only
        // textGoMoneyDetails2 is also kept as a fragment field.
        view = Utils.findRequiredView(source, R.id.textGoMoneyDetails1, "method 'onViewClicked'");
        view2131822089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_yaoqin, "method 'onViewClicked'");
        view2131822121 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is nulled immediately after, and the rest of the
        // method still needs the fragment.
        MyFragment target = this.target;
        // A second unbind call finds target already null and throws instead of running the
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this before the work below marks the binding as released, so a repeated call
        // fails at the check above.
        this.target = null;

        // Nulls every fragment field the constructor assigned, twenty-seven sequential lookups
        // plus eleven castView results, 38 in total, so the fragment keeps no view references once
        // its view hierarchy is gone.
        target.scrollview = null;
        target.smartRefreshLayout = null;
        target.ivAvatar = null;
        target.ivMessage = null;
        target.flSetting = null;
        target.txtName = null;
        target.textGrade = null;
        target.textIntegral = null;
        target.textMyMoney = null;
        target.textMoney = null;
        target.textGoMoneyDetails2 = null;
        target.textFamilyMoney = null;
        target.textFamily = null;
        target.ivInvitation = null;
        target.textInvitationMoney = null;
        target.textInvitationTotal = null;
        target.rlInvitation = null;
        target.textInvitation = null;
        target.ivInformationBg = null;
        target.ivInformation = null;
        target.textInformationMoney = null;
        target.textInformationTotal = null;
        target.rlInformation = null;
        target.textInformation = null;
        target.ivAddressBg = null;
        target.ivAddress = null;
        target.textAddressMoney = null;
        target.textAddressTotal = null;
        target.rlAddress = null;
        target.textAddress = null;
        target.ivSignIn = null;
        target.txtSingIn = null;
        target.txtSingInStatus = null;
        target.llIntegral = null;
        target.iv_avatar_bg = null;
        target.ivAd = null;
        target.ivMsgDot = null;
        target.llIvSignIn = null;

        // Each listener's inner class captures the fragment, so removing it from the view drops
        // that reference; each stored view is then nulled so this object holds none either.
        view2131821575.setOnClickListener(null);
        view2131821575 = null;
        view2131822084.setOnClickListener(null);
        view2131822084 = null;
        view2131822091.setOnClickListener(null);
        view2131822091 = null;
        view2131822086.setOnClickListener(null);
        view2131822086 = null;
        view2131821999.setOnClickListener(null);
        view2131821999 = null;
        view2131822117.setOnClickListener(null);
        view2131822117 = null;
        view2131821972.setOnClickListener(null);
        view2131821972 = null;
        view2131822093.setOnClickListener(null);
        view2131822093 = null;
        view2131822095.setOnClickListener(null);
        view2131822095 = null;
        view2131822097.setOnClickListener(null);
        view2131822097 = null;
        view2131822099.setOnClickListener(null);
        view2131822099 = null;
        view2131822105.setOnClickListener(null);
        view2131822105 = null;
        view2131821439.setOnClickListener(null);
        view2131821439 = null;
        view2131822089.setOnClickListener(null);
        view2131822089 = null;
        // Last of the fifteen stored views; each one assigned in the constructor is detached and
        // cleared exactly once here.
        view2131822121.setOnClickListener(null);
        view2131822121 = null;
    }
}
