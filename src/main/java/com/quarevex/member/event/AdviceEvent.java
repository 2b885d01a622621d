/*
 * Holds command keys for help lists, help details, business fee and file screens, and personal
 * home pages, each sent with an optional message in a BaseProjectEvent. Each key is a random UUID
 * drawn at class load, so keys differ on every run and must be referenced through these fields.
 * Many names repeat those in HelpEvent, yet the values are unrelated, so an AdviceEvent key never
 * equals the HelpEvent key of the same name.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class AdviceEvent extends BaseProjectEvent {

    /**
     * The numbered keys 1 to 4 and END are separate values; code listening for one step does not
     * receive the others.
     */
    public static final String COMM_HELP_ME_LIST_1 = UUID.randomUUID().toString();  /*给我的帮助*/
    public static final String COMM_HELP_ME_LIST_2 = UUID.randomUUID().toString();  /*给我的帮助*/
    public static final String COMM_HELP_ME_LIST_3 = UUID.randomUUID().toString();  /*给我的帮助*/
    public static final String COMM_HELP_ME_LIST_4 = UUID.randomUUID().toString();  /*给我的帮助*/
    public static final String COMM_HELP_ME_LIST_END = UUID.randomUUID().toString();  /*给我的帮助*/


    /**
     * The R series is a second set of four keys, unrelated to the numbered keys above.
     */
    public static final String COMM_HELP_ME_LIST_R1 = UUID.randomUUID().toString();  /*我的帮助*/
    public static final String COMM_HELP_ME_LIST_R2 = UUID.randomUUID().toString();  /*我的帮助*/
    public static final String COMM_HELP_ME_LIST_R3 = UUID.randomUUID().toString();  /*我的帮助*/
    public static final String COMM_HELP_ME_LIST_R4 = UUID.randomUUID().toString();  /*我的帮助*/


    public static final String COMM_HELP_LIST = UUID.randomUUID().toString();  /*帮助列表*/

    public static final String COMM_HELP_LIST_DEATIL = UUID.randomUUID().toString();  /*帮助列表详情*/
    public static final String COMM_HELP_DEATIL = UUID.randomUUID().toString();  /*帮助列表 我的帮助详情*/
    public static final String COMM_HELP_ME_LIST_DEATIL = UUID.randomUUID().toString();  /*给我的帮助 帮助详情*/

    public static final String COMM_FEE = UUID.randomUUID().toString();  /*业务收费*/
    public static final String COMM_FILE = UUID.randomUUID().toString();  /*业务资料*/
    public static final String COMM_FILE_IMGE = UUID.randomUUID().toString();  /*业务资料*/
    public static final String COMM_FEE_PHONE = UUID.randomUUID().toString();  /*业务缴费*/
    public static final String COMM_FEE_NO_DATA = UUID.randomUUID().toString();  /*业务缴费*/

    public static final String COMM_NEGGHBOURS_BIG_NG = UUID.randomUUID().toString();

    public static final String COMM_PERSONAL_HOME_PAGE = UUID.randomUUID().toString();
    public static final String COMM_PERSONAL_HOME_PAGE_DATA = UUID.randomUUID().toString();



    public AdviceEvent(String command, Object message) {
        super(command, message);
    }

    public AdviceEvent(String command) {
        super(command);
    }

}
