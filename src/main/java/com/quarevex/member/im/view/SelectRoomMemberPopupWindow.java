/*
 * Builds a PopupWindow around a plain ListView of member names once, at construction, and keeps
 * only that window; showAtLocation and dismiss just forward to it. The names are built in the same
 * order as the members list, so a row's position picks its member back out of that list. A tap
 * passes the member to the SendMember callback before dismissing the window.
 */
package com.quarevex.member.im.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quarevex.member.im.bean.RoomMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of room members to mention (@) in a group chat; a tap hands the member to SendMember and
 * closes the list.
 */
public class SelectRoomMemberPopupWindow {
    private final PopupWindow mWindow;

    public interface SendMember {
        void sendAtContent(RoomMember member);
    }

    public SelectRoomMemberPopupWindow(Context context, final SendMember sendMember, final List<RoomMember> members) {
        mWindow = new PopupWindow(context);
        List<String> names = new ArrayList<>();
        for (RoomMember member : members) {
            // A member's card name is preferred; the user name is used only when the card name is
            // null.
            names.add(member.getCardName() != null ? member.getCardName() : member.getUserName());
        }
        ListView list = new ListView(context);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The members list must keep the length and order it had at construction, since
                // the tapped position indexes it directly.
                sendMember.sendAtContent(members.get(position));
                mWindow.dismiss();
            }
        });
        mWindow.setContentView(list);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable window takes key events, such as back, while it is shown.
        mWindow.setFocusable(true);
        // A half-transparent black window background sits behind the opaque white list. The window
        // is full width and only as tall as its rows need.
        mWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /** Shows the list over parent (the chat's root view). */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
