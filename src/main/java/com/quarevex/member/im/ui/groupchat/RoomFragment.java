/*
 * Shows the community group-chat room list in a pull-to-refresh list with an A–Z side index,
 * backed by rooms stored in the local FriendDao, and a header whose community name and "no group"
 * placeholder come from a server call. Each resume reloads the local list on a background thread,
 * re-queries the server group info, and fetches an advertisement banner that hides itself after
 * five seconds. Tapping a room opens MucChatActivity only once the member's address review status
 * is "T", checked first from SharedPreferences and otherwise from a server call whose callback
 * reads the tapped room from the shared friend field. Deleting a room calls the server, then
 * clears local friend, message and member tables.
 */
package com.quarevex.member.im.ui.groupchat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.my.AddressManagementActivity;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.neighbours.WebviewActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GroupBean;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.im.AppConfig;
import com.quarevex.member.im.adapter.FriendSortAdapter;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.broadcast.MsgBroadcast;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.db.dao.RoomMemberDao;
import com.quarevex.member.im.helper.DialogHelper;
import com.quarevex.member.im.sortlist.BaseComparator;
import com.quarevex.member.im.sortlist.BaseSortModel;
import com.quarevex.member.im.sortlist.PingYinUtil;
import com.quarevex.member.im.sortlist.SideBar;
import com.quarevex.member.im.ui.base.BaseIMActivity;
import com.quarevex.member.im.ui.base.EasyFragment;
import com.quarevex.member.im.ui.message.MucChatActivity;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.popup.AddrSecletPopup;
import com.quarevex.member.widget.popup.PopupItemWindowFunction;
import com.quarevex.member.widget.treelist.AddrSubmitPopup;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * Fragment that lists group rooms and gates entry to them on the member's address review status;
 * every network result is parsed from an envelope with errorInfo.errorCode, where "1" means
 * success and "10004" logs the user out.
 */
public class RoomFragment extends EasyFragment {
    private static final String TAG = "RoomFragment";
    private FriendSortAdapter mAdapter;
    private TextView mTextDialog;
    private SideBar mSideBar;
    private Handler mHandler = new Handler();
    private AppConfig mConfig;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Communities returned by the address-status call; the "F" popup shows this list and indexes
     * into it by the clicked position.
     */
    private List<MemberAddrModel> addrModel;
    private String communityName;
    private List<GroupBean> groupBeanList;
    private FamilyPopup familyPopup = null;
    private AffirmPopup affirmPopup3 = null;
    /**
     * Room last tapped in the list; initAddressCallback reads it later to open the chat, so it
     * must be set before isAddrVerification runs.
     */
    private Friend friend;
    private TextView tv_name, tv_content;

    private ImageView iv_head,imageView,ivDelete;
    private LinearLayout ll_group;
    /**
     * Community picker shown when the address status is "F".
     */
    private AddrSecletPopup popupWindowUtil;
    private FrameLayout fragAdvertising;
    private String image_url;

    /**
     * Target URL opened in WebviewActivity when the banner image is tapped; filled from the ad
     * response's adPath.
     */
    private String net_url;
    /**
     * Created anew each time a banner is shown and cancelled by the handler or by onDestroyView.
     */
    private Timer timer;
    /**
     * Single task built in initView; when it fires it sends message 1 to handler, which hides the
     * banner off the timer thread.
     */
    private TimerTask timerTask;

    @SuppressLint("ValidFragment")
    public RoomFragment() {
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_friend_im;
    }

