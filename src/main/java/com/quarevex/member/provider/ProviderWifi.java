/*
 * Implements IProvider by turning each call into one asynchronous OkGo POST to the URL
 * ApiUtil.getUrl builds from an ApiUtil path constant. Most methods pass their arguments to body()
 * as alternating key/value pairs; body() adds the client key, and post() serializes the map as the
 * JSON request body. Three methods instead go through upload(), which sends form fields with a
 * file attached. Results reach only the callback passed in. Parameter order differs between
 * methods (account first in some, token first in others), and several methods share one path, so
 * each pairing should be checked before reuse.
 */
package com.quarevex.member.provider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.quarevex.member.callback.DialogCallback;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.project.util.BaseApiUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts each call to its ApiUtil path as a JSON body, the shape the screens that post directly
 * use: {"userId", "token", "page", "pageSize", "model": {...}, ...} plus "client". The values come
 * in the order the callers pass them (account/token or token/account, per method).
 */
public class ProviderWifi implements IProvider {

    /**
     * Builds the request map from alternating keys and values, e.g. body("userId", "u1", "token",
     * "t1") gives {userId=u1, token=t1, client=...}. Arguments must come in pairs with String
     * keys: an odd count throws ArrayIndexOutOfBoundsException on the last key, and a non-String
     * key throws ClassCastException.
     */
    private static HashMap<String, Object> body(Object... keyValues) {
        HashMap<String, Object> body = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // A repeated key keeps its last value, since HashMap.put replaces the earlier one;
            // null values are stored like any other.
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Put after the caller's pairs, so every JSON body carries the client value and any
        // caller-supplied "client" is overwritten; body() with no arguments yields a map holding
        // only this key.
        body.put(BaseApiUtil.CLIENT_KEY, BaseApiUtil.getInstance().getClient());
        return body;
    }

    /**
     * OkGo.post is generic in its response type and the callback is a raw AbsCallback, so the call
     * is unchecked; the suppression keeps the warning out of every caller.
     */
    @SuppressWarnings("unchecked")
    private static void post(String path, HashMap<String, Object> body, AbsCallback callback) {
        // upJson sends the serialized map as the raw JSON body; execute returns at once and the
        // response arrives only through the callback.
        OkGo.post(ApiUtil.getUrl(path)).upJson(JsonHelper.toJSONString(body)).execute(callback);
    }

    @SuppressWarnings("unchecked")
    private static void upload(String path, String account, String token, String filePath, AbsCallback callback) {
        // Sends form fields, not JSON: userId, token and client as text, and the file under
        // "file", which makes OkGo send a multipart body. A null filePath makes new File throw
        // NullPointerException before any request starts.
        OkGo.post(ApiUtil.getUrl(path))
                .params("userId", account)
                .params("token", token)
                .params(BaseApiUtil.CLIENT_KEY, BaseApiUtil.getInstance().getClient())
                .params("file", new File(filePath))
                .execute(callback);
    }

    @Override
    public void activity_verificationActivity(String account, String token, String platform, HashMap<String, Object> model, DialogCallback callback) {
        // The whole model map goes under "model", so its keys stay nested rather than sitting
        // beside userId and token.
        post(ApiUtil.ACTIVITY_verificationActivity, body("userId", account, "token", token, "platform", platform, "model", model), callback);
    }

