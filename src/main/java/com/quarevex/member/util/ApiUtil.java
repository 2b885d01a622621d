/*
 * Catalogues the server endpoint paths used across the member app as string constants, grouped by
 * feature under banner comments, and builds full request URLs from them. A caller picks a path
 * constant and passes it to getUrl. getUrl reads the api.root system property on every call, falls
 * back to the development root, appends the path, logs the result and returns it. Every field
 * other than istest is final, and istest is read once, at class initialization, to choose the head
 * image root. Several paths appear under more than one constant name, so those names resolve to
 * identical URLs.
 */
package com.quarevex.member.util;

import android.util.Log;

import com.taldevo.util.project.util.BaseApiUtil;

/**
 * Every member is static, so callers reach the paths and getUrl through the class itself without
 * creating an instance, and getUrl depends on no instance state.
 */
public class ApiUtil extends BaseApiUtil {

    /**
     * Read once during class initialization to choose SHIKU_MEMBER_HEAD, which is declared after
     * it. Because that constant is final, assigning istest later at run time leaves the head image
     * root as it was first computed.
     */
    public static boolean istest = true;

    /**
     * 头像图片根路径
     */
    public static final String SHIKU_MEMBER_HEAD = istest ? "http://oss.example/ldd_test/shikuhead/" : "http://oss.example/ldd/shikuhead/";


    /**
     * 开发环境接口请求根路径
     */
    private static final String API_ROOT_URL_DEVELOPMENT = "https://api.example";

    /**
     * 测试环境接口请求根路径
     */
    private static final String API_ROOT_URL_TEST = "https://api.example";

    /**
     * 正式环境接口请求根路径
     */
    private static final String API_ROOT_URL_PRODUCTION = "https://api.example";

    /*************************************       DIY 公用         ******************************************/
    public static final String COMMUNITY_NOTIFIC = "/notify/notifyList";
    /**
     * Holds the same string as HOME_servers further down. The two are independent constants, so a
     * path change must be made in both to keep callers of either name on the same endpoint.
     */
    public static final String COMMUNITY_servers="/community/servers";


    /*************************************       DIY 登录和注册         ******************************************/
    public static final String MEMBER_sendSmsCode = "/ldd/member/sendSmsCode";
    /**
     * MEMBER_login and MEMBER_register hold the identical path, so requests built with either name
     * reach one server URL; any difference between them comes only from what the caller sends.
     */
    public static final String MEMBER_login = "/ldd/member/registerAndLogin";
    public static final String MEMBER_register = "/ldd/member/registerAndLogin";
    public static final String MEMBER_forgetPwd = "/ldd/member/forgetpwd";
    public static final String MEMBER_checkPhoneNumber = "/ldd/member/checkPhoneNumber";
    public static final String MEMBER_cityCommunity = "/ldd/member/cityCommunity";
    public static final String MEMBER_getInvateCode = "/ldd/member/getInvateCode";
    public static final String MEMBER_regAddr = "/ldd/member/regAddr";
    /**
     * Declared final static rather than static final; Java gives modifier order no meaning, so it
     * behaves like its neighbours. Its name lacks the MEMBER_ prefix used by the rest of this
     * block, so a search by that prefix will not find it.
     */
    public final static String regMemberCommunity = "/ldd/member/regMemberCommunity";
    public static final String MEMBER_city = "/ldd/member/city";
    /**
     * Has the same value as PERSONALINFO_occupations at the end of the class. It sits under
     * /ldd/personalinfo, not the /ldd/member prefix of the constants around it.
     */
    public static final String loading_occupations = "/ldd/personalinfo/loading_occupations";

    public static final String addrCommunityUpdate = "/ldd/member/addrCommunityUpdate";

    /**
     * Resolves under /notify, like the notification constants near the end of the class, rather
     * than under /ldd/member as its neighbours do.
     */
    public static final String NOTIFY_savePayment = "/notify/savePayment";

