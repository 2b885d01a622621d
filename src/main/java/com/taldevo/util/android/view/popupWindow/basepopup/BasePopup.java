/*
 * Popup contract that supplies the content view and the view that animations target.
 */
package com.taldevo.util.android.view.popupWindow.basepopup;

import android.view.View;

public interface BasePopup {
    /**
     * 设置布局view
     */
    View onCreatePopupView();

    /**
     * 动画锚View
     */
    View initAnimaView();

}
