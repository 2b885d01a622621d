/*
 * Single-method callback through which a popup passes an arbitrary payload back to its caller.
 */
package com.quarevex.member.widget.popup;

public interface PopupWindowFunction {
    void popupWinFunction(Object data);
}
