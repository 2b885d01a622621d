/*
 * Shows the signed-in member's chat circles and routes taps to either a group chat or a join flow.
 * member_geteasemoblog is called with the stored token and account, and `callback` turns its reply
 * into one adapter list: joined groups first, then joinable attribute and occupation groups, then
 * one empty placeholder entry. `num` marks where the joined part ends. An item click stores the
 * tapped entry in `groupBean`, which goToMucChatActivity and the join popup read later. Community
 * groups first pass an address review check that may send the user to pick or fix their community.
 * An advertising banner and a locally sorted room list (`mSortFriends`) are refreshed alongside
 * the group list.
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
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.homepage.PersonalHomePageActivity;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.neighbours.WebviewActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GroupBean;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.event.NotifyEvent;
import com.quarevex.member.event.UserEvent;
import com.quarevex.member.im.AppConfig;
import com.quarevex.member.im.adapter.NewFriendSortAdapter;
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
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.util.LogUtil;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.AddrSecletPBPopup;
import com.quarevex.member.widget.popup.AddrSecletPopup;
import com.quarevex.member.widget.popup.DialogLyPopup;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.HQDialogPopup;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupItemWindowFunction;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.treelist.AddrSubmitPopup;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群组
 */
@SuppressLint("ValidFragment")
public class NewRoomFragment extends EasyFragment {
    /**
     * Option picker built by initCustomOptionPicker; its finish button calls returnData, which
     * fires onOptionsSelect and submits the chosen community.
     */
    private OptionsPickerView pvCustomOptions;

    /**
     * Progress dialog shown before the join, address-status and address-update requests and
     * dismissed in their callbacks; it is created in initView, so those requests must only start
     * after initView has run.
     */
    private CustomDialog dialog;

    private static final String TAG = "RoomFragment";
    /**
     * Handler bound to the thread that constructed the fragment; loadData uses it to move list
     * rebuilding off its worker thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Communities from the address-status reply; when null it is replaced by an empty list before
     * the rejection popup is built from it.
     */
    private List<MemberAddrModel> addrModel;
    private AddrSecletPopup popupWindowUtil;
    private AppConfig mConfig;
    private NewFriendSortAdapter mAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    private SideBar mSideBar;
    private TextView mTextDialog;
    /**
     * Set in onResume from the logged-in user; used as the owner id when local message tables are
     * deleted.
     */
    private String mLoginUserId;
    private ImageView ivDelete, imageView, iv_head;
    private FrameLayout fragAdvertising;
    /**
     * imGroupCntLmt holds the join limit as text and is parsed with Integer.parseInt on join.
     * banPostEndTime and banActivityEndTime are copied from the tapped group as millisecond
     * timestamps and forwarded to the chat screen. groupname is used in the success popup text.
     */
    private String image_url, net_url, communityName, grade, imGroupCntLmt, groupname, banPostEndTime, banActivityEndTime;
    /**
     * Adapter data, replaced on every group-list reply. Indices 0..num-1 are joined groups,
     * followed by attribute groups, occupation groups and one trailing empty GroupBean. Item
     * clicks index it directly.
     */
    private List<GroupBean> groupBeanList = new ArrayList<GroupBean>();

