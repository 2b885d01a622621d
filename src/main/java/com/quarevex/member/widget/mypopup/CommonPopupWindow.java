/*
 * Builder collects a layout id, a size and an optional ViewInterface. create() then inflates the
 * layout, builds the window around it and passes the inflated root to the ViewInterface. The
 * constructor is private, so windows can only come from Builder.
 */
package com.quarevex.member.widget.mypopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout: Builder inflates it, sizes the window and hands the view to
 * the ViewInterface so the caller can wire its children.
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * The true argument makes the window focusable. An empty ColorDrawable background is set
     * together with outside-touchable, because on older platform versions PopupWindow only
     * dismisses on an outside touch when it has a background.
     */
    private CommonPopupWindow(View view, int width, int height) {
        super(view, width, height, true);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private Context context;
        private int layoutResId;
        /**
         * Width and height stay 0 when setWidthAndHeight is never called, and 0 is then passed
         * straight to the window as its size.
         */
        private int width;
        private int height;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        /**
         * setView must have been called first, or layoutResId is 0. The listener runs after the
         * window exists and gets the same view the window shows. It also gets the layout id back,
         * so one ViewInterface can serve several layouts.
         */
        public CommonPopupWindow create() {
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(view, width, height);
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}
