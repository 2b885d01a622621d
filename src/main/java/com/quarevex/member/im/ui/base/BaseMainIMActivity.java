package com.quarevex.member.im.ui.base;

/**
 * Base of the main screen and the screens that sign the IM user in: an IM screen whose message and
 * room tabs (MessageFragment, RoomFragment) reach it through getActivity().
 */
public abstract class BaseMainIMActivity extends BaseIMActivity {
}
