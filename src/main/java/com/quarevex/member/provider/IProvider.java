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
     * Only the three activity verification and QR calls take a DialogCallback. Every other call
     * takes a StringCallback, so the kind of callback is fixed by the signature.
     */
    void activity_verificationActivity(String requestUrl, String tag, String sign_valu, HashMap<String, Object> params, DialogCallback DialogCallback);

    void activity_viewVerification(String requestUrl, String id, String tag, String sign_valu, String encryptedDataStr, String iv, HashMap<String, Object> params, DialogCallback DialogCallback);

    void activity_generateQrCode(String requestUrl, String tag, String signid_valu, String id, DialogCallback DialogCallback);

    /**
     * Paged list calls take the page number as a String in page_valu or page. Its position among
     * the parameters differs between methods, so check each signature before passing arguments.
     */
    void system_messgaelist(String requestUrl, String tag, String page_valu, String sign_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void after_complanit_orderlist(String requestUrl, String tag, String page_valu, String sign_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void after_applyorder(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void activity_walletDetail(String requestUrl, String tag, String activityId, String sign_valu, String walletModel, StringCallback StringCallback);

    void api_generateQRCode(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void app_evaluation(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    /**
     * Calls without a tag take only the address and callback, so there is nothing that tags the
     * request.
     */
    void add_read(String requestUrl, StringCallback StringCallback);

    void to_complaint(String requestUrl, String tag, String orderNo, String orderSource, String orderState, String compObject, String remark, StringCallback StringCallback);

    void member_activityPay(String requestUrl, String tag, String sign_valu, String activityId, HashMap<String, Object> params, StringCallback StringCallback);

    void addrCommunityUpdate(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void address_state(String requestUrl, String tag, StringCallback StringCallback);

    /**
     * im_complaint, easemob_adinfo, member_ad, home_personalinfo_membercity, member_city,
     * MEMBER_statichtml and UM_statichtml take no requestUrl. The caller has no say over the
     * address they use.
     */
    void im_complaint(StringCallback StringCallback);

    void checkUpdate(String requestUrl, String tag, StringCallback StringCallback);

    void electronBusiness_orderList(String requestUrl, String tag, String state, String page_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void electronBusiness_generateQrCode(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    /**
     * Here each single value travels as its own HashMap, ebProductId and numbers. Callers pass
     * maps, not raw ids.
     */
    void electronBusiness_verificationEb(String requestUrl, String tag, HashMap<String, Object> ebProductId, HashMap<String, Object> numbers, StringCallback StringCallback);

    void electronBusiness_orderDetail(String requestUrl, String tag, HashMap<String, Object> ebOrderId, StringCallback StringCallback);

    void electronBusiness_EbRefund(String requestUrl, String tag, HashMap<String, Object> ebOrderId, StringCallback StringCallback);

    void electronBusiness_takeDetail(String requestUrl, String tag, HashMap<String, Object> giftshopOrderId, StringCallback StringCallback);

    /**
     * Two separate maps are passed, giftshopProductId and addressId, rather than one params map.
     */
    void electronBusiness_takeGift(String requestUrl, String tag, HashMap<String, Object> giftshopProductId, HashMap<String, Object> addressId, StringCallback StringCallback);

    void electronBusiness_ebRefundDetail(String requestUrl, String tag, HashMap<String, Object> ebOrderId, StringCallback StringCallback);

    void electronBusiness_getAddrList(String requestUrl, String tag, HashMap<String, Object> membeId, StringCallback StringCallback);

    void electronBusiness_getEbPrdList(String requestUrl, String tag, String addressId, String page_valu, HashMap<String, Object> membeId, StringCallback StringCallback);

    void electronBusiness_prdIsSoldOut(String requestUrl, String tag, HashMap<String, Object> ebProductId, StringCallback StringCallback);

    /**
     * tarObjectId and tarNum are separate maps, alongside sign_valu.
     */
    void electronBusiness_payPrdPre(String requestUrl, String tag, String sign_valu, HashMap<String, Object> tarObjectId, HashMap<String, Object> tarNum, StringCallback StringCallback);

    void home_local_livetypelist(String requestUrl, StringCallback StringCallback);

    void local_liveindex(String requestUrl, String tag, Map<String, Object> params, StringCallback StringCallback);

    void home_local_livelist(String requestUrl, String tag, String page_valu, String sign_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void help_helplist(String requestUrl, String tag, String page_valu, String sign_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void help_like(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void help_report(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    /**
     * params comes before page_valu and sign_valu here, unlike the other help list calls, which
     * put the page first.
     */
    void help_helpdetails(String requestUrl, String tag, HashMap<String, Object> params, String page_valu, String sign_valu, StringCallback StringCallback);

    void help_subhelp(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void help_subhelpmsg(String urlItemAddrList, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void home_memberheadportraitfile(String requestUrl, String tag, String sign_valu, StringCallback StringCallback);

    void community_servers(String requestUrl, String tag, StringCallback StringCallback);

    void home_servers(String requestUrl, StringCallback StringCallback);

    /**
     * memberId and taskId are ints here, while other calls pass ids as Strings or inside maps.
     */
    void member_promotetask(String requestUrl, String tag, int memberId, int taskId, StringCallback StringCallback);

    /**
     * Takes nothing but the callback.
     */
    void easemob_adinfo(StringCallback StringCallback);

    void personalinfo_occupations(String requestUrl, String tag, StringCallback StringCallback);

    void loading_occupations(String requestUrl, String tag, StringCallback StringCallback);

    void sharecon_removeossfile(String requestUrl, String tag, StringCallback StringCallback);

    void home_personalinfo_memberaddrcommunity(String requestUrl, String tag, HashMap<String, Object> tarObjectId, StringCallback StringCallback);

    void home_personalinfo_index(String requestUrl, String tag, StringCallback StringCallback);

    void home_personalinfo_updatememberinfo(String requestUrl, String tag, HashMap<String, Object> memberId, StringCallback StringCallback);

    void home_searchVendorCount(String requestUrl, String tag, HashMap<String, Object> tarObj, StringCallback StringCallback);

    void home_local_newlist(String requestUrl, String tag, HashMap<String, Object> tarObjectId, StringCallback StringCallback);

    /**
     * The second argument is named memberId although no tag is taken. Positional callers must not
     * pass a tag here.
     */
    void home_local_newdetail(String requestUrl, String memberId, StringCallback StringCallback);

    void member_getEndAdtask(String requestUrl, String tag, String sign_valu, String cliente, StringCallback StringCallback);

    void member_ad(StringCallback StringCallback);

    void advice_subadvice(String requestUrl, String tag, HashMap<String, Object> memberId, StringCallback StringCallback);

    void advice_memberadvicelist(String requestUrl, String tag, String sign_valu, String page_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void member_regaddr(String requestUrl, String tag, String sign_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void member_addPushOrderAddr(String requestUrl, String tag, String sign_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void home_memberaddrdetails(String requestUrl, String sign_valu, StringCallback StringCallback);

    void home_memberaddrdistrict(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void search_pushOrderAddr(String requestUrl, String tag, String sign_valu, String memId, HashMap<String, Object> params, StringCallback StringCallback);

    void home_index(String requestUrl, String tag, StringCallback StringCallback);

    void member_geteasemoblog(String requestUrl, String tag, StringCallback StringCallback);

    void shiku_scan(String requestUrl, String tag, String cliente, String sign_valu, String page_valu, StringCallback StringCallback);
    /**
     * Same parameters in the same order as shiku_scan, so swapping between the two needs no
     * argument changes.
     */
    void shiku_imag_scan(String requestUrl, String tag, String cliente, String sign_valu, String page_valu, StringCallback StringCallback);

    void shiku_shikufile(String requestUrl, String memberId, String sign_valu, StringCallback StringCallback);

    void help_inithelp(String requestUrl, String tag, StringCallback StringCallback);

    void help_helpfile(String requestUrl, String sign_valu, String helpNo, StringCallback StringCallback);

    void help_editsubhelp(String requestUrl, String tag, HashMap<String, Object> tarObjectId, StringCallback StringCallback);

    void home_membersign(String requestUrl, String tag, StringCallback StringCallback);

    void home_accountdetails(String requestUrl, String tag, StringCallback StringCallback);

    void home_items(String requestUrl, String tag, StringCallback StringCallback);

    void member_sendsmscode(String requestUrl, String tag, StringCallback StringCallback);

    void home_membermemberinforeviewfile(String requestUrl, String tag, String sign_valu, StringCallback StringCallback);

    void home_personalinfo_addcommunity(String requestUrl, String tag, HashMap<String, Object> tarObjectId, StringCallback StringCallback);

    void home_memberaddrinit(String requestUrl, String sign_valu, StringCallback StringCallback);
    void home_accounttransferdetails(String requestUrl, String tag, String sign_valu, String id, StringCallback StringCallback);

    /**
     * The page parameter is named page here but page_valu in most other list calls. The value is
     * still a String.
     */
    void after_sales_orderlist(String requestUrl, String tag, String page, String sign_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void home_memberaddrstatus(String requestUrl, String sign_valu, StringCallback StringCallback);

    void home_membergrade(String requestUrl, String tag, StringCallback StringCallback);

    void home_accountdetailscapitalmore(String requestUrl, String tag, String page, String sign_valu, StringCallback StringCallback);

    void home_accountdetailspricemore(String requestUrl, String tag, String page, String sign_valu, StringCallback StringCallback);

    void member_getinvatecode(String requestUrl, String sign_valu, StringCallback StringCallback);

    void home_personalinfo_membercity(StringCallback StringCallback);

    void home_personalinfd_addbuildingdoorplate(String requestUrl, String tag, HashMap<String, Object> tarObjectId, StringCallback StringCallback);

    void home_personalinfo_adddoorplate(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void member_checkphonenumber(String requestUrl, StringCallback StringCallback);

    void neighbours_getpoint(String requestUrl, String sign_valu, StringCallback StringCallback);

    void personalinfo_personFunds(String requestUrl, String tag, String type, String sign_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void home_memberAddrConfirm(String requestUrl, String tag, StringCallback StringCallback);

    void member_receivetasks(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void member_receivetasksdetails(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void member_individualtasks(String requestUrl, String tag, StringCallback StringCallback);

    /**
     * The order is page, status, tag, which differs from order_complaintlist (page, sing, tag) and
     * community_notification (page, tag, size).
     */
    void order_orderlist(String requestUrl, String page, String status, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void order_ordercount(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    /**
     * order_finishorder, order_cancelorneworder and member_savememberfeeback take sing in the
     * second slot where other calls take tag.
     */
    void order_finishorder(String requestUrl, String sing, HashMap<String, Object> params, StringCallback StringCallback);

    void order_cancelorneworder(String requestUrl, String sing, HashMap<String, Object> params, StringCallback StringCallback);

    void order_cancelOrder(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void order_commmentorder(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void member_savememberfeeback(String requestUrl, String sing, HashMap<String, Object> tarObjectId, StringCallback StringCallback);

    /**
     * Two overloads exist. This one has no tag, and the next one adds tag before params; overload
     * resolution picks by argument count.
     */
    void order_addorder(String requestUrl, HashMap<String, Object> params, StringCallback StringCallback);

    void order_addorder(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void order_complaintlist(String requestUrl, String page, String sing, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void community_notification(String requestUrl, String page, String tag, String size, HashMap<String, Object> params, StringCallback StringCallback);

    void notify_notifyreadcnt(String requestUrl, StringCallback StringCallback);

    void notify_paymentfamilyinfo(String requestUrl, String sing, StringCallback StringCallback);

    void notify_paymentinfo(String requestUrl, String sing, StringCallback StringCallback);

    void notify_savepayment(String requestUrl, String tag, String sing, String memId, StringCallback StringCallback);

    /**
     * params comes before tag and sing here, the reverse of most other calls, so arguments must
     * follow this order.
     */
    void notify_notifylist(String requestUrl, String page, HashMap<String, Object> params, String tag, String sing, StringCallback StringCallback);

    void post_suggestion(String requestUrl, String sing, HashMap<String, Object> params, StringCallback StringCallback);

    void order_count(String requestUrl, String tag, StringCallback StringCallback);

    /**
     * cityId sits between page_valu and sing, and the map is named tarObjectId.
     */
    void city_activity(String requestUrl, String page_valu, String cityId, String sing, HashMap<String, Object> tarObjectId, StringCallback StringCallback);

    void member_city(StringCallback StringCallback);

    void member_citycommunity(String requestUrl, StringCallback StringCallback);

    void MEMBER_statichtml(StringCallback StringCallback);

    void UM_statichtml(StringCallback StringCallback);

    /**
     * logouoUrl is a second address passed along with requestUrl.
     */
    void member_loginOut(String requestUrl, String logouoUrl, String sing, StringCallback StringCallback);

    void msg_list(String requestUrl, String pagemsg, String tag, String sing, StringCallback StringCallback);

    void msg_index(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void msg_isread(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void act_tcactivitylist(String requestUrl, String paymsg, String tag, String session_value, StringCallback StringCallback);

    void home_vendorcompanys(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void after_finishorder(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void home_memberreleaseorder(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void order_changVendor(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void order_bidVendorList(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void memberHeadPortraitSys(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void regMemberCommunity(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void search_communityInfo(String requestUrl, String page_valu, String cityId, String sign_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void order_commentContent(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void after_saleshistory_orderlist(String requestUrl, String tag, String page_valu, String sign_valu, HashMap<String, Object> params, StringCallback StringCallback);

    void member_modifypwd(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void order_getCallPhoneMember(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void order_comfirmVendorHasCome(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    /**
     * Phone and password are passed as separate Strings, not in a map.
     */
    void member_forgetpwd(String requestUrl, String phone_value, String pwd_vaule, StringCallback StringCallback);

    /**
     * params comes before sign_valu and session_value, while help_memberhelplist takes the map
     * last.
     */
    void help_memberhelpdetails(String requestUrl, String tag, HashMap<String, Object> params, String sign_valu, String session_value, StringCallback StringCallback);

    void help_memberhelplist(String requestUrl, String tag, String sign_valu, String session_value, HashMap<String, Object> params, StringCallback StringCallback);

    void help_memberhelpend(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void help_memberhelpdel(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    void member_transfer(String requestUrl, String tag, HashMap<String, Object> params, StringCallback StringCallback);

    /**
     * Credentials go in as individual Strings, with session_vaule and isAdvance after the password
     * and tag between them.
     */
    void member_login(String requestUrl, String username_value, String password_value, String session_vaule, String tag, String isAdvance, StringCallback StringCallback);

    void member_register(String requestUrl, String username_value, String password_value, String activationCode_value, StringCallback StringCallback);

    /**
     * A long list of positional Strings. Callers must keep this exact order, because the compiler
     * cannot catch two swapped Strings.
     */
    void vuser_login(String requestUrl, String username_value, String password_value, String vuserType, String vuRgularBusinessId, String vuDesirePosition, String vuWhMingcmda, String vuWhShiatbideos, String vuPyCompany, String vuPosition, String vuProperty, String vuBranchOffice, String vuWorkTeam, String vuRecommendId, String vuManagerId, StringCallback StringCallback);

    /**
     * The order differs from vuser_login: vuWhShiatbideos comes before vuWhMingcmda, and the list
     * ends with vuhnId instead of vuManagerId.
     */
    void vuser_register(String requestUrl, String vusername_value, String vpassword_value, String vuidentityNo, String vuName, String vuDesirePosition, String vuWhShiatbideos, String vuWhMingcmda, String vuProperty, String vuPyCompany, String vuPosition, String vuBranchOffice, String vuWorkTeam, String vuRecommendId, String vuhnId, StringCallback StringCallback);
}
