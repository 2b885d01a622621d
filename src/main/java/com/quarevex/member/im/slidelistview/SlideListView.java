package com.quarevex.member.im.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List whose rows (SlideBaseAdapter) can show a back view beside the front one. The adapter says per
 * row which sides may open (SlideMode); rows in mode NONE behave as plain rows.
 */
public class SlideListView extends ListView {

    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    public SlideListView(Context context) {
        super(context);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
