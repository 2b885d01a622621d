/*
 * Package-private hooks that ask a popup whether and when dismissal should go ahead.
 */
package com.taldevo.util.android.view.popupWindow.basepopup;

interface PopupController {

    /**
     * 窗口消失之前回调
     */
    boolean onBeforeDismiss();

    /**
     * 是否立即执行消失动作
     */
    boolean callDismissAtOnce();
}
