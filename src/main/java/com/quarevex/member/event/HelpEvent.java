/*
 * Command keys for help lists and details, bills, job posts, second-hand goods, rentals, service
 * records, fees, home pages and public services, each sent with an optional message through
 * BaseProjectEvent. Every key is a UUID made at class load, so the values differ per run and must
 * be taken from these fields. Names shared with AdviceEvent, such as COMM_HELP_LIST or COMM_FEE,
 * hold different values here. Events built with one class therefore never match the keys of the
 * other.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class HelpEvent extends BaseProjectEvent {

    /**
     * Steps 1 to 4 and END are five distinct keys; a listener must match each one it handles.
     */
    public static final String COMM_HELP_ME_LIST_1 = UUID.randomUUID().toString();  /*给我的帮助*/
    public static final String COMM_HELP_ME_LIST_2 = UUID.randomUUID().toString();  /*给我的帮助*/
    public static final String COMM_HELP_ME_LIST_3 = UUID.randomUUID().toString();  /*给我的帮助*/
    public static final String COMM_HELP_ME_LIST_4 = UUID.randomUUID().toString();  /*给我的帮助*/
    public static final String COMM_HELP_ME_LIST_END = UUID.randomUUID().toString();  /*结束*/

    /**
     * The R keys are another four values, unrelated to the numbered keys above despite their
     * matching suffixes.
     */
    public static final String COMM_HELP_ME_LIST_R1 = UUID.randomUUID().toString();  /*我给人的帮助*/
    public static final String COMM_HELP_ME_LIST_R2 = UUID.randomUUID().toString();  /*我给人的帮助*/
    public static final String COMM_HELP_ME_LIST_R3 = UUID.randomUUID().toString();  /*我给人的帮助*/
    public static final String COMM_HELP_ME_LIST_R4 = UUID.randomUUID().toString();  /*我给人的帮助*/

    public static final String COMM_HELP_LIST = UUID.randomUUID().toString();  /*帮助列表*/

    public static final String BILL_ORDER_LIST= UUID.randomUUID().toString();

    public static final String BILL_ACTIVITY_LIST= UUID.randomUUID().toString();  /*活动列表*/

    public static final String COMM_HELP_LIST_DEATIL = UUID.randomUUID().toString();  /*帮助列表详情*/
    public static final String COMM_HELP_DEATIL = UUID.randomUUID().toString();  /*帮助列表 我的帮助详情*/
    public static final String COMM_HELP_ME_LIST_DEATIL = UUID.randomUUID().toString();  /*给我的帮助 帮助详情*/

    public static final String COMM_EMPLOY_SERVER = UUID.randomUUID().toString();  /*招聘公使 发表*/

    /**
     * A value distinct from COMM_EMPLOY_SERVER, so publishing and saving can be told apart.
     */
    public static final String COMM_EMPLOY_SERVER2 = UUID.randomUUID().toString();  /*招聘公告 保存*/

    public static final String COMM_SECON_SOURCE1 = UUID.randomUUID().toString();  /*求售 - 商品分类*/

    /**
     * Shares its label with COMM_SECON_SOURCE1 but is a separate key.
     */
    public static final String COMM_SECON_SOURCE2 = UUID.randomUUID().toString();  /*求售 - 商品分类*/

    public static final String COMM_RENTAL_HOUSING1 = UUID.randomUUID().toString();  /*出租房屋*/

    public static final String COMM_RENTAL_HOUSING2 = UUID.randomUUID().toString();  /*我要租房*/

    public static final String COMM_AFTER_RECORD = UUID.randomUUID().toString();  /*后勤服务记录*/

    public static final String COMM_COMPLANIT_RECORD = UUID.randomUUID().toString();  /*后勤服务-投诉记录*/



    public static final String COMM_FEE = UUID.randomUUID().toString();  /*业务收费*/
    public static final String COMM_FILE = UUID.randomUUID().toString();  /*业务资料*/
    public static final String COMM_FILE_IMGE = UUID.randomUUID().toString();  /*业务资料*/
    public static final String COMM_FEE_PHONE = UUID.randomUUID().toString();  /*业务缴费*/
    public static final String COMM_FEE_NO_DATA = UUID.randomUUID().toString();  /*业务缴费*/

    public static final String COMM_NEGGHBOURS_BIG_NG = UUID.randomUUID().toString();  /*邻邦巨头*/

    public static final String COMM_PERSONAL_HOME_PAGE = UUID.randomUUID().toString();  /*个人主页*/
    public static final String COMM_PERSONAL_HOME_PAGE_DATA = UUID.randomUUID().toString();  /*个人主页刷新*/

    /**
     * Both public-service keys carry the same label yet differ in value.
     */
    public static final String COMM_SERVER_ADDRESS1 = UUID.randomUUID().toString();  /*公共服务*/
    public static final String COMM_SERVER_ADDRESS2 = UUID.randomUUID().toString();  /*公共服务*/

    public HelpEvent(String command, Object message) {
        super(command, message);
    }

    public HelpEvent(String command) {
        super(command);
    }

}
