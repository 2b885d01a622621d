/*
 * Callback with two methods that each take any object, so a popup can report two different actions
 * separately.
 */
package com.quarevex.member.widget.popup;

public interface PopupItemWindowFunction {
    void popupWinFunction(Object data);

    void popupItemClick(Object data);
}
