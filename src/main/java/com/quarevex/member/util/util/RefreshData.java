/*
 * Re-downloads the logged-in user's profile and room list from the server while a dialog is shown,
 * and marks the local data as complete only when both downloads succeed. refreshIMData captures
 * the config, user id, handler and context, clears the saved completion flag, then calls
 * startDownload, which starts both Volley requests side by side. Each request's callbacks set that
 * request's own status field and then call endDownload. endDownload therefore runs once per
 * finished request and reads both statuses to decide whether to save the flag and broadcast the
 * login.
 */
package com.quarevex.member.util.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.AppConfig;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.db.dao.OnCompleteListener;
import com.quarevex.member.im.db.dao.UserDao;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.sp.UserSp;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.widget.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class RefreshData {
    public AppConfig mConfig;
    private String mLoginUserId;
    private Handler mHandler;
    private Context context;
    /**
     * Each download has three states: NO_RESULT while its request is pending or not yet started,
     * FAILED after a network error or a rejected response, and SUCCESS once its data has been
     * stored locally.
     */
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;
    private int user_info_download_status = STATUS_NO_RESULT;
    private int room_download_status = STATUS_NO_RESULT;
    private CustomDialog customDialog;


    private void refreshIMData(Context context){
        customDialog = new CustomDialog(context, R.style.dialog);
        mConfig = MyApplication.getInstance().getConfig();

        // The completion flag is cleared first, so it reads false until a full refresh has
        // succeeded.
        UserSp.getInstance(context).setUpdate(false);
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        Log.i("RefreshData", "mLoginUserId:" + mLoginUserId);
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one. The handler is later passed to FriendDao.addRooms.
        mHandler = new Handler();
        // The context is stored before startDownload because every callback below uses it for
        // toasts, parsing and the broadcast.
        this.context = context;
        startDownload();
    }

    /*****************
     * 数据下载
     *****************/
    private void startDownload() {
        // Starts only the downloads not already at SUCCESS, and resets each one to NO_RESULT
        // first. On a repeated call on the same instance, a profile that succeeded earlier is not
        // fetched again, while a room list that failed is.
        customDialog.show();
        if(user_info_download_status != STATUS_SUCCESS){
            user_info_download_status = STATUS_NO_RESULT;
            downloadUserInfo();
        }
        if(room_download_status != STATUS_SUCCESS){
            room_download_status = STATUS_NO_RESULT;
            downloadRoom();
        }
    }

    /**
     * Called once by each download when it finishes. If the other download is still pending, its
     * status is NO_RESULT. Every branch dismisses the dialog. Only when both statuses are SUCCESS,
     * for example after the profile is saved and then the rooms' onCompleted fires, does it set
     * the update flag and broadcast the login.
     */
    private void endDownload() {
        Log.i("","user_info_download_status："+user_info_download_status);
        if(user_info_download_status == STATUS_NO_RESULT ||
                room_download_status == STATUS_NO_RESULT ){
            customDialog.dismiss();
        }else if(user_info_download_status == STATUS_FAILED ||
                room_download_status == STATUS_FAILED ){
            customDialog.dismiss();
        }else{
            // 只有全部下载成功才更新数据
            // 保存数据补全成功的标志
            UserSp.getInstance(context).setUpdate(true);
            // 通过广播通知其他的界面
            LoginHelper.broadcastLogin(context);
            customDialog.dismiss();
        }
    }

    /**
     * Success requires that Result.defaultParser accepts the response and that
     * UserDao.updateByUser returns true. Only then is the in-memory login user replaced, so it is
     * replaced only with a copy that was stored.
     */
    private void downloadUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);

        StringJsonObjectRequest<User> request = new StringJsonObjectRequest<User>(
                mConfig.USER_GET_URL,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // A network error shows a toast, marks the profile FAILED and lets
                        // endDownload settle the dialog.
                        ToastUtil.showErrorNet(context);
                        Log.i("","个人资料失败user_info_download_status："+user_info_download_status);
                        user_info_download_status = STATUS_FAILED;
                        endDownload();
                    }
                },
                new StringJsonObjectRequest.Listener<User>() {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        boolean success = false;
                        if (Result.defaultParser(context, result, true)) {
                            User user = result.getData();
                            success = UserDao.getInstance().updateByUser(user);
                            if (success) {
                                MyApplication.getInstance().mLoginUser = user;
                            }
                        }
                        if (success) {
                            user_info_download_status = STATUS_SUCCESS;
                        } else {
                            user_info_download_status = STATUS_FAILED;
                        }
                        endDownload();
                    }
                }, User.class, params);
        // Queued under the tag "RefreshData", the same tag the room request uses.
        MyApplication.getInstance().getFastVolley().addDefaultRequest("RefreshData", request);
    }

    /**
     * Requests one page only, index 0 with up to 200 entries, so rooms beyond the first 200 are
     * not stored by this call.
     */
    private void downloadRoom() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("type", "0");
        params.put("pageIndex", "0");
        params.put("pageSize", "200");
        Log.i("","result:"+mConfig.ROOM_LIST_HIS);
        StringJsonArrayRequest<MucRoom> request = new StringJsonArrayRequest<MucRoom>(
                mConfig.ROOM_LIST_HIS,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        ToastUtil.showErrorNet(context);
                        room_download_status = STATUS_FAILED;
                        endDownload();
                    }
                },
                new StringJsonArrayRequest.Listener<MucRoom>() {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        boolean success = Result.defaultParser(context, result, true);
                        if (success) {
                            // The status turns SUCCESS only inside onCompleted, after FriendDao
                            // has finished storing the rooms for mLoginUserId. This means
                            // endDownload cannot broadcast before the rooms are written.
                            FriendDao.getInstance().addRooms(mHandler, mLoginUserId,
                                    result.getData(), new OnCompleteListener() {
                                        @Override
                                        public void onCompleted() {
                                            room_download_status = STATUS_SUCCESS;
                                            endDownload();
                                        }
                                    });
                        } else {
                            // A response that defaultParser rejects counts as FAILED without
                            // touching the database.
                            room_download_status = STATUS_FAILED;
                            endDownload();
                        }
                    }
                }, MucRoom.class, params);
        MyApplication.getInstance().getFastVolley().addDefaultRequest("RefreshData", request);
    }
}
