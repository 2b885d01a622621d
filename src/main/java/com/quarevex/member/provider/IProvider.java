/*
 * Declares the app's server calls, one method each. All return void, so a caller gets any response
 * only through the final callback argument. Most calls begin with account then token, but the
 * electronBusiness_, advice_ and most help_ calls, among others, begin with token then account.
 * Because both are Strings, a swapped pair still compiles. Extra request fields travel in a
 * HashMap<String, Object> model, and ProviderFactory.getInstance returns one implementation of
 * this interface.
 */
package com.quarevex.member.provider;

import com.quarevex.member.callback.DialogCallback;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:API map
 *
 */

public interface IProvider {
    /**
     * The first three calls need a DialogCallback, while every other method here takes a
     * StringCallback.
     */
    void activity_verificationActivity(String account, String token, String platform, HashMap<String, Object> model, DialogCallback callback);

    /**
     * activityId comes between token and platform, and page and pageSize come after platform,
     * before the map.
     */
    void activity_viewVerification(String account, String token, String activityId, String platform, String page, String pageSize, HashMap<String, Object> model, DialogCallback callback);

    /**
     * Passes no map: only account, token, activityId and platform go with the callback.
     */
    void activity_generateQrCode(String account, String token, String activityId, String platform, DialogCallback callback);

    /**
     * Paged list calls take the page number as a String in page. Its position among the
     * parameters differs between methods, so check each signature before passing arguments.
     */
    void system_messgaelist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void after_complanit_orderlist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    /**
     * Apart from account and token, every request field for this call has to go in the model map.
     */
    void after_applyorder(String account, String token, HashMap<String, Object> model, StringCallback callback);

    /**
     * Here platform comes after page and pageSize and there is no map, the reverse of
     * activity_viewVerification, where platform comes first.
     */
    void activity_walletDetail(String account, String token, String page, String pageSize, String platform, StringCallback callback);

