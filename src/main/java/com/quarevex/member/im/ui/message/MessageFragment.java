/*
 * Shows the user's message list: message-type rows from the server come first, then recent local
 * chats, and a search box looks through locally stored chat history. loadData posts to
 * /ldd/msg/getMsgTypeList. On errorCode "1" it stores the parsed types in friendList and calls
 * loadDataNew, which rebuilds mFriendList from friendList plus FriendDao's recent conversations
 * and copies every conversation's messages into counthistory for searching. The adapter reads
 * mFriendList directly, and changes reach the screen through updataListView, which merges repaints
 * into one delayed handler message. Reloads are triggered by onResume, the msg_ui_update
 * broadcast, the MESSAGE_SYSTEM event, pull-to-refresh and clearing the search text.
 * onActivityCreated must set mActivity before onResume calls upDataFriend, and onResume sets
 * mLoginUserId before its own loadData.
 */
package com.quarevex.member.im.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.community.NotificationActivity;
import com.quarevex.member.activity.neighbours.SystemMessageActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.event.FriendEvent;
import com.quarevex.member.im.bean.AttentionUser;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.RoomMember;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.bean.message.Historycopy;
import com.quarevex.member.im.bean.message.NewFriendMessage;
import com.quarevex.member.im.broadcast.MsgBroadcast;
import com.quarevex.member.im.db.InternationalizationHelper;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.db.dao.OnCompleteListener;
import com.quarevex.member.im.db.dao.RoomMemberDao;
import com.quarevex.member.im.helper.AvatarHelper;
import com.quarevex.member.im.helper.DialogHelper;
import com.quarevex.member.im.slidelistview.SlideBaseAdapter;
import com.quarevex.member.im.slidelistview.SlideListView;
import com.quarevex.member.im.sortlist.BaseSortModel;
import com.quarevex.member.im.sortlist.PingYinUtil;
import com.quarevex.member.im.ui.base.BaseIMActivity;
import com.quarevex.member.im.ui.base.BaseMainIMActivity;
import com.quarevex.member.im.ui.base.EasyFragment;
import com.quarevex.member.im.util.HtmlUtils;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.util.PreferenceUtils;
import com.quarevex.member.im.util.StringUtils;
import com.quarevex.member.im.util.TimeUtils;
import com.quarevex.member.im.util.ViewHolder;
import com.quarevex.member.im.view.ClearEditText;
import com.quarevex.member.im.view.PullToRefreshSlideListView;
import com.quarevex.member.im.view.circularImageView.CircularImageVIew;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity is cast to BaseMainIMActivity in onActivityCreated, and deleteFriend also
 * casts it to MainActivity.
 */
public class MessageFragment extends EasyFragment {
    /**
     * Starts true so the first onResume loads the list; the update receiver sets it again when a
     * refresh arrives while the fragment is not resumed.
     */
    private boolean mNeedUpdate = true;
    private PullToRefreshSlideListView mPullToRefreshListView;
    private NearlyMessageAdapter mAdapter;
    private BaseMainIMActivity mActivity;
    /**
     * Scratch list that getView reassigns with each group row's members from RoomMemberDao; all
     * rows share it, so its contents only hold for the row being bound.
     */
    private List<RoomMember> memberS = new ArrayList<RoomMember>();
    private String mLoginUserId;
    private Handler mHandler = new Handler();
    private boolean isRefeshed;
    List<NewFriendMessage> friends;
    private List<BaseSortModel<Friend>> systemList;

