/*
 * Loads a list of occupation groups from the server, lets the user tap one to join it, and after a
 * confirmed join re-syncs the IM profile and room list before closing. initView fills the adapter
 * and the shared roupBeanList. A tap posts the chosen row's id, and choiceCallback handles the
 * reply. The success popup calls refreshIMData, which starts two Volley downloads side by side.
 * Each download records its outcome in a status field and calls endDownload, which waits until
 * both have reported before it dismisses the dialog and finishes.
 */
package com.quarevex.member.activity.neighbours;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.RoupBean;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.db.dao.OnCompleteListener;
import com.quarevex.member.im.db.dao.UserDao;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.sp.UserSp;
import com.quarevex.member.im.ui.base.BaseMainIMActivity;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择职业群
 */

public class ChoiceRoupActivity extends BaseMainIMActivity {
    private static final String TAG = "ChoiceRoupActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.roup_recyclerview)
    RecyclerView roupRecyclerview;
    private ChoiceRoupAdapter adapter;
    /**
     * Set only when the list request succeeds. The adapter rows come from this same list, so a
     * clicked row position indexes straight into it.
     */
    private List<RoupBean> roupBeanList;
    /**
     * Shown before the join request. Dismissed by either choiceCallback path and by endDownload.
     */
    private CustomDialog customDialog;
    /**
     * Name of the last tapped row, kept so the success tip can show it once the async reply
     * arrives.
     */
    private String groupname;
    private LoginFailedDialogPopup dialogPopup;
    /**加入职业群*/
    private StringCallback choiceCallback = new StringCallback() {
        // The dialog is dismissed on every success reply. Only HTTP 200 is parsed further; any
        // other code leaves the screen unchanged with no message.
        @Override
        public void onSuccess(Response<String> response) {
            customDialog.dismiss();
            Log.i(TAG, "加入其他群：" + response.body().toString());
            if (response.code() == 200) {
                // errorInfo and respInfo arrive as JSON text inside the body, so each is parsed a
                // second time. A missing key falls back to "", and the switch then goes to
                // default.
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    // Code "1" means the join was accepted; only this branch leads to the IM
                    // refresh.
                    case "1":
                        String tips = "您已成功加入" + groupname + "圈";
                        // The popup's action closes this screen, dismisses the popup, and then
                        // starts refreshIMData. finish only schedules teardown, so the downloads
                        // still start.
                        dialogPopup = new LoginFailedDialogPopup(ChoiceRoupActivity.this, 1, "恭喜您!", tips, new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                finish();
                                dialogPopup.dismiss();
                                refreshIMData();
                            }
                        });
                        dialogPopup.showPopupWindow();
                        break;
                    // Code "10004" shows the server message and hands it to ProjectUtil.outLogin
                    // to log the user out.
                    case "10004":
                        ToastUtils.showShort(errorMessage);
                        ProjectUtil.outLogin(getApplicationContext(), errorMessage);
                        break;
                    default:
                        ToastUtils.showShort(errorMessage);
                        break;
                }
            }
        }

        // Dismisses the dialog here too, so a failed request does not leave the progress spinner
        // up.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            customDialog.dismiss();
            ToastUtil.showErrorNet(mContext);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_roup);
        ButterKnife.bind(this);
        customDialog = new CustomDialog(this, R.style.dialog);
        txtTitle.setText("邻友");
        roupRecyclerview.setHasFixedSize(true);
        roupRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Built with only a layout, so the list is empty until initView's reply calls setNewData.
        adapter = new ChoiceRoupAdapter(R.layout.item_choice_roup);
        roupRecyclerview.setAdapter(adapter);
        initView();
        roupRecyclerview.addOnItemTouchListener(new OnRecyclerItemClickListener(roupRecyclerview) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The same row position supplies both the group name for the tip and the
                // occupationId sent to the server.
                groupname = roupBeanList.get(vh.getPosition()).getName();
                // The body is {userId, token, model: {occupationId}}, with account and token read
                // from SharedPreferencesUtil.
                HashMap<String, Object> params = new HashMap<>();
                HashMap<String,Object> model = new HashMap<>();
                params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
                params.put("token", SharedPreferencesUtil.getInstance().getToken());
                model.put("occupationId", roupBeanList.get(vh.getPosition()).getId());
                params.put("model", model);
                // A state of -1 is treated as offline: it shows a toast and sends nothing.
                if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1){
                    ToastUtils.showShort("无法连接到网络，请检查网络配置");
                }else {
                    customDialog.show();
                    // Inside this anonymous listener, tag(this) tags the request with the
                    // listener, not the activity.
                    OkGo.<String>post(ApiUtil.getUrl("/shiku/addOccupationGroup"))
                            .tag(this)
                            .upJson(JsonHelper.toJSONString(params))
                            .execute(choiceCallback);

                }
            }
            // Long presses are ignored.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * When offline it only toasts, so the list stays empty until the screen is reopened. Otherwise
     * it posts the account and token to findMemberOccupation.
     */
    private void initView() {
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1){
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        }else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            OkGo.<String>post(ApiUtil.getUrl("/shiku/findMemberOccupation"))
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "选择职业群：" + response.body().toString());
                            if (response.code() == 200) {
                                Map map = JsonHelper.parseObject(response.body(), Map.class);
                                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                String success = MapUtil.getString(errorMap, "errorCode", "");
                                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                                switch (success) {
                                    case "1":
                                        // The reference is replaced with the parsed
                                        // twoOccupationList array. Later clicks read this new
                                        // list, which the adapter also holds.
                                        roupBeanList = JsonHelper.parseArray(MapUtil.getString(respMap, "twoOccupationList", ""),RoupBean.class);
                                        adapter.setNewData(roupBeanList);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    case "10004":
                                        ToastUtils.showShort(errorMessage);
                                        ProjectUtil.outLogin(getApplicationContext(), errorMessage);
                                        break;
                                    default:
                                        ToastUtils.showShort(errorMessage);
                                        break;
                                }
                            }

                        }

                        // Only the base handling runs: no toast is shown and the list stays empty.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    /**
     * Download states. Each download starts at NO_RESULT and moves to FAILED or SUCCESS when its
     * callback runs.
     */
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;

    /**
     * Kept between startDownload calls, so a download that already succeeded is not repeated.
     */
    private int user_info_download_status = STATUS_NO_RESULT;

    private int room_download_status = STATUS_NO_RESULT;

    private String mLoginUserId;

    /**
     * Created in refreshIMData on the calling thread and handed to FriendDao.addRooms.
     */
    private Handler mHandler;


    /**
     * Clears the update flag first. endDownload sets it to true again only when both downloads
     * succeed.
     */
    @SuppressLint("LongLogTag")
    private void refreshIMData() {
        UserSp.getInstance(this).setUpdate(false);

        // The login user id is captured here and used later when the downloaded rooms are stored.
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        Log.i(TAG, "mLoginUserId:" + mLoginUserId);
        mHandler = new Handler();
        startDownload();
    }

    /**
     * Reruns only the downloads not yet at SUCCESS, resetting each to NO_RESULT first so
     * endDownload waits for its new result. Example: user info SUCCESS and rooms FAILED means only
     * downloadRoom runs.
     */
    private void startDownload() {
        if (user_info_download_status != STATUS_SUCCESS) {
            user_info_download_status = STATUS_NO_RESULT;
            downloadUserInfo();
        }
        if (room_download_status != STATUS_SUCCESS) {
            room_download_status = STATUS_NO_RESULT;
            downloadRoom();
        }
    }

    /**
     * Runs after every completion path of both downloads, and returns early while either is still
     * NO_RESULT. Example: user info SUCCESS and rooms NO_RESULT returns. If rooms then reports
     * FAILED, it dismisses and finishes without setting the flag. If both report SUCCESS, it sets
     * the flag, broadcasts login, then dismisses and finishes.
     */
    @SuppressLint("LongLogTag")
    private void endDownload() {
        Log.i(TAG, "user_info_download_status：" + user_info_download_status);
        if (user_info_download_status == STATUS_NO_RESULT
                || room_download_status == STATUS_NO_RESULT) {
            return;
        }

        if (user_info_download_status == STATUS_FAILED
                || room_download_status == STATUS_FAILED) {
            customDialog.dismiss();
            finish();
        }else{
            UserSp.getInstance(this).setUpdate(true);
            LoginHelper.broadcastLogin(mContext);
            customDialog.dismiss();
            finish();
        }
    }

    /**
     * Fetches the profile from mConfig.USER_GET_URL with the access token. It counts as success
     * only if Result.defaultParser accepts the reply and UserDao.updateByUser returns true.
     */
    private void downloadUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        Log.i(TAG, "mAccessToken:" + MyApplication.getInstance().mAccessToken);
        StringJsonObjectRequest<User> request = new StringJsonObjectRequest<>(
                mConfig.USER_GET_URL,
                new com.android.volley.Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(mContext);
                        Log.i(TAG, "个人资料失败user_info_download_status：" + user_info_download_status);
                        user_info_download_status = STATUS_FAILED;
                        endDownload();
                    }
                },

                new StringJsonObjectRequest.Listener<User>() {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        // Starts as false, so a reply the parser rejects is recorded as FAILED.
                        boolean updateSuccess = false;
                        if (Result.defaultParser(mContext, result, true)) {
                            User user = result.getData();
                            updateSuccess = UserDao.getInstance().updateByUser(user);

                            if (updateSuccess) {
                                // The in-memory login user is replaced only after the database
                                // update succeeded.
                                MyApplication.getInstance().mLoginUser = user;
                            }
                        }
                        if (updateSuccess) {
                            user_info_download_status = STATUS_SUCCESS;
                        } else {
                            user_info_download_status = STATUS_FAILED;
                        }
                        endDownload();
                    }
                },

                User.class,
                params
        );

        addDefaultRequest(request);
    }

    /**
     * Asks ROOM_LIST_HIS for type 0, page 0 and a page size of 200 in a single request.
     */
    private void downloadRoom() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("type", 0 + "");
        params.put("pageIndex", "0");
        params.put("pageSize", "200");

        Log.i(TAG, "result:" + MyApplication.getInstance().mAccessToken);
        Log.i(TAG, "result:" + mConfig.ROOM_LIST_HIS);

        StringJsonArrayRequest<MucRoom> request = new StringJsonArrayRequest<>(
                mConfig.ROOM_LIST_HIS,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(mContext);
                        room_download_status = STATUS_FAILED;
                        endDownload();
                    }
                },
                new StringJsonArrayRequest.Listener<MucRoom>() {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        boolean success = Result.defaultParser(mContext, result, true);
                        if (success) {
                            // SUCCESS is set only in the completion callback, so endDownload waits
                            // until addRooms has finished storing the rooms, not merely until they
                            // are received.
                            FriendDao.getInstance().addRooms(mHandler, mLoginUserId, result.getData(),
                                    new OnCompleteListener() {
                                        @Override
                                        public void onCompleted() {
                                            room_download_status = STATUS_SUCCESS;
                                            endDownload();
                                        }
                                    }
                            );
                        } else {
                            room_download_status = STATUS_FAILED;
                            endDownload();
                        }
                    }
                },
                MucRoom.class,
                params
        );
        addDefaultRequest(request);
    }
}