    /*************************************       DIY 主页       ******************************************/
    public static final String MEMBER_getEndAdtask = "/ldd/index/getEndAdtask";
    public static final String MEMBER_individualtasks = "/ldd/index/individualtasks";
    public static final String MEMBER_promotetask = "/ldd/index/promotetasks";
    public static final String MEMBER_receivetasks = "/ldd/index/receivetasks";
    public static final String MEMBER_receivetasksdetails = "/ldd/index/receivetasksdetails";
    public static final String MEMBER_statichtml = "/ldd/static/statichtml";

    /**
     * EASEMOB_adInfo and GROUP_MEMBERSHIP use their own /easemob and /shiku prefixes. getUrl adds
     * no prefix of its own, so the whole path, prefix included, must live in the constant.
     */
    public static final String EASEMOB_adInfo = "/easemob/adInfo";
    public static final String GROUP_MEMBERSHIP="/shiku/memberlist";
    /*************************************       DIY 店铺       ******************************************/
    public static final String ORDER_orderList = "/member/order/getOrderList";
    public static final String ORDER_orderCount = "/member/order/orderCount";
    /**
     * Repeats the exact path of ORDER_orderCount. Either name yields the same URL, and both must
     * be edited together if the endpoint moves.
     */
    public static final String Order_count = "/member/order/orderCount";
    public static final String ORDER_addOrder = "/member/order/addOrder";
    public static final String ORDER_changVendor = "/member/order/changVendor";
    public static final String ORDER_finishOrder = "/member/order/finishOrder";
    public static final String ORDER_cancelOrNewOrder = "/member/order/cancelOrNewOrder";
    public static final String ORDER_comfirmVendorHasCome = "/member/order/comfirmVendorHasCome";
    public static final String ORDER_getCallPhoneMember = "/member/order/getCallPhoneMember";
    public static final String ORDER_commmentOrder = "/member/order/commmentOrder";
    public static final String ORDER_cancelOrder = "/member/order/cancelOrder";
    public static final String ORDER_bidVendorList = "/member/order/bidVendorList";
    public static final String ORDER_commentContent = "/member/order/commentContent";
    public static final String ORDER_complaintsList = "/member/order/getComplaintOrderList";
    public static final String SEARCH_pushOrderAddr = "/member/order/searchPushOrderAddr";
    public static final String MEMBER_addPushOrderAddr = "/member/order/addPushOrderAddr";
    public static final String SEARCH_communityInfo = "/member/order/searchCommunityInfo";
    public static final String HOME_searchVendorCount = "/member/order/searchVendorCount";
    /**
     * Has the same value as COMMUNITY_servers at the top of the class. This constant,
     * HOME_vendorCompanys and HOME_items share the /community prefix, not the /member/order prefix
     * of the block.
     */
    public static final String HOME_servers = "/community/servers";
    public static final String HOME_vendorCompanys = "/community/vendorCompanys";
    public static final String HOME_items = "/community/items";
    /**
     * APP_version and APP_evaluation sit in this block, but they resolve under /app/version and
     * /ldd/member, so the banner heading, not the path, is what groups them here.
     */
    public static final String APP_version = "/app/version/getVersionUpdate";
    public static final String APP_evaluation = "/ldd/member/mallEvaluation";
    // 获取待抢单数量
    public static final String HOME_memberreleaseorder = "/member/order/checkStatus";
    public static final String HOME_memberaddrstatus = "/member/order/checkMemberStatus";