    private ClearEditText mClearEditText;
    /**
     * True while mFriendList holds search results; row clicks then pass the matched message time
     * from mids to the chat screen as "jilu_id".
     */
    private boolean isserch = false;
    private boolean isAddKf = true;
    /**
     * Message-type rows from the last successful getMsgTypeList response; loadDataNew puts them
     * first in mFriendList, and a failed reload keeps the old value.
     */
    private List<Friend> friendList;
    List<ChatMessage> chatLists = new ArrayList<ChatMessage>();
    /**
     * One entry per local conversation, pairing its row model with all its stored messages;
     * rebuilt by loadDataNew and scanned by the search watcher.
     */
    List<Historycopy> counthistory = new ArrayList<>();
    List<ChatMessage> chatListssecond = new ArrayList<>();
    /**
     * During a search, mids.get(i) is the send time of the message that put row i of mFriendList
     * into the results; both lists are filled together so their indices stay aligned.
     */
    List<Long> mids = new ArrayList<>();
    /**
     * Registered on the activity in onCreate and unregistered in onDestroy, for the msg_ui_update
     * action only.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quarevex.member.action.msg_ui_update")) {
                // Reloads at once only while resumed; otherwise the flag defers a single reload to
                // the next onResume, however many broadcasts arrived.
                if (isResumed()) {
                    loadData();
                    // Clearing the search box fires the text watcher, which with an empty filter
                    // leaves search mode and calls loadData again.
                    mClearEditText.getText().clear();
                } else {
                    mNeedUpdate = true;
                }
            }
        }
    };
    private boolean refreState;//数据刷新的flag
    /**
     * Receives the what == 200 message queued by updataListView and performs the one deferred
     * adapter refresh.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 200) {
                // Reset before notifying so that the next updataListView call can queue a new
                // refresh.
                refreState = false;
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    // 原始的好友列表
    private List<BaseSortModel<Friend>> mOriginalFriendList = new ArrayList<BaseSortModel<Friend>>();
    // 界面上数据List
    private List<BaseSortModel<Friend>> mFriendList = new ArrayList<BaseSortModel<Friend>>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent mBaseProjectEvent) {
        // Only the FriendEvent.MESSAGE_SYSTEM command triggers a reload; other commands are
        // ignored. ThreadMode.MAIN lets loadData touch the list view.
        if (mBaseProjectEvent.getCommand().equals(FriendEvent.MESSAGE_SYSTEM)) {
            loadData();
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        if (createView) {
            initView();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_friends, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and menu_add_friends is inflated.
        setHasOptionsMenu(true);
        // Registered on the activity, so onDestroy must unregister it from the same activity.
        getActivity().registerReceiver(mUpdateReceiver, new IntentFilter("com.quarevex.member.action.msg_ui_update"));
        Log.e("zq", "FonCreate里面的mLoginUserId:" + MyApplication.getInstance().mLoginUser.getNickName() + ":" + MyApplication.getInstance().mLoginUser.getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mUpdateReceiver);
        // Cancels pending loadData and jumpSystem requests, which are tagged with this fragment,
        // so their callbacks do not run after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the followed-users table on every resume, whatever mNeedUpdate says; it reads
        // mActivity, which onActivityCreated has already set.
        upDataFriend();
        // Read before loadData, because loadDataNew uses it for DAO queries and for the keys of
        // hidden-conversation preferences.
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        Log.e("zq", "onResume里面的mLoginUserId:" + MyApplication.getInstance().mLoginUser.getNickName() + ":" + mLoginUserId);
        if (mNeedUpdate) {
            mNeedUpdate = false;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches the user's message types. Only the success path reaches loadDataNew, which ends the
     * pull-to-refresh itself; the offline, non-success and error paths each end it here so the
     * spinner does not stay on.
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        HashMap<String, Object> model = new HashMap<String, Object>();
        // The request body carries only the stored account id and token.
        params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        params.put("token", SharedPreferencesUtil.getInstance().getToken());
        //判断网络
        int state = NetworkUtils.getNetWorkState(MyApplication.getContext());
        // A getNetWorkState result of -1 is treated as offline: a toast is shown and no request is
        // sent.
        if (state == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
            mPullToRefreshListView.onRefreshComplete();
        } else {
            //发送请求的
            OkGo.<String>post(ApiUtil.getUrl("/ldd/msg/getMsgTypeList"))
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        public void onSuccess(Response<String> response) {
                            Log.i("消息", "系统消息展示：" + response.body().toString());
                            if (response.code() == 200) {
                                // The body carries errorInfo and respInfo as nested JSON strings,
                                // so each is parsed a second time; a missing key yields "" through
                                // MapUtil's default.
                                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                                Map<String, Object> errorMap = JsonHelper.parseObject(
                                        MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map<String, Object> respMap = JsonHelper.parseObject(
                                        MapUtil.getString(map, "respInfo", ""), Map.class);
                                String success = MapUtil.getString(errorMap, "errorCode", "");
                                String errorMsg = MapUtil.getString(errorMap, "errorMessage", "");
                                // Only errorCode "1" counts as success. Any other code, or an HTTP
                                // status other than 200, keeps the previous friendList, skips
                                // the list rebuild and only ends the refresh.
                                if (success.equals("1")) {
                                    //构造通知栏集合
                                    Map<String, Object> map2 = JsonHelper.parseObject(
                                            MapUtil.getString(respMap, "msgMemberTypeLogList", ""), Map.class);
                                    // The path respInfo → msgMemberTypeLogList → list is mapped
                                    // onto Friend; later code tells these rows apart from chats by
                                    // their non-empty typeName.
                                    friendList = JsonHelper.parseArray(
                                            MapUtil.getString(map2, "list", ""), Friend.class);
                                    //刷新
                                    loadDataNew();
                                    // Returns before the onRefreshComplete below, since
                                    // loadDataNew ends the refresh itself after its delayed
                                    // repaint.
                                    return;
                                }
                            }
                            mPullToRefreshListView.onRefreshComplete();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A failed request ends the refresh and keeps the rows already shown.
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    });
        }
    }

    /**
     * Binds the search box, the pull-to-refresh list with its adapter, row clicks and the cancel
     * button; onCreateView calls it for a newly created view.
     */
    private void initView() {
        mClearEditText = (ClearEditText) findViewById(R.id.search_edit);

        TextView mClearText = (TextView) findViewById(R.id.tv_search_cancel);
        mClearText.setText(InternationalizationHelper.getString("JX_Cencal"));
        mClearEditText.setHint(InternationalizationHelper.getString("JX_SearchChatLog"));
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter is trimmed and upper-cased, and message contents are trimmed and
                // upper-cased the same way, so matching ignores case and surrounding spaces.
                String filter = mClearEditText.getText().toString().trim().toUpperCase();
                if (filter.isEmpty()) {
                    // An empty box leaves search mode and reloads the full list from the server
                    // rather than restoring a saved copy.
                    isserch = false;
                    loadData();
                } else {
                    // Search results replace the whole list, so server message-type rows cannot be
                    // found by search; both lists are cleared together to keep mids aligned with
                    // mFriendList.
                    mFriendList.clear();
                    mids.clear();
                    for (int i = 0; i < counthistory.size(); i++) {
                        for (int j = 0; j < counthistory.get(i).getChatMessageList().size(); j++) {
                            // A conversation joins the results at most once, on its first matching
                            // message in stored order. Example: with filter "HI" and messages
                            // "ok", "hi there", "hi again", the row is added with "hi there" and
                            // its time.
                            if (counthistory.get(i).getChatMessageList().get(j).getContent().toString()
                                    .trim().toUpperCase().contains(filter) && !mFriendList.contains(counthistory.get(i).getFriend())) {
                                // Overwrites the row's preview text and time on the shared model,
                                // so the result row shows the matched message instead of the
                                // latest one.
                                counthistory.get(i).getFriend().getBean().setContent(counthistory.get(i).getChatMessageList().get(j).getContent());
                                long time = counthistory.get(i).getChatMessageList().get(j).getTimeSend();
                                counthistory.get(i).getFriend().getBean().setTimeSend(time);
                                // The "10001" conversation never appears in results and gets no
                                // mids entry, which keeps the two lists index-aligned.
                                if (!counthistory.get(i).getFriend().getBean().getUserId().equals("10001")) {
                                    mFriendList.add(counthistory.get(i).getFriend());
                                    mids.add(time);
                                }
                            }
                        }
                    }
                    isserch = true;
                    // The repaint goes through updataListView, so fast typing repaints at most
                    // once per 300 ms window.
                    updataListView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPullToRefreshListView = (PullToRefreshSlideListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setShowIndicator(false);
        // Only a pull down from the top starts a refresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new NearlyMessageAdapter(getActivity());
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<SlideListView> refreshView) {
                // Clearing the flag lets the next updataListView queue a repaint even if one is
                // already pending.
                refreState = false;
                loadData();
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // getItem returns the bean, so the item is the Friend itself.
                Friend friend = (Friend) arg0.getItemAtPosition(position);
                // An empty typeName marks a chat row; message-type rows from the server have one
                // and go to jumpSystem instead.
                if (TextUtils.isEmpty(friend.getTypeName())) {
                    // roomFlag 0 opens a one-to-one ChatActivity; any other value opens
                    // MucChatActivity as a group chat.
                    if (friend.getRoomFlag() == 0) {
                        // The "10001" row opens NewFriendActivity instead of a chat.
                        if (friend.getUserId().equals("10001")) {
                            startActivity(new Intent(getActivity(), NewFriendActivity.class));
                        } else {
                            if (isserch) {
                                Intent intent = new Intent(getActivity(),
                                        ChatActivity.class);
                                intent.putExtra("friend", friend);
                                // In search mode mids holds the sent time of each matched message
                                // in result order. The row comes from getItemAtPosition(position),
                                // so mids is read at position less the list's header rows.
                                intent.putExtra("jilu_id", mids.get(position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount()));
                                intent.putExtra("isserch", true);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        ChatActivity.class);
                                intent.putExtra("friend", friend);
                                intent.putExtra("isserch", false);
                                startActivity(intent);
                            }
                        }
                    } else {
                        if (isserch) {
                            Intent intent = new Intent(getActivity(),
                                    MucChatActivity.class);
                            intent.putExtra("userId", friend.getUserId());
                            intent.putExtra("nickName", friend.getNickName());
                            intent.putExtra("isGroupChat", true);
                            // Same header-adjusted lookup into mids as in the one-to-one branch.
                            intent.putExtra("jilu_id", mids.get(position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount()));
                            intent.putExtra("isserch", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    MucChatActivity.class);
                            intent.putExtra("userId", friend.getUserId());
                            intent.putExtra("nickName", friend.getNickName());
                            intent.putExtra("isGroupChat", true);
                            intent.putExtra("isserch", false);
                            startActivity(intent);
                        }
                    }
                    // Opening a chat clears its badge: the number being cleared is broadcast
                    // through MsgBroadcast, the local count is zeroed and a repaint is queued.
                    if (friend.getUnReadNum() > 0) {
                        MsgBroadcast.broadcastMsgNumUpdate(getActivity(), false, friend.getUnReadNum());
                        friend.setUnReadNum(0);
                        updataListView();
                    }
                } else {
                    jumpSystem(friend);
                }
            }
        });
        findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                IBinder token = mClearEditText.getWindowToken();
                // The text is cleared only when the keyboard could be dismissed; with no window
                // token or an inactive input method, the button does nothing.
                if (imm.isActive() && token != null) {
                    imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Emptying the text triggers the watcher, which leaves search mode and
                    // reloads.
                    mClearEditText.setText("");
                    mClearEditText.clearFocus();
                }
            }
        });
    }

    //系统消息置为已读
    private void jumpSystem(final Friend friend) {
        // Posts setMsgIsReadByMember for the tapped message type, then opens its screen; with no
        // network only a toast appears and nothing opens.
        HashMap<String, Object> params = new HashMap<String, Object>();
        HashMap<String, Object> model = new HashMap<String, Object>();
        model.put("msgTypeId", friend.getId());
        params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        params.put("token", SharedPreferencesUtil.getInstance().getToken());
        // The type id travels nested under "model", next to userId and token.
        params.put("model", model);

        //判断网络
        int state = NetworkUtils.getNetWorkState(MyApplication.getContext());
        if (state == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {
            //发送请求的
            OkGo.<String>post(ApiUtil.getUrl("/ldd/msg/setMsgIsReadByMember"))
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        public void onSuccess(Response<String> response) {
                            // Runs for any successful HTTP response: the list is reloaded so the
                            // type's unread count is fetched again, then the detail screen opens.
                            Log.i("消息", "置为已读：" + response.body().toString());
                            loadData();
                            // The type whose id is "999" opens NotificationActivity and every
                            // other type opens SystemMessageActivity; both receive the type name
                            // as title and the id as msgTypeId.
                            if (friend.getId().equals("999")) {
                                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                                intent.putExtra("title", friend.getTypeName());
                                intent.putExtra("msgTypeId", friend.getId());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
                                intent.putExtra("title", friend.getTypeName());
                                intent.putExtra("msgTypeId", friend.getId());
                                startActivity(intent);
                            }
                        }

                        // A failed request opens no screen and leaves the list as it was.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Loads the followed-users list with the access token through Volley and stores it in
     * FriendDao for the current login user; errors are ignored.
     */
    private void upDataFriend() {
        isRefeshed = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        StringJsonArrayRequest<AttentionUser> request = new StringJsonArrayRequest<AttentionUser>(
                mActivity.mConfig.FRIENDS_ATTENTION_LIST,
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                    }
                },
                new StringJsonArrayRequest.Listener<AttentionUser>() {
                    @Override
                    public void onResponse(
                            ArrayResult<AttentionUser> result) {
                        boolean success = Result.defaultParser(mActivity, result, true);
                        if (success) {
                            FriendDao.getInstance().addAttentionUsers(mHandler,
                                    MyApplication.getInstance().mLoginUser.getUserId(),
                                    result.getData(),
                                    new OnCompleteListener() {
                                        @Override
                                        public void onCompleted() {
                                            mPullToRefreshListView.getRefreshableView();
                                        }
                                    });
                        }
                    }
                }, AttentionUser.class, params);
        // The request runs through the host activity's queue, which needs mActivity from
        // onActivityCreated.
        mActivity.addDefaultRequest(request);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before onResume, whose upDataFriend dereferences mActivity.
        mActivity = (BaseMainIMActivity) getActivity();
    }
    //添加系统消息

    public void loadDataNew() {
        // 从本地数据库获取数据
        List<Friend> friends = FriendDao.getInstance().getNearlyFriendMsg(mLoginUserId);
        // Rebuilds the list in a fixed order: server message types first, then local recent
        // conversations that pass the search filter, then a message copy per conversation for
        // search, and finally a deferred repaint and a delayed end of the refresh.
        // mOriginalFriendList keeps every local conversation that is neither hidden nor "10000",
        // whatever the filter.
        mOriginalFriendList.clear();
        isAddKf = true;
        mFriendList.clear();
        if (friendList != null && friendList.size() > 0) {
            for (Friend bean : friendList) {
                BaseSortModel<Friend> mode = new BaseSortModel<Friend>();
                mode.setBean(bean);
                mFriendList.add(mode);
            }
        }
        // The adapter reads mFriendList live, so it is told right after the list was cleared and
        // refilled with server rows; local rows added below reach the screen through
        // updataListView.
        mAdapter.notifyDataSetChanged();
        counthistory.clear();
        // Reading the box here keeps local rows filtered when a reload happens while search text
        // is present.
        String filter = mClearEditText.getText().toString().trim().toUpperCase();
        if (friends != null && friends.size() > 0) {
            for (int i = 0; i < friends.size(); i++) {
                Friend f = friends.get(i);
                // Conversations the user hid are skipped through a preference flag keyed "DELETE"
                // + friend userId + login userId; friend "u7" and user "me" give "DELETEu7me".
                if (PreferenceUtils.getBoolean(getActivity(), "DELETE" + f.getUserId() + mLoginUserId, false)) {

                } else {
                    if (f.getUserId().equals("10000")) {// 修改通知名称
                        f.setNickName(InternationalizationHelper.getString("JXUserObject_SysMessage"));
                    }
                    BaseSortModel<Friend> mode = new BaseSortModel<Friend>();
                    mode.setBean(f);
                    setSortCondition(mode);
                    // The "10000" row is kept out of both lists, so it is neither shown nor
                    // searched.
                    if (!mode.getBean().getUserId().equals("10000")) {
                        mOriginalFriendList.add(mode);
                        // With an empty filter every row is kept; otherwise a row is kept when its
                        // simple spell, whole spell or show name starts with the filter. Example:
                        // filter "LI" keeps a row whose show name is "LIN".
                        if (!TextUtils.isEmpty(filter)
                                && !mode.getSimpleSpell().startsWith(filter)
                                && !mode.getWholeSpell().startsWith(filter)
                                && !mode.getBean().getShowName().startsWith(filter)) {

                        } else {
                            //判断那些需要进行模糊匹配
                            mFriendList.add(mode);
                        }
                    }
                }
            }
        }

        // Each local conversation with a bean gets a Historycopy holding all its stored messages.
        // Group rows and the "10001" row go through chatListssecond and the others through
        // chatLists, but both branches build the same entry.
        for (int i = 0; i < mOriginalFriendList.size(); i++) {
            //判断是否是组
            BaseSortModel<Friend> friend = mOriginalFriendList.get(i);
            if (friend.bean != null) {

                if (friend.bean.getRoomFlag() != 0 || friend.bean.getUserId().equals("10001")) {

                    chatListssecond = ChatMessageDao.getInstance().searchChatMessageAll(
                            mLoginUserId, friend.getBean().getUserId());

                    Historycopy historycopy = new Historycopy();
                    historycopy.setFriend(friend);
                    historycopy.setChatMessageList(chatListssecond);
                    counthistory.add(historycopy);
                } else {
                    chatLists = ChatMessageDao.getInstance().searchChatMessageAll(
                            mLoginUserId, friend.getBean().getUserId());
                    Historycopy historycopy = new Historycopy();
                    historycopy.setFriend(friend);
                    historycopy.setChatMessageList(chatLists);
                    counthistory.add(historycopy);
                }
            }
        }
        updataListView();
        // 360 ms is longer than the 300 ms repaint delay, so a repaint queued by this call lands
        // before the spinner stops.
        mPullToRefreshListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 360);
    }

    /**
     * Fills the pinyin keys that the filter in loadDataNew uses, taken from the friend's show
     * name; a model with a null bean is left untouched.
     */
    private final void setSortCondition(BaseSortModel<Friend> mode) {
        Friend friend = mode.getBean();
        if (friend != null) {
            String name = friend.getShowName();
            String wholeSpell = PingYinUtil.getPingYin(name);
            // A name with no pinyin result gets "#" for all three keys, so a filter can match it
            // only through its show name or through "#".
            if (!TextUtils.isEmpty(wholeSpell)) {
                String firstLetter = Character.toString(wholeSpell.charAt(0));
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
     * Leaves or dissolves a group on the server and then removes it locally; a progress dialog
     * stays up until the request returns with success or error.
     */
    private void deleteRoom(final String loginUserId, final BaseSortModel<Friend> sortFriend) {
        final BaseIMActivity activity = (BaseIMActivity) getActivity();

        boolean deleteRoom = false;
        // 自己创建的群组
        if (loginUserId.equals(sortFriend.getBean().getRoomCreateUserId())) {
            // The creator deletes the whole room through ROOM_DELETE; anyone else leaves through
            // ROOM_MEMBER_DELETE with their own userId.
            deleteRoom = true;
        }

        String url;
        if (deleteRoom) {
            url = activity.mConfig.ROOM_DELETE;
        } else {
            url = activity.mConfig.ROOM_MEMBER_DELETE;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("roomId", sortFriend.getBean().getRoomId());
        if (!deleteRoom) {
            // 离开群组，需要传userId
            params.put("userId", loginUserId);
        }
        // 添加加载中的状态
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());

        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(url,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // 关闭加载中的状态
                        DialogHelper.dismissProgressDialog();
                    }
                },
                new StringJsonObjectRequest.Listener<Void>() {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        boolean success = Result.defaultParser(getActivity(), result, true);
                        if (success) {
                            // Local removal and the muc_group.update broadcast happen only after
                            // Result.defaultParser accepts the response.
                            deleteFriend(loginUserId, sortFriend);
                            sendBroadcast();
                        }
                        // 关闭加载中的状态
                        DialogHelper.dismissProgressDialog();
                    }
                }, Void.class, params);
        activity.addDefaultRequest(request);
    }

    /**
     * Drops a group from both lists, the friend table and its message table, then has MainActivity
     * leave its group chat; a non-zero unread count is broadcast first as cleared.
     */
    private void deleteFriend(String loginUserId, BaseSortModel<Friend> sortFriend) {
        Friend friend = sortFriend.getBean();
        if (friend.getUnReadNum() > 0) {
            MsgBroadcast.broadcastMsgNumUpdate(getActivity(), false, friend.getUnReadNum());
        }

        mFriendList.remove(sortFriend);
        mOriginalFriendList.remove(sortFriend);
        updataListView();
        FriendDao.getInstance().deleteFriend(loginUserId, friend.getUserId());
        ChatMessageDao.getInstance().deleteMessageTable(loginUserId, friend.getUserId());
        // 把群组移除聊天
        MainActivity activity = (MainActivity) getActivity();
        // Requires the host activity to be MainActivity.
        activity.exitMucChat(friend.getUserId());
    }

    public void sendBroadcast() {
        Intent mIntent = new Intent("com.quarevex.member.action.muc_group.update");
        getActivity().sendBroadcast(mIntent);
    }

    /**
     * Binds mFriendList rows in two ways: chat rows (empty typeName) use the circular avatar,
     * preview, time and unread count, and message-type rows use a Glide image, the type name, the
     * title and isNotReadCount.
     */
    public class NearlyMessageAdapter extends SlideBaseAdapter {

        public NearlyMessageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return mFriendList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the bean, which onItemClick casts to Friend.
            return mFriendList.get(position).getBean();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createConvertView(position);
            }

            CircularImageVIew avatar_imgS = ViewHolder.get(convertView, R.id.avatar_imgS);
            ImageView avatar_img = ViewHolder.get(convertView, R.id.avatar_img);
            TextView num_tv = ViewHolder.get(convertView, R.id.num_tv);
            TextView nick_name_tv = ViewHolder.get(convertView, R.id.nick_name_tv);
            TextView content_tv = ViewHolder.get(convertView, R.id.content_tv);
            TextView time_tv = ViewHolder.get(convertView, R.id.time_tv);
            TextView delete_tv = ViewHolder.get(convertView, R.id.delete_tv);

            final Friend friend = mFriendList.get(position).getBean();


            if (friend != null) {
                // Rows are recycled, so each bind switches which of the two avatar views is
                // visible.
                if (TextUtils.isEmpty(friend.getTypeName())) {
                    avatar_img.setVisibility(View.GONE);
                    avatar_imgS.setVisibility(View.VISIBLE);
                    if (friend.getRoomFlag() == 0) {// 单聊
                        if (friend.getUserId().equals("10000")) {// 系统通知
                            avatar_imgS.setImageResource(R.drawable.im_notice);
                        } else if (friend.getUserId().equals("10001")) {// 新的朋友
                            avatar_imgS.setImageResource(R.drawable.im_new_friends);
                        } else {
                            if (isRefeshed) {
                                isRefeshed = false;
                            }
                            avatar_imgS.setImageUserId(friend.getUserId());
                        }
                    } else {
                        if (friend.getRoomId() != null) {
                            // urlS and memberS are shared by all rows, so they are emptied and
                            // refilled for this group before its avatar is drawn.
                            memberS.clear();
                            urlS.clear();
                            memberS = RoomMemberDao.getInstance().getRoomMember(friend.getRoomId());
                            if (memberS != null) {
                                if (memberS.size() > 0) {
                                    // At most five member avatars are used: 8 members give 5 URLs
                                    // and 3 members give 3. An empty member list falls back to
                                    // user_head.
                                    if (memberS.size() > 5) {
                                        for (int i = 0; i < 5; i++) {
                                            String avatar = AvatarHelper.getAvatarUrl(
                                                    memberS.get(i).getUserId(), true);
                                            urlS.add(avatar);
                                        }
                                        avatar_imgS.addUrl(urlS);
                                    } else {
                                        for (int i = 0; i < memberS.size(); i++) {
                                            String avatar = AvatarHelper.getAvatarUrl(
                                                    memberS.get(i).getUserId(), true);
                                            urlS.add(avatar);
                                        }
                                        avatar_imgS.addUrl(urlS);
                                    }
                                } else {
                                    avatar_imgS.setImageResource(R.mipmap.user_head);
                                }
                            }
                        } else {
                            avatar_imgS.setImageResource(R.mipmap.user_head);
                        }
                    }
                    // The remark name wins when set; otherwise the nickname is shown.
                    nick_name_tv.setText(friend.getRemarkName() != null ? friend.getRemarkName() : friend.getNickName());
                    time_tv.setText(TimeUtils.getFriendlyTimeDesc(getActivity(), friend.getTimeSend()));
                    Log.d("timeSend", "MessageFragment:" + friend.getTimeSend());
                    CharSequence content;
                    // Type 1 content goes through replaceSpecialChar and transform200SpanString,
                    // with "\n" turned into "\r\n"; other types show the raw content.
                    if (friend.getType() == 1) {
                        String tempStr = StringUtils
                                .replaceSpecialChar(friend.getContent());
                        content = HtmlUtils.transform200SpanString(
                                tempStr.replaceAll("\n", "\r\n"), true
                        );
                    } else {
                        content = friend.getContent();
                    }
                    // Null or empty content sets an empty preview so a recycled row does not keep
                    // old text.
                    if (content != null && !TextUtils.isEmpty(content.toString())) {
                        content_tv.setText(content);
                    } else {
                        content_tv.setText("");
                    }
                    if (friend.getUnReadNum() > 0) {
                        String numStr;
                        // The badge caps at "99+", which 99 itself already shows; 42 shows "42".
                        if (friend.getUnReadNum() >= 99) {
                            numStr = "99+";
                        } else {
                            numStr = friend.getUnReadNum() + "";
                        }
                        num_tv.setText(numStr);
                        num_tv.setVisibility(View.VISIBLE);
                    } else {
                        num_tv.setVisibility(View.GONE);
                    }

                    avatar_imgS.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // Deleting a chat row resets the friend's message record; one-to-one chats
                    // also lose their message table, while group chats keep it.
                    delete_tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
                            if (friend.getRoomFlag() == 0) {
                                FriendDao.getInstance().resetFriendMessage(mLoginUserId,
                                        friend.getUserId());
                                ChatMessageDao.getInstance().deleteMessageTable(mLoginUserId,
                                        friend.getUserId());
                            } else {
                                FriendDao.getInstance().resetFriendMessage(mLoginUserId,
                                        friend.getUserId());
                            }
                            //手动移除应该发消息发送广播通知
                            if (friend.getUnReadNum() > 0) {
                                MsgBroadcast.broadcastMsgNumUpdate(getActivity(), false, friend.getUnReadNum());
                            }
                            // Uses the position captured when the row was bound and removes the
                            // same model from both lists.
                            BaseSortModel<Friend> mode = mFriendList.get(position);
                            mFriendList.remove(mode);
                            mOriginalFriendList.remove(mode);
                            updataListView();
                        }
                    });
                } else {
                    avatar_img.setVisibility(View.VISIBLE);
                    avatar_imgS.setVisibility(View.GONE);
                    // Glide shows user_head while the picture loads.
                    Glide.with(mContext).load(friend.getPicPath())
                            .placeholder(R.mipmap.user_head).into(avatar_img);
                    nick_name_tv.setText(
                            friend.getTypeName()
                    );
                    content_tv.setText(friend.getTitle());
                    time_tv.setText("");
                    // Message-type badges use the server's isNotReadCount with the same "99+" cap.
                    if (friend.getIsNotReadCount() > 0) {
                        String numStr;
                        if (friend.getIsNotReadCount() >= 99) {
                            numStr = "99+";
                        } else {
                            numStr = friend.getIsNotReadCount() + "";
                        }
                        num_tv.setText(numStr);
                        num_tv.setVisibility(View.VISIBLE);
                    } else {
                        num_tv.setVisibility(View.GONE);
                    }
                }

            }
            return convertView;
        }

        @Override
        public int getFrontViewId(int position) {
            return R.layout.row_nearly_message;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            return R.layout.row_item_delete;
        }

        /**
         * Returns SlideMode.NONE for every row, the "10000" and "10001" rows included.
         */
        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            Friend friend = mFriendList.get(position).getBean();
            if (friend != null && friend.getUserId() != null) {
                if (friend.getUserId().equals("10001") ||
                        friend.getUserId().equals("10000")) {
                    return SlideListView.SlideMode.NONE;
                }
            }
            return SlideListView.SlideMode.NONE;
        }
    }

    /**
     * Avatar URL list reused by getView for each group row.
     */
    private List<String> urlS = new ArrayList<String>();

    /**
     * Copies f's unread count onto every row whose userId matches through strEquals, then queues a
     * repaint if initView has created the adapter.
     */
    public void refreshUnread(Friend f) {
        int size = mFriendList.size();
        for (int i = 0; i < size; i++) {
            String friendId = mFriendList.get(i).getBean().getUserId();
            if (StringUtils.strEquals(friendId, f.getUserId())) {
                mFriendList.get(i).getBean().setUnReadNum(f.getUnReadNum());
            }
        }
        if (mAdapter != null) {
            updataListView();
        }
    }

    /**
     * Merges repaints: the first call queues a what == 200 message 300 ms ahead and sets
     * refreState, and later calls are ignored until it runs. Example: calls at 0, 50 and 200 ms
     * give one notifyDataSetChanged at about 300 ms.
     */
    public void updataListView() {
        if (!refreState) {
            refreState = true;
            Message msg = new Message();
            msg.what = 200;
            handler.sendMessageDelayed(msg, 300);
        }
    }
}
