/*
 * Static helpers shared across the app: keeping floating views on screen, loading and freeing
 * bitmaps, formatting prices, times, names and phone numbers, filtering text input, and building a
 * time-stamped MD5-then-AES token. The sign-out helpers blank session keys in the
 * SharedPreferencesUtil singleton. Some of them also drop third-party authorization through
 * clearUM and remove WebView cookies. Depending on LoginHelper.prepareUser, some call
 * showExitDialog, which clears UserSp, broadcasts the logout and posts a server logout through
 * logout. getMD5 depends on encryptAES, which takes its key from getSecretKey and its IV from
 * IV_STRING. Several helpers read mLoginUser from MyApplication, so they need a signed-in user.
 */
package com.quarevex.member.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.sp.UserSp;
import com.quarevex.member.im.util.Md5Util;
import com.quarevex.member.im.util.PreferenceUtils;
import com.quarevex.member.im.util.TimeUtils;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.util.util.BigDecimal;
import com.taldevo.util.android.AndroidSystemInfo;
import com.taldevo.util.java.type.StringUtil;
import com.taldevo.util.project.util.BaseProjectUtil;
import com.taldevo.util.project.util.ResourceUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every member is static, so callers use the class directly and never create an instance.
 */
public class ProjectUtil extends BaseProjectUtil{

