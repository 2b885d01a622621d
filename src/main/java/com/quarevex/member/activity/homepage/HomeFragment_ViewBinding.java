/*
 * Binds HomeFragment's view fields to views found under a root view, and routes every clickable
 * view to the fragment's single onViewClicked. The constructor must run once the fragment's layout
 * exists: each lookup throws when an id is missing or the view has the wrong type, and the quoted
 * field description shows up in that error. The clickable views are also kept in this object's own
 * fields, so unbind can detach their listeners after it clears the fragment's fields. unbind may
 * be called only once; a second call throws IllegalStateException.
 */
package com.quarevex.member.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; it is set to null by unbind, which also marks the binding as cleared.
     */
    private HomeFragment target;

    /**
     * Each of these fields keeps one clickable view from the constructor, purely so unbind can
     * remove its listener.
     */
    private View view2131822035;

    private View view2131822043;

    private View view2131822036;

    private View view2131822040;

    private View view2131822045;

    private View view2131822047;

    private View view2131822044;

    private View view2131821991;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // Looks the view up by id under source and casts it to the given class, failing with the
        // field description when the view is absent.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        // Clickable views take two steps: the raw view is kept for unbind and then cast into the
        // fragment field.
        view = Utils.findRequiredView(source, R.id.ivMsg, "field 'ivMsg' and method 'onViewClicked'");
        target.ivMsg = Utils.castView(view, R.id.ivMsg, "field 'ivMsg'", ImageView.class);
        view2131822035 = view;
        // The debouncing listener suppresses rapid repeat clicks. Because every clickable view
        // shares onViewClicked, that method has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivMsgDot = Utils.findRequiredViewAsType(source, R.id.ivMsgDot, "field 'ivMsgDot'", TextView.class);
        target.txtTitle1 = Utils.findRequiredViewAsType(source, R.id.txtTitle1, "field 'txtTitle1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txtTitle1More, "field 'txtTitle1More' and method 'onViewClicked'");
        target.txtTitle1More = Utils.castView(view, R.id.txtTitle1More, "field 'txtTitle1More'", TextView.class);
        view2131822036 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.txtTitle2 = Utils.findRequiredViewAsType(source, R.id.txtTitle2, "field 'txtTitle2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txtTitle2More, "field 'txtTitle2More' and method 'onViewClicked'");
        target.txtTitle2More = Utils.castView(view, R.id.txtTitle2More, "field 'txtTitle2More'", TextView.class);
        view2131822040 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtTitle3 = Utils.findRequiredViewAsType(source, R.id.txtTitle3, "field 'txtTitle3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txtTitle3More, "field 'txtTitle3More' and method 'onViewClicked'");
        target.txtTitle3More = Utils.castView(view, R.id.txtTitle3More, "field 'txtTitle3More'", TextView.class);
        view2131822043 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // These two frame layouts, the card and the more icon below are wired to the same handler
        // as the title links.
        view = Utils.findRequiredView(source, R.id.flSubOne, "field 'flSubOne' and method 'onViewClicked'");
        target.flSubOne = Utils.castView(view, R.id.flSubOne, "field 'flSubOne'", FrameLayout.class);
        view2131822045 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flSubTwo, "field 'flSubTwo' and method 'onViewClicked'");
        target.flSubTwo = Utils.castView(view, R.id.flSubTwo, "field 'flSubTwo'", FrameLayout.class);
        view2131822047 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivAd is a plain lookup with no listener, unlike the card next to it.
        target.ivAd = Utils.findRequiredViewAsType(source, R.id.ivAd, "field 'ivAd'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cardView, "field 'cardView' and method 'onViewClicked'");
        target.cardView = Utils.castView(view, R.id.cardView, "field 'cardView'", CardView.class);
        view2131822044 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The views from here down use ids with underscores, while their fields are camel-cased.
        target.rlLydk = Utils.findRequiredViewAsType(source, R.id.rl_lydk, "field 'rlLydk'", RelativeLayout.class);
        target.activityRecycler = Utils.findRequiredViewAsType(source, R.id.activity_recycler, "field 'activityRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_dkmore, "field 'ivDkmore' and method 'onViewClicked'");
        target.ivDkmore = Utils.castView(view, R.id.iv_dkmore, "field 'ivDkmore'", ImageView.class);
        view2131821991 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The remaining lookups are display-only and register no click handlers.
        target.rlHomeactive = Utils.findRequiredViewAsType(source, R.id.rl_homeactive, "field 'rlHomeactive'", RelativeLayout.class);
        target.llHomeZcm = Utils.findRequiredViewAsType(source, R.id.ll_homeZcm, "field 'llHomeZcm'", LinearLayout.class);
        target.imageDaka = Utils.findRequiredViewAsType(source, R.id.image_daka, "field 'imageDaka'", ImageView.class);
        target.txtRedStatus = Utils.findRequiredViewAsType(source, R.id.txtRedStatus, "field 'txtRedStatus'", TextView.class);
        target.txtRedWars = Utils.findRequiredViewAsType(source, R.id.txtRedWars, "field 'txtRedWars'", TextView.class);

        // Last bound field; any field added to this constructor also needs a matching null in
        // unbind.
        target.ivGg = Utils.findRequiredViewAsType(source, R.id.iv_gg, "field 'ivGg'", ImageView.class);

    }


    /**
     * Subclasses that override unbind must call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Guards against a second unbind, because by then target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is marked cleared before the fragment's fields are released.
        this.target = null;

        // Nulling each field lets the fragment drop its view references after its view is torn
        // down.
        target.smartRefreshLayout = null;
        target.scrollview = null;
        target.banner = null;
        target.ivMsg = null;
        target.ivMsgDot = null;
        target.txtTitle1 = null;
        target.txtTitle1More = null;
        target.recyclerView = null;
        target.txtTitle2 = null;
        target.txtTitle2More = null;
        target.txtTitle3 = null;
        target.txtTitle3More = null;
        target.flSubOne = null;
        target.flSubTwo = null;
        target.ivAd = null;
        target.cardView = null;
        target.rlLydk = null;
        target.activityRecycler = null;
        target.ivDkmore = null;
        target.rlHomeactive = null;
        target.llHomeZcm = null;
        target.imageDaka = null;
        target.txtRedStatus = null;
        target.txtRedWars = null;
        target.ivGg = null;


        // The anonymous listeners capture target, so detaching them releases the fragment from the
        // views. Each view is then dropped from this binding.
        view2131822035.setOnClickListener(null);
        view2131822035 = null;
        view2131822036.setOnClickListener(null);
        view2131822036 = null;
        view2131822040.setOnClickListener(null);
        view2131822040 = null;
        view2131822043.setOnClickListener(null);
        view2131822043 = null;
        view2131822045.setOnClickListener(null);
        view2131822045 = null;
        view2131822047.setOnClickListener(null);
        view2131822047 = null;
        view2131822044.setOnClickListener(null);
        view2131822044 = null;
        view2131821991.setOnClickListener(null);
        view2131821991 = null;


    }
}
