package com.quarevex.member.widget.popup;

/**
 * Declared as a field by its screens but never built or called there, so it has no members.
 */
public class InputPhonePopup {
}