    /*************************************       DIY 服务（家里）       ******************************************/
    public static final String HOME_personalinfo_memberaddrcommunity = "/ldd/personalinfo/memberaddrcommunity";
    public static final String HOME_personalinfo_membercity = "/ldd/personalinfo/membercity";
    public static final String HOME_personalinfo_addcommunity = "/ldd/personalinfo/addcommunity";
    public static final String HOME_personalinfo_adddoorplate = "/ldd/personalinfo/adddoorplate";
    public static final String HOME_personalinfo_updatememberinfo = "/ldd/personalinfo/updatememberinfo";
    public static final String HOME_personalinfo_index = "/ldd/personalinfo/index";
    public static final String HOME_membersign = "/ldd/home/membersign";
    public static final String HOME_membergrade = "/ldd/home/membergrade";
    public static final String HOME_membermemberinforeviewfile = "/ldd/home/membermemberinforeviewfile";
    public static final String HOME_accountdetails = "/ldd/home/accountdetails";
    public static final String HOME_accountdetailspricemore = "/ldd/home/accountdetailspricemore";
    public static final String HOME_accountdetailscapitalmore = "/ldd/home/accountdetailscapitalmore";
    public static final String HOME_transferdetails = "/ldd/home/transferdetails";
    public static final String HOME_index = "/ldd/home/index";
    public static final String HOME_personalinfd_addbuildingdoorplate = "/ldd/personalinfo/addbuildingdoorplate";
    public static final String HOME_memberHeadPortraitSys = "/ldd/home/memberHeadPortraitSys";
    public static final String HOME_memberHeadPortraitFile = "/ldd/home/memberHeadPortraitFile";
    public static final String HOME_memberAddrConfirm = "/ldd/home/memberAddrConfirm";
    public static final String HOME_memberaddrdetails = "/ldd/home/memberaddrdetails";
    /**
     * HOME_memberaddrdistrict and HOME_memberaddrinit resolve under /ldd/personalinfo, although
     * their names follow the HOME_ pattern of the /ldd/home constants above them.
     */
    public static final String HOME_memberaddrdistrict = "/ldd/personalinfo/memberaddrdistrict";
    public static final String HOME_memberaddrinit = "/ldd/personalinfo/memberaddrinit";

    /*************************************       DIY 转账       ******************************************/
    public static final String MEMBER_transfer = "/ldd/member/transfer";


    /*************************************       DIY 设置       ******************************************/
    public static final String MEMBER_modifyPwd = "/ldd/member/modifypwd";
    public static final String MEMBER_loginOut = "/ldd/member/loginOut";


    /*************************************       DIY 配置启动页       ******************************************/
    public static final String MEMBER_ad = "/ldd/member/getSysAdInfo";


    /*************************************       DIY 消息模块       ******************************************/
    public static final String SYSTEM_messageList = "/ldd/msg/msgMemberlogTypelist";

    /*************************************       DIY 反馈模块       ******************************************/
    public static final String MEMBER_feeback = "/ldd/feeback/savememberfeeback";

    /*************************************       DIY 消息模块       ******************************************/
    public static final String MEMBER_getEasemoblog = "/shiku/findGroupListByMemberId";


    /*************************************       DIY 本地生活模块       ******************************************/
    public static final String HOME_local_newList = "/ldd/home/local/newList";
    /**
     * Placed in the local life block, but MSG_index resolves to /ldd/index/memberhome, outside the
     * /ldd/home/local prefix of its neighbours.
     */
    public static final String MSG_index = "/ldd/index/memberhome";
    public static final String HOME_local_newDetail = "/ldd/home/local/newDetail";
    /**
     * The path has a dotted segment between index and home, so it is not under /ldd/home/local
     * like the surrounding constants and must be matched as written.
     */
    public static final String LOCAL_liveIndex = "/ldd/index/1.6.1/home/index";
    public static final String HOME_local_liveTypeList = "/ldd/home/local/liveTypeList";
    /**
     * Resolves to /community/newservers. That path lies outside the /ldd/home/local prefix shared
     * by its name pattern and neighbours, and it differs from the /community/servers path used
     * elsewhere.
     */
    public static final String HOME_local_liveList = "/community/newservers";

    /*************************************       DIY 咨询建议      ******************************************/
    public static final String ADVICE_memberadvicelist = "/shiku/getAttrSuggestionList";
    /**
     * Both suggestion constants use the /shiku prefix, as does POST_suggestion at the end of the
     * class. The three have different final segments, so they are separate endpoints.
     */
    public static final String ADVICE_subadvice = "/shiku/subSuggestion";

