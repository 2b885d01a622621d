/*
 * Shared string and number constants: order status codes, sale-period states, a countdown length
 * and tick, asset paths, and the kinds of content a web page can be given as.
 */
package com.quarevex.member.util.constants;

public class Constants {

    /**
     * 权限通用TAG
     */
    public static final String TAG = "tag";

    public static final String SMS_SERVICE_CODE = "-1";

    /**
     * 取消
     */
    public static final String CANCEL = "CANCEL";

    /**
     * 抢单
     */
    public static final String ROB_ORDER = "10_NEW";
    /**
     * 待付敲门费
     */
    public static final String WAIT_DOORFEE__ORDER = "13_ADV_UNPAY";
    /**
     * 待付确认费
     */
    public static final String WAIT_FIXFEE__ORDER = "14_UNPAY_FIX";
    /**
     * 已付敲门费
     */
    public static final String PAY_DOORFEE_ORDER = "16_ADV_PAID";
    /**
     * 待付余款
     */
    public static final String WAIT_THEBALANCE_ORDER = "17_BALANCE_UNPAY";
    /**
     * 进行中
     */
    public static final String ONGOING_ORDER = "20_ONGOING";
    /**
     * 结束
     */
    public static final String FINISH_ORDER = "30_FINISH";
    /**
     * 用户取消中状态
     */
    public static final String CANCEL_ORDER = "40_CANCEL";
    /**
     * 服务商完成状态
     */
    public static final String SERVER_COMPLETED_ORDER = "28_APPLY_FINISH";


    /**
     * 已评价的订单
     */
    public static final String HAVE_EVALUATION_ORDER = "50_COMMENTED";

    /**
     * 未开始
     */
    public static final String HAS_NOT_START = "HAS_NOT_START";
    /**
     * 正在进行
     */
    public static final String HAS_START = "HAS_START";
    /**
     * 截止
     */
    public static final String HAS_END = "HAS_END";
    /**
     * 未停售
     */
    public static final String HAS_NOT_STOP_SELL = "HAS_NOT_STOP_SELL";


    /**
     * 60 * 1000 ms counted down in 1000 ms ticks gives 60 steps, one per second.
     */
    public static final long COUNT_DOWN_LONG = 60 * 1000;
    public static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * 字体包路径
     */
    public static final String ASSETS_TEXT_FONT_PATH_IMPACT = "fonts/impact.ttf";
    /**
     * Local error page addressed with the android_asset file scheme, so a web view reads it from
     * the app package rather than the network.
     */
    public static final String FILE_PATH_ASSET_WEB_ERROR = "file:///android_asset/html_res/web_error.html";

    /**
     * Names the three ways page content can be supplied: a normal URL, a POST URL, or HTML code.
     */
    public enum WebType {
        WEB_TYPE_URL_NORMAL,
        WEB_TYPE_URL_POST,
        WEB_TYPE_HTML_CODE,

    }

}