    void api_generateQRCode(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void app_evaluation(String account, String token, HashMap<String, Object> model, StringCallback callback);

    /**
     * Takes only the id and the callback, no account or token.
     */
    void add_read(String id, StringCallback callback);

    /**
     * Takes seven plain Strings in a fixed order. orderNo, orderSource, orderState, compObject and
     * remark are all Strings, so the compiler cannot catch two of them swapped.
     */
    void to_complaint(String account, String token, String orderNo, String orderSource, String orderState, String compObject, String remark, StringCallback callback);

    /**
     * Has the same leading parameters as activity_verificationActivity plus activityId, but takes
     * a StringCallback.
     */
    void member_activityPay(String account, String token, String activityId, String platform, HashMap<String, Object> model, StringCallback callback);

    void addrCommunityUpdate(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void address_state(String account, String token, StringCallback callback);

    /**
     * im_complaint, easemob_adinfo, member_ad, home_personalinfo_membercity, member_city,
     * MEMBER_statichtml and UM_statichtml take nothing but the callback. The caller has no say
     * over the address they use.
     */
    void im_complaint(StringCallback callback);

    /**
     * Takes only version and platform, with no account or token.
     */
    void checkUpdate(String version, String platform, StringCallback callback);

    /**
     * The electronBusiness_ group begins with token then account, the opposite order from the
     * order_ and home_ calls.
     */
    void electronBusiness_orderList(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void electronBusiness_generateQrCode(String token, String account, HashMap<String, Object> model, StringCallback callback);

    /**
     * Here each single value travels as its own HashMap, model and attach. Callers pass maps, not
     * raw ids.
     */
    void electronBusiness_verificationEb(String token, String account, HashMap<String, Object> model, HashMap<String, Object> attach, StringCallback callback);

    void electronBusiness_orderDetail(String token, String account, HashMap<String, Object> model, StringCallback callback);

    void electronBusiness_EbRefund(String token, String account, HashMap<String, Object> model, StringCallback callback);

    void electronBusiness_takeDetail(String token, String account, HashMap<String, Object> model, StringCallback callback);

    /**
     * Two separate maps are passed, model and attach, rather than one map.
     */
    void electronBusiness_takeGift(String token, String account, HashMap<String, Object> model, HashMap<String, Object> attach, StringCallback callback);

    void electronBusiness_ebRefundDetail(String token, String account, HashMap<String, Object> model, StringCallback callback);

    void electronBusiness_getAddrList(String token, String account, HashMap<String, Object> model, StringCallback callback);

    /**
     * The only paged call in the electronBusiness_ group; page and pageSize come after account and
     * before the map.
     */
    void electronBusiness_getEbPrdList(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void electronBusiness_prdIsSoldOut(String token, String account, HashMap<String, Object> model, StringCallback callback);

    /**
     * model and attach are separate maps, alongside platform.
     */
    void electronBusiness_payPrdPre(String token, String account, String platform, HashMap<String, Object> model, HashMap<String, Object> attach, StringCallback callback);

    /**
     * Takes a single id String and no credentials.
     */
    void home_local_livetypelist(String id, StringCallback callback);

    /**
     * The only method here that accepts any Map rather than a HashMap for model.
     */
    void local_liveindex(String account, String token, Map<String, Object> model, StringCallback callback);

    /**
     * Begins with account and token, while help_helplist below begins with token and account.
     */
    void home_local_livelist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    /**
     * Most help_ calls begin with token, then account.
     */
    void help_helplist(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void help_like(String token, String account, HashMap<String, Object> model, StringCallback callback);

    void help_report(String token, String account, HashMap<String, Object> model, StringCallback callback);

    /**
     * model comes before page and pageSize here, unlike the other help list calls, which put the
     * page first.
     */
    void help_helpdetails(String token, String account, HashMap<String, Object> model, String page, String pageSize, StringCallback callback);

    void help_subhelp(String token, String account, HashMap<String, Object> model, StringCallback callback);

    void help_subhelpmsg(String token, String account, HashMap<String, Object> model, StringCallback callback);

    /**
     * The file is given as a path String, not a File or stream. shiku_shikufile, help_helpfile and
     * home_membermemberinforeviewfile take the same three Strings in this order.
     */
    void home_memberheadportraitfile(String account, String token, String filePath, StringCallback callback);

    void community_servers(String account, String token, StringCallback callback);

    /**
     * Takes account without a token.
     */
    void home_servers(String account, StringCallback callback);

    /**
     * page and pageSize are ints here, while other calls pass them as Strings.
     */
    void member_promotetask(String account, String token, int page, int pageSize, StringCallback callback);

    void easemob_adinfo(StringCallback callback);

    void personalinfo_occupations(String account, String token, StringCallback callback);

    void loading_occupations(String account, String token, StringCallback callback);

    /**
     * Names the file by directory and file name only, with no account or token.
     */
    void sharecon_removeossfile(String fileDir, String fileName, StringCallback callback);

    void home_personalinfo_memberaddrcommunity(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void home_personalinfo_index(String account, String token, StringCallback callback);

    void home_personalinfo_updatememberinfo(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void home_searchVendorCount(String account, String token, HashMap<String, Object> model, StringCallback callback);

    /**
     * A paged call with no account or token; it begins directly with page.
     */
    void home_local_newlist(String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    /**
     * Takes two ids, id and tid, and no account or token.
     */
    void home_local_newdetail(String id, String tid, StringCallback callback);

    /**
     * Paged, with no map after pageSize.
     */
    void member_getEndAdtask(String account, String token, String page, String pageSize, StringCallback callback);

    void member_ad(StringCallback callback);

    void advice_subadvice(String token, String account, HashMap<String, Object> model, StringCallback callback);

    void advice_memberadvicelist(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    /**
     * platform comes before the map, and member_addPushOrderAddr below has the same signature.
     */
    void member_regaddr(String account, String token, String platform, HashMap<String, Object> model, StringCallback callback);

    void member_addPushOrderAddr(String account, String token, String platform, HashMap<String, Object> model, StringCallback callback);

    void home_memberaddrdetails(String account, String token, StringCallback callback);

    void home_memberaddrdistrict(String account, String token, HashMap<String, Object> model, StringCallback callback);

    /**
     * Begins with token then account, unlike member_addPushOrderAddr just above.
     */
    void search_pushOrderAddr(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void home_index(String account, String token, StringCallback callback);

    /**
     * token comes before account here.
     */
    void member_geteasemoblog(String token, String account, StringCallback callback);

    /**
     * shiku_scan and shiku_imag_scan share one signature: account and phone rather than a token,
     * then roomId, imgUrl and content.
     */
    void shiku_scan(String account, String phone, String roomId, String imgUrl, String content, StringCallback callback);
    void shiku_imag_scan(String account, String phone, String roomId, String imgUrl, String content, StringCallback callback);

    void shiku_shikufile(String account, String token, String filePath, StringCallback callback);

    void help_inithelp(String token, String account, StringCallback callback);

    /**
     * Unlike the other help_ calls around it, this one begins with account then token.
     */
    void help_helpfile(String account, String token, String filePath, StringCallback callback);

    void help_editsubhelp(String token, String account, HashMap<String, Object> model, StringCallback callback);

    void home_membersign(String account, String token, StringCallback callback);

    void home_accountdetails(String account, String token, StringCallback callback);

    /**
     * Takes serverName and vendorServerType and no credentials.
     */
    void home_items(String serverName, String vendorServerType, StringCallback callback);

    /**
     * Takes the mobile number and an smsType String, with no account or token.
     */
    void member_sendsmscode(String mobile, String smsType, StringCallback callback);

    void home_membermemberinforeviewfile(String account, String token, String filePath, StringCallback callback);

    void home_personalinfo_addcommunity(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void home_memberaddrinit(String account, String token, StringCallback callback);
    /**
     * Paged, with no map; home_accountdetailscapitalmore and home_accountdetailspricemore below
     * take the same four Strings.
     */
    void home_accounttransferdetails(String account, String token, String page, String pageSize, StringCallback callback);

    void after_sales_orderlist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void home_memberaddrstatus(String account, String token, StringCallback callback);

    void home_membergrade(String account, String token, StringCallback callback);

    void home_accountdetailscapitalmore(String account, String token, String page, String pageSize, StringCallback callback);

    void home_accountdetailspricemore(String account, String token, String page, String pageSize, StringCallback callback);

    void member_getinvatecode(String account, String token, StringCallback callback);

    void home_personalinfo_membercity(StringCallback callback);

    /**
     * Note the spelling personalinfd in this method name, unlike the neighbouring personalinfo
     * calls.
     */
    void home_personalinfd_addbuildingdoorplate(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void home_personalinfo_adddoorplate(String account, String token, HashMap<String, Object> model, StringCallback callback);

    /**
     * Takes only the mobile number.
     */
    void member_checkphonenumber(String mobile, StringCallback callback);

    void neighbours_getpoint(String account, String token, StringCallback callback);

    /**
     * Paged, with the map last, after pageSize.
     */
    void personalinfo_personFunds(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void home_memberAddrConfirm(String account, String token, StringCallback callback);

    void member_receivetasks(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void member_receivetasksdetails(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void member_individualtasks(String account, String token, StringCallback callback);

    /**
     * The order_ calls begin with account, then token.
     */
    void order_orderlist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void order_ordercount(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void order_finishorder(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void order_cancelorneworder(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void order_cancelOrder(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void order_commmentorder(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void member_savememberfeeback(String account, String token, HashMap<String, Object> model, StringCallback callback);

    /**
     * Two overloads exist. This one has no token, and the next one adds token before model;
     * overload resolution picks by argument count.
     */
    void order_addorder(String account, HashMap<String, Object> model, StringCallback callback);

    void order_addorder(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void order_complaintlist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void community_notification(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    /**
     * Takes only an id, like add_read.
     */
    void notify_notifyreadcnt(String id, StringCallback callback);

    void notify_paymentfamilyinfo(String account, String token, StringCallback callback);

    void notify_paymentinfo(String account, String token, StringCallback callback);

    /**
     * Four plain Strings with no account or token: memberId, bizType, bizYear and bizValue, in
     * that order.
     */
    void notify_savepayment(String memberId, String bizType, String bizYear, String bizValue, StringCallback callback);

    /**
     * model comes before page and pageSize here, the reverse of most other calls, so arguments
     * must follow this order.
     */
    void notify_notifylist(String account, String token, HashMap<String, Object> model, String page, String pageSize, StringCallback callback);

    /**
     * token comes before account here.
     */
    void post_suggestion(String token, String account, HashMap<String, Object> model, StringCallback callback);

    void order_count(String account, String token, StringCallback callback);

    /**
     * Begins with token then account, then page, pageSize and the map.
     */
    void city_activity(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void member_city(StringCallback callback);

    /**
     * Takes only a cityId.
     */
    void member_citycommunity(String cityId, StringCallback callback);

    void MEMBER_statichtml(StringCallback callback);

    void UM_statichtml(StringCallback callback);

    /**
     * channel is a third String after account and token.
     */
    void member_loginOut(String account, String token, String channel, StringCallback callback);

    /**
     * Paged, with no map; msg_index and msg_isread below take a map instead of paging.
     */
    void msg_list(String account, String token, String page, String pageSize, StringCallback callback);

    void msg_index(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void msg_isread(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void act_tcactivitylist(String account, String token, String page, String pageSize, StringCallback callback);

    void home_vendorcompanys(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void after_finishorder(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void home_memberreleaseorder(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void order_changVendor(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void order_bidVendorList(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void memberHeadPortraitSys(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void regMemberCommunity(String account, String token, HashMap<String, Object> model, StringCallback callback);

    /**
     * Begins with account then token, unlike search_pushOrderAddr, which takes token first.
     */
    void search_communityInfo(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void order_commentContent(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void after_saleshistory_orderlist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    void member_modifypwd(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void order_getCallPhoneMember(String account, String token, HashMap<String, Object> model, StringCallback callback);

    void order_comfirmVendorHasCome(String account, String token, HashMap<String, Object> model, StringCallback callback);

    /**
     * smsCode is the third parameter here and there is no loginType, unlike member_register, where
     * loginType is third and smsCode fourth.
     */
    void member_forgetpwd(String mobile, String password, String smsCode, StringCallback callback);

    /**
     * model comes before page and pageSize, while help_memberhelplist takes the map last.
     */
    void help_memberhelpdetails(String token, String account, HashMap<String, Object> model, String page, String pageSize, StringCallback callback);

    void help_memberhelplist(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback);

    /**
     * help_memberhelpend and help_memberhelpdel take token, account and the map, in that order.
     */
    void help_memberhelpend(String token, String account, HashMap<String, Object> model, StringCallback callback);

    void help_memberhelpdel(String token, String account, HashMap<String, Object> model, StringCallback callback);

    void member_transfer(String account, String token, HashMap<String, Object> model, StringCallback callback);

    /**
     * Credentials go in as individual Strings: mobile, password, loginType and smsCode, then
     * source and mobileVersion.
     */
    void member_login(String mobile, String password, String loginType, String smsCode, String source, String mobileVersion, StringCallback callback);

    /**
     * The first four parameters match member_login, but source and mobileVersion are absent.
     */
    void member_register(String mobile, String password, String loginType, String smsCode, StringCallback callback);

    /**
     * Takes fifteen Strings, the first six in member_login's order. Because even birthday and bind
     * are Strings, a value in the wrong slot still compiles.
     */
    void vuser_login(String mobile, String password, String loginType, String smsCode, String source, String mobileVersion, String sex, String nickname, String avatarPath, String birthday, String wechatUid, String weiboUid, String qqUid, String unionid, String bind, StringCallback callback);

    /**
     * Same parameters in the same order as vuser_login.
     */
    void vuser_register(String mobile, String password, String loginType, String smsCode, String source, String mobileVersion, String sex, String nickname, String avatarPath, String birthday, String wechatUid, String weiboUid, String qqUid, String unionid, String bind, StringCallback callback);
}