    /**
     * 设置浮动view显示在屏幕限制范围内的坐标点
     * @param view
     * @param x
     * @param y
     */
    public static void setViewLocation(final View view, int x, int y) {
        // An UNSPECIFIED spec with size 0 lets the view report its natural size, so
        // getMeasuredWidth/Height are valid before the view has been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);

        int screenWidth = AndroidSystemInfo.getInstance().getScreenWidth();
        int screenHeight = AndroidSystemInfo.getInstance().getScreenHeight();

        // The cast needs a FrameLayout parent, because any other LayoutParams type throws
        // ClassCastException. It also needs params to be already set, or setMargins fails on null.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
                .getLayoutParams();

        // The right edge is clamped before the left one, so a view wider than the screen ends at
        // 0. Example: screen 1080, width 200, x 1000 gives 1080 - 200 = 880.
        if (x + view.getMeasuredWidth() > screenWidth) {
            x = screenWidth - view.getMeasuredWidth();
        }
        if (x < 0) {
            x = 0;
        }

        if (y + view.getMeasuredHeight() > screenHeight) {
            y = screenHeight - view.getMeasuredHeight();
        }
        if (y < 0) {
            y = 0;
        }

        // Only the left and top margins carry the position. Right and bottom are reset to 0 on
        // each call.
        params.setMargins(x, y, 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * 设置浮动view显示在屏幕限制范围内的坐标点（以控件的左上角为传入坐标偏移）
     * @param view
     * @param offsetX
     * @param offsetY
     */
    public static void setViewLocationByOffset(View view, int offsetX, int offsetY) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);

        int screenWidth = AndroidSystemInfo.getInstance()
                                            .getScreenWidth();
        int screenHeight = AndroidSystemInfo.getInstance()
                                            .getScreenHeight();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
                .getLayoutParams();

        // The new position is the current margin plus the offset, so repeated calls during a drag
        // add up. Example: leftMargin 100, offsetX -30 gives 70, and that result is then clamped
        // to the screen like in setViewLocation.
        int x = params.leftMargin;
        x += offsetX;
        if (x + view.getMeasuredWidth() > screenWidth) {
            x = screenWidth - view.getMeasuredWidth();
        }
        if (x < 0) {
            x = 0;
        }

        int y = params.topMargin;
        y += offsetY;
        if (y + view.getMeasuredHeight() > screenHeight) {
            y = screenHeight - view.getMeasuredHeight();
        }
        if (y < 0) {
            y = 0;
        }

        params.setMargins(x, y, 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * 释放ImageView占用的Bitmap内存
     * @param view
     */
    public static void recycleImageView(View view) {
        // Only ImageViews that hold a BitmapDrawable are touched. Any other view or drawable is
        // left as it is.
        if ((null != view) && (view instanceof ImageView)) {
            Drawable drawable = ((ImageView) view)
                                                .getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) drawable)
                                                        .getBitmap();
                if ((null != bmp) && (!bmp.isRecycled())) {
                    ((ImageView) view).setImageBitmap(null);
                    bmp.recycle();
                }
            }
        }
    }

    /**
     * 获取网落图片
     *
     * @param url
     * @return
     */
    public static Bitmap getHttpBitmap(final String url) {
        // This is a blocking network read, so it must run off the main thread, where Android
        // throws NetworkOnMainThreadException. Any failure, and any body that BitmapFactory cannot
        // decode, returns null instead of throwing.
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            // 设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);
            // 连接设置获得数据流
            conn.setDoInput(true);
            // 不使用缓存
            conn.setUseCaches(false);
            // 得到数据流
            InputStream is = conn.getInputStream();
            // 解析得到图片
            bitmap = BitmapFactory.decodeStream(is);
            // 关闭数据流
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 参数配置
     *
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap readBitMap(Context context, int resId) {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha. It roughly
        // halves memory but does not suit images with transparency.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources()
                                .openRawResource(resId);

        // The finally block closes the resource stream whether decoding succeeds or throws. A
        // close failure is only printed.
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drawable 转换成Bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy, so recycling the result also
            // breaks the drawable.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size report -1, and createBitmap then throws
            // IllegalArgumentException. Such drawables need a size from the caller.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 获取时间的差
     *
     * @param strDateBefore
     * @param strDateNow
     * @return
     */
    public static long getDoubleDateDiff(String strDateBefore,String strDateNow) {
        long millisDiff = 0;
        // Both strings use the compact 17-digit pattern with milliseconds. If either parse gives
        // null, the result stays 0.
        Date dateBefore = StringUtil.toDate(strDateBefore, "yyyyMMddHHmmssSSS");
        Date dateNow = StringUtil.toDate(strDateNow, "yyyyMMddHHmmssSSS");
        if (null != dateBefore && null != dateNow) {
            millisDiff = dateNow.getTime() - dateBefore.getTime();
        }
        // Negative gaps become 0, so a "before" that is later than "now" reads as no time passed.
        // Equal stamps 1500 ms apart return 1500.
        if (millisDiff < 0) {
            millisDiff = 0;
        }
        return millisDiff;
    }

    /**
     * 读取联系人
     *
     * @param uri
     * @return
     */
    public static String[] getUserNameMobile(Context context, Uri uri) {
        // The same resolver is fetched twice. One result serves the picked-contact lookup and the
        // other the phone lookup.
        ContentResolver reContentResolverol = context.getContentResolver();
        Cursor contactUserCursor = context.getContentResolver()
                                            .query(uri, null, null, null, null);
        // The uri is expected to point at one picked contact. An empty cursor makes moveToFirst
        // return false, and the following getString throws.
        contactUserCursor.moveToFirst();
        // 获取用户
        String userName = contactUserCursor.getString(contactUserCursor.getColumnIndex("display_name"));
        if (userName == null) {
            userName = "";
        }

        // The contact's _id is the key used to look up its phone rows in the Phone table.
        String phoneId = contactUserCursor.getString(contactUserCursor.getColumnIndex("_id"));
        contactUserCursor.close();
        Cursor contactPhoneCursor = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                                null,
                                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + phoneId,
                                                                null,
                                                                null);

        // Only the first phone row is read. A contact with no phone numbers leaves the cursor
        // empty, and getString then throws.
        contactPhoneCursor.moveToFirst();

        String userPhone = contactPhoneCursor.getString(contactPhoneCursor.getColumnIndex("data1"));
        contactPhoneCursor.close();
        if (userPhone == null) {
            userPhone = "";
        }
        //修改规则
        userPhone = userPhone.replace(" ", "");
        userPhone = userPhone.replace("+86", "");
        userPhone = userPhone.replace("-", "");
        return  new String[]{userName,userPhone};
    }

    /**
     * Blanks only the four core session keys. Unlike outLogin, it leaves the profile, address and
     * third-party data in place and does not navigate.
     */
    public static void outSin(){
        SharedPreferencesUtil.getInstance().setString("account","");
        SharedPreferencesUtil.getInstance().setString("token","");
        SharedPreferencesUtil.getInstance().setString("updatetime","");
        SharedPreferencesUtil.getInstance().setString("phone","");
    }

    /**
     * The value is cut to scale decimals without rounding, and zeros are added when it has fewer.
     * With "12.3" and 2: end = 2+2+1 = 5 and one zero is added, giving "12.30". "12.3456" gives
     * "12.34". A value with no dot is returned unchanged. Scale 0 on "12.5" gives "12.", which
     * getMoneyText can trim.
     */
    public static String formatNotRoundWithScale(String value, int scale) {
        int end;
        if (!value.contains(".")) {
            end = value.length();
        } else {
            end = value.indexOf(".") + scale + 1;
        }
        int temp = end-value.length();
        for (int i = 0; i < temp; i++) {
            value+="0";
        }

       value= value.substring(0, end);
        return value;
    }

   //价格浮点
    public static String getPriceFormatFloatString(String price) {
        // A null or empty price is treated as "0", so the formatted output is never built from an
        // empty number.
        if (price == null
                || price.equals("")) {
            price = "0";
        }
        BigDecimal bigDecimal = new BigDecimal(price);

        // The string resource must hold a floating-point format specifier, because it receives a
        // double.
        return String.format(ResourceUtil.getInstance()
                .getString(R.string.str_price_float_format), bigDecimal.getBigDecimal().doubleValue());
    }

    //价格整型
    public static String getPriceFormatIntString(String price) {
        if (price == null
                || price.equals("")) {
            price = "0";
        }
        BigDecimal bigDecimal = new BigDecimal(price);

        // The resource receives an int from intValue(), so its format specifier must be an integer
        // one.
        return String.format(ResourceUtil.getInstance()
                .getString(R.string.str_price_int_format), bigDecimal.getBigDecimal().intValue());
    }

    /**
     * This is the full sign-out path. It blanks every session, profile and address key, then drops
     * third-party authorization and WebView cookies. Because clearUM casts the context, it must be
     * an Activity.
     */
    public static void outLogin(final Context context, String errorMessage) {
        SharedPreferencesUtil.getInstance().setString("account", "");
        SharedPreferencesUtil.getInstance().setString("avatar", "");
        SharedPreferencesUtil.getInstance().setString("token", "");
        SharedPreferencesUtil.getInstance().setString("location", "");
        SharedPreferencesUtil.getInstance().setString("updatetime", "");
        SharedPreferencesUtil.getInstance().setString("ease_account", "");
        SharedPreferencesUtil.getInstance().setString("ease_pwd", "");
        SharedPreferencesUtil.getInstance().setString("phone", "");
        SharedPreferencesUtil.getInstance().setString("login_im_first", "");
        SharedPreferencesUtil.getInstance().setString("first_avd", "");
        SharedPreferencesUtil.getInstance().setString("complete_information", "");
        SharedPreferencesUtil.getInstance().setString("is_affirm", "");
        SharedPreferencesUtil.getInstance().setString("infoReviewStatus", "");
        SharedPreferencesUtil.getInstance().setString("realname", "");
        SharedPreferencesUtil.getInstance().setString("sex", "");
        SharedPreferencesUtil.getInstance().setString("addrReviewStatus", "");
        SharedPreferencesUtil.getInstance().setString("openDistrict", "");
        SharedPreferencesUtil.getInstance().setString("memberFamilyId", "");
        SharedPreferencesUtil.getInstance().setString("last_imageurl", "");
        SharedPreferencesUtil.getInstance().setString("image_delete", "");
        SharedPreferencesUtil.getInstance().setString("life_better", "");

        SharedPreferencesUtil.getInstance().setString("address", "");
        SharedPreferencesUtil.getInstance().setString("community_name", "");
        SharedPreferencesUtil.getInstance().setString("addrLongitude", "");
        SharedPreferencesUtil.getInstance().setString("addrLatitude", "");
        SharedPreferencesUtil.getInstance().setString("addrInfo", "");
        SharedPreferencesUtil.getInstance().setString("addrCommunityInfo", "");

        ProjectUtil.clearUM(context, SHARE_MEDIA.QQ);
        ProjectUtil.clearUM(context,SHARE_MEDIA.WEIXIN);
        ProjectUtil.clearUM(context,SHARE_MEDIA.SINA);
        // Creates the CookieSyncManager singleton before CookieManager is used, which older
        // WebView versions need before cookies can be removed.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        // prepareUser decides whether the server session also needs tearing down. The same three
        // statuses, including the literal 3, trigger showExitDialog in inLogin and
        // outLoginFragment.
        int status =LoginHelper.prepareUser(context);
        if (status == LoginHelper.STATUS_USER_VALIDATION
                || status == 3
                || status == LoginHelper.STATUS_USER_TOKEN_OVERDUE) {
            // showExitDialog runs on a new background thread, so its clearing and broadcast race
            // with the LoginActivity start below. The one-second sleep comes after it and delays
            // nothing else.
            new Thread() {
                @Override
                public void run() {
                    showExitDialog(context);

                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    //退出登录
    public static void outLogin(final Context context)  {

        // Same clearing and navigation as the two-argument outLogin, without the prepareUser
        // check, so no server logout or logout broadcast happens here.
        SharedPreferencesUtil.getInstance().setString("account", "");
        SharedPreferencesUtil.getInstance().setString("avatar", "");
        SharedPreferencesUtil.getInstance().setString("token", "");
        SharedPreferencesUtil.getInstance().setString("location", "");
        SharedPreferencesUtil.getInstance().setString("updatetime", "");
        SharedPreferencesUtil.getInstance().setString("ease_account", "");
        SharedPreferencesUtil.getInstance().setString("ease_pwd", "");
        SharedPreferencesUtil.getInstance().setString("phone", "");
        SharedPreferencesUtil.getInstance().setString("login_im_first", "");
        SharedPreferencesUtil.getInstance().setString("first_avd", "");
        SharedPreferencesUtil.getInstance().setString("complete_information", "");
        SharedPreferencesUtil.getInstance().setString("is_affirm", "");
        SharedPreferencesUtil.getInstance().setString("infoReviewStatus", "");
        SharedPreferencesUtil.getInstance().setString("realname", "");
        SharedPreferencesUtil.getInstance().setString("sex", "");
        SharedPreferencesUtil.getInstance().setString("addrReviewStatus", "");
        SharedPreferencesUtil.getInstance().setString("openDistrict", "");
        SharedPreferencesUtil.getInstance().setString("memberFamilyId", "");
        SharedPreferencesUtil.getInstance().setString("last_imageurl", "");
        SharedPreferencesUtil.getInstance().setString("image_delete", "");
        SharedPreferencesUtil.getInstance().setString("life_better", "");

        SharedPreferencesUtil.getInstance().setString("address", "");
        SharedPreferencesUtil.getInstance().setString("community_name", "");
        SharedPreferencesUtil.getInstance().setString("addrLongitude", "");
        SharedPreferencesUtil.getInstance().setString("addrLatitude", "");
        SharedPreferencesUtil.getInstance().setString("addrInfo", "");
        SharedPreferencesUtil.getInstance().setString("addrCommunityInfo", "");

        ProjectUtil.clearUM(context, SHARE_MEDIA.QQ);
        ProjectUtil.clearUM(context,SHARE_MEDIA.WEIXIN);
        ProjectUtil.clearUM(context,SHARE_MEDIA.SINA);
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();

        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Removes the stored authorization for one platform through the UMShareAPI library. The
     * context is cast to Activity, so any other context throws ClassCastException.
     */
    public static void clearUM(Context context, SHARE_MEDIA share_media){
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        umShareAPI.deleteOauth((Activity) context, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int arg1, Map<String, String> arg2) {
                // Completion for any one platform blanks all three stored uid keys. outLogin calls
                // this three times, so the keys are cleared as soon as the first removal finishes.
                SharedPreferencesUtil.getInstance().setString("qqUid","");
                SharedPreferencesUtil.getInstance().setString("wechatUid","");
                SharedPreferencesUtil.getInstance().setString("weiboUid","");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int arg1, Throwable arg2) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int arg1) {
            }
        });
    }

    //退出登录
    public static void inLogin(final Context context) {
        // Only the first ten session keys are blanked. Profile, address and third-party data
        // survive, unlike outLogin.
        SharedPreferencesUtil.getInstance().setString("account", "");
        SharedPreferencesUtil.getInstance().setString("avatar", "");
        SharedPreferencesUtil.getInstance().setString("token", "");
        SharedPreferencesUtil.getInstance().setString("location", "");
        SharedPreferencesUtil.getInstance().setString("updatetime", "");
        SharedPreferencesUtil.getInstance().setString("ease_account", "");
        SharedPreferencesUtil.getInstance().setString("ease_pwd", "");
        SharedPreferencesUtil.getInstance().setString("phone", "");
        SharedPreferencesUtil.getInstance().setString("login_im_first", "");
        SharedPreferencesUtil.getInstance().setString("first_avd", "");

        final Context tempContext = context;

            // Unlike outLogin, showExitDialog runs here on the caller's thread, so its clearing
            // and logout broadcast finish before LoginActivity.show.
            int status = LoginHelper.prepareUser(context);
            if (status == LoginHelper.STATUS_USER_VALIDATION
                    || status == 3
                    || status == LoginHelper.STATUS_USER_TOKEN_OVERDUE) {
                showExitDialog(tempContext);
            }

        LoginActivity.show(context);
    }

    //退出登录
    public static void outLoginFragment(final Context context) {
        // Same steps as inLogin: ten keys blanked, showExitDialog run on the calling thread for
        // the same three statuses, then LoginActivity.show.
        SharedPreferencesUtil.getInstance().setString("account", "");
        SharedPreferencesUtil.getInstance().setString("avatar", "");
        SharedPreferencesUtil.getInstance().setString("token", "");
        SharedPreferencesUtil.getInstance().setString("location", "");
        SharedPreferencesUtil.getInstance().setString("updatetime", "");
        SharedPreferencesUtil.getInstance().setString("ease_account", "");
        SharedPreferencesUtil.getInstance().setString("ease_pwd", "");
        SharedPreferencesUtil.getInstance().setString("phone", "");
        SharedPreferencesUtil.getInstance().setString("login_im_first", "");
        SharedPreferencesUtil.getInstance().setString("first_avd", "");
        final Context tempContext = context;
        int status =LoginHelper.prepareUser(context);
        if (status == LoginHelper.STATUS_USER_VALIDATION
                || status == 3
                || status == LoginHelper.STATUS_USER_TOKEN_OVERDUE) {
            showExitDialog(tempContext);


        }
        LoginActivity.show(context);
    }

    //显示下线提示
    public static void showExitDialog(final Context mContext){
        //出现下线提示时，删除头像url的缓存
        String cutt = ""+TimeUtils.sk_time_current_time();
        // Stores the current time under a per-user "head_cache" key. The user id is read from
        // mLoginUser here, before clearUserInfo runs below.
        PreferenceUtils.putString(MyApplication.getContext(), "head_cache"+ MyApplication.getInstance().mLoginUser.getUserId(),cutt);

        // No dialog is shown. It clears the stored user, sends the logout broadcast, then posts
        // the server logout, which still reads mLoginUser's phone.
        UserSp.getInstance(mContext).clearUserInfo();
        LoginHelper.broadcastLogout(mContext);
        logout(mContext);

    }

    /**
     * 退出
     */
    public static void logout(final Context context) {
        HashMap<String,String> params = new HashMap<String, String>();
        String phoneNumber = MyApplication.getInstance().mLoginUser.getTelephone();
        // An empty phone skips the request entirely. A null phone throws, because equals is called
        // on it.
        if (!phoneNumber.equals("")){
            // The first two characters are dropped before hashing, so the server receives the MD5
            // of the remainder, sent with area code 86.
            String phoneNumberRel = phoneNumber.substring(2);
            String digestTelephone = Md5Util.toMD5(phoneNumberRel);
            params.put("telephone", digestTelephone);
            params.put("access_token", MyApplication.getInstance().mAccessToken);
            params.put("areaCode",86+"");
            String url = MyApplication.getInstance().getConfig().USER_LOGOUT;
            StringJsonObjectRequest<String> request = new StringJsonObjectRequest<String>(
                    url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            }, new StringJsonObjectRequest.Listener<String>() {
                @Override
                public void onResponse(ObjectResult<String> result) {

                }
            }, String.class, params);
            // The request is tagged with the context's hashCode in hex followed by "@", which
            // groups it with other requests queued under the same tag.
            MyApplication.getInstance().getFastVolley().addDefaultRequest(Integer.toHexString(context.hashCode())+"@", request);
        }
    }

    //清除聊天记录
    public static void delAllChatRecord(Context context, boolean isShow) {
        // Followed users, rooms and friends are merged into one list. A friend found in more than
        // one list is processed once per appearance.
        List<Friend> all = new ArrayList<>();
        List<Friend> friends = FriendDao.getInstance().getAllAttentions(MyApplication.getInstance().mLoginUser.getUserId());
        List<Friend> friends1 = FriendDao.getInstance().getAllRooms(MyApplication.getInstance().mLoginUser.getUserId());
        List<Friend> friends2 = FriendDao.getInstance().getAllFriends(MyApplication.getInstance().mLoginUser.getUserId());
        all.addAll(friends);
        all.addAll(friends1);
        all.addAll(friends2);
        for (Friend friend : all){
            // The ids "10000" and "10001" keep their friend message state, but their message
            // tables are still deleted.
            if (!friend.getUserId().equals("10000") && !friend.getUserId().equals("10001")){
                FriendDao.getInstance().resetFriendMessage(MyApplication.getInstance().mLoginUser.getUserId(),friend.getUserId());
            }
            ChatMessageDao.getInstance().deleteMessageTable(MyApplication.getInstance().mLoginUser.getUserId(),friend.getUserId());
        }
        Intent intent1 = new Intent();
        // The broadcast tells listening screens to refresh after the records are gone.
        intent1.setAction("com.quarevex.member.action.msg_ui_update");
        MyApplication.getContext().sendBroadcast(intent1);
    }


    //转换时间格式
    public static String getStandardDate(long timeStr) {

        StringBuffer sb = new StringBuffer();

        long t = System.currentTimeMillis()/1000;
        // This is the elapsed time in seconds since the given millisecond timestamp. Example:
        // 90000 s gives day = 1, so the result is "1天前". 5400 s gives hour = 1, and under 60 s
        // gives "0分钟前".
        long time = t-timeStr/1000;
        // A month is counted as a flat 30 days, which is 2592000 seconds.
        long mouth = time / (30 * 24 * 60 * 60);
        long day = time / (24 * 60 * 60);
        long hour = (time - day * 24 * 60 * 60) / (60 * 60);
        long min = (time - day * 24 * 60 * 60 - hour * 60 * 60) / 60;

        // Only the largest nonzero unit is printed. A future timestamp makes time negative, so
        // every branch but the last fails and a negative minute count is printed.
        if (mouth > 0) {
            sb.append(mouth + "月前");
        } else if (day > 0) {
            sb.append(day + "天前");
        } else if(hour > 0) {
            sb.append(hour + "小时前");
        }else{
            sb.append(min + "分钟前");
        }
        return sb.toString();
    }

    //转换时间格式
    public static String getStandardDate2(long timeStr) {

        StringBuffer sb = new StringBuffer();

        long t = System.currentTimeMillis()/1000;
        // The direction is reversed from getStandardDate: this is the time remaining until the
        // timestamp. The same unit ladder is printed without the "ago" suffix.
        long time = timeStr/1000-t;
        long mouth = time / (30 * 24 * 60 * 60);
        long day = time / (24 * 60 * 60);
        long hour = (time - day * 24 * 60 * 60) / (60 * 60);
        long min = (time - day * 24 * 60 * 60 - hour * 60 * 60) / 60;

        if (mouth > 0) {
            sb.append(mouth + "月");
        } else if (day > 0) {
            sb.append(day + "天");
        } else if(hour > 0) {
            sb.append(hour + "小时");
        }else{
            sb.append(min + "分钟");
        }
        return sb.toString();
    }
    /** 获取隐藏前四位的手机号
     *
     * @param phonenum
     * @return
     */
    public static String getPhoneNum(String phonenum){

        // The last four characters are kept behind "****", so "12345678" gives "****5678". Input
        // shorter than four characters throws StringIndexOutOfBoundsException.
        String rephone = "****"+phonenum.substring(phonenum.length() - 4,phonenum.length());
        return rephone;
    }

    /*
    获取显示名称
     */
    public static String getName(String sex, String nickname, String realname, String loginname){
        // The nickname wins. Without one, the real name's first character plus a title is used.
        // Without either, the masked login name is used.
        String name = "";

        //默认性别 男
        if(TextUtils.isEmpty(nickname)){
            if(TextUtils.isEmpty(realname)){
                name = getPhoneNum(loginname);
            }else {

                // An empty sex counts as "M", and only an exact "M" gives 先生. Any other value
                // gives 女士.
                if("M".equals(TextUtils.isEmpty(sex) ? "M" :sex)){
                    name = realname.substring(0,1).toString() +"先生";
                }else{
                    name = realname.substring(0,1).toString() +"女士";
                }
            }
        }else{
            name = nickname;
        }
        return name;

    }

    public static boolean isChinese(String string) {
        int n = 0;
        // Each char must fall between 19968 and 40868 inclusive. An empty string passes the loop
        // and returns true.
        for (int i = 0; i < string.length(); i++) {
            n = (int) string.charAt(i);
            if (!(19968 <= n && n < 40869)) {
                return false;
            }
        }
        return true;
    }
    public static boolean isBuildNum(String str) {
        // Only ASCII letters, digits and hyphens are accepted, with at least one character. "A-12"
        // matches and "A 12" does not.
        String pattern = "^[a-zA-Z0-9-]+$";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(str);
        return matcher.matches();
    }


    /***
     * 特殊字符校验
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // Every character in the class is deleted, not only leading ones, and the remaining text
        // is then trimmed.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 检查一个数组里面是否包含指定的字符串
     *
     * @param aar         数组名
     * @param targetValue 指定的字符串
     * @return
     */
    public static boolean useList(String[] aar, String targetValue) {
        // The check uses equals on each element, so a null target matches a null entry. A null
        // array throws.
        return Arrays.asList(aar).contains(targetValue);
    }

    //key按自然顺序升序排
    public static String getMapToString(Map<String,String> map){

        // Keys are sorted so the same map always gives the same string, whatever order the map
        // keeps.
        Set<String> keySet = map.keySet();
        String[] keyArray = keySet.toArray(new String[keySet.size()]);
        Arrays.sort(keyArray);
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<keyArray.length; i++) {
            // Values blank after trimming are skipped, but the comma below is still added. {a:" ",
            // b:"2", c:"3"} gives ",b=2,c=3". A null value throws on trim().
            if (map.get(keyArray[i]).trim().length()>0){
                sb.append(keyArray[i]).append( "=" ).append(map.get(keyArray[i]).trim());
            }

            if(i != keyArray.length-1){
                sb.append( "," );
            }
        }
        return sb.toString();
    }
    /**
     * 禁止输入表情或符号
     * @param et
     */
    public static void setEtFilter(EditText et) {
        if(et != null){
            // One match anywhere rejects the whole inserted chunk by returning "". Returning null
            // keeps the input as typed.
            InputFilter emojiFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The first two ranges cover surrogate pairs for supplementary symbols, and
                    // the third covers a BMP symbol block.
                    Pattern emoji = Pattern.compile(
                            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                    Matcher emojiMatcher = emoji.matcher(source);
                    if (emojiMatcher.find()) {
                        return "";
                    }
                    return null;
                }
            };
            /*过滤特殊字符*/
            InputFilter specialCharFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    String regexStr ="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                    Pattern pattern= Pattern.compile(regexStr);
                    Matcher matcher = pattern.matcher(source.toString());

                    // matches() needs the whole inserted text to be a single listed character.
                    // Typing "!" alone is blocked, but pasting "a!" gets through.
                    if(matcher.matches()){
                        return "";
                    }
                    return null;
                }
            };

            // setFilters replaces any filters already on the EditText, including a length limit
            // set in XML.
            et.setFilters(new InputFilter[]{
                    emojiFilter,specialCharFilter
            });

        }
    }

    /**
     * 通过输入的字符串生成md5,拼接当前毫秒数后再用AES加密
     * @param content
     * @return
     */
    public static String getMD5(String content) {
         //取出第2到第9位字符并反转
        String needContent = content.substring(1,9);
        // Characters 2 to 9 are taken and reversed, then multiplied by 5. For input starting
        // "012345678": "12345678" becomes "87654321", and 87654321 × 5 = 438271605. Input under
        // nine characters, or non-digits there, throws.
        needContent = new StringBuilder(needContent).reverse().toString();

        //把 这8位和 5相乘
        needContent = Long.parseLong(needContent)*5+"";

        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(needContent.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        // Each byte becomes two lowercase hex digits, with a leading 0 below 0x10, so the digest
        // is always 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        //在字符串后加入当前的毫秒数
       String encryContent =  hex.toString()+System.currentTimeMillis();
        //对这个字符串加密,用AES
        String resultContent = "";
        try {
            // The appended millisecond time makes each call's ciphertext differ. If encryption
            // fails, the empty resultContent is returned.
            resultContent = encryptAES(encryContent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultContent;
    }
    /**
     * The IV for encryptAES. AES/CBC needs exactly 16 bytes here, or Cipher.init throws.
     */
    private static final String IV_STRING = "16-Bytes--String";  // iv

    /*** AES key 。必须是16 24 32 位，即 16 24 32 字节
     **/
    public static Key getSecretKey() {
        String aesKeyByte = "AES_KEY_16_BYTES";
        // getBytes() uses the platform default charset, and the resulting byte length decides the
        // AES key size.
        Key keySpec = new SecretKeySpec(aesKeyByte.getBytes(), "AES");
        return keySpec;
    }

    /**
     * 先AES加密字符串  再base64加密
     * @param content
     * @return
     * @throws Exception
     */
    public static String encryptAES(String content) throws Exception {
        SecretKeySpec secretKey = (SecretKeySpec) getSecretKey();

        byte[] byteContent = content.getBytes("UTF-8");
        byte[] initParam = IV_STRING.getBytes();
        // 指定加密的算法、工作模式和填充方式
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);      // 使用CBC模式，需要一个向量iv，可增加加密算法的强度

        // CBC with PKCS5 padding pads the plaintext to a multiple of 16 bytes, so the output
        // length is the padded length.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

        byte[] encryptedData1 = cipher.doFinal(byteContent);
        // Base64.DEFAULT inserts line breaks, including a trailing newline, so receivers must
        // accept or strip them.
        return Base64.encodeToString(encryptedData1, Base64.DEFAULT);
    }

    public static String getMoneyText(String value){
        // Removes a single trailing dot, so "12." becomes "12". Other values are returned as
        // given.
        if ((value.endsWith("."))){
            value = value.substring(0,value.length()-1);
        }
        return value;
    }

    public static void setToast(Activity context , String msg){
        // Inflates the app's own toast layout, which must contain tv_toast. Without a set duration
        // the toast uses the short default.
        View tosatRoot = context.getLayoutInflater().inflate(R.layout.item_toast,null);
        Toast toast = new Toast(context);
        toast.setView(tosatRoot);
        TextView tv = (TextView) tosatRoot.findViewById(R.id.tv_toast);
        tv.setText(msg);
        toast.show();
    }



}