    /**
     * Views and config are initialised only when createView is true, but the server group-info
     * request runs on every call.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        if (createView) {
            mConfig = MyApplication.getInstance().getConfig();

            initView();
        }
        // Requests the community name and group list for the stored token and account; results
        // land in callback, which updates the header views.
        ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token", ""), SharedPreferencesUtil.getInstance().getString("account", ""), callback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_icon, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views, wires the side index, list, pull-to-refresh and banner listeners, and
     * prepares the banner timer task; must run before any loader touches mAdapter or the views.
     */
    private void initView() {
        // Overwrites the value taken when the field was initialised, so later comparisons use the
        // user logged in when the view is built.
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        mTextDialog = (TextView) findViewById(R.id.text_dialog);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        // The side bar shows the touched letter in this overlay text view.
        mSideBar.setTextView(mTextDialog);


        imageView = (ImageView) findViewById(R.id.iv_advertising);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        fragAdvertising = (FrameLayout) findViewById(R.id.frag_advertising);

        iv_head = (ImageView) findViewById(R.id.avatar_img);
        tv_name = (TextView) findViewById(R.id.nick_name_tv);
        tv_content = (TextView) findViewById(R.id.des_tv);
        ll_group = (LinearLayout) findViewById(R.id.ll_falsegroup);
        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Tapping the banner opens net_url in a web view; net_url is null until the ad response
        // arrives.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("url",net_url);
                startActivity(intent);
            }
        });
        // The close icon only hides the banner frame; a pending timer still fires later and hides
        // it again.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragAdvertising.setVisibility(View.GONE);
            }
        });


        // Jumps the list to the first row whose section matches the touched letter.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // A result of -1 means no row starts with that letter, so the selection is left
                // unchanged.
                int position = mAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    mPullToRefreshListView.getRefreshableView().setSelection(position);
                }
            }
        });
        // The adapter wraps mSortFriends directly, so loaders mutate that list and then notify the
        // adapter instead of handing it a new list.
        mAdapter = new FriendSortAdapter(getActivity(), mSortFriends);

        // Only the pull-from-top gesture is enabled; each pull reloads the local room list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        // Only rows whose room flag is non-zero react with navigation; every click still resets
        // the unread count and refreshes the message UI by broadcast.
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the index into mSortFriends.
                friend = mSortFriends.get((int) id).getBean();
                Log.i(TAG, "friend:" + friend.toString());
                if (friend.getRoomFlag() != 0) {
                    // A cached "T" review status skips the server check; the cache is written only
                    // by the "T" branch of initAddressCallback.
                    if (SharedPreferencesUtil.getInstance().getString("infoReviewStatus", "").equals("T")) {
                        Intent intent = new Intent(getActivity(), MucChatActivity.class);
                        intent.putExtra("userId", friend.getUserId());
                        intent.putExtra("nickName", friend.getNickName());
                        intent.putExtra("isGroupChat", true);
                        startActivity(intent);
                    } else {
                        // Without the cached status the server decides, and the chat opens
                        // asynchronously from initAddressCallback.
                        isAddrVerification();
                    }
                }
                MsgBroadcast.broadcastMsgNumReset(getActivity());
                MsgBroadcast.broadcastMsgUiUpdate(getActivity());
            }
        });

        // Runs on the Timer's background thread, so it only posts a message and leaves the view
        // change to handler.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * Handler created without an explicit looper, so it uses the looper of the thread constructing
     * the fragment; message 1 hides the banner and stops the timer.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                fragAdvertising.setVisibility(View.GONE);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    };

    /**
     * Asks the server for the member's address review status; the answer is handled by
     * initAddressCallback.
     */
    private void isAddrVerification() {
        ProviderFactory.getInstance().home_memberaddrstatus(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), initAddressCallback);
    }

    private AddrSubmitPopup addrSubmitPopup;

    /**
     * Routes the tapped room by review status: "T" caches the status and opens the chat, "F" asks
     * the user to confirm or pick a community, and any other status asks once for address
     * confirmation.
     */
    private StringCallback initAddressCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {
            Log.i("RoomFragment", "获取会员地址认证状态" + response.body().toString());
            // Non-200 responses are ignored without feedback.
            if (response.code() == 200) {
                Logger.getLogger(response.body());
                // The envelope holds errorInfo and respInfo as JSON strings, so each is parsed
                // again into its own map.
                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                String success = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (success.equals("1")) {
                    addrModel = JsonHelper.parseArray(MapUtil.getString(respInfo, "communitys"), MemberAddrModel.class);
                    final MemberAddrBean memberAddrBean = JsonHelper.parseObject(MapUtil.getString(respInfo, "memberAddr"), MemberAddrBean.class);

                    // Switches on the status string, so the three branches compare exact values
                    // "T", "F" and everything else.
                    switch (memberAddrBean.getInfoReviewStatus()) {

                        // Caching "T" lets later taps on rooms skip this server call.
                        case "T":
                            SharedPreferencesUtil.getInstance().setString("infoReviewStatus", "T");

                            Intent intent = new Intent(getActivity(), MucChatActivity.class);
                            intent.putExtra("userId", friend.getUserId());
                            intent.putExtra("nickName", friend.getNickName());
                            intent.putExtra("isGroupChat", true);
                            startActivity(intent);

                            break;
                        // An absent community list is replaced by an empty one so the popup can
                        // still open.
                        case "F":

                            if (addrModel == null) {
                                addrModel = new ArrayList<>();
                            }
                            String des = "邻友圈没有邻居？您可能是第一个入住邻友圈，或者检查您的小区名称是否正确？";

                            // The popup's main button opens address management, while picking a
                            // community opens the information form for that community.
                            popupWindowUtil = new AddrSecletPopup(getActivity(), des, "确认小区是否正确", addrModel, new PopupItemWindowFunction() {
                                @Override
                                public void popupWinFunction(Object objectData) {
                                    startActivity(new Intent(getActivity(), AddressManagementActivity.class));
                                }

                                @Override
                                public void popupItemClick(Object objectData) {
                                    Intent inten = new Intent(getActivity(), CompleteInformation3Activity.class);
                                    inten.putExtra("type", 1);
                                    // objectData is the clicked index in addrModel; the chosen
                                    // community goes to the form as a Serializable extra with type
                                    // 1.
                                    inten.putExtra("memberaddrbean", (Serializable) addrModel.get((int) objectData));
                                    startActivity(inten);
                                }
                            });
                            popupWindowUtil.showPopupWindow();

                            break;
                        // Any status other than "T" or "F" lands here, including values not listed
                        // in this switch.
                        default:

                            // The confirmation popup appears only until the user confirms once;
                            // confirming stores "Y" under "is_affirm", and after that taps open
                            // the chat directly.
                            if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("is_affirm", ""))) {
                                addrSubmitPopup = new AddrSubmitPopup(getActivity(), memberAddrBean.getAddr(), memberAddrBean.getMobile(), new PopupItemWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object objectData) {

                                        SharedPreferencesUtil.getInstance().setString("is_affirm", "Y");

                                        Intent intent = new Intent(getActivity(), MucChatActivity.class);
                                        intent.putExtra("userId", friend.getUserId());
                                        intent.putExtra("nickName", friend.getNickName());
                                        intent.putExtra("isGroupChat", true);
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void popupItemClick(Object objectData) {
                                        startActivity(new Intent(getActivity(), AddressManagementActivity.class));
                                    }
                                });
                                addrSubmitPopup.showPopupWindow();
                            } else {
                                // Already-confirmed case: opens the group chat for the tapped room
                                // without showing the popup.
                                Intent intent2 = new Intent(getActivity(), MucChatActivity.class);
                                intent2.putExtra("userId", friend.getUserId());
                                intent2.putExtra("nickName", friend.getNickName());
                                intent2.putExtra("isGroupChat", true);
                                startActivity(intent2);
                            }
                            break;
                    }

                } else if (success.equals("10004")) {
                    // Error code "10004" signs the user out with the server's message.
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };


    /**
     * 是否需要被刷新。
     */
    private boolean mNeedUpdate = true;

    /**
     * Fills the header with the community name and shows the no-group placeholder when the server
     * lists no groups.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i("RoomFragment", "room邻友：" + response.body().toString());
            if (response.code() == 200) {
                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                String success = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                Log.i("TAG", "success：" + success);
                Log.i("TAG", "errorMessage：" + errorMessage);
                // Only code "1" updates the header; "10004" logs out, "10001" is ignored, and any
                // other code shows the server message as a toast.
                if (success.equals("1")) {
                    communityName = MapUtil.getString(respInfo, "communityName", "");
                    tv_name.setText(communityName);
                    tv_content.setText(communityName);

                    // groupList arrives as a JSON string inside respInfo and is parsed into
                    // GroupBean objects.
                    groupBeanList = JsonHelper.parseArray(MapUtil.getString(respInfo, "groupList", ""), GroupBean.class);

                    Log.i("RoomFragment", "room--groupBeanList:" + groupBeanList);

                    // Both a missing and an empty list show the placeholder; a non-empty list
                    // hides it.
                    if (groupBeanList != null) {
                        Log.i("RoomFragment", "room--groupBeanList.size:" + groupBeanList.size());
                        if (groupBeanList.size() == 0) {
                            ll_group.setVisibility(View.VISIBLE);
                        } else {
                            ll_group.setVisibility(View.GONE);
                            // Stores the first group's group id under "groundids"; loadData writes
                            // the first local room's id to the same key, so whichever finishes
                            // last wins.
                            SharedPreferencesUtil.getInstance().
                                    setString("groundids", groupBeanList.get(0).getEasemobGroupId());
                        }
                    } else {
                        ll_group.setVisibility(View.VISIBLE);
                    }

                } else if (success.equals("10004")) {
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else if (success.equals("10001")) {

                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };

    /**
     * Reloads every time the fragment resumes: local rooms, the banner ad and the server group
     * info.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Consumes the flag set by update() while the fragment was not resumed.
        if (mNeedUpdate) {
            Log.i("RoomFragment", "mNeedUpdate   isResumed--------");
            loadData();
            mNeedUpdate = false;
        }
        Log.i("RoomFragment", "onResume   isResumed--------");
        loadData();
        getData();
        // The group-info request runs here on each resume as well as in onCreateView.
        ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token", ""), SharedPreferencesUtil.getInstance().getString("account", ""), callback);
    }

    /**
     * Stops pending banner work before the views go away.
     */
    @Override
    public void onDestroyView() {
        // Cancels OkGo requests tagged with this fragment, which covers the ad request made in
        // getData.
        OkGo.getInstance().cancelTag(this);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Posts the token and account as JSON to the ad endpoint and shows the banner only when its
     * image differs from the last one stored.
     */
    private void getData() {


        HashMap<String, Object> params = new HashMap<>();
        params.put("token", SharedPreferencesUtil.getInstance().getToken());
        params.put("userId", SharedPreferencesUtil.getInstance().getAccount());

        // A network state of -1 shows the no-connection toast and sends no request.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {

            // Tagged with this fragment so onDestroyView can cancel it.
            OkGo.<String>post(ApiUtil.getUrl("/shiku/adInfo"))
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i("RoomFragment", "广告：" + response.body().toString());
                            if (response.code() == 200) {
                                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                                String success = MapUtil.getString(errorInfo, "errorCode", "");
                                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                                if (success.equals("1")) {
                                    // Previous banner image read before the new one overwrites it,
                                    // so the comparison below sees the old value.
                                    String lastUrl = SharedPreferencesUtil.getInstance().getString("last_imageurl", "");

                                    // The image address is set to a fixed value here, not read
                                    // from respInfo.
                                    image_url = "http://cdn.example/test/banner/1503277704867";

                                    SharedPreferencesUtil.getInstance().setString("last_imageurl", image_url);

                                    // Click target for the banner; an absent adPath gives an empty
                                    // string.
                                    net_url = MapUtil.getString(respInfo, "adPath", "");


                                    // Showing rule: with no stored image the banner is shown; with
                                    // a stored one it is shown only if the image changed. Example:
                                    // first run stores the image and shows it; next run finds an
                                    // equal value and hides the frame.
                                    if (!TextUtils.isEmpty(lastUrl)) {

                                        // Same image as last time: the banner is hidden, so each
                                        // image is shown once.
                                        if (image_url.equals(lastUrl)) {
                                            fragAdvertising.setVisibility(View.GONE);
                                        } else {
                                            if (!TextUtils.isEmpty(image_url)) {
                                                fragAdvertising.setVisibility(View.VISIBLE);
                                                Glide.with(getActivity()).load(image_url).into(imageView);

                                                // A new Timer each time, but always the same
                                                // timerTask from initView; after 5000 ms it triggers
                                                // the hide.
                                                timer = new Timer();

                                                timer.schedule(timerTask, 5000);
                                            } else {
                                                fragAdvertising.setVisibility(View.GONE);
                                            }

                                        }

                                    } else {

                                        // No previous image stored: shown if the new address is
                                        // non-empty, the same path as a changed image.
                                        if (!TextUtils.isEmpty(image_url)) {
                                            fragAdvertising.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(image_url).into(imageView);

                                            timer = new Timer();

                                            timer.schedule(timerTask, 5000);
                                        } else {
                                            fragAdvertising.setVisibility(View.GONE);
                                        }
                                    }

                                } else if (success.equals("10004")) {
                                    // "10004" shows the message as a toast and then logs the user
                                    // out.
                                    ToastUtil.showToast(getActivity(), errorMessage);
                                    ProjectUtil.outLogin(getActivity(), errorMessage);
                                } else {
                                    ToastUtil.showToast(getActivity(), errorMessage);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.i("RoomFragment", "广告：出错了");
                        }
                    });
        }

    }


    /**
     * Reloads the room list now if the fragment is resumed, otherwise sets mNeedUpdate so onResume
     * reloads it.
     */
    public void update() {


        Log.i("RoomFragment", "update  --------");
        // 如果当前已经是显示状态，那么lazy load加载数据。
        // 否则设置需要刷新标志，当界面可见的时候刷新数据。
        if (isResumed()) {
            Log.i("RoomFragment", "update    isResumed loadData--------");
            loadData();
        } else {
            mNeedUpdate = true;
        }
    }

    /**
     * Initialised when the fragment is constructed, so the application must already hold a
     * logged-in user; initView sets it again.
     */
    private String mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();

    /**
     * Backing list of the adapter, sorted by mBaseComparator; written only on the main thread by
     * the loaders and deleteFriend.
     */
    private List<BaseSortModel<Friend>> mSortFriends = new ArrayList<BaseSortModel<Friend>>();
    private BaseComparator<Friend> mBaseComparator = new BaseComparator<Friend>();

    /**
     * Reads all rooms of the logged-in user from FriendDao on a new thread, then rebuilds and
     * sorts mSortFriends on mHandler's thread.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Measures the database read so the UI update waits at least 200 ms from the
                // start.
                final long startTime = System.currentTimeMillis();
                final List<Friend> friends = FriendDao.getInstance().getAllRooms(MyApplication.getInstance().mLoginUser.getUserId());
                Log.i(TAG, "UserId" + MyApplication.getInstance().mLoginUser.getUserId());
                // Example: a 50 ms read gives a 150 ms delay; a 300 ms read gives -100, which is
                // clamped to 0.
                long sleepTime = 200 - (System.currentTimeMillis() - startTime);
                if (sleepTime < 0) {
                    sleepTime = 0;
                }
                // List mutation and adapter notification happen in this posted runnable, not on
                // the worker thread.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The side-bar letters are cleared together with the rows, and
                        // setSortCondition adds them back for each room.
                        mSortFriends.clear();
                        mSideBar.clearExist();
                        // Any rooms hide the placeholder; null or empty shows it.
                        if (friends != null && friends.size() > 0) {
                            ll_group.setVisibility(View.GONE);
                            for (int i = 0; i < friends.size(); i++) {
                                BaseSortModel<Friend> mode = new BaseSortModel<Friend>();
                                mode.setBean(friends.get(i));
                                setSortCondition(mode);
                                mSortFriends.add(mode);
                            }
                            // Stores the first room's id as read from the database, before
                            // sorting.
                            SharedPreferencesUtil.getInstance().
                                    setString("groundids", friends.get(0).getRoomId());
                            // Sorting happens after all sort fields are set, since the comparator
                            // reads them.
                            Collections.sort(mSortFriends, mBaseComparator);
                        } else {
                            ll_group.setVisibility(View.VISIBLE);
                        }
                        // Invalidates the adapter and ends the pull-to-refresh spinner even when
                        // the list is empty.
                        mAdapter.notifyDataSetInvalidated();
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, sleepTime);
            }
        }).start();

    }

    /**
     * 从服务器拉取所有群聊房间
     */
    private void downloadRoom() {
        // Requests the first page of up to 200 rooms from ROOM_LIST_HIS via Volley and rebuilds
        // the list from them.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("type", "0");
        params.put("pageIndex", "0");
        params.put("pageSize", "200");

        StringJsonArrayRequest<MucRoom> request = new StringJsonArrayRequest<MucRoom>(mConfig.ROOM_LIST_HIS,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // A network error clears the rows and ends the refresh spinner.
                        mSortFriends.clear();
                        ToastUtil.showErrorNet(getActivity());
                        mPullToRefreshListView.onRefreshComplete();
                    }
                },
                new StringJsonArrayRequest.Listener<MucRoom>() {

                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        // defaultParser reports success or failure; the refresh spinner is stopped
                        // in both cases.
                        boolean isOk = Result.defaultParser(getActivity(), result, true);
                        if (isOk) {
                            final List<MucRoom> datas = result.getData();
                            // The list is cleared only when rooms came back, so an empty result
                            // keeps the rows already shown.
                            if (datas != null && datas.size() > 0) {
                                mSortFriends.clear();
                                for (MucRoom room : datas) {
                                    BaseSortModel<Friend> mode = new BaseSortModel<Friend>();
                                    Friend friend = new Friend();
                                    friend.setUserId(room.getUserId());
                                    friend.setRemarkName(room.getNickName());
                                    // The last stored chat message for each room becomes that
                                    // row's description; rooms without one keep none.
                                    ChatMessage chat = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId,
                                            room.getUserId());
                                    if (chat != null) {
                                        friend.setDescription(chat.getContent());
                                    }
                                    mode.setBean(friend);
                                    setSortCondition(mode);
                                    mSortFriends.add(mode);
                                }
                            }
                            // 根据a-z进行排序源数据
                            Collections.sort(mSortFriends, mBaseComparator);
                            mAdapter.notifyDataSetChanged();
                        }
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, MucRoom.class,
                params);
        ((BaseIMActivity) getActivity()).addDefaultRequest(request);
    }

    /**
     * 处理排序需要的相关设置
     *
     * @param mode
     */
    private final void setSortCondition(BaseSortModel<Friend> mode) {
        // Derives sorting fields from the display name's pinyin: full spelling, first letter, and
        // initials. Example: a name spelled "zhangsan" gets first letter "z", which is also
        // registered with the side bar.
        Friend friend = mode.getBean();
        if (friend != null) {
            String name = friend.getShowName();
            String wholeSpell = PingYinUtil.getPingYin(name);
            // Names with no pinyin go into the "#" group and register no side-bar letter.
            if (!TextUtils.isEmpty(wholeSpell)) {
                String firstLetter = Character.toString(wholeSpell.charAt(0));
                mSideBar.addExist(firstLetter);
                mode.setWholeSpell(wholeSpell);
                // 首字母
                mode.setFirstLetter(firstLetter);
                // 简拼
                mode.setSimpleSpell(PingYinUtil.converterToFirstSpell(name));
            } else {
                mode.setWholeSpell("#");
                mode.setFirstLetter("#");
                mode.setSimpleSpell("#");
            }
        }
    }

    /**
     * 长按弹出删除群聊的操作框
     *
     * @param sortFriend
     */
    private void showLongClickOperationDialog(final BaseSortModel<Friend> sortFriend) {
        // Offers a one-item dialog whose only entry deletes or leaves the room.
        Friend friend = sortFriend.getBean();
        if (friend.getStatus() == -1 || friend.getStatus() != 1 || friend.getStatus() != 2) {
            CharSequence[] items = {getString(R.string.delete_all)};
            new AlertDialog.Builder(getActivity())
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 is the delete item; other indexes do nothing.
                            switch (which) {
                                case 0:
                                    deleteRoom(sortFriend);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setCancelable(true).create().show();
        }
    }

    /**
     * 删除或退出群聊
     */
    private void deleteRoom(final BaseSortModel<Friend> sortFriend) {
        // Host must be MainActivity, since the config, the request queue and exitMucChat are all
        // taken from it.
        final MainActivity activity = (MainActivity) getActivity();
        String url;
        // The creator deletes the whole room; any other member only leaves it.
        boolean isMyRoom = mLoginUserId.equals(sortFriend.getBean().getRoomCreateUserId());
        if (isMyRoom)// 房主
        {
            url = activity.mConfig.ROOM_DELETE;
        } else// 普通成员
        {
            url = activity.mConfig.ROOM_MEMBER_DELETE;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("roomId", sortFriend.getBean().getRoomId());
        // Leaving needs the member's own user id; deleting needs only the room id.
        if (!isMyRoom) {
            params.put("userId", mLoginUserId);
        }
        // The progress dialog is dismissed in both the error and the response listener.
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(url,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getActivity());
                    }
                },
                new StringJsonObjectRequest.Listener<Void>() {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        boolean isOk = Result.defaultParser(getActivity(), result, true);
                        if (isOk) {
                            // Local cleanup runs only after the server confirms, and the room's
                            // member table is dropped after the room record.
                            deleteFriend(sortFriend);
                            // 删除本地数据库中的群成员表
                            RoomMemberDao.getInstance().deleteRoomMemberTable(sortFriend.getBean().getRoomId());
                        }
                        DialogHelper.dismissProgressDialog();
                    }
                }, Void.class,
                params);
        activity.addDefaultRequest(request);
    }


    /**
     * Removes a room locally: the row, its side-bar letter, the stored friend record and its
     * message table, then notifies listeners.
     */
    private void deleteFriend(BaseSortModel<Friend> sortFriend) {
        // Side-bar letter removal comes after the row removal; the row's first letter must still
        // be readable from sortFriend.
        mSortFriends.remove(sortFriend);
        String firstLetter = sortFriend.getFirstLetter();
        // 删除Exist缓存
        mSideBar.removeExist(firstLetter);
        mAdapter.notifyDataSetChanged();
        Friend friend = sortFriend.getBean();
        // Deletes by the room's user id, which is the chat id used for its message table.
        FriendDao.getInstance().deleteFriend(mLoginUserId, friend.getUserId());
        ChatMessageDao.getInstance().deleteMessageTable(mLoginUserId, friend.getUserId());
        MsgBroadcast.broadcastMsgNumReset(getActivity());
        MsgBroadcast.broadcastMsgUiUpdate(getActivity());
        MainActivity activity = (MainActivity) getActivity();
        // Tells MainActivity to leave the group chat session for this room id.
        activity.exitMucChat(friend.getUserId());
    }


}
