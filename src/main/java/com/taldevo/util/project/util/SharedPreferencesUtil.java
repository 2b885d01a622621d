/*
 * Wraps one private SharedPreferences file in a lazily created singleton, with the constants
 * serving as key names. The first setContext call opens the file and keeps a single editor, which
 * every setter reuses and commits synchronously. Strings pass through encode before they are
 * stored and through decode when read. Longs and booleans are stored unchanged.
 */
package com.taldevo.util.project.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taldevo.util.java.arithmetic.Base64;
import com.taldevo.util.java.type.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesUtil {

    public static final String FIRSTSTART = "firststart";
    public static final String ACCESSTOKEN = "accessToken";
    public static final String TOKEN = "token";
    public static final String MEMBERFAMILYID = "memberFamilyId";
    public static final String LASTUPDATETIME = "lastUpdateTime";
    public static final String PLATFROM = "platfrom";
    public static final String ACCOUNT = "account";
    public static final String EASE_ACCOUNT = "ease_account";
    public static final String NICKNAME = "nickname";
    public static final String EASE_PWD = "ease_pwd";
    public static final String REALNAME = "realname";
    public static final String AVATAR = "avatar";
    public static final String HASPWD = "hasPwd";
    public static final String PHONE = "phone";
    // 最后登录手机号
    public static final String ACCOUNT_NAME = "account_name";
    public static final String SEX = "sex";
    public static final String qqUid = "qqUid";
    public static final String wechatUid = "wechatUid";
    public static final String weiboUid = "weiboUid";
    public static final String unionid = "unionid";
    public static final String UPDA = "updatee";
    public static final String ISBAN = "isban";
    public static final String ISEBVERIFICMEMBER = "isEbVerificMember";
    //地址位置
    public static final String ISCOMMUNITY = "isCommunity";
    public static final String GROUNDIDS = "groundids";
    public static final String ISMALLEVALUATION = "isMallEvaluation";
    public static final String ADDRINFO = "addrInfo";
    public static final String ADDRLONGITUDE = "addrLongitude";
    public static final String ADDRLATITUD = "addrLatitude";
    public static final String INFOREVIEWATATUS = "infoReviewStatus";
    public static final String ADDRREVIEWSTATUS = "addrReviewStatus";
    public static final String ADDRCOMMUNITYINFO = "addrCommunityInfo";
    public static final String ADDRESS = "address";
    public static final String COMMUNITY_NAME = "community_name";
    public static final String LOCATION = "location";
    //时间
    public static final String UPDATETIME = "updatetime";//首页的快捷图标更新时间
    public static final String FIRST_AVD = "first_avd";//底图更新时间
    public static final String ADD = "ADD";
    public static final String CHANGE = "CHANGE";
    public static final String BILL = "BILL";
    public static final String PUSH_MESSAGE = "push_message";
    public static final String AD_URL = "ad_url";
    public static final String IS_AFFIRM = "is_affirm";
    public static final String CUSTOMER_SERVICE_TIME_START = "customer_service_time_start";
    public static final String CUSTOMER_SERVICE_TIME_END = "customer_service_time";
    public static final String CUSTOMER_SERVICE_PHONE = "customer_service_phone";
    public static final String PATH_URI = "path_uri";
    public static final String USER_TOKEN = "user_token";

    //登录IM用SDK返回的登录凭证
    public static final String BEFORE_TOKEN = "before_token";
    // 地主申请登录凭证
    public static final String ADDRESS_APPROVE = "before_token";
    // 引导标志
    public static final String GUIDE_FLAG = "guide_flag";
    // 生活更美好标志
    public static final String LIFE_BETTER = "life_better";
    // 完善资料
    public static final String COMPLETE_INFORMATION_ADDR = "complete_information";
    //开通地主的区域
    public static final String OPENDISTRICT = "openDistrict";
    //白名单
    public static final String WHITEDOMAINLIST = "whiteDomainList";
    //登录后IM初次登录
    public static final String LOGIN_IM_FIRST = "login_im_first";
    /**
     * Both stay null until the first setContext. The setters check editor, but the getters use sp
     * directly, so setContext must have run before any read.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    // 推送关闭打开提示
    public static final Map<String, Boolean> PUSH_MESSAGE_SWITCH = new HashMap<String, Boolean>();
    /**
     * HTTP_USER_AGENT
     */
    public final static String HTTP_USER_AGENT = "HTTP_USER_AGENT";
    private static SharedPreferencesUtil instance = null;
    public static final String PUSH_USRE_FLAG = "push_user_flag";
    private Context context;

    private SharedPreferencesUtil() {
        Log.d(getClass().getName(), "................" + getClass().getName() + "..................");
    }

    /**
     * Synchronized so that concurrent first callers share one instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /**
     * Only the first call opens the file and needs a non-null context. Later calls swap the stored
     * context but keep the same sp and editor.
     */
    public void setContext(Context context) {
        this.context = context;
        if (sp == null) {
            sp = context.getSharedPreferences("mayland_android", Context.MODE_PRIVATE);
            editor = sp.edit();
            editor.apply();
        }
    }

    /**
     * Returns false without writing before setContext. Otherwise commit returns whether the write
     * reached storage.
     */
    public boolean setString(String key, String value) {
        if (editor == null) {
            Log.e(getClass().getName(), "editor is null");
            return false;
        }
        String dstValue = encode(value);
        editor.putString(key, dstValue);
        return editor.commit();
    }

    /**
     * Stored unchanged, unlike strings, so other readers of the file see the raw number.
     */
    public boolean setLong(String key, long value) {
        if (editor == null) {
            Log.e(getClass().getName(), "editor is null");
            return false;
        }
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean setBoolean(String key, boolean value) {
        if (editor == null) {
            Log.e(getClass().getName(), "editor is null");
            return false;
        }
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * A missing key yields "", which matches the default and is therefore never decoded.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        // A missing key returns defValue itself, and the equality check keeps it from being
        // decoded. The null check covers a null defValue.
        String value = sp.getString(key, defValue);
        if (value != null && !value.equals(defValue)) {
            value = decode(value);
        }
        value = StringUtil.dealString(value);
        return value;
    }

    /**
     * Any failure, such as ClassCastException when the key holds a non-boolean, or a null sp
     * before setContext, resets the key to false (a no-op while editor is null) and returns false.
     */
    public Boolean getBoolean(String key) {
        boolean value = false;
        try {
            value = getBoolean(key, false);
        } catch (Exception e) {
            setBoolean(key, false);
        }
        return value;
    }

    /**
     * Unlike the single-argument form, this lets a type mismatch propagate.
     */
    public Boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /**
     * 获取当前token
     *
     * @return
     */
    public String getToken() {
        // The token is written with setString, so this read decodes it.
        return getString(TOKEN, "");
    }

    /**
     * 获取之前token 用来找回密码和登录IM
     *
     * @return
     */
    public String getBeforeToken() {
        return getString(BEFORE_TOKEN, "");
    }

    /**
     * 获取用户账号
     *
     * @return
     */
    public String getAccount() {
        return getString(ACCOUNT, "");
    }

    /**
     * 获取是否小区用户
     *
     * @return
     */
    public String getIscommunity() {
        return getString(ISCOMMUNITY, "");
    }

    /**
     * 获取 手机号码
     *
     * @return
     */
    public String getPhone() {
        return getString(PHONE, "");
    }

    /**
     * ab反转码
     *
     * @param s
     * @return
     */
    private String encode(String s) {
        // Reverses the text, Base64-encodes it, then reverses the result. For "ab", the value
        // encoded is "ba".
        String result = StringUtil.dealString(s);
        return StringUtil.reverse(Base64.encodeUTF8(StringUtil.reverse(result)));
    }

    /**
     * ab反转码
     *
     * @param s
     * @return
     */
    private String decode(String s) {
        // Undoes encode by applying the same three steps in reverse order. It reverses,
        // Base64-decodes, then reverses back.
        String result = StringUtil.dealString(s);
        return StringUtil.reverse(Base64.decodeUTF8(StringUtil.reverse(result)));
    }

}