    /*************************************       DIY 互助建议      ******************************************/
    public static final String HELP_inithelp = "/ldd/help/inithelp";
    public static final String HELP_subhelp = "/ldd/help/subhelp";
    public static final String HELP_subhelpmsg = "/ldd/help/subhelpmsg";
    public static final String HELP_helplist = "/ldd/help/helplist";
    public static final String HELP_helpdetails = "/ldd/help/helpdetails";
    public static final String HELP_memberhelpend = "/ldd/help/memberhelpend";
    public static final String HELP_memberhelpdel = "/ldd/help/memberhelpdel";
    public static final String HELP_memberhelplist = "/ldd/help/memberhelplist";
    public static final String HELP_memberhelpdetails = "/ldd/help/memberhelpdetails";
    /**
     * All help paths share /ldd/help, but a few final segments differ from the constant names:
     * HELP_editsubhelp maps to subupdatehelp and HELP_LIKE to subhelpreview. Search by the path
     * text when tracing a server endpoint back to its constant.
     */
    public static final String HELP_editsubhelp = "/ldd/help/subupdatehelp";
    public static final String HELP_helpfile = "/ldd/help/helpfile";
    public static final String HELP_LIKE = "/ldd/help/subhelpreview";

    /*************************************       DIY 活动      ******************************************/
    public static final String ACT_STAND = "/shiku/findActivityList";
    /**
     * ACT_GROUPNEW and ACT_TCACTIVITYLISTNEW, two lines down, carry the same path, so both names
     * resolve to one URL while their older counterparts point to different endpoints.
     */
    public static final String ACT_GROUPNEW = "/ldd/activity/activityListByCityIdOrMemberId";
    public static final String ACT_GROUP = "/ldd/activity/groupactivitylist";
    public static final String ACT_TCACTIVITYLISTNEW = "/ldd/activity/activityListByCityIdOrMemberId";
    public static final String ACT_TCACTIVITYLIST = "/ldd/activity/tcActivityList";
    public static final String ACT_MEMBERLIST = "/ldd/activity/memberactivitylist";
    public static final String ACT_MEMBERTICILIST = "/ldd/activity/memberparticipateactivitylist";
    public static final String ACT_MEMBERTICILISTNEW = "/ldd/activity/findActivityListByMemberId";
    public static final String ACT_MORELIST = "/ldd/activity/memberactivitymorelist";
    public static final String ACT_PATEMORELIST = "/ldd/activity/memberparticipateactivitymorelist";
    public static final String ACT_DETAILS = "/ldd/activity/activitydetails";
    public static final String ACT_SUBMIT = "/ldd/activity/subactivity";
    /**
     * Resolves under /shiku, not the /ldd/activity prefix of the surrounding activity constants.
     */
    public static final String ACT_MANAGER = "/shiku/findAttrManagerList";
    public static final String ACT_ACTIVITY_FILE = "/ldd/activity/activityfile";
    public static final String ACT_PARTICIPATEACTIVITY = "/ldd/activity/participateactivity";
    public static final String ACT_CANCEL = "/ldd/activity/cancelactivity";
    public static final String ACT_UPDATEACTIVITY = "/ldd/activity/updateactivity";
    public static final String ACT_EXITACTIVITY = "/ldd/activity/exitactivity";
    public static final String MEMBER_activityPay = "/ldd/member/activityPay";

    public static final String ACTIVITY_generateQrCode = "/ldd/activity/generateQrCode";//活动签到码
    public static final String ACTIVITY_verificationActivity = "/ldd/activity/verificationActivity";//活动签到码验证
    public static final String ACTIVITY_viewVerification = "/ldd/activity/viewVerification";//查看签到信息
    public static final String ACTIVITY_walletDetail = "/ldd/activity/walletDetail";//查看钱包
    public static final String NEIGHBOURS_HELP_RANKING = "/ldd/index/helpReviewStatistical";//获取互助排名
    public static final String NEIGHBOURS_SHARE_RANKING = "/ldd/index/shareStatistical";//获取分享排行榜
    public static final String NEIGHBOURS_ACTIVITY_RANKING = "/ldd/activity/getIntoAcitvityRanking";//获取活动参加排行榜
    /**
     * The ranking and points constants mix the /ldd/index, /ldd/activity and /daka prefixes. Each
     * is passed to getUrl whole, so moving one to another service means changing only its own
     * string.
     */
    public static final String NEIGHBOURS_RANKING = "/daka/findDaKaList";//右上角的排行榜
    public static final String NEIGHBOURS_getPoint = "/daka/getPoint";//查看积分

