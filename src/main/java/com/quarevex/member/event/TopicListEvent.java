package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

/**
 * NOTICE_PROPERTY and COMMAND_NOTICE_PROPERTY_LIST are separate from the same names in NoticeEvent
 * and OrderEvent. Each class builds its own random values; the twins ending in 1 are constants, since
 * PublicNoticeFragment switches on them.
 */
public class TopicListEvent extends BaseProjectEvent {

    public TopicListEvent(String command, Object message) {
        super(command, message);
    }

    public TopicListEvent(String command) {
        super(command);
    }

    public static final String LAST_ITEM_CLICK_1 = UUID.randomUUID().toString();

    public static final String LAST_ITEM_CLICK_2 = UUID.randomUUID().toString();

    public static final String LAST_ITEM_CLICK_3 = UUID.randomUUID().toString();

    /** 通知公告 */
    public final static String NOTICE_PROPERTY = UUID.randomUUID().toString();
    /** 通知公告 */
    public final static String NOTICE_PROPERTY1 = "TopicListEvent.NOTICE_PROPERTY1";
    /** 通知公告 */
    public final static String COMMAND_NOTICE_PROPERTY_LIST = UUID.randomUUID().toString();
    /** 通知公告 */
    public final static String COMMAND_NOTICE_PROPERTY_LIST1 = "TopicListEvent.COMMAND_NOTICE_PROPERTY_LIST1";
    public final static String COMMAND_NOTICE_DEATIL = UUID.randomUUID().toString();

}