    @Override
    public void activity_viewVerification(String account, String token, String activityId, String platform, String page, String pageSize, HashMap<String, Object> model, DialogCallback callback) {
        // page and pageSize go as the strings the caller passed, e.g. "1" and "20", alongside
        // activityId and platform.
        post(ApiUtil.ACTIVITY_viewVerification, body("userId", account, "token", token, "activityId", activityId, "platform", platform, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void activity_generateQrCode(String account, String token, String activityId, String platform, DialogCallback callback) {
        // No model here: activityId and platform are the only request fields beyond identity.
        post(ApiUtil.ACTIVITY_generateQrCode, body("userId", account, "token", token, "activityId", activityId, "platform", platform), callback);
    }

    @Override
    public void system_messgaelist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Paged: page and pageSize sit at the top level next to userId and token, while filters go
        // inside model.
        post(ApiUtil.SYSTEM_messageList, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void after_complanit_orderlist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Same paged shape as the message list, posted to AFTER_COMPLANIT_orderList.
        post(ApiUtil.AFTER_COMPLANIT_orderList, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void after_applyorder(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Unpaged: only userId, token and model, so all request detail has to be inside model.
        post(ApiUtil.AFTER_applyOrder, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void activity_walletDetail(String account, String token, String page, String pageSize, String platform, StringCallback callback) {
        // Paged with no model; platform is the only other top-level field.
        post(ApiUtil.ACTIVITY_walletDetail, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "platform", platform), callback);
    }

    @Override
    public void api_generateQRCode(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model only; every request input travels inside model.
        post(ApiUtil.API_generateQRCode, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void app_evaluation(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same three-field shape as api_generateQRCode, posted to APP_evaluation.
        post(ApiUtil.APP_evaluation, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void add_read(String id, StringCallback callback) {
        // Only id and client, with no userId or token in the body.
        post(ApiUtil.ADD_READER, body("id", id), callback);
    }

    @Override
    public void to_complaint(String account, String token, String orderNo, String orderSource, String orderState, String compObject, String remark, StringCallback callback) {
        // Every complaint field is a top-level string rather than part of a model map; a null
        // argument still adds its key.
        post(ApiUtil.TO_COMPLAINT, body("userId", account, "token", token, "orderNo", orderNo, "orderSource", orderSource, "orderState", orderState, "compObject", compObject, "remark", remark), callback);
    }

    @Override
    public void member_activityPay(String account, String token, String activityId, String platform, HashMap<String, Object> model, StringCallback callback) {
        // activityId and platform sit at the top level, with any further detail inside model.
        post(ApiUtil.MEMBER_activityPay, body("userId", account, "token", token, "activityId", activityId, "platform", platform, "model", model), callback);
    }

    @Override
    public void addrCommunityUpdate(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to ApiUtil.addrCommunityUpdate.
        post(ApiUtil.addrCommunityUpdate, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void address_state(String account, String token, StringCallback callback) {
        // Sends only userId, token and client.
        post(ApiUtil.ADDRESS_STATES, body("userId", account, "token", token), callback);
    }

    @Override
    public void im_complaint(StringCallback callback) {
        // No pairs, so the JSON body holds just client.
        post(ApiUtil.IM_complaint, body(), callback);
    }

    @Override
    public void checkUpdate(String version, String platform, StringCallback callback) {
        // No userId or token: only version and platform, so the caller needs no session to make
        // this call.
        post(ApiUtil.APP_version, body("version", version, "platform", platform), callback);
    }

    @Override
    public void electronBusiness_orderList(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Token-first order: the first argument becomes "token" and the second "userId", so
        // swapping them at a call site sends the account as the token.
        post(ApiUtil.electronBusiness_orderList, body("token", token, "userId", account, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void electronBusiness_generateQrCode(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Same token-first order as electronBusiness_orderList, with model only.
        post(ApiUtil.electronBusiness_generateQrCode, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void electronBusiness_verificationEb(String token, String account, HashMap<String, Object> model, HashMap<String, Object> attach, StringCallback callback) {
        // model and attach each become their own nested object in the body.
        post(ApiUtil.electronBusiness_verificationEb, body("token", token, "userId", account, "model", model, "attach", attach), callback);
    }

    @Override
    public void electronBusiness_orderDetail(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first; model is the only request data.
        post(ApiUtil.electronBusiness_orderDetail, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void electronBusiness_EbRefund(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first; the whole request lives in model.
        post(ApiUtil.electronBusiness_EbRefund, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void electronBusiness_takeDetail(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first, model only, to electronBusiness_takeDetail.
        post(ApiUtil.electronBusiness_takeDetail, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void electronBusiness_takeGift(String token, String account, HashMap<String, Object> model, HashMap<String, Object> attach, StringCallback callback) {
        // Like electronBusiness_verificationEb, model and attach go as two separate nested maps.
        post(ApiUtil.electronBusiness_takeGift, body("token", token, "userId", account, "model", model, "attach", attach), callback);
    }

    @Override
    public void electronBusiness_ebRefundDetail(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first; model is the only request data for electronBusiness_ebRefundDetail.
        post(ApiUtil.electronBusiness_ebRefundDetail, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void electronBusiness_getAddrList(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // No page or pageSize keys here, only token, userId and model.
        post(ApiUtil.electronBusiness_getAddrList, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void electronBusiness_getEbPrdList(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Token-first paged list; the order of the pairs does not matter to a HashMap.
        post(ApiUtil.electronBusiness_getEbPrdList, body("token", token, "userId", account, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void electronBusiness_prdIsSoldOut(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first with model only.
        post(ApiUtil.electronBusiness_prdIsSoldOut, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void electronBusiness_payPrdPre(String token, String account, String platform, HashMap<String, Object> model, HashMap<String, Object> attach, StringCallback callback) {
        // The widest electronBusiness body: token, userId, platform, model and attach, plus
        // client.
        post(ApiUtil.electronBusiness_payPrdPre, body("token", token, "userId", account, "platform", platform, "model", model, "attach", attach), callback);
    }

    @Override
    public void home_local_livetypelist(String id, StringCallback callback) {
        // Only id and client, no member identity.
        post(ApiUtil.HOME_local_liveTypeList, body("id", id), callback);
    }

    @Override
    public void local_liveindex(String account, String token, Map<String, Object> model, StringCallback callback) {
        // Takes a plain Map for model where the other methods take HashMap; it is stored under
        // "model" as given.
        post(ApiUtil.LOCAL_liveIndex, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void home_local_livelist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // page and pageSize at the top level, filters inside model.
        post(ApiUtil.HOME_local_liveList, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void help_helplist(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Token-first paged list for HELP_helplist.
        post(ApiUtil.HELP_helplist, body("token", token, "userId", account, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void help_like(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first with model only, to HELP_LIKE.
        post(ApiUtil.HELP_LIKE, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void help_report(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Same token-first, model-only shape, to HELP_REPORT.
        post(ApiUtil.HELP_REPORT, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void help_helpdetails(String token, String account, HashMap<String, Object> model, String page, String pageSize, StringCallback callback) {
        // The signature puts model before page and pageSize, unlike help_helplist, so positional
        // callers must follow this order.
        post(ApiUtil.HELP_helpdetails, body("token", token, "userId", account, "model", model, "page", page, "pageSize", pageSize), callback);
    }

    @Override
    public void help_subhelp(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first, model only, to HELP_subhelp.
        post(ApiUtil.HELP_subhelp, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void help_subhelpmsg(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Same shape as help_subhelp, to HELP_subhelpmsg.
        post(ApiUtil.HELP_subhelpmsg, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void home_memberheadportraitfile(String account, String token, String filePath, StringCallback callback) {
        // Goes through upload(), so the file at filePath travels as a multipart part instead of
        // JSON.
        upload(ApiUtil.HOME_memberHeadPortraitFile, account, token, filePath, callback);
    }

    @Override
    public void community_servers(String account, String token, StringCallback callback) {
        // userId and token only.
        post(ApiUtil.COMMUNITY_servers, body("userId", account, "token", token), callback);
    }

    @Override
    public void home_servers(String account, StringCallback callback) {
        // userId without any token, so the body names an account but carries no session.
        post(ApiUtil.HOME_servers, body("userId", account), callback);
    }

    @Override
    public void member_promotetask(String account, String token, int page, int pageSize, StringCallback callback) {
        // page and pageSize are ints here and sit in the map as Integer objects, while the other
        // paged methods pass Strings.
        post(ApiUtil.MEMBER_promotetask, body("userId", account, "token", token, "page", page, "pageSize", pageSize), callback);
    }

    @Override
    public void easemob_adinfo(StringCallback callback) {
        // No pairs: the body is {client} only.
        post(ApiUtil.EASEMOB_adInfo, body(), callback);
    }

    @Override
    public void personalinfo_occupations(String account, String token, StringCallback callback) {
        // userId and token only, to PERSONALINFO_occupations.
        post(ApiUtil.PERSONALINFO_occupations, body("userId", account, "token", token), callback);
    }

    @Override
    public void loading_occupations(String account, String token, StringCallback callback) {
        // Same body as personalinfo_occupations, posted to the separate loading_occupations path.
        post(ApiUtil.loading_occupations, body("userId", account, "token", token), callback);
    }

    @Override
    public void sharecon_removeossfile(String fileDir, String fileName, StringCallback callback) {
        // No member fields; fileDir and fileName are the only request fields.
        post(ApiUtil.SHARECON_removeOssFile, body("fileDir", fileDir, "fileName", fileName), callback);
    }

    @Override
    public void home_personalinfo_memberaddrcommunity(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to HOME_personalinfo_memberaddrcommunity.
        post(ApiUtil.HOME_personalinfo_memberaddrcommunity, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void home_personalinfo_index(String account, String token, StringCallback callback) {
        // Identity fields only.
        post(ApiUtil.HOME_personalinfo_index, body("userId", account, "token", token), callback);
    }

    @Override
    public void home_personalinfo_updatememberinfo(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // All profile changes go inside model.
        post(ApiUtil.HOME_personalinfo_updatememberinfo, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void home_searchVendorCount(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to HOME_searchVendorCount.
        post(ApiUtil.HOME_searchVendorCount, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void home_local_newlist(String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Paged with no member identity at all: only page, pageSize and model.
        post(ApiUtil.HOME_local_newList, body("page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void home_local_newdetail(String id, String tid, StringCallback callback) {
        // Two ids, id and tid, and nothing else but client.
        post(ApiUtil.HOME_local_newDetail, body("id", id, "tid", tid), callback);
    }

    @Override
    public void member_getEndAdtask(String account, String token, String page, String pageSize, StringCallback callback) {
        // Paged with no model; identity plus page and pageSize.
        post(ApiUtil.MEMBER_getEndAdtask, body("userId", account, "token", token, "page", page, "pageSize", pageSize), callback);
    }

    @Override
    public void member_ad(StringCallback callback) {
        // Empty pairs, so only client is sent.
        post(ApiUtil.MEMBER_ad, body(), callback);
    }

    @Override
    public void advice_subadvice(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first, model only, to ADVICE_subadvice.
        post(ApiUtil.ADVICE_subadvice, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void advice_memberadvicelist(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Token-first paged list with model.
        post(ApiUtil.ADVICE_memberadvicelist, body("token", token, "userId", account, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void member_regaddr(String account, String token, String platform, HashMap<String, Object> model, StringCallback callback) {
        // platform sits at the top level beside userId and token; address details go inside model.
        post(ApiUtil.MEMBER_regAddr, body("userId", account, "token", token, "platform", platform, "model", model), callback);
    }

    @Override
    public void member_addPushOrderAddr(String account, String token, String platform, HashMap<String, Object> model, StringCallback callback) {
        // Same shape as member_regaddr, posted to MEMBER_addPushOrderAddr.
        post(ApiUtil.MEMBER_addPushOrderAddr, body("userId", account, "token", token, "platform", platform, "model", model), callback);
    }

    @Override
    public void home_memberaddrdetails(String account, String token, StringCallback callback) {
        // Identity fields only.
        post(ApiUtil.HOME_memberaddrdetails, body("userId", account, "token", token), callback);
    }

    @Override
    public void home_memberaddrdistrict(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to HOME_memberaddrdistrict.
        post(ApiUtil.HOME_memberaddrdistrict, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void search_pushOrderAddr(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Token-first paged search; search terms go inside model.
        post(ApiUtil.SEARCH_pushOrderAddr, body("token", token, "userId", account, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void home_index(String account, String token, StringCallback callback) {
        // Identity fields only, to HOME_index.
        post(ApiUtil.HOME_index, body("userId", account, "token", token), callback);
    }

    @Override
    public void member_geteasemoblog(String token, String account, StringCallback callback) {
        // Token-first with no other fields.
        post(ApiUtil.MEMBER_getEasemoblog, body("token", token, "userId", account), callback);
    }

    @Override
    public void shiku_scan(String account, String phone, String roomId, String imgUrl, String content, StringCallback callback) {
        // Carries no token; userId comes with phone, roomId, imgUrl and content as top-level
        // strings.
        post(ApiUtil.SHIKU_SCAN, body("userId", account, "phone", phone, "roomId", roomId, "imgUrl", imgUrl, "content", content), callback);
    }

    @Override
    public void shiku_imag_scan(String account, String phone, String roomId, String imgUrl, String content, StringCallback callback) {
        // Same five fields as shiku_scan, posted to SHIKU_IMAGE_SCAN.
        post(ApiUtil.SHIKU_IMAGE_SCAN, body("userId", account, "phone", phone, "roomId", roomId, "imgUrl", imgUrl, "content", content), callback);
    }

    @Override
    public void shiku_shikufile(String account, String token, String filePath, StringCallback callback) {
        // Multipart upload through upload(), with the file under "file".
        upload(ApiUtil.SHIKU_shikufile, account, token, filePath, callback);
    }

    @Override
    public void help_inithelp(String token, String account, StringCallback callback) {
        // Token-first, identity only.
        post(ApiUtil.HELP_inithelp, body("token", token, "userId", account), callback);
    }

    @Override
    public void help_helpfile(String account, String token, String filePath, StringCallback callback) {
        // Multipart upload to HELP_helpfile.
        upload(ApiUtil.HELP_helpfile, account, token, filePath, callback);
    }

    @Override
    public void help_editsubhelp(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first, model only, to HELP_editsubhelp.
        post(ApiUtil.HELP_editsubhelp, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void home_membersign(String account, String token, StringCallback callback) {
        // Identity fields only, to HOME_membersign.
        post(ApiUtil.HOME_membersign, body("userId", account, "token", token), callback);
    }

    @Override
    public void home_accountdetails(String account, String token, StringCallback callback) {
        // Identity fields only, to HOME_accountdetails.
        post(ApiUtil.HOME_accountdetails, body("userId", account, "token", token), callback);
    }

    @Override
    public void home_items(String serverName, String vendorServerType, StringCallback callback) {
        // No member identity; serverName and vendorServerType are the only request fields.
        post(ApiUtil.HOME_items, body("serverName", serverName, "vendorServerType", vendorServerType), callback);
    }

    @Override
    public void member_sendsmscode(String mobile, String smsType, StringCallback callback) {
        // No session fields; mobile and smsType are sent as given.
        post(ApiUtil.MEMBER_sendSmsCode, body("mobile", mobile, "smsType", smsType), callback);
    }

    @Override
    public void home_membermemberinforeviewfile(String account, String token, String filePath, StringCallback callback) {
        // Multipart upload to HOME_membermemberinforeviewfile.
        upload(ApiUtil.HOME_membermemberinforeviewfile, account, token, filePath, callback);
    }

    @Override
    public void home_personalinfo_addcommunity(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to HOME_personalinfo_addcommunity.
        post(ApiUtil.HOME_personalinfo_addcommunity, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void home_memberaddrinit(String account, String token, StringCallback callback) {
        // Identity fields only.
        post(ApiUtil.HOME_memberaddrinit, body("userId", account, "token", token), callback);
    }

    @Override
    public void home_accounttransferdetails(String account, String token, String page, String pageSize, StringCallback callback) {
        // Paged without a model, posted to HOME_transferdetails.
        post(ApiUtil.HOME_transferdetails, body("userId", account, "token", token, "page", page, "pageSize", pageSize), callback);
    }

    @Override
    public void after_sales_orderlist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Paged list with model for AFTER_SALES_orderList.
        post(ApiUtil.AFTER_SALES_orderList, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void home_memberaddrstatus(String account, String token, StringCallback callback) {
        // Identity fields only.
        post(ApiUtil.HOME_memberaddrstatus, body("userId", account, "token", token), callback);
    }

    @Override
    public void home_membergrade(String account, String token, StringCallback callback) {
        // Identity fields only, to HOME_membergrade.
        post(ApiUtil.HOME_membergrade, body("userId", account, "token", token), callback);
    }

    @Override
    public void home_accountdetailscapitalmore(String account, String token, String page, String pageSize, StringCallback callback) {
        // Paged with no model.
        post(ApiUtil.HOME_accountdetailscapitalmore, body("userId", account, "token", token, "page", page, "pageSize", pageSize), callback);
    }

    @Override
    public void home_accountdetailspricemore(String account, String token, String page, String pageSize, StringCallback callback) {
        // Same paged shape as home_accountdetailscapitalmore, to HOME_accountdetailspricemore.
        post(ApiUtil.HOME_accountdetailspricemore, body("userId", account, "token", token, "page", page, "pageSize", pageSize), callback);
    }

    @Override
    public void member_getinvatecode(String account, String token, StringCallback callback) {
        // Identity fields only.
        post(ApiUtil.MEMBER_getInvateCode, body("userId", account, "token", token), callback);
    }

    @Override
    public void home_personalinfo_membercity(StringCallback callback) {
        // Empty pairs: only client is sent.
        post(ApiUtil.HOME_personalinfo_membercity, body(), callback);
    }

    @Override
    public void home_personalinfd_addbuildingdoorplate(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to HOME_personalinfd_addbuildingdoorplate.
        post(ApiUtil.HOME_personalinfd_addbuildingdoorplate, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void home_personalinfo_adddoorplate(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to HOME_personalinfo_adddoorplate.
        post(ApiUtil.HOME_personalinfo_adddoorplate, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void member_checkphonenumber(String mobile, StringCallback callback) {
        // Only mobile and client; no session is needed.
        post(ApiUtil.MEMBER_checkPhoneNumber, body("mobile", mobile), callback);
    }

    @Override
    public void neighbours_getpoint(String account, String token, StringCallback callback) {
        // Identity fields only.
        post(ApiUtil.NEIGHBOURS_getPoint, body("userId", account, "token", token), callback);
    }

    @Override
    public void personalinfo_personFunds(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Paged list with model for personalinfo_personFunds.
        post(ApiUtil.personalinfo_personFunds, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void home_memberAddrConfirm(String account, String token, StringCallback callback) {
        // Identity fields only, to HOME_memberAddrConfirm.
        post(ApiUtil.HOME_memberAddrConfirm, body("userId", account, "token", token), callback);
    }

    @Override
    public void member_receivetasks(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to MEMBER_receivetasks.
        post(ApiUtil.MEMBER_receivetasks, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void member_receivetasksdetails(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same shape, to MEMBER_receivetasksdetails.
        post(ApiUtil.MEMBER_receivetasksdetails, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void member_individualtasks(String account, String token, StringCallback callback) {
        // Identity fields only.
        post(ApiUtil.MEMBER_individualtasks, body("userId", account, "token", token), callback);
    }

    @Override
    public void order_orderlist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Paged order list; filters go inside model.
        post(ApiUtil.ORDER_orderList, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void order_ordercount(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Unpaged; only model narrows the count.
        post(ApiUtil.ORDER_orderCount, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void order_finishorder(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to ORDER_finishOrder.
        post(ApiUtil.ORDER_finishOrder, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void order_cancelorneworder(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same shape, to ORDER_cancelOrNewOrder.
        post(ApiUtil.ORDER_cancelOrNewOrder, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void order_cancelOrder(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same shape, to ORDER_cancelOrder.
        post(ApiUtil.ORDER_cancelOrder, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void order_commmentorder(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same shape, to ORDER_commmentOrder.
        post(ApiUtil.ORDER_commmentOrder, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void member_savememberfeeback(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model, posted to MEMBER_feeback.
        post(ApiUtil.MEMBER_feeback, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void order_addorder(String account, HashMap<String, Object> model, StringCallback callback) {
        // Overload without a token: the body has userId and model only.
        post(ApiUtil.ORDER_addOrder, body("userId", account, "model", model), callback);
    }

    @Override
    public void order_addorder(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same path as the overload above, with token added.
        post(ApiUtil.ORDER_addOrder, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void order_complaintlist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Paged list with model, to ORDER_complaintsList.
        post(ApiUtil.ORDER_complaintsList, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void community_notification(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Paged list with model, posted to COMMUNITY_NOTIFIC.
        post(ApiUtil.COMMUNITY_NOTIFIC, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void notify_notifyreadcnt(String id, StringCallback callback) {
        // Only id and client.
        post(ApiUtil.NOTIFY_notifyReadCnt, body("id", id), callback);
    }

    @Override
    public void notify_paymentfamilyinfo(String account, String token, StringCallback callback) {
        // Identity fields only.
        post(ApiUtil.NOTIFY_paymentFamilyInfo, body("userId", account, "token", token), callback);
    }

    @Override
    public void notify_paymentinfo(String account, String token, StringCallback callback) {
        // Identity fields only, to NOTIFY_paymentInfo.
        post(ApiUtil.NOTIFY_paymentInfo, body("userId", account, "token", token), callback);
    }

    @Override
    public void notify_savepayment(String memberId, String bizType, String bizYear, String bizValue, StringCallback callback) {
        // Uses "memberId" rather than "userId" and carries no token; the biz values go as
        // top-level strings.
        post(ApiUtil.NOTIFY_savePayment, body("memberId", memberId, "bizType", bizType, "bizYear", bizYear, "bizValue", bizValue), callback);
    }

    @Override
    public void notify_notifylist(String account, String token, HashMap<String, Object> model, String page, String pageSize, StringCallback callback) {
        // model comes before page and pageSize in the signature, as in help_helpdetails.
        post(ApiUtil.NOTIFY_notifyList, body("userId", account, "token", token, "model", model, "page", page, "pageSize", pageSize), callback);
    }

    @Override
    public void post_suggestion(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first, model only.
        post(ApiUtil.POST_suggestion, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void order_count(String account, String token, StringCallback callback) {
        // Identity fields only, to Order_count.
        post(ApiUtil.Order_count, body("userId", account, "token", token), callback);
    }

    @Override
    public void city_activity(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Token-first paged list with model, posted to ACT_GROUPNEW.
        post(ApiUtil.ACT_GROUPNEW, body("token", token, "userId", account, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void member_city(StringCallback callback) {
        // Empty pairs: only client is sent.
        post(ApiUtil.MEMBER_city, body(), callback);
    }

    @Override
    public void member_citycommunity(String cityId, StringCallback callback) {
        // cityId is the only request field.
        post(ApiUtil.MEMBER_cityCommunity, body("cityId", cityId), callback);
    }

    @Override
    public void MEMBER_statichtml(StringCallback callback) {
        // Empty body to MEMBER_statichtml.
        post(ApiUtil.MEMBER_statichtml, body(), callback);
    }

    @Override
    public void UM_statichtml(StringCallback callback) {
        // Same path and the same empty body as MEMBER_statichtml.
        post(ApiUtil.MEMBER_statichtml, body(), callback);
    }

    @Override
    public void member_loginOut(String account, String token, String channel, StringCallback callback) {
        // channel goes beside userId and token at the top level.
        post(ApiUtil.MEMBER_loginOut, body("userId", account, "token", token, "channel", channel), callback);
    }

    @Override
    public void msg_list(String account, String token, String page, String pageSize, StringCallback callback) {
        // Paged with no model.
        post(ApiUtil.MSG_list, body("userId", account, "token", token, "page", page, "pageSize", pageSize), callback);
    }

    @Override
    public void msg_index(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to MSG_index.
        post(ApiUtil.MSG_index, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void msg_isread(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to MSG_isRead.
        post(ApiUtil.MSG_isRead, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void act_tcactivitylist(String account, String token, String page, String pageSize, StringCallback callback) {
        // Paged with no model, to ACT_TCACTIVITYLIST.
        post(ApiUtil.ACT_TCACTIVITYLIST, body("userId", account, "token", token, "page", page, "pageSize", pageSize), callback);
    }

    @Override
    public void home_vendorcompanys(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to HOME_vendorCompanys.
        post(ApiUtil.HOME_vendorCompanys, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void after_finishorder(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same shape, to AFTER_finishOrder.
        post(ApiUtil.AFTER_finishOrder, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void home_memberreleaseorder(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same shape, to HOME_memberreleaseorder.
        post(ApiUtil.HOME_memberreleaseorder, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void order_changVendor(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same shape, to ORDER_changVendor.
        post(ApiUtil.ORDER_changVendor, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void order_bidVendorList(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same shape, to ORDER_bidVendorList.
        post(ApiUtil.ORDER_bidVendorList, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void memberHeadPortraitSys(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Sends a model map as JSON, unlike the multipart upload of home_memberheadportraitfile.
        post(ApiUtil.HOME_memberHeadPortraitSys, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void regMemberCommunity(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to ApiUtil.regMemberCommunity.
        post(ApiUtil.regMemberCommunity, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void search_communityInfo(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Paged search; terms go inside model.
        post(ApiUtil.SEARCH_communityInfo, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void order_commentContent(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to ORDER_commentContent.
        post(ApiUtil.ORDER_commentContent, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void after_saleshistory_orderlist(String account, String token, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Paged list with model.
        post(ApiUtil.AFTER_SALESHISTORY_orderList, body("userId", account, "token", token, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void member_modifypwd(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Both passwords travel inside model rather than as top-level fields.
        post(ApiUtil.MEMBER_modifyPwd, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void order_getCallPhoneMember(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to ORDER_getCallPhoneMember.
        post(ApiUtil.ORDER_getCallPhoneMember, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void order_comfirmVendorHasCome(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // Same shape, to ORDER_comfirmVendorHasCome.
        post(ApiUtil.ORDER_comfirmVendorHasCome, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void member_forgetpwd(String mobile, String password, String smsCode, StringCallback callback) {
        // No session fields; mobile, password and smsCode are top-level strings.
        post(ApiUtil.MEMBER_forgetPwd, body("mobile", mobile, "password", password, "smsCode", smsCode), callback);
    }

    @Override
    public void help_memberhelpdetails(String token, String account, HashMap<String, Object> model, String page, String pageSize, StringCallback callback) {
        // Token-first with model before page and pageSize, as in help_helpdetails.
        post(ApiUtil.HELP_memberhelpdetails, body("token", token, "userId", account, "model", model, "page", page, "pageSize", pageSize), callback);
    }

    @Override
    public void help_memberhelplist(String token, String account, String page, String pageSize, HashMap<String, Object> model, StringCallback callback) {
        // Token-first paged list with model.
        post(ApiUtil.HELP_memberhelplist, body("token", token, "userId", account, "page", page, "pageSize", pageSize, "model", model), callback);
    }

    @Override
    public void help_memberhelpend(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first, model only.
        post(ApiUtil.HELP_memberhelpend, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void help_memberhelpdel(String token, String account, HashMap<String, Object> model, StringCallback callback) {
        // Token-first, model only, to HELP_memberhelpdel.
        post(ApiUtil.HELP_memberhelpdel, body("token", token, "userId", account, "model", model), callback);
    }

    @Override
    public void member_transfer(String account, String token, HashMap<String, Object> model, StringCallback callback) {
        // userId, token and model to MEMBER_transfer.
        post(ApiUtil.MEMBER_transfer, body("userId", account, "token", token, "model", model), callback);
    }

    @Override
    public void member_login(String mobile, String password, String loginType, String smsCode, String source, String mobileVersion, StringCallback callback) {
        // No userId or token: the six login fields are top-level strings.
        post(ApiUtil.MEMBER_login, body("mobile", mobile, "password", password, "loginType", loginType, "smsCode", smsCode, "source", source, "mobileVersion", mobileVersion), callback);
    }

    @Override
    public void member_register(String mobile, String password, String loginType, String smsCode, StringCallback callback) {
        // Four top-level fields with no session, to MEMBER_register.
        post(ApiUtil.MEMBER_register, body("mobile", mobile, "password", password, "loginType", loginType, "smsCode", smsCode), callback);
    }

    @Override
    public void vuser_login(String mobile, String password, String loginType, String smsCode, String source, String mobileVersion, String sex, String nickname, String avatarPath, String birthday, String wechatUid, String weiboUid, String qqUid, String unionid, String bind, StringCallback callback) {
        // Posts to the same MEMBER_login path as member_login but adds nine profile and
        // third-party fields; each null argument still adds its key.
        post(ApiUtil.MEMBER_login, body("mobile", mobile, "password", password, "loginType", loginType, "smsCode", smsCode, "source", source, "mobileVersion", mobileVersion, "sex", sex, "nickname", nickname, "avatarPath", avatarPath, "birthday", birthday, "wechatUid", wechatUid, "weiboUid", weiboUid, "qqUid", qqUid, "unionid", unionid, "bind", bind), callback);
    }

    @Override
    public void vuser_register(String mobile, String password, String loginType, String smsCode, String source, String mobileVersion, String sex, String nickname, String avatarPath, String birthday, String wechatUid, String weiboUid, String qqUid, String unionid, String bind, StringCallback callback) {
        // Same fifteen fields as vuser_login, posted to MEMBER_register.
        post(ApiUtil.MEMBER_register, body("mobile", mobile, "password", password, "loginType", loginType, "smsCode", smsCode, "source", source, "mobileVersion", mobileVersion, "sex", sex, "nickname", nickname, "avatarPath", avatarPath, "birthday", birthday, "wechatUid", wechatUid, "weiboUid", weiboUid, "qqUid", qqUid, "unionid", unionid, "bind", bind), callback);
    }
}