    /*************************************       DIY 首页轮播广告      ******************************************/
    public static final String ADVERTISING = "/shiku/adInfo";


    /*************************************       DIY 市库      ******************************************/
    public static final String SHIKU_shikufile = "/shiku/shikuFile";//市库图片上传


    /*************************************       DIY 获取地址列表     ******************************************/
    public static final String ADDRESS_STATES = "/ldd/shareCon/getMemberAllStatus";//市库地址列表


    /*************************************       DIY 用户信息      ******************************************/
    public static final String MEMBER_INFORMATION = "/shiku/getMemberInfo";//用户信息


    /*************************************       DIY 分享模块      ******************************************/
    public static final String DELETE_IMAGE = "/ldd/shareCon/removeOssFile";
    /**
     * Holds the same path as DELETE_IMAGE above. Both names resolve to one URL and must be kept in
     * step by hand.
     */
    public static final String SHARECON_removeOssFile = "/ldd/shareCon/removeOssFile";

    /*************************************       DIY 标录入与修改       ******************************************/
    public static final String personalinfo_personFunds = "/ldd/personalinfo/personFunds";

    /*************************************       DIY 系统消息       ******************************************/
    public static final String SYSTEM_MESSAGE = "/ldd/msg/getMsgTypeList";

    /*************************************       DIY 消息已读未读       ******************************************/
    public static final String ISREADED_MESSAGE = "/ldd/msg/setMsgIsReadByMember";

    /*************************************       DIY 疑问建议组和删除组       ******************************************/
    public static final String ADD_ROUP = "/shiku/addOccupationGroup";
    public static final String ADD_STREET = "/shiku/addAttributeGroup";

    /*************************************       DIY 获取是否存在该组       ******************************************/
    public static final String EXIST_group = "/shiku/existGroup";

    /*************************************       DIY 搜索显示组名       ******************************************/
    public static final String ChOICE_ROUP = "/shiku/findMemberOccupation";

    /*************************************       DIY 收款码       ******************************************/
    public static final String API_generateQRCode = "/ldd/pay/api/generateQRCode";

    /**
     * MSG_list and MSG_isRead have no banner of their own and share /ldd/msg with SYSTEM_MESSAGE
     * and ISREADED_MESSAGE, though their final segments differ.
     */
    public static final String MSG_list = "/ldd/msg/msgmemberloglist";
    public static final String MSG_isRead = "/ldd/msg/updatestatus";

    /*************************************       DIY 获取服务器数据       ******************************************/
    public static final String CHOOSE_SYSTEM = "/ldd/home/memberHeadPortraitInit";

    /*************************************       DIY 订单完成       ******************************************/
    public static final String AFTER_SALES_orderList = "/member/order/getAfterSalesOrderList";
    public static final String AFTER_applyOrder = "/member/order/applyAfterOrder";

    /*************************************       DIY 客户反馈信息      ******************************************/
    public static final String AFTER_COMPLANIT_orderList = "/member/order/getMemberComplaintResultList";

    /*************************************       DIY 客户售后信息      ******************************************/
    public static final String AFTER_SALESHISTORY_orderList = "/member/order/getAfterSalesOrderHistory";

    /*************************************       DIY 售后确认完成      ******************************************/
    public static final String AFTER_finishOrder = "/member/order/updateAfterOrder";

    //绿盟文本
    public static final String SHIKU_SCAN = "/shiku/green/text/scan";
    //绿盟文件
    public static final String SHIKU_IMAGE_SCAN = "/shiku/green/img/scan";

    //举报后确定
    public static final String HELP_REPORT = "/ldd/im_tipoff/saveHelpImTipoff";

