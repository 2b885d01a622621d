/*
 * Subclasses supply the content view, the animated view, the show animation and the dismiss view,
 * which the constructor collects in that order. showPopupWindow places a full-size PopupWindow
 * over the activity's content view at the chosen gravity. It then runs either a view Animation or
 * an Animator. dismiss() closes the window only when both veto hooks agree.
 */
package com.taldevo.util.android.view.popupWindow.basepopup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Popup built from the subclass's own view: shown over the activity with a show animation on the
 * anima view, dismissed by a click on getClickToDismissView() or by dismiss().
 */
public abstract class BasePopupWindow implements BasePopup, PopupController {

    protected Activity mContext;
    protected View mPopupView;
    protected View mAnimaView;
    protected PopupWindow mPopupWindow;
    private int popupGravity = Gravity.CENTER;

    /**
     * These hooks run during construction, before the subclass's own field initialisers, so their
     * implementations must not rely on subclass fields.
     */
    public BasePopupWindow(Activity context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        // MATCH_PARENT in both directions makes the window cover the whole content area.
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // By default the window is neither focusable nor closed by outside touches.
        setDismissWhenTouchOuside(false);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation initShowAnimation();

    /**
     * Returns null by default; it is used only when no view Animation can run.
     */
    protected Animator initShowAnimator() {
        return null;
    }

    public abstract View getClickToDismissView();

    /**
     * Both this and callDismissAtOnce must return true for dismiss() to close the window; an
     * override of either can keep it open.
     */
    @Override
    public boolean onBeforeDismiss() {
        return true;
    }

    @Override
    public boolean callDismissAtOnce() {
        return true;
    }

    public void showPopupWindow() {
        // Anchored on the activity's content view with zero offsets, so only popupGravity decides
        // the placement.
        mPopupWindow.showAtLocation((View) mContext.findViewById(android.R.id.content), popupGravity, 0, 0);
        Animation animation = initShowAnimation();
        Animator animator = initShowAnimator();
        // A view Animation wins when both it and the anima view exist. Otherwise the Animator
        // runs, even with no anima view. Both factories are called afresh on every show.
        if (mAnimaView != null && animation != null) {
            mAnimaView.startAnimation(animation);
        } else if (animator != null) {
            animator.start();
        }
    }

    public void dismiss() {
        if (onBeforeDismiss() && callDismissAtOnce()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public View findViewById(int id) {
        // Gives null rather than throwing when the subclass built no view.
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    public View createPopupById(int layoutId) {
        // Inflating with a null root drops the layout params of the XML root element.
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            // Null entries are skipped, so optional views can be passed as they are.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void setDismissWhenTouchOuside(boolean dismissWhenTouchOuside) {
        mPopupWindow.setFocusable(dismissWhenTouchOuside);
        mPopupWindow.setOutsideTouchable(dismissWhenTouchOuside);
        // A non-null background is what lets PopupWindow react to outside touches; null turns that
        // off together with focus.
        mPopupWindow.setBackgroundDrawable(dismissWhenTouchOuside ? new ColorDrawable() : null);
    }

    public void setPopupWindowFullScreen(boolean fullScreen) {
        // Turning clipping off lets the window extend past the screen edges.
        mPopupWindow.setClippingEnabled(!fullScreen);
    }

    public void setPopupGravity(int gravity) {
        // Takes effect at the next showPopupWindow call; a window already shown keeps its place.
        popupGravity = gravity;
    }

    protected Animation getDefaultAlphaAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * The view slides up from 250 px to 0 over 400 ms while fading from 0.4 to 1 over 250 ms. The
     * set is returned unstarted, and it is empty when there is no anima view.
     */
    protected Animator getDefaultSlideFromBottomAnimationSet() {
        AnimatorSet set = new AnimatorSet();
        if (mAnimaView != null) {
            set.playTogether(ObjectAnimator.ofFloat(mAnimaView, "translationY", 250, 0).setDuration(400),
                    ObjectAnimator.ofFloat(mAnimaView, "alpha", 0.4f, 1).setDuration(250));
        }
        return set;
    }
}