    /**
     * Copy of only the joined groups, taken before extras are appended; used to decide which local
     * room chat tables are kept.
     */
    private List<GroupBean> groupBeanList1 = new ArrayList<GroupBean>();
    private LinearLayout ll_group;
    /**
     * Number of joined groups and so the first index of a joinable or placeholder entry. Example:
     * 3 joined groups give indices 0-2 for chats and 3 onward for joining.
     */
    private int num;
    private TextView tv_name, tv_content;
    private Timer timer;
    private TimerTask timerTask;
    private FamilyPopup familyPopup = null;
    private GroupBean groupBean;
    private HQDialogPopup dialogPopup = null;
    private DialogPopup dialogPopup2 = null;
    private HQDialogPopup dialogPopup3 = null;
    private DialogLyPopup dialogPopup4 = null;
    private AffirmPopup affirmPopup3 = null;
    private LoginFailedDialogPopup loginFailedDialogPopup;
    private AddrSecletPBPopup addrSecletPBPopup;
    /**
     * Index into maskList picked in the masked-address popup; -1 means no pick yet.
     */
    private int position = -1;
    private AddrSubmitPopup addrSubmitPopup;
    private List<MemberAddrModel> maskList;
    private MemberAddrBean memberAddrBean;
    /**
     * Handles the reply to a join request. errorCode "1" refetches the group list so the new group
     * moves into the joined part, then shows a success popup. "10004" logs the user out. Any other
     * code only shows its message.
     */
    private StringCallback choiceCallback = new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            Log.i(TAG, "加入其他群：" + response.body().toString());
            if (response.code() == 200) {
                // The body carries errorInfo and respInfo as nested JSON strings, so each is
                // parsed a second time. A missing key falls back to "", which sends the switch to
                // its default branch.
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    case "1":
                        ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token", ""),
                                SharedPreferencesUtil.getInstance().getString("account", ""), callback);
                        // groupname was set when the join popup was opened for the tapped group.
                        String tips = "您已成功加入" + groupname + "圈";
                        loginFailedDialogPopup = new LoginFailedDialogPopup(getActivity(), 1, "恭喜您!", tips, new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                loginFailedDialogPopup.dismiss();
                                // The refresh event is posted only after the user closes the
                                // success popup.
                                EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_SHUAXIN));
                            }
                        });
                        loginFailedDialogPopup.showPopupWindow();
                        break;
                    case "10004":
                        ToastUtils.showShort(errorMessage);
                        ProjectUtil.outLogin(getActivity(), errorMessage);
                        break;
                    default:
                        ToastUtils.showShort(errorMessage);
                        break;

                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }
    };
    /**
     * Message what 1 hides the advertising frame; timerTask sends it from a Timer thread, and this
     * handler moves the view change onto the handler's own thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                fragAdvertising.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Reply to isAddrVerification. A review status of "F" opens a popup to correct the community;
     * any other status goes on to addrJudge.
     */
    private StringCallback initAddressCallback = new StringCallback() {

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {

            // Logs the raw body; response.body() is dereferenced before the status code is
            // checked.
            Log.i(TAG, "获取会员地址认证状态" + response.body().toString());
            dialog.dismiss();
            if (response.code() == 200) {
                Logger.getLogger(response.body());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

                if (success.equals("1")) {
                    // communitys feeds the correction popup, memberAddr gives the review status,
                    // and maskList feeds the masked-address picker in addrJudge.
                    addrModel = JsonHelper.parseArray(MapUtil.getString(respMap, "communitys"), MemberAddrModel.class);

                    memberAddrBean = JsonHelper.parseObject(MapUtil.getString(respMap, "memberAddr"), MemberAddrBean.class);

                    maskList = JsonHelper.parseArray(MapUtil.getString(respMap, "maskList"), MemberAddrModel.class);


                    // Caching the status lets the next tap on a community group skip this request
                    // when it is "T".
                    SharedPreferencesUtil.getInstance().setString("addrReviewStatus", memberAddrBean.getAddrReviewStatus());
                    memberAddrBean.getAddrConfirmState();
                    // getAddrReviewStatus is compared without a null check, so memberAddrBean and
                    // its status must be present when errorCode is "1".
                    if (memberAddrBean.getAddrReviewStatus().equals("F")) {
                        if (addrModel == null) {
                            addrModel = new ArrayList<>();
                        }
                        String s = "您填写的小区未通过审核，请前往更改。";
                        popupWindowUtil = new AddrSecletPopup(getActivity(), s, "小区名称有误", addrModel, new PopupItemWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                // Popup result 1 opens the chat anyway; any other value opens the
                                // community information screen with no preselection.
                                if ((Integer) objectData == 1) {
                                    goToMucChatActivity();
                                } else {
                                    startActivity(new Intent(getActivity(), CompleteInformation3Activity.class));
                                }
                            }

                            @Override
                            public void popupItemClick(Object objectData) {
                                // The tapped item's index picks the community from addrModel, and
                                // it is passed with type 1 so the information screen edits that
                                // entry.
                                Intent intent = new Intent(getActivity(), CompleteInformation3Activity.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("memberaddrbean", (Serializable) addrModel.get((Integer) objectData));
                                startActivity(intent);
                            }
                        });
                        popupWindowUtil.setDismissWhenTouchOuside(true);
                        popupWindowUtil.showPopupWindow();

                    } else {
                        // Non-rejected statuses still pass through addrJudge, which handles
                        // "MASKED" and otherwise opens the chat.
                        addrJudge();
                    }
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };
    /**
     * Logs the address confirmation reply and extracts its errorCode and errorMessage.
     */
    private StringCallback addrSubmit = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "地址确认提交" + response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
            }
        }
    };
    /**
     * Reply to addrCommunityUpdate, sent from either the masked-address popup or the option
     * picker.
     */
    private StringCallback addrUpdataCallBack = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {

            Log.i(TAG, "地址屏蔽提交" + response.body().toString());
            dialog.dismiss();
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    // Clears the previous pick so a later masked popup starts with nothing
                    // selected.
                    position = -1;
                    // Tells other screens the user, IM login and profile changed, then refetches
                    // groups because switching community changes the joined circles.
                    EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER));
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                    EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION));
                    ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token", ""),
                            SharedPreferencesUtil.getInstance().getString("account", ""), callback);
                    loginFailedDialogPopup = new LoginFailedDialogPopup(getActivity(), 1, "温馨提示",
                            "恭喜您切换小区成功，已为您加入新的邻友圈，欢迎继续您的智能社区之旅", new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();

                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }

            }
        }
    };
    /**
     * Starts true so the first onResume runs loadData; update() sets it again when called while
     * the fragment is not resumed.
     */
    private boolean mNeedUpdate = true;
    /**
     * Reply to member_geteasemoblog and the hub of the screen. It fills the header, builds
     * groupBeanList and the adapter, and deletes local chat tables of rooms that are no longer in
     * the joined list.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "room邻友：" + response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // Logs under the literal tag "TAG", not the class TAG constant.
                Log.i("TAG", "success：" + success);
                Log.i("TAG", "errorMessage：" + errorMessage);
                if (success.equals("1")) {
                    // The community name fills both the name and the description text views.
                    communityName = MapUtil.getString(respMap, "communityName", "");
                    grade = MapUtil.getString(respMap, "grade", "");
                    imGroupCntLmt = MapUtil.getString(respMap, "imGroupCntLmt", "");
                    tv_name.setText(communityName);
                    tv_content.setText(communityName);
                    groupBeanList.clear();
                    groupBeanList1.clear();
                    // parseArray may yield null; an empty list keeps size(), addAll and add usable
                    // below.
                    groupBeanList = JsonHelper.parseArray(MapUtil.getString(respMap, "groupList", ""), GroupBean.class);
                    if (groupBeanList == null) {
                        groupBeanList = new ArrayList<GroupBean>();
                    }
                    // Snapshot of joined groups only, taken before attribute, occupation and
                    // placeholder entries are appended.
                    groupBeanList1.addAll(groupBeanList);
                    // Example: 2 joined, 3 attribute and 1 occupation group give num 2 and a final
                    // list of 7, where index 6 is the placeholder.
                    num = groupBeanList.size();
                    List<GroupBean> OccupationList = JsonHelper.parseArray(MapUtil.getString(respMap, "twoOccupationList", ""), GroupBean.class);
                    List<GroupBean> memberAttributeList = JsonHelper.parseArray(MapUtil.getString(respMap, "memberAttributeList", ""), GroupBean.class);
                    Log.i(TAG, "room--groupBeanList:" + groupBeanList);
                    if (groupBeanList != null) {
                        Log.i(TAG, "room--groupBeanList.size:" + groupBeanList.size());
                        if (memberAttributeList != null && memberAttributeList.size() > 0) {
                            for (GroupBean bean : memberAttributeList) {
                                groupBeanList.add(bean);
                            }
                        }
                        if (OccupationList != null && OccupationList.size() > 0) {
                            for (GroupBean bean : OccupationList) {
                                groupBeanList.add(bean);
                            }
                        }
                        // The empty bean is the last row; tapping it shows the level or profile
                        // prompt instead of a join.
                        groupBeanList.add(new GroupBean());
                        // The adapter gets num and the limit text, so it can tell joined rows from
                        // joinable ones.
                        mAdapter = new NewFriendSortAdapter(getActivity(), groupBeanList, num, imGroupCntLmt);

                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
                        List<String> stringList = new ArrayList<String>();
                        List<String> nameList = new ArrayList<String>();
                        // friends comes from onResume; with no local recents the cleanup is
                        // skipped, but the adapter is already in place.
                        if (friends == null || friends.size() == 0) {
                            return;
                        }
                        for (Friend friend : friends) {
                            // Only entries with room flag 1 are rooms; their ids and names are
                            // kept in two parallel lists with matching indices.
                            if (friend.getRoomFlag() == 1) {
                                stringList.add(friend.getUserId());
                                nameList.add(friend.getNickName());
                            }
                        }
                        if (stringList.size() != 0) {
                            // 仍在群列表中的群不删除本地聊天记录
                            for (GroupBean bean : groupBeanList1) {
                                // Any local room whose id and name both match a joined group is
                                // removed from both lists. i is stepped back so the element that
                                // shifted into slot i is checked too. Example: with ids [a,b] and
                                // a match on a, b moves to index 0 and is still tested.
                                for (int i = 0; i < stringList.size(); i++) {
                                    if (bean.getEasemobGroupId().equals(stringList.get(i)) && bean.getName().equals(nameList.get(i))) {
                                        stringList.remove(i);
                                        nameList.remove(i);
                                        i--;
                                    }
                                }
                            }
                            if (stringList.size() != 0) {
                                for (String easemobGroupId : stringList) {
                                    // Rooms still left were not matched by any joined group, so
                                    // their local message tables are deleted.
                                    ChatMessageDao.getInstance().deleteMessageTable(mLoginUserId, easemobGroupId);
                                }
                            }
                        }
                    }
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else if (!success.equals("10001")) {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };
    /**
     * Recent local contacts read in onResume; the group-list callback's cleanup uses them.
     */
    private List<Friend> friends;
    /**
     * Sort models rebuilt by loadData and downloadRoom and ordered by mBaseComparator;
     * deleteFriend removes entries from it.
     */
    private List<BaseSortModel<Friend>> mSortFriends = new ArrayList<BaseSortModel<Friend>>();
    private BaseComparator<Friend> mBaseComparator = new BaseComparator<Friend>();
    private Friend friend;


    /**
     * EventBus delivers on the main thread. A room-list refresh command re-posts the IM refresh
     * event and refetches the group list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(NotifyEvent.ROOM_LIST_REFESH)) {
            EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_SHUAXIN));
            ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token", ""),
                    SharedPreferencesUtil.getInstance().getString("account", ""), callback);
        }

    }


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public NewRoomFragment() {

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_friend_im;
    }

    /**
     * Views and config are set up only when the layout is freshly created, but the group list is
     * requested on every call.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        if (createView) {
            mConfig = MyApplication.getInstance().getConfig();
            initView();
        }
        ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token", ""),
                SharedPreferencesUtil.getInstance().getString("account", ""), callback);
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


    private void initView() {
        // Every callback that dismisses `dialog` relies on this assignment having happened.
        dialog = new CustomDialog(getContext(), R.style.dialog);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mTextDialog = (TextView) findViewById(R.id.text_dialog);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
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
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The banner only opens the web view when the last ad reply supplied a non-empty
                // adPath.
                if (!TextUtils.isEmpty(net_url)) {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("url", net_url);
                    startActivity(intent);
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers that the user closed this banner; getData clears the flag when the ad
                // image URL changes.
                SharedPreferencesUtil.getInstance().setString("image_delete", "true");
                fragAdvertising.setVisibility(View.GONE);
            }
        });
        // A pull reloads local rooms and refetches server groups; the refresh spinner is stopped
        // in loadData's posted runnable.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
                ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token", ""),
                        SharedPreferencesUtil.getInstance().getString("account", ""), callback);
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "position" + id);
                // The item id, not the position argument, is the index into groupBeanList, and the
                // tapped entry is kept in groupBean for the popups and goToMucChatActivity.
                groupBean = groupBeanList.get((int) id);
                // Ids at or beyond num are not joined: either the placeholder row or a joinable
                // group.
                if ((int) id >= num) {
                    // Placeholder row. A stored realname means the profile is complete, so the
                    // level prompt is shown; otherwise the user is asked to finish personal
                    // information.
                    if ((int) id == groupBeanList.size() - 1) {
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("realname", ""))) {
                            dialogPopup = new HQDialogPopup(getActivity(), "您的等级不够，还不能加入新的圈子，提升经验可加入新圈子", new PopupWindowFunction() {
                                @Override
                                public void popupWinFunction(Object objectData) {
                                    startActivity(new Intent(getActivity(), PersonalHomePageActivity.class));
                                    dialogPopup.dismiss();
                                }
                            });
                            dialogPopup.showPopupWindow();
                        } else {

                            dialogPopup2 = new DialogPopup(getActivity(), "您还未完善个人信息，完善后可加入所属圈子", new PopupWindowFunction() {
                                @Override
                                public void popupWinFunction(Object objectData) {

                                    startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
                                    dialogPopup2.dismiss();
                                }
                            });
                            dialogPopup2.showPopupWindow();
                        }
                    } else {
                        // Free slots are the limit minus the joined count. Example: limit "5" with
                        // num 3 leaves 2, so the join popup shows 2; a limit equal to or below num
                        // shows the level prompt instead.
                        if ((Integer.parseInt(imGroupCntLmt) - num) > 0) {
                            groupname = groupBean.getName();
                            int number = Integer.parseInt(imGroupCntLmt) - num;
                            dialogPopup4 = new DialogLyPopup(getActivity(), number, groupname, new PopupWindowFunction() {
                                @Override
                                public void popupWinFunction(Object objectData) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    HashMap<String, Object> model = new HashMap<>();
                                    params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
                                    params.put("token", SharedPreferencesUtil.getInstance().getToken());
                                    // ATTRIBUTE groups join through the attribute endpoint with
                                    // attrId; every other type uses the occupation endpoint with
                                    // the group id as occupationId. Both replies go to
                                    // choiceCallback.
                                    if (groupBean.getType().equals("ATTRIBUTE")) {
                                        model.put("attrId", groupBean.getAttrId());
                                        params.put("model", model);
                                        // With no network the method returns early, so the join
                                        // popup stays open and no dialog is shown.
                                        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
                                            ToastUtils.showShort("无法连接到网络，请检查网络配置");
                                            return;
                                        }

                                        dialog.show();
                                        OkGo.<String>post(ApiUtil.getUrl("/shiku/addAttributeGroup")).tag(this)
                                                .upJson(JsonHelper.toJSONString(params))
                                                .execute(choiceCallback);
                                    } else {
                                        model.put("occupationId", groupBean.getId());
                                        params.put("model", model);
                                        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
                                            ToastUtils.showShort("无法连接到网络，请检查网络配置");
                                            return;
                                        }

                                        dialog.show();
                                        OkGo.<String>post(ApiUtil.getUrl("/shiku/addOccupationGroup")).tag(this)
                                                .upJson(JsonHelper.toJSONString(params))
                                                .execute(choiceCallback);
                                    }
                                    // Reached only after a request was sent, so the popup closes
                                    // only once a join is in flight.
                                    dialogPopup4.dismiss();
                                }
                            });
                            dialogPopup4.showPopupWindow();


                        } else {

                            dialogPopup3 = new HQDialogPopup(getActivity(), "您的等级不够，还不能加入新的圈子，提升经验可加入新圈子", new PopupWindowFunction() {
                                @Override
                                public void popupWinFunction(Object objectData) {
                                    startActivity(new Intent(getActivity(), PersonalHomePageActivity.class));
                                    dialogPopup3.dismiss();
                                }
                            });
                            dialogPopup3.showPopupWindow();
                        }
                    }
                } else {
                    String addrReviewStatus;
                    // Ban end times are stored in fields so goToMucChatActivity can forward them.
                    banPostEndTime = groupBean.getBanPostEndTime();
                    banActivityEndTime = groupBean.getBanActivityEndTime();
                    if (!TextUtils.isEmpty(banPostEndTime)) {
                        //判断当前时间
                        long currentTimeMillis = System.currentTimeMillis() - Long.parseLong(banPostEndTime);
                        // A negative difference means the end time is still ahead. Example: end
                        // 10000 at now 4000 gives -6000, so "isban" is stored false; otherwise,
                        // and when no end time is given, it is stored true.
                        if (currentTimeMillis < 0) {
                            //禁言
                            SharedPreferencesUtil.getInstance().setBoolean("isban", false);

                        } else {
                            //未禁言
                            SharedPreferencesUtil.getInstance().setBoolean("isban", true);
                        }
                    } else {
                        //未禁言
                        SharedPreferencesUtil.getInstance().setBoolean("isban", true);
                    }
                    // Community groups open directly only when the cached review status is "T" and
                    // "is_affirm" is non-empty; otherwise the address status is fetched first.
                    // Other group types open at once.
                    if (groupBean.getType().equals("COMMUNITY")) {
                        addrReviewStatus = SharedPreferencesUtil.getInstance().getString("addrReviewStatus", "");
                        String is_affirm = SharedPreferencesUtil.getInstance().getString("is_affirm", "");
                        //判断当前小区是否是认证状态 是就直接进入
                        if ("T".equals(addrReviewStatus) && !TextUtils.isEmpty(is_affirm)) {
                            goToMucChatActivity();
                        } else {
                            isAddrVerification();
                        }
                    } else {
                        goToMucChatActivity();
                    }
                }
            }

        });

        // When run, the task only sends message 1, because it runs on a Timer thread and the view
        // change has to go through `handler`.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * 判断是否认证
     */
    private void isAddrVerification() {
        // Shows the dialog that initAddressCallback dismisses once the status reply arrives.
        dialog.show();
        ProviderFactory.getInstance().home_memberaddrstatus(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), initAddressCallback);
    }

    /**
     * 地址被屏蔽时选择精准小区，否则直接进入群聊
     */
    private void addrJudge() {


        // A "MASKED" address must be replaced by one of the maskList communities before chatting;
        // any other status opens the chat.
        if (memberAddrBean.getAddrReviewStatus().equals("MASKED")) {

            // With an empty maskList neither the picker nor the chat opens.
            if (maskList.size() != 0) {
                position = -1;
                addrSecletPBPopup = new AddrSecletPBPopup(getActivity(), "", "请选择精准小区", maskList, new PopupItemWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        // position -1 means nothing has been picked yet. popupItemClick sets it,
                        // and a new popup or a successful update resets it.
                        if (position != -1) {
                            // The picked community is sent as addrType "1"; addrUpdataCallBack
                            // handles the reply and resets position on success.
                            MemberAddrModel memberAddrModel = maskList.get(position);
                            HashMap<String, Object> model = new HashMap<>();
                            model.put("communityId", memberAddrModel.getId());
                            model.put("addrType", "1");
                            dialog.show();
                            ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(),
                                    SharedPreferencesUtil.getInstance().getToken(), model, addrUpdataCallBack);
                        } else {
                            ToastUtils.showShort("请选择地址");
                        }
                    }

                    @Override
                    public void popupItemClick(Object objectData) {
                        // Only records the index; the confirm button in popupWinFunction submits
                        // it.
                        position = (int) objectData;
                    }
                });
                addrSecletPBPopup.showPopupWindow();

            }
        } else {
            goToMucChatActivity();
        }


    }

    /**
     * Reads groupBean, so it must only run after an item click has set it. Ban end times are added
     * as extras only when non-empty.
     */
    private void goToMucChatActivity() {

        Intent intent = new Intent(getActivity(), MucChatActivity.class);
        intent.putExtra("userId", groupBean.getJid());
        intent.putExtra("nickName", groupBean.getName());
        intent.putExtra("groupType", groupBean.getType());
        intent.putExtra("isGroupChat", true);
        if (!TextUtils.isEmpty(banPostEndTime)) {
            intent.putExtra("banPostEndTime", banPostEndTime);
        }
        if (!TextUtils.isEmpty(banActivityEndTime)) {
            intent.putExtra("banActivityEndTime", banActivityEndTime);
        }
        startActivity(intent);
        // After opening the chat, broadcasts reset the unread badge count and refresh the message
        // UI.
        MsgBroadcast.broadcastMsgNumReset(getActivity());
        MsgBroadcast.broadcastMsgUiUpdate(getActivity());
    }

    /**
     * list holds the labels and mastList the matching models in the same order, because the
     * picker's first index picks from mastList.
     */
    private void initCustomOptionPicker(List<String> list, final List<MemberAddrModel> mastList) {//条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                dialog.show();
                // Only the first-level index is used; the picker is set up with a single level of
                // data.
                MemberAddrModel memberAddrModel = mastList.get(options1);
                //修改小区请求接口
                HashMap<String, Object> model = new HashMap<>();
                model.put("communityId", memberAddrModel.getId());
                model.put("addrType", "1");
                ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(), model, addrUpdataCallBack);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onOptionsSelect with the current selection
                                // before the picker closes.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setTextColorCenter(0xFFFFAB00)//设置选中项文字颜色
                .setDividerColor(0xFFFFAB00)
                .build();
        pvCustomOptions.setPicker(list);//添加数据
    }

    /**
     * 获取广告
     */
    private void getData() {
        // Ad request. Its reply decides whether the banner frame is shown, based on the previously
        // stored image URL and the user's close flag.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", SharedPreferencesUtil.getInstance().getToken());
        params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        // No network means no request and no change to the banner's visibility.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
            return;
        }

        OkGo.<String>post(ApiUtil.getUrl("/shiku/adInfo")).tag(this)
                .upJson(JsonHelper.toJSONString(params))
                .execute(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "广告：" + response.body().toString());
                        if (response.code() == 200) {
                            Map map = JsonHelper.parseObject(response.body(), Map.class);
                            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                            String success = MapUtil.getString(errorMap, "errorCode", "");
                            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                            LogUtil.getLog(new Gson().toJson(map));
                            if (success.equals("1")) {
                                // The previous URL is read before the new one is stored, so the
                                // comparison sees the old value.
                                String lastUrl = SharedPreferencesUtil.getInstance().getString("last_imageurl", "");
                                image_url = MapUtil.getString(respMap, "adImgUrl", "");
                                SharedPreferencesUtil.getInstance().setString("last_imageurl", image_url);
                                // A new image URL clears the close flag, so a banner the user
                                // closed earlier comes back when the ad changes.
                                if (!image_url.equals(lastUrl)) {
                                    SharedPreferencesUtil.getInstance().setString("image_delete", "");
                                }
                                net_url = MapUtil.getString(respMap, "adPath", "");

                                // Cases: no earlier URL shows the banner if the new URL is
                                // non-empty. The same URL shows it unless the user closed it. A
                                // different URL shows it if non-empty. An empty image URL hides
                                // the frame.
                                if (!TextUtils.isEmpty(lastUrl)) {
                                    if (image_url.equals(lastUrl)) {
                                        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("image_delete", ""))) {
                                            fragAdvertising.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(image_url).placeholder(R.mipmap.image_placehold).into(imageView);
                                        } else {
                                            fragAdvertising.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(image_url)) {
                                            fragAdvertising.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(image_url).placeholder(R.mipmap.image_placehold).into(imageView);
                                        } else {
                                            fragAdvertising.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(image_url)) {
                                        fragAdvertising.setVisibility(View.VISIBLE);
                                        Glide.with(getActivity()).load(image_url).into(imageView);
                                    } else {
                                        fragAdvertising.setVisibility(View.GONE);
                                    }
                                }

                            } else if (success.equals("10004")) {
                                ToastUtils.showShort(errorMessage);
                                ProjectUtil.outLogin(getActivity(), errorMessage);
                            } else {
                                ToastUtils.showShort(errorMessage);
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i(TAG, "广告：出错了");

                    }
                });
    }

    /**
     * Loads at once when resumed; otherwise it defers the load to the next onResume through
     * mNeedUpdate.
     */
    public void update() {
        Log.i(TAG, "update  --------");
        if (isResumed()) {
            Log.i(TAG, "update    isResumed loadData--------");
            loadData();
        } else {
            mNeedUpdate = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be set before the group-list callback deletes message tables, since it is the owner
        // id for those deletions.
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        //刷新列表
        EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_SHUAXIN));
        ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token", ""),
                SharedPreferencesUtil.getInstance().getString("account", ""), callback);

        // Recent local contacts kept for the room cleanup in the group-list callback.
        friends = FriendDao.getInstance().getNearlyFriendMsg(mLoginUserId);
        // A pending update runs loadData and clears the flag; loadData then runs again below on
        // every resume, followed by the ad request.
        if (mNeedUpdate) {
            Log.i(TAG, "mNeedUpdate   isResumed--------");
            loadData();
            mNeedUpdate = false;
        }
        Log.i(TAG, "onResume   isResumed--------");
        loadData();
        getData();

    }

    @Override
    public void onDestroyView() {
        // Cancels in-flight OkGo requests tagged with this fragment, such as the ad request,
        // before the views go away.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    /**
     * Reads all rooms on a worker thread, then posts the list work back through mHandler so the
     * spinner shows for at least about 200 ms. Example: a 50 ms query gives a 150 ms delay; a 300
     * ms query gives 0.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long startTime = System.currentTimeMillis();
                final List<Friend> friends = FriendDao.getInstance().getAllRooms(MyApplication.getInstance().mLoginUser.getUserId());
                Log.i(TAG, "UserId" + MyApplication.getInstance().mLoginUser.getUserId());
                long delayTime = 200 - (System.currentTimeMillis() - startTime);
                delayTime = delayTime < 0 ? 0 : delayTime;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list and the side-bar letters are cleared before rebuilding, so each
                        // run replaces rather than adds.
                        mSortFriends.clear();
                        mSideBar.clearExist();
                        if (friends != null && friends.size() > 0) {
                            for (int i = 0; i < friends.size(); i++) {
                                BaseSortModel<Friend> mode = new BaseSortModel<Friend>();
                                mode.setBean(friends.get(i));
                                setSortCondition(mode);
                                mSortFriends.add(mode);
                            }
                            // Stores the first room's id under "groundids" before sorting, so it
                            // is the first room as the DAO returned it.
                            SharedPreferencesUtil.getInstance().setString("groundids", friends.get(0).getRoomId());
                            Collections.sort(mSortFriends, mBaseComparator);
                        }
                        mPullToRefreshListView.onRefreshComplete();
                    }

                }, delayTime);

            }
        }).start();

    }

    /**
     * Volley request for the first page of up to 200 rooms of type 0. Each MucRoom becomes a
     * Friend carrying its last local message as the description, then the list is sorted and the
     * adapter notified. The request is queued through the host activity, which must be a
     * BaseIMActivity.
     */
    private void downloadRoom() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("type", "0");
        params.put("pageIndex", "0");
        params.put("pageSize", "200");
        StringJsonArrayRequest<MucRoom> request = new StringJsonArrayRequest<MucRoom>(mConfig.ROOM_LIST_HIS, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a network error the list is emptied and the spinner stopped so the pull
                // gesture does not hang.
                mSortFriends.clear();
                ToastUtil.showErrorNet(getActivity());
                mPullToRefreshListView.onRefreshComplete();
            }
        }, new StringJsonArrayRequest.Listener<MucRoom>() {
            @Override
            public void onResponse(ArrayResult<MucRoom> result) {
                boolean success = Result.defaultParser(getActivity(), result, true);
                if (success) {
                    List<MucRoom> datas = result.getData();
                    if (datas != null && datas.size() > 0) {
                        mSortFriends.clear();
                        for (MucRoom room : datas) {
                            BaseSortModel<Friend> mode = new BaseSortModel<Friend>();
                            Friend friend = new Friend();
                            friend.setUserId(room.getUserId());
                            friend.setRemarkName(room.getNickName());
                            ChatMessage chat = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId, room.getUserId());
                            if (chat != null) {
                                friend.setDescription(chat.getContent());
                            }
                            setSortCondition(mode);
                            mode.setBean(friend);
                            mSortFriends.add(mode);
                        }
                    }
                    // Sorting and notifying run even when no rooms came back, so a previous list
                    // stays in place.
                    Collections.sort(mSortFriends, mBaseComparator);
                    mAdapter.notifyDataSetChanged();
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, MucRoom.class, params);
        ((BaseIMActivity) getActivity()).addDefaultRequest(request);
    }

    /**
     * 设置字母相关
     *
     * @param mode
     */
    private final void setSortCondition(BaseSortModel<Friend> mode) {
        // The first letter of the pinyin spelling of the display name groups the entry and is
        // registered with the side bar. Names with no spelling go under "#" with every spelling
        // field set to "#".
        Friend friend = mode.getBean();
        if (friend != null) {
            String name = friend.getShowName();
            String wholeSpell = PingYinUtil.getPingYin(name);
            if (!TextUtils.isEmpty(wholeSpell)) {
                String firstLetter = Character.toString(wholeSpell.charAt(0));
                mSideBar.addExist(firstLetter);
                mode.setWholeSpell(wholeSpell);
                mode.setFirstLetter(firstLetter);
                mode.setSimpleSpell(PingYinUtil.converterToFirstSpell(name));
            } else {
                mode.setWholeSpell("#");
                mode.setFirstLetter("#");
                mode.setSimpleSpell("#");
            }
        }
    }

    /**
     * Offers a single delete item; choosing index 0 removes the room through deleteRoom.
     */
    private void showLongClickOperationDialog(final BaseSortModel<Friend> sortFriend) {
        Friend friend = sortFriend.getBean();
        if (friend.getStatus() == -1 || friend.getStatus() != 1 || friend.getStatus() != 2) {
            CharSequence[] items = {getString(R.string.delete_all)};
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:// 删除群组
                                    if (sortFriend != null) {
                                        deleteRoom(sortFriend);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setCancelable(true).create();
            dialog.show();
        }
    }

    /**
     * 删除群组
     */
    private void deleteRoom(final BaseSortModel<Friend> sortFriend) {
        // The host must be a MainActivity, because its config supplies the endpoints and it queues
        // the request. A creator deletes the whole room; anyone else leaves it, sending their own
        // userId.
        MainActivity activity = (MainActivity) getActivity();
        boolean deleteRoom = mLoginUserId.equals(sortFriend.getBean().getRoomCreateUserId());// 判断群主是否为自己
        String url;
        if (deleteRoom) {
            url = activity.mConfig.ROOM_DELETE;
        } else {
            url = activity.mConfig.ROOM_MEMBER_DELETE;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("roomId", sortFriend.getBean().getRoomId());
        if (!deleteRoom) {
            params.put("userId", mLoginUserId);
        }

        // The progress dialog is closed in both the error and the response callbacks.
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(url,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getActivity());
                    }
                }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                boolean success = Result.defaultParser(getActivity(), result, true);
                if (success) {
                    // Local cleanup runs only after the server accepts the request: the list
                    // entry, the friend row and message table, then the room member table.
                    deleteFriend(sortFriend);
                    RoomMemberDao.getInstance().deleteRoomMemberTable(sortFriend.getBean().getRoomId());
                }
                DialogHelper.dismissProgressDialog();
            }
        }, Void.class, params);
        activity.addDefaultRequest(request);
    }

    /**
     * 删除好友聊天记录
     *
     * @param sortFriend
     */
    private void deleteFriend(BaseSortModel<Friend> sortFriend) {
        // The entry's letter is removed from the side bar and the adapter is refreshed before the
        // local rows are deleted.
        mSortFriends.remove(sortFriend);
        String firstLetter = sortFriend.getFirstLetter();
        mSideBar.removeExist(firstLetter);
        mAdapter.notifyDataSetChanged();

        Friend friend = sortFriend.getBean();

        // 删除本地数据
        FriendDao.getInstance().deleteFriend(mLoginUserId, friend.getUserId());
        ChatMessageDao.getInstance().deleteMessageTable(mLoginUserId, friend.getUserId());

        // Broadcasts update the unread badge count and the message page, since a recent contact
        // was removed.
        MsgBroadcast.broadcastMsgNumReset(getActivity());// 更新根据消息数量的角标
        MsgBroadcast.broadcastMsgUiUpdate(getActivity());// 删除了一个最近联系人,更新消息页面

        MainActivity activity = (MainActivity) getActivity();
        // Asks MainActivity to leave the group chat for this room id after local data is gone.
        activity.exitMucChat(friend.getUserId());
    }

}