    public static final String TO_COMPLAINT = "/ldd/im_tipoff/to_complaint";//举报；&申述

    /**
     * Holds the same path as TO_COMPLAINT, so both names yield one URL.
     */
    public static final String IM_complaint = "/ldd/im_tipoff/to_complaint";

    public static final String NOTIFY_paymentFamilyInfo = "/notify/paymentFamilyInfo";

    public static final String NOTIFY_paymentInfo = "/notify/paymentInfo";

    /**
     * Has the same value as COMMUNITY_NOTIFIC at the top of the class.
     */
    public static final String NOTIFY_notifyList = "/notify/notifyList";

    public static final String NOTIFY_notifyReadCnt = "/notify/notifyReadCnt";

    /**
     * The segment here is the capitalised Static, while MEMBER_statichtml uses lowercase static.
     * getUrl sends the text as written, so the two paths do not share a prefix string.
     */
    public static final String PAYMENTRULE = "/ldd/Static/paymentRule";

    /**
     * Repeats NOTIFY_notifyReadCnt exactly, so both names build the same URL.
     */
    public static final String ADD_READER = "/notify/notifyReadCnt";

    /**
     * 自定义方法  把baseUrl也一块拼接上
     *
     * @param ext 要拼接的尾端url
     * @return
     */
    public static String getUrl(String ext) {
        // Overwritten by the concatenation below before anything reads it, so the empty starting
        // value is never logged or returned.
        String val = "";
        // The development root unless the system property api.root names another (the stand-in
        // server). Neither istest nor the test and production roots play any part here.
        String url = System.getProperty("api.root", API_ROOT_URL_DEVELOPMENT);
        val = url + ext;
        // Logs every built URL at debug level under the fully qualified class name,
        // com.quarevex.member.util.ApiUtil as the tag, on each call.
        Log.d(ApiUtil.class.getName(), val);
        /**
         * API_ROOT_URL_DEVELOPMENT  +   ext
         */
        return val;
    }

    /**
     * 店铺服务页-改变地址，生成标二维码
     */
    public static final String electronBusiness_EbRefund = "/member/electronBusiness/EbRefund";//已取货退款
    /**
     * The electronBusiness paths all sit under /member/electronBusiness. One final segment differs
     * from its constant name: electronBusiness_payPrdPre maps to payCartPrdPre.
     */
    public static final String electronBusiness_generateQrCode = "/member/electronBusiness/generateQrCode";//生成核销码

    public static final String electronBusiness_orderDetail = "/member/electronBusiness/orderDetail";//订单详情
    public static final String electronBusiness_ebRefundDetail = "/member/electronBusiness/ebRefundDetail";//退款详情
    public static final String electronBusiness_orderList = "/member/electronBusiness/orderList";//我的店铺订单列表
    public static final String electronBusiness_takeDetail = "/member/electronBusiness/takeDetail";//领取礼物页面
    public static final String electronBusiness_getAddrList = "/member/electronBusiness/getAddrList";//获取收货地址
    public static final String electronBusiness_prdIsSoldOut = "/member/electronBusiness/prdIsSoldOut";//判断商品是否售完
    public static final String electronBusiness_payPrdPre = "/member/electronBusiness/payCartPrdPre";//支付购物车中商品或单个商品
    public static final String electronBusiness_takeGift = "/member/electronBusiness/takeGift";//领取物品


    public static final String electronBusiness_verificationEb = "/member/electronBusiness/verificationEb";//核销
    public static final String electronBusiness_getEbPrdList = "/member/electronBusiness/getEbPrdList";//商品列表

    /**
     * PERSONAL_CENTERR resolves under /ldd/activity, not /ldd/personalinfo. The next constant
     * repeats the value of loading_occupations, so those two names build one URL.
     */
    public static final String PERSONAL_CENTERR = "/ldd/activity/activitycenter";
    public static final String PERSONALINFO_occupations = "/ldd/personalinfo/loading_occupations";

    public static final String POST_suggestion = "/shiku/postSuggestion";
}
