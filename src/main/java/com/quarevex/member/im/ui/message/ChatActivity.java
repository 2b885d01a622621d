/*
 * Runs a one-to-one chat screen with a single friend. It loads stored history a page at a time,
 * asks the server for older pages when the local store runs out, and shows incoming messages that
 * arrive through a listener registry and several broadcasts. Every outgoing message (text, GIF,
 * voice, image, video, file, location, card) is appended to the shared in-memory list and then
 * passed to sendMessage. sendMessage saves the message, then either uploads it through
 * UploadEngine or hands it to the bound CoreService. onCreate must run first: it resolves the
 * friend, builds the views, loads the first page, registers receivers and listeners and binds the
 * service, and onDestroy releases all of these. Text is screened by a remote scan call before it
 * is sent, and the input draft is saved in onStop and restored in onResume.
 */
package com.quarevex.member.im.ui.message;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.adapter.VPAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GroupActivityListInfo;
import com.quarevex.member.event.FriendEvent;
import com.quarevex.member.im.NetWorkObservable;
import com.quarevex.member.im.bean.BlackListBean;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.PublicMenu;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.bean.message.ChatRecord;
import com.quarevex.member.im.broadcast.MsgBroadcast;
import com.quarevex.member.im.db.InternationalizationHelper;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.downloader.Downloader;
import com.quarevex.member.im.helper.DialogHelper;
import com.quarevex.member.im.helper.FileDataHelper;
import com.quarevex.member.im.helper.TanX;
import com.quarevex.member.im.helper.UploadEngine;
import com.quarevex.member.im.ui.base.BaseIMActivity;
import com.quarevex.member.im.ui.me.BasicInfoActivity;
import com.quarevex.member.im.ui.mucfile.XfileUtils;
import com.quarevex.member.im.util.CameraUtil;
import com.quarevex.member.im.util.CharUtils;
import com.quarevex.member.im.util.Constants;
import com.quarevex.member.im.util.DES;
import com.quarevex.member.im.util.HtmlUtils;
import com.quarevex.member.im.util.PreferenceUtils;
import com.quarevex.member.im.util.StringUtils;
import com.quarevex.member.im.util.TimeUtils;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.view.ChatBottomView;
import com.quarevex.member.im.view.ChatContentView;
import com.quarevex.member.im.view.LoadingDialog;
import com.quarevex.member.im.view.PullDownListView;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.im.xmpp.ListenerManager;
import com.quarevex.member.im.xmpp.listener.ChatMessageListener;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes the permissions library generate ChatActivityPermissionsDispatcher, which
 * the activity calls in onCreate and onRequestPermissionsResult. The four implemented interfaces
 * are the callbacks for the message list view, the input bar, the message listener registry and
 * the network observer, and each is registered on this instance.
 */
@RuntimePermissions
public class ChatActivity extends BaseIMActivity implements ChatContentView.MessageEventListener,
        ChatBottomView.ChatBottomListener, ChatMessageListener, NetWorkObservable.NetWorkObserver {

    /**
     * Request codes handed to CameraUtil. onActivityResult handles only the capture and pick
     * codes, so those two must stay different for it to tell the results apart.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private static final int REQUEST_CODE_SELECT_FILE = 4;
    private static final int REQUEST_CODE_SELECT_Locate = 5;


    public static final int REQUEST_CODE_SEND_ACTIVITY = 14;

    /**
     * Key used both for the intent extra and for the saved-instance bundle, so a restored activity
     * finds the same Friend under the same name.
     */
    public static final String FRIEND = "friend";
    public static final String MODELID = "modelid";

    private AudioManager mAudioManager = null;

    private ChatContentView mChatContentView;
    private ChatBottomView mChatBottomView;
    /**
     * Backing list of the chat view, oldest first. History pages are inserted at index 0 and new
     * messages are appended at the end. After each change the view is invalidated, because the
     * adapter reads this same list.
     */
    private List<ChatMessage> mChatMessages;
    /**
     * Identity-based set, so two messages that compare equal are still tracked separately. A
     * successful add means the message is encrypted for the first time. A second add returns
     * false, so a retried text message is not encrypted twice.
     */
    private final Set<ChatMessage> mEncryptedMessages = Collections.newSetFromMap(new IdentityHashMap<ChatMessage, Boolean>());
    private Handler mHandler = new Handler();

    /**
     * Set once any message passes the blacklist check in sendMessage. doBack reads it to decide
     * whether the conversation list must be told to refresh.
     */
    private boolean mHasSend = false;
    /**
     * Read-delete mode, 0 or 1, toggled by the header button. It is copied into voice, image and
     * video messages when they are built.
     */
    private int isReadDel = 0;
    private Friend mFriend;
    private Uri mNewPhotoUri;
    private boolean isconnect = false;

    private String mLoginUserId;
    private String mLoginNickName;
    private CoreService mService;
    /**
     * Set when the screen was opened from a message search. loadDatas uses it for the first page
     * only and then clears it, so later pull-down pages load by time again.
     */
    private boolean issearch;
    private long msearch_id=0;
    LoadingDialog mLoadDialog;
    private TextView yhjfTv;
    /**
     * Toggle state of the read-delete button; each click flips it and sets isReadDel to match.
     */
    private boolean flag=false;
    private TextView nameTv;
    List<String> redPasswords;
    private List<GroupActivityListInfo> dataList = new ArrayList<>();

    @BindView(R.id.vp)
    ViewPager vp;
    private VPAdapter adapter;

    @BindView(R.id.rl_unflod)
    RelativeLayout rlUnflod;
    @BindView(R.id.iv_packup)
    ImageView ivPackup;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rl_active)
    RelativeLayout rlActive;

    /**
     * The IsRead broadcast uses these to finish a withdrawal, and only when backMsgId is non-empty
     * and backIndex is a valid position in mChatMessages.
     */
    int backIndex;
    String backMsgId;
    /**
     * Local blacklist, reloaded in onStart. interprect searches it before any message is saved or
     * sent.
     */
    private List<Friend> mBlackList;
    /**
     * Server-side flag read from the FRIENDS_GET response. The value 1 makes the text, GIF, voice
     * and image senders refuse with a toast. It stays 0 until the response arrives.
     */
    private int blackList;
    /**
     * Handles the four actions registered in regrist. Every branch changes mChatMessages in place
     * and then invalidates the chat view.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // IsRead serves two purposes. If a withdrawal is pending it finishes that withdrawal;
            // otherwise it marks the first message whose packetId matches as read by the peer.
            if (action.equals("IsRead")) {
                String packetId = intent.getExtras().getString("packetId");
                if (!TextUtils.isEmpty(backMsgId) && !(backIndex >= mChatMessages.size())) {
                    DialogHelper.dismissProgressDialog();
                    ChatMessage chat = mChatMessages.get(backIndex);
                    // Changes the stored row first and then the in-memory copy, so a later reload
                    // from the DAO shows the same withdrawn state.
                    ChatMessageDao.getInstance().updateMessageBack(mLoginUserId, mFriend.getUserId(), chat.getPacketId(), "你");
                    chat.setContent(InternationalizationHelper.getString("JX_AlreadyWithdraw"));
                    // Type 10 is the same type onMessageBack gives a message after a successful
                    // withdrawal.
                    chat.setType(10);
                    mChatContentView.notifyDataSetInvalidated(true);
                    backMsgId = null;
                } else {
                    for (int i = 0; i < mChatMessages.size(); i++) {
                        ChatMessage msg = mChatMessages.get(i);
                        if (packetId.equals(msg.getPacketId())) {
                            msg.set_Read(true);
                            mChatContentView.notifyDataSetInvalidated();
                            break;
                        }
                    }
                }
            } else if (action.equals("Refresh")) {
                Bundle bundle = intent.getExtras();
                String packetId = bundle.getString("packetId");
                String fromId = bundle.getString("fromId");
                int type = bundle.getInt("type");
                if (type == 201
                        && mFriend.getUserId().equals(fromId)) {
                    Log.e(TAG, "onReceive: " + type);
                    nameTv.setText(InternationalizationHelper.getString("JX_Entering"));
                    time.cancel();
                    time.start();
                }
                // Gives the packetId to the first message in the list that has none, and only to
                // that one. Every message is then redrawn.
                for (int i = 0; i < mChatMessages.size(); i++) {
                    ChatMessage msg = mChatMessages.get(i);
                    if (msg.getPacketId() == null) {
                        msg.set_Read(false);
                        msg.setFromUserId(mFriend.getUserId());
                        msg.setPacketId(packetId);
                        break;
                    }
                }
                mChatContentView.notifyDataSetInvalidated();
            } else if (action.equals("MSG_BACK")) {
                String packetId = intent.getStringExtra("packetId");
                if (!TextUtils.isEmpty(packetId)) {
                    for (ChatMessage chatMessage : mChatMessages) {
                        if (packetId.equals(chatMessage.getPacketId())) {
                            ChatMessage chat = ChatMessageDao.getInstance().findMsgById(mLoginUserId, mFriend.getUserId(), packetId);
                            chatMessage.setContent(chat.getContent());
                            chatMessage.setType(chat.getType());
                            break;
                        }
                    }
                    mChatContentView.notifyDataSetInvalidated(true);
                }
            }else if (action.equals("CHAT_UPDATE")){
                ChatMessage chat = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId, mFriend.getUserId());
                if (chat != null){
                    mChatMessages.add(chat);
                    mChatContentView.notifyDataSetInvalidated(true);
                }
            }
        }
    }

    /**
     * Registered in regrist with the four actions above and unregistered in onDestroy.
     */
    RefreshBroadcastReceiver receiver = new RefreshBroadcastReceiver();

    /**
     * Receives TYPE_DELALL and the chat-delete action registered in onCreate. TYPE_DELALL closes
     * the chat; the other action deletes one message by position.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The BLACK extra picks the toast text. In both cases the user is sent to MainActivity
            // and this screen finishes.
            if (intent.getAction().equals("TYPE_DELALL")) {
                boolean black = intent.getBooleanExtra("BLACK", false);
                if (black) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("TO_BLACKLIST"));
                } else {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("COMPLETELY_DELETE_YOU"));
                }
                Intent mainIntent = new Intent(mContext, MainActivity.class);
                startActivity(mainIntent);
                finish();
            } else {
                if (mChatContentView != null) {
                    // A missing position extra falls back to 10000, which is treated as "no
                    // position", so nothing is deleted.
                    int position = intent.getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
                    if (position != 10000) {
                        ChatMessage message = mChatMessages.get(position);
                        int isReadDel = message.getIsReadDel();
                        boolean isSuccess = ChatMessageDao.getInstance().deleteSingleChatMessage(mLoginUserId, mFriend.getUserId(), message);
                        // The message is removed from the list only when the DAO delete succeeds.
                        // Read-delete messages (isReadDel 1) skip the conversation-preview update.
                        if (isSuccess && isReadDel == 0) {
                            mChatMessages.remove(position);
                            mChatContentView.notifyDataSetInvalidated(true);

                            // After removal, size equal to the old position means the removed
                            // message was the last one. For example, 5 messages with position 4
                            // leaves size 4, so the conversation preview is rewritten as an empty
                            // type-1 entry. An emptied list skips this step.
                            if (mChatMessages.size() == position && mChatMessages.size() != 0) {
                                // 更改会话界面中该项的消息
                                message.setType(1);
                                message.setContent("");
                                FriendDao.getInstance().updateLastChatMessage(mLoginUserId, mFriend.getUserId(), message);
                            }

                            MsgBroadcast.broadcastMsgUiUpdate(mContext);
                        } else if (isSuccess && isReadDel == 1) {
                            mChatMessages.remove(position);
                            mChatContentView.notifyDataSetInvalidated(true);
                            MsgBroadcast.broadcastMsgUiUpdate(mContext);
                        } else {
                            ToastUtil.showToast(mContext, R.string.delete_failed);
                        }
                    }
                }
            }
        }
    };

    /**
     * mService stays null until the asynchronous bind completes and again after a disconnect.
     * Callers that need it check for null, or go through isOffLin first.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((CoreService.CoreServiceBinder) service).getService();
            // Clears any notification for this friend as soon as the service is reachable, because
            // the conversation is now on screen.
            mService.removeNotification(mFriend.getUserId());
        }
    };
    private int Sipnumber=0;

    /**
     * Callback for media uploads started by sendMessage and onSendAgain. On success the uploaded
     * message is sent over the service; on failure it is marked failed.
     */
    private UploadEngine.ImFileUploadResponse mUploadResponse = new UploadEngine.ImFileUploadResponse() {
        @Override
        public void onSuccess(String toUserId, ChatMessage message) {
            // 再请求一次我们自己的消息发送
            if (message.getIsEncrypt() ==1){
                String key="12345678";
                try {
                    // If encryption throws, the exception is only printed and the unencrypted
                    // content is sent.
                    String content = DES.encryptDES(message.getContent(),key);
                    message.setContent(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mService.sendChatMessage(mFriend.getUserId(), message);
        }

        @Override
        public void onFailure(String toUserId, ChatMessage message) {
            // Finds the failed message by its local _id and marks it failed in the list and in the
            // DAO, so the failed state survives a reload.
            for (int i = 0; i < mChatMessages.size(); i++) {
                ChatMessage msg = mChatMessages.get(i);
                if (message.get_id() == msg.get_id()) {
                    msg.setMessageState(MESSAGE_SEND_FAILED);
                    ChatMessageDao.getInstance().updateMessageSendState(mLoginUserId, mFriend.getUserId(), message.get_id(),
                            MESSAGE_SEND_FAILED);
                    mChatContentView.notifyDataSetInvalidated(false);
                    break;
                }
            }
        }
    };

    /**
     * Paging cursor in timeSend units. loadDatas and notifyChatAdapter derive it from the oldest
     * message in the list before each local query.
     */
    private long mMinId = 0;
    /**
     * Page size shared by the local query and the server request, so a full server page means
     * there may be more.
     */
    private int mPageSize = 20;

    /**
     * Cleared when the server returns fewer than a full page or nothing. While it is false, the
     * pull-down refresh is switched off after a page loads.
     */
    private boolean mHasMoreData = true;
    private boolean isjulu = false;


    /**
     * Set true by ReConnectThrad while it retries. Each call to isOffLin() resets it to false, and
     * onStop reads it to choose which state to broadcast.
     */
    boolean isOffLin = false;

    /**
     * The annotation alone makes the generated dispatcher request camera and microphone. The empty
     * body means a grant needs no further action here.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void getMulti() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to the generated dispatcher, which calls getMulti or ends the request
        // depending on the grant results.
        ChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shown by the dispatcher before asking. proceed() continues the permission request and
     * cancel() abandons it.
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("使用此应用需要相机权限，麦克风权限下一步将继续请求权限")
                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    // 倒计时
    CountDownTimer time = new CountDownTimer(10000, 1000) {


        @Override
        public void onTick(long millisUntilFinished) {
        }

        // Restores the title using the same remark-name-then-nickname rule as initView. Any online
        // or offline suffix that initFriendState added is replaced as well.
        @Override
        public void onFinish() {
            String remarkName = mFriend.getRemarkName();
            if (remarkName == null) {
                nameTv.setText(mFriend.getNickName());
            } else {
                nameTv.setText(remarkName);
            }
        }
    };

    /**
     * The order matters here. mFriend must be resolved before initView and the DAO calls, the
     * first page loads before the service is bound, and receivers and listeners are registered
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        ButterKnife.bind(this);

        mLoadDialog = new LoadingDialog(mContext);

        // Assumes a logged-in user already exists on the application object.
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        mLoginNickName = MyApplication.getInstance().mLoginUser.getNickName();

        issearch = getIntent().getBooleanExtra("isserch", false);//是否来自搜索的聊天界面
        if (issearch) {
            msearch_id = getIntent().getLongExtra("jilu_id",0) ;//来自搜索的消息id

        }

        // A saved bundle takes precedence over the launch intent, so a recreated activity keeps
        // the same friend.
        if (savedInstanceState != null) {
            mFriend = (Friend) savedInstanceState.getSerializable(FRIEND);
        } else if (getIntent() != null) {
            mFriend = (Friend) getIntent().getSerializableExtra(FRIEND);
        }

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mChatMessages = new ArrayList<>();
        redPasswords = new ArrayList<>();

        // Downloads go into the music directory under the app directory and the logged-in user's
        // id.
        Downloader.getInstance().init(
                MyApplication.getInstance().mAppDir + File.separator + mLoginUserId + File.separator +
                        Environment.DIRECTORY_MUSIC);

        initView();

        // 将与该好友的消息标记为已读
        FriendDao.getInstance().markUserMessageRead(mLoginUserId, mFriend.getUserId());

        // Asynchronous; blackList stays 0 until the response arrives.
        getData();//检查黑名单

        // When nothing is unread across all friends, an event asks the tab UI to update its badge.
        if (FriendDao.getInstance().getMsgUnReadNumTotal(mLoginUserId) == 0) {
            EventBus.getDefault().post(new FriendEvent(FriendEvent.COMMAND_TAB));
        }
        // With isInitChat true, an empty local store does not fall back to the server; only a
        // later pull-down does.
        loadDatas(true);
        mChatContentView.notifyDataSetInvalidated(true);

        ListenerManager.getInstance().addChatMessageListener(this);

        bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);
        // Id of a message to forward, read from the intent; instantChatMessage sends it from
        // onStart.
        instantMessage = getIntent().getStringExtra("messageId");
        IntentFilter filter = new IntentFilter();
        filter.addAction("TYPE_DELALL");
        filter.addAction(Constants.CHAT_MESSAGE_DELETE_ACTION);
        registerReceiver(broadcastReceiver, filter);
        regrist();

        MyApplication.getInstance().registerNetWorkObserver(this);

        initFriendState();
        mChatBottomView.setViewVisible(false);
        // 动态请求权限
        ChatActivityPermissionsDispatcher.getMultiWithPermissionCheck(this);
    }

    /**
     * Asks FRIENDS_GET about the relation, with the friend as userId and the logged-in user as
     * toUserId, and stores the returned blacklist flag in blackList. A network error only shows a
     * toast, and blackList stays unchanged.
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("userId", mFriend.getUserId());
        params.put("toUserId", mLoginUserId);

        Log.i(TAG, "params: userId=" + mFriend.getUserId() + ", toUserId=" + mLoginUserId);
        StringJsonObjectRequest<BlackListBean> request = new StringJsonObjectRequest<BlackListBean>(
                mConfig.FRIENDS_GET, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showErrorNet(mContext);
            }
        }, new StringJsonObjectRequest.Listener<BlackListBean>() {
            @Override
            public void onResponse(ObjectResult<BlackListBean> result) {
                BlackListBean blackListBean = result.getData();

                if (blackListBean != null) {
                    blackList = blackListBean.getBlacklist();
                }
            }
        }, BlackListBean.class, params);
        addDefaultRequest(request);
    }

    /**
     * 获取好友在线状态
     */
    private void initFriendState() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("userId", mFriend.getUserId());
        StringJsonObjectRequest<User> request = new StringJsonObjectRequest<User>(
                mConfig.USER_GET_URL, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }, new StringJsonObjectRequest.Listener<User>() {
            @Override
            public void onResponse(ObjectResult<User> result) {
                boolean success = Result.defaultParser(mContext, result, true);
                if (success && result.getData() != null) {
                    User user = result.getData();
                    String name = nameTv.getText().toString();
                    switch (user.getOnlinestate()) {
                        case 0:

                            nameTv.setText(name + "(" + InternationalizationHelper.getString("JX_OffLine") + ")");
                            break;
                        case 1:
                            nameTv.setText(name + "(" + InternationalizationHelper.getString("JX_OnLine") + ")");
                            break;
                    }
                    if (user.getUserType() == 2) {
                        // 官方公众号,获取该公众号菜单信息
                        initSpecialMeun();
                    }
                }
            }
        }, User.class, params);
        addDefaultRequest(request);
    }

    /**
     * Fetches menu entries for the friend and fills the bottom view only when at least one entry
     * comes back.
     */
    private void initSpecialMeun() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", mFriend.getUserId());
        params.put("access_token", MyApplication.getInstance().mAccessToken);

        StringJsonArrayRequest<PublicMenu> jsonRequest = new StringJsonArrayRequest<PublicMenu>(
                mConfig.USER_GET_PUBLIC_MENU, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showErrorNet(mContext);
            }
        }, new StringJsonArrayRequest.Listener<PublicMenu>() {

            @Override
            public void onResponse(ArrayResult<PublicMenu> result) {
                List<PublicMenu> dtas = result.getData();
                if (dtas != null && dtas.size() > 0) {
                    mChatBottomView.fillRoomMeun(dtas);
                }
            }
        }, PublicMenu.class, params);

        addDefaultRequest(jsonRequest);

    }

    /**
     * Keeps the Friend so onCreate can restore it without the launch intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(FRIEND, mFriend);
    }

    /**
     * Reads mFriend, so it must run after mFriend is resolved in onCreate.
     */
    private void initView() {
        getSupportActionBar().hide();

        findViewById(R.id.title_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        nameTv = (TextView) findViewById(R.id.title_tv_content);
        yhjfTv = (TextView) findViewById(R.id.more_tv);
        // The read-delete button is hidden, but its text and click handling are still set up.
        yhjfTv.setVisibility(View.GONE);
        yhjfTv.setText(InternationalizationHelper.getString("JX_ReadDelete"));
        String remarkName = mFriend.getRemarkName();
        if (remarkName == null) {
            nameTv.setText(mFriend.getNickName());
        } else {
            nameTv.setText(remarkName);
        }

        yhjfTv.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Each click flips the mode. Turning it on sets isReadDel to 1, marks the button
                // and shows a tip; turning it off clears the background.
                flag=!flag;
                    if (flag) {
                        isReadDel = 1;
                        yhjfTv.setBackgroundResource(R.drawable.bg_yhjf);
                        Toast.makeText(ChatActivity.this, InternationalizationHelper.getString("JX_ReadDeleteTip"), Toast.LENGTH_SHORT).show();
                    } else {
                        isReadDel = 0;
                        yhjfTv.setBackground(null);
                    }
            }
        });


        mChatContentView = (ChatContentView) findViewById(R.id.chat_content_view);
        mChatContentView.setToUserId(mFriend.getUserId());
        mChatContentView.setData(mChatMessages);
        mChatContentView.setMessageEventListener(this);
        // A pull-down loads the next older page with isInitChat false, so an empty local result
        // goes on to the server.
        mChatContentView.setRefreshListener(new PullDownListView.RefreshingListener() {
            @Override
            public void onHeaderRefreshing() {
                loadDatas(false);
            }
        });
        mChatContentView.set_is_group(false);

        mChatBottomView = (ChatBottomView) findViewById(R.id.chat_bottom_view);
        mChatBottomView.setChatBottomListener(this);
        // The ban state defaults to true when nothing has been stored under that preference key.
        boolean isBan = SharedPreferencesUtil.getInstance().getBoolean("isban", true);
        mChatBottomView.setBanned(isBan);
        // A roomFlag of 0 hides the activity icon in the input bar; any other value shows it.
        if (mFriend.getRoomFlag() == 0) {
            mChatBottomView.isIconActivity(false);
        } else {
            mChatBottomView.isIconActivity(true);
        }

    }

    /**
     * Back, home-as-up and the title back arrow all end in finish(). Only back and home-as-up
     * broadcast a UI update, and only after something was sent.
     */
    private void doBack() {
        if (mHasSend) {
            MsgBroadcast.broadcastMsgUiUpdate(mContext);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    protected boolean onHomeAsUp() {
        doBack();

        return true;
    }

    /**
     * Updates the conversation preview as the screen leaves view. An empty input shows the last
     * message's content and type, or an empty type-1 entry when the list is empty. A non-empty
     * input shows the draft label followed by the text.
     */
    @Override
    protected void onStop() {
        super.onStop();
        String waitSend = mChatBottomView.getmChatEdit().getText().toString().trim();
        if (TextUtils.isEmpty(waitSend)) {
            if (XfileUtils.isNotEmpty(mChatMessages)) {
                FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(), mChatMessages.get(mChatMessages.size()-1).getContent(), mChatMessages.get(mChatMessages.size()-1).getType());
            } else {
                FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(), "", 1);
            }
        } else {
            FriendDao.getInstance().updateFriendContent(
                    mLoginUserId,
                    mFriend.getUserId(),
                    InternationalizationHelper.getString("JX_Draft") + waitSend,
                    1);
        }
        // The draft is stored even when it is empty, so an earlier draft does not come back on the
        // next resume.
        PreferenceUtils.putString(mContext, "WAIT_SEND" + mFriend.getUserId() + mLoginUserId, waitSend);
        MsgBroadcast.broadcastMsgUiUpdate(mContext);
        // Broadcasts the connecting label while a reconnect is running, the offline label when the
        // service is bound but unauthenticated, and nothing otherwise.
        Intent intent1 = new Intent();
        intent1.setAction("XMPP_OFFLIN_LISTENER");
        if (isOffLin) {
            waitSend = InternationalizationHelper.getString("JX_Connection");
            intent1.putExtra("state", waitSend);
            sendBroadcast(intent1);
        } else {
            if (mService != null && !mService.isAuthenticated()) {
                waitSend = InternationalizationHelper.getString("JX_OffLine");
                intent1.putExtra("state", waitSend);
                sendBroadcast(intent1);
            }
        }
    }

    /**
     * Undoes the listener, observer, service and receiver registrations made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ListenerManager.getInstance().removeChatMessageListener(this);
        MyApplication.getInstance().unregisterNetWorkObserver(this);
        unbindService(mConnection);
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Turns off notifications while this screen is visible; finish() turns them back on. The
     * blacklist is reloaded here so interprect sees current data.
     */
    @Override
    protected void onStart() {
        super.onStart();
        noNitification();
        mBlackList = FriendDao.getInstance().getAllBlacklists(mLoginUserId);
        instantChatMessage();

    }

    /**
     * Restores a saved draft through the same special-character and span conversion used for
     * display. Newlines become CRLF before the conversion.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("sipnb", "onresume");

        String waitSend = PreferenceUtils.getString(mContext, "WAIT_SEND" + mFriend.getUserId() + mLoginUserId);

        if (!TextUtils.isEmpty(waitSend)) {
            CharSequence chars = HtmlUtils.transform200SpanString(
                    StringUtils.replaceSpecialChar(waitSend).replaceAll("\n", "\r\n"), true);
            mChatBottomView.getmChatEdit().setText(chars);
        }
    }

    private String instantMessage;

    /**
     * One second after onStart, loads the stored message by id from the conversation named in the
     * fromUserId extra. It stamps the message as the current user's with a new packetId and the
     * current time, appends it, saves it under this friend and sends it. mService is used without
     * a null check, so the service must be bound by then. Clearing instantMessage stops a later
     * onStart from sending it again.
     */
    private void instantChatMessage() {
        if (!TextUtils.isEmpty(instantMessage)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String toUserid = getIntent().getStringExtra("fromUserId");
                    ChatMessage chatMessage = ChatMessageDao.getInstance().findMsgById(mLoginUserId, toUserid, instantMessage);
                    chatMessage.setFromUserId(mLoginUserId);
                    chatMessage.setFromUserName(mLoginNickName);
                    chatMessage.setMySend(true);
                    chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                    chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                    mChatMessages.add(chatMessage);
                    mChatContentView.notifyDataSetInvalidated(true);
                    ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mFriend.getUserId(), chatMessage);
                    mService.sendChatMessage(mFriend.getUserId(), chatMessage);
                    instantMessage = null;
                }
            }, 1000);
        }
    }

    /**
     * The volume keys change the music stream volume with the system UI and a sound, and are
     * consumed. Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // 音量增大
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // 音量减小
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * Opens the profile screen for the logged-in user, passing the friend's room id and room type
     * as well.
     */
    @Override
    public void onMyAvatarClick() {
        Intent i = new Intent(mContext, BasicInfoActivity.class);
        i.putExtra("userId", mLoginUserId);
        i.putExtra("groupid", mFriend.getRoomId());
        i.putExtra("roomType", mFriend.getRoomType() + "");
        startActivity(i);
    }

    @Override
    public void onFriendAvatarClick(String friendUserId) {
        Intent i = new Intent(mContext, BasicInfoActivity.class);
        i.putExtra("userId", friendUserId);
        i.putExtra("groupid", mFriend.getRoomId());
        i.putExtra("roomType", mFriend.getRoomType() + "");
        startActivity(i);
    }

    @Override
    public void onMessageClick(ChatMessage chatMessage) {

    }

    @Override
    public void onMessageLongClick(ChatMessage chatMessage) {

    }

    @Override
    public void onEmptyTouch() {
        mChatBottomView.reset();
    }

    /**
     * Resends after a failure. The blacklist check comes first. Image, voice, video and file
     * messages (types 2, 3, 6, 9) upload again if they were never uploaded; otherwise they are
     * sent directly. Either direct send needs an authenticated service, or the user only sees an
     * offline toast.
     */
    @Override
    public void onSendAgain(ChatMessage message) {
        if (interprect(message)) return;
        if (message.getType() == 2
                || message.getType() == 3
                || message.getType() == 6
                || message.getType() == 9) {
            if (!message.isUpload()) {
                UploadEngine.uploadImFile(mFriend.getUserId(), message, mFriend.getRoomFlag(), mUploadResponse);
            } else {
                if (message.getIsEncrypt() ==1){
                String key="12345678";
                try {
                    String content = DES.encryptDES(message.getContent(),key);
                    message.setContent(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
                if (mService != null && mService.isAuthenticated()) {
                    mService.sendChatMessage(mFriend.getUserId(), message);
                } else {
                    ToastUtil.showToast(mContext, "您已离线");
                }
            }
        } else {
            // A text message already encrypted by sendMessage is already in mEncryptedMessages, so
            // add returns false and the retry sends the ciphertext as it is.
            if (message.getIsEncrypt() ==1 && mEncryptedMessages.add(message)){
                String key="12345678";
                try {
                    String content = DES.encryptDES(message.getContent(),key);
                    message.setContent(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mService != null && mService.isAuthenticated()) {
                mService.sendChatMessage(mFriend.getUserId(), message);
            } else {
                ToastUtil.showToast(mContext, "您已离线");
            }
        }
    }

    /**
     * Asks the server to delete the message with delete=2 and type=1 and shows a progress dialog
     * until a reply arrives. On success it sends a type-202 message carrying the withdrawn
     * packetId, then marks the message withdrawn (type 10) in the DAO and in the list.
     */
    @Override
    public void onMessageBack(final ChatMessage chatMessage, final int position) {
        DialogHelper.showMessageProgressDialog(this, InternationalizationHelper.getString("MESSAGE_REVOCATION"));
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("messageId", chatMessage.getPacketId());
        params.put("delete", "2");// 2撤回消息
        params.put("type", "1");
        StringJsonObjectRequest<Void> mBackRequest = new StringJsonObjectRequest<Void>(
                mConfig.USER_DEL_CHATMESSAGE, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(ChatActivity.this);
            }
        }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                boolean ret = Result.defaultParser(ChatActivity.this, result, true);
                if (ret) {
                    ChatMessage message = new ChatMessage();
                    message.setType(202);
                    message.setContent(chatMessage.getPacketId());
                    message.setFromUserId(mLoginUserId);
                    message.setFromUserName(MyApplication.getInstance().mLoginUser.getNickName());
                    message.setTimeSend(TimeUtils.sk_time_current_time());
                    mService.sendChatMessage(mFriend.getUserId(), message);
                    DialogHelper.dismissProgressDialog();
                    ChatMessage chat = chatMessage;
                    ChatMessageDao.getInstance().updateMessageBack(mLoginUserId, mFriend.getUserId(), chat.getPacketId(), "你");
                    chat.setContent(InternationalizationHelper.getString("JX_AlreadyWithdraw"));
                    chat.setType(10);
                    mChatContentView.notifyDataSetInvalidated(true);
                }
            }
        }, Void.class, params);

        addDefaultRequest(mBackRequest);
    }

    @Override
    public void onNickNameClick(String friendUserId) {
    }

    /**
     * Returns true when the friend appears in mBlackList, and then reports send state 2 for the
     * message through ListenerManager. A toast is shown for each matching entry. mBlackList must
     * already have been loaded by onStart.
     */
    public boolean interprect(ChatMessage message) {
        int iscount = 0;
        for (Friend friend : mBlackList) {
            if (friend.getUserId().equals(mFriend.getUserId())) {
                Toast.makeText(mContext, "已经加入黑名单,无法发送消息", Toast.LENGTH_SHORT).show();
                iscount++;
            }
        }
        if (iscount != 0) {
            ListenerManager.getInstance().notifyMessageSendStateChange(mLoginUserId, mFriend.getUserId(),
                    message.get_id(), 2);
            return true;
        }
        return false;
    }

    /**
     * Shared send path for all message builders. The encryption flag comes from preferences:
     * "true" gives 1, null or "false" gives 0, and any other value leaves the message as it was.
     * The blacklist check runs before the message is saved. The packetId is assigned before saving
     * so the stored row and the sent packet share it. mService is used without a null check, so
     * callers gate on isOffLin first.
     */
    private void sendMessage(ChatMessage message) {
        isEncrypt = PreferenceUtils.getString(this,"isEncrypt");
        if (isEncrypt==null){
            message.setIsEncrypt(0);
        }else if (isEncrypt.equals("true")){
            message.setIsEncrypt(1);
        }else if (isEncrypt.equals("false")){
            message.setIsEncrypt(0);
        }
        message.setFromUserId(mLoginUserId);

        TanX.Log(message.toJsonString(false));

        if (interprect(message)) return;
        mHasSend = true;
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mFriend.getUserId(), message);
        // Image, voice, video and file messages that are not yet uploaded go to UploadEngine, and
        // mUploadResponse sends them once the upload finishes.
        if (message.getType() == 2 || message.getType() == 3
                || message.getType() == 6
                || message.getType() == 9) {
            if (!message.isUpload()) {
                UploadEngine.uploadImFile(mFriend.getUserId(), message, mFriend.getRoomFlag(), mUploadResponse);
            } else {
                if (message.getIsEncrypt() ==1){
                    String key="12345678";
                    try {
                        String content = DES.encryptDES(message.getContent(),key);
                        message.setContent(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mService.sendChatMessage(mFriend.getUserId(), message);
            }
        } else {
            if (message.getIsEncrypt() ==1 && mEncryptedMessages.add(message)){
                String key="12345678";
                try {
                    String content = DES.encryptDES(message.getContent(),key);
                    message.setContent(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mService.sendChatMessage(mFriend.getUserId(), message);
        }
    }

    @Override
    public void stopVoicePlay() {
        mChatContentView.stopPlayVoice();
    }

    @Override
    public void sendAt() {
    }

    /**
     * Same screening and send flow as sendText; the bottom view calls this variant for @-messages.
     */
    @Override
    public void sendAtMessage(final String text, final EditText mChatEdit) {
        if (!TextUtils.isEmpty(text) && !isOffLin()) {
            if (blackList == 1) {
                ToastUtil.showToast(this, "你已被对方加入黑名单");
            } else {
                ProviderFactory.getInstance()
                        .shiku_scan(mLoginUserId, SharedPreferencesUtil.getInstance().getPhone(), "", mFriend.getUserId(), text, new StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                if (response.code() == 200){

                                    //处理JSON数据
                                    Map map = JsonHelper.parseObject(response.body(), Map.class);

                                    Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                    Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                                    String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                                    String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                                    String suggestion = MapUtil.getString(respInfo, "suggestion", "");

                                    if (errorCode.equals("1")) {
                                        if (suggestion.equals("pass")) {
                                            ChatMessage chatMessage = new ChatMessage();
                                            chatMessage.setType(1);
                                            chatMessage.setContent(text);
                                            chatMessage.setFromUserName(mLoginNickName);
                                            chatMessage.setFromUserId(mLoginUserId);
                                            chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                                            mChatMessages.add(chatMessage);
                                            mChatContentView.notifyDataSetInvalidated(true);
                                            sendMessage(chatMessage);
                                            mChatEdit.setText("");
                                        } else {
                                            ToastUtils.showShort("请文明发言");
                                        }
                                    } else if (errorCode.equals("3003")) {
                                        ToastUtils.showShort("网络异常");
                                    } else {
                                        ToastUtils.showShort(errorMessage);
                                    }
                                }

                            }
                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                super.onError(response);
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        }
    }

    /**
     * Builds nothing until the text is non-empty, the service is usable and the peer has not
     * blocked the user. The text then goes to the remote scan, and only a pass creates, shows and
     * sends the type-1 message and clears the input.
     */
    @Override
    public void sendText(final String text, final EditText mChatEdit) {
        if (!TextUtils.isEmpty(text) && !isOffLin()) {
            if (blackList == 1) {
                ToastUtil.showToast(this, "你已被对方加入黑名单");
            } else {
                ProviderFactory.getInstance()
                .shiku_scan(mLoginUserId, SharedPreferencesUtil.getInstance().getPhone(), "", mFriend.getUserId(), text, new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        if (response.code() == 200){

                            //处理JSON数据
                            Map map = JsonHelper.parseObject(response.body(), Map.class);

                            Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                            Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                            String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                            String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                            String suggestion = MapUtil.getString(respInfo, "suggestion", "");

                            // Code "1" means the scan ran, and then only the "pass" suggestion
                            // sends. Code "3003" shows a network toast. Any other code shows the
                            // server's errorMessage. A non-200 HTTP status does nothing at all.
                            if (errorCode.equals("1")) {
                                if (suggestion.equals("pass")) {
                                    ChatMessage chatMessage = new ChatMessage();
                                    chatMessage.setType(1);
                                    chatMessage.setContent(text);
                                    chatMessage.setFromUserName(mLoginNickName);
                                    chatMessage.setFromUserId(mLoginUserId);
                                    chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                                    mChatMessages.add(chatMessage);
                                    mChatContentView.notifyDataSetInvalidated(true);
                                    sendMessage(chatMessage);
                                    mChatEdit.setText("");
                                } else {
                                    ToastUtils.showShort("请文明发言");
                                }
                            } else if (errorCode.equals("3003")) {
                                ToastUtils.showShort("网络异常");
                            } else {
                                ToastUtils.showShort(errorMessage);
                            }
                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastUtil.showErrorNet(mContext);
                    }
                });
            }
        }
    }

    /**
     * A GIF is sent as type 5 with the given text as content and needs no upload.
     */
    @Override
    public void sendGif(String text) {
        Log.d("dev_a","sendgif");
        if (!TextUtils.isEmpty(text) && !isOffLin()) {
            if (blackList == 1) {
                ToastUtil.showToast(this, "你已被对方加入黑名单");
            } else {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setType(5);
                chatMessage.setContent(text);
                chatMessage.setFromUserName(mLoginNickName);
                chatMessage.setFromUserId(mLoginUserId);
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                mChatMessages.add(chatMessage);
                mChatContentView.notifyDataSetInvalidated(true);
                sendMessage(chatMessage);
            }
        }
    }

    /**
     * A voice note is type 3 with empty content. The local path, the file size cast to int and the
     * duration are stored, so the upload step has a file to send.
     */
    @Override
    public void sendVoice(String filePath, int timeLen) {
        if (!TextUtils.isEmpty(filePath) && !isOffLin()) {
            if (blackList == 1) {
                ToastUtil.showToast(this, "你已被对方加入黑名单");
            } else {
                File file = new File(filePath);
                long fileSize = file.length();
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setType(3);
                chatMessage.setContent("");
                chatMessage.setFromUserName(mLoginNickName);
                chatMessage.setFromUserId(mLoginUserId);
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                chatMessage.setFilePath(filePath);
                chatMessage.setFileSize((int) fileSize);
                chatMessage.setTimeLen(timeLen);
                chatMessage.setIsReadDel(isReadDel);
                mChatMessages.add(chatMessage);
                mChatContentView.notifyDataSetInvalidated(true);
                sendMessage(chatMessage);
            }
        }
    }

    /**
     * An image is type 2. Its width and height from FileDataHelper go into location_x and
     * location_y. A file that does not exist is ignored without a message.
     */
    public void sendImage(File file) {
        if (file.exists() && !isOffLin()) {
            if (blackList == 1) {
                ToastUtil.showToast(this, "你已被对方加入黑名单");
            } else {
                long fileSize = file.length();
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setType(2);
                chatMessage.setContent("");
                chatMessage.setFromUserName(mLoginNickName);
                chatMessage.setFromUserId(mLoginUserId);
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                String filePath = file.getAbsolutePath();
                chatMessage.setFilePath(filePath);
                chatMessage.setFileSize((int) fileSize);
                int[] size = FileDataHelper.getImageParamByIntsFile(filePath);
                chatMessage.setLocation_x(String.valueOf(size[0]));
                chatMessage.setLocation_y(String.valueOf(size[1]));
                chatMessage.setIsReadDel(isReadDel);
                mChatMessages.add(chatMessage);
                mChatContentView.notifyDataSetInvalidated(true);
                sendMessage(chatMessage);
            }
        }
    }

    /**
     * A video is type 6 and carries the read-delete flag like voice and image.
     */
    public void sendVideo(File file) {
        if (file.exists() && !isOffLin()) {
            long fileSize = file.length();
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(6);
            chatMessage.setContent("");
            chatMessage.setFromUserName(mLoginNickName);
            chatMessage.setFromUserId(mLoginUserId);
            chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
            String filePath = file.getAbsolutePath();
            chatMessage.setFilePath(filePath);
            chatMessage.setFileSize((int) fileSize);
            chatMessage.setIsReadDel(isReadDel);
            mChatMessages.add(chatMessage);
            mChatContentView.notifyDataSetInvalidated(true);
            sendMessage(chatMessage);
        }
    }

    /**
     * A file is type 9; only its path and size are set before upload.
     */
    public void sendFile(File file) {
        if (file.exists() && !isOffLin()) {
            long fileSize = file.length();
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(9);
            chatMessage.setContent("");
            chatMessage.setFromUserName(mLoginNickName);
            chatMessage.setFromUserId(mLoginUserId);
            chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
            String filePath = file.getAbsolutePath();
            chatMessage.setFilePath(filePath);
            chatMessage.setFileSize((int) fileSize);
            mChatMessages.add(chatMessage);
            mChatContentView.notifyDataSetInvalidated(true);
            sendMessage(chatMessage);
        }
    }

    /**
     * A location is type 4, with latitude in location_x, longitude in location_y and the address
     * in objectId. The content is a 640x480 static map image URL centred on longitude then
     * latitude, so latitude 30.5 and longitude 114.3 give center=114.3,30.5.
     */
    public void sendLocate(double latitude, double longitude, String address) {
        if (!isOffLin()) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(4);
            chatMessage.setFromUserName(mLoginNickName);
            chatMessage.setFromUserId(mLoginUserId);
            chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
            chatMessage.setLocation_x(latitude + "");// 纬度
            chatMessage.setLocation_y(longitude + "");// 经度
            String filePath = "http://api.map.baidu.com/staticimage?" + "width=640&height=480&center=" + longitude
                    + "," + latitude + "&zoom=15";
            chatMessage.setContent(filePath);
            chatMessage.setObjectId(address);
            mChatMessages.add(chatMessage);
            mChatContentView.notifyDataSetInvalidated(true);
            sendMessage(chatMessage);
        }
    }

    /**
     * A contact card is type 8, with the shared friend's user id in objectId and their nickname as
     * content.
     */
    public void sendCard(Friend friend) {
        if (!isOffLin()) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(8);
            chatMessage.setFromUserName(mLoginNickName);
            chatMessage.setFromUserId(mLoginUserId);
            chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
            chatMessage.setObjectId(friend.getUserId());
            chatMessage.setContent(friend.getNickName());
            mChatMessages.add(chatMessage);
            mChatContentView.notifyDataSetInvalidated(true);
            sendMessage(chatMessage);
        }
    }

    @Override
    public void clickPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_PHOTO);
        mChatBottomView.reset();
    }

    /**
     * The output URI is kept in mNewPhotoUri so the capture result can find the file. Any
     * exception here is reported as a camera permission problem.
     */
    @Override
    public void clickCamera() {
        try {
            mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, REQUEST_CODE_CAPTURE_PHOTO);
            CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);
            mChatBottomView.reset();
        } catch (Exception e) {
            ToastUtil.showToast(this, "您已关闭了相机权限，请在手机权限管理中打开");
        }


    }

    @Override
    public void clickActivity() {
    }

    @Override
    public void clickAdvice() {
    }

    /**
     * Only when the INPUT_STATE preference for this user is on and the service is bound, sends a
     * type-201 message straight through the service. It is neither saved nor added to the list.
     * This is the type the Refresh receiver turns into the typing label.
     */
    @Override
    public void onInputState() {
        // 自己正在输入
        boolean inputState = PreferenceUtils.getBoolean(this, "INPUT_STATE" + mLoginUserId, false);
        if (inputState && mService != null) {
            // 系统消息
            ChatMessage inputMessage = new ChatMessage();
            inputMessage.setType(201);
            inputMessage.setFromUserName(mLoginNickName);
            inputMessage.setFromUserId(mLoginUserId);
            inputMessage.setTimeSend(TimeUtils.sk_time_current_time());
            mService.sendChatMessage(mFriend.getUserId(), inputMessage);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onNewMessage(String fromUserId, ChatMessage message, boolean isGroupMsg) {
        boolean isConsumed = false;
        if (!isGroupMsg) {
            if (mFriend.getUserId().compareToIgnoreCase(fromUserId) == 0) {
                message.setFromUserId(fromUserId);
                mChatMessages.add(message);
                mChatContentView.notifyDataSetInvalidated(true);

                isConsumed = true;
            }
        }

        return isConsumed;
    }

    @Override
    public void onMessageSendStateChange(int messageState, int msg_id) {
        for (int i = 0; i < mChatMessages.size(); i++) {
            ChatMessage msg = mChatMessages.get(i);
            if (msg_id == msg.get_id()) {
                msg.setMessageState(messageState);
                mChatContentView.notifyDataSetInvalidated(false);
                break;
            }
        }
    }

    /**
     * 获取本地消息
     */
    private void loadDatas(boolean isInitChat) {
        if (mChatMessages.size() > 0) {
            mMinId = mChatMessages.get(0).getTimeSend();
        } else {
            ChatMessage chat = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId, mFriend.getUserId());
            if (chat != null && chat.getTimeSend() != 0) {
                mMinId = chat.getTimeSend() + 2;
            } else {
                mMinId = TimeUtils.sk_time_current_time();
            }
        }
        List<ChatMessage> chatLists = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId,
                mFriend.getUserId(), mMinId, mPageSize);

        // A search entry replaces this first page with the search result around the chosen
        // message, once only.
        if (issearch) {//是否是搜索界面过来的
            chatLists = ChatMessageDao.getInstance().searchChatMessage(mLoginUserId,
                    mFriend.getUserId(), msearch_id);
            issearch = false;
        }


        if (chatLists != null && chatLists.size() > 0) {
            long currentTime = System.currentTimeMillis() / 1000;
            Random random = new Random();
            // Each entry is inserted at index 0, so the last element of chatLists ends up first.
            // For example, [m1, m2, m3] prepended to [x] gives [m3, m2, m1, x].
            for (int i = 0; i < chatLists.size(); i++) {
                ChatMessage message = chatLists.get(i);
                if (message.isMySend() && message.getMessageState() == MESSAGE_SEND_ING) {
                    // 发送中超过20秒的消息标记为发送失败
                    if (currentTime - message.getTimeSend() > 20) {
                        ChatMessageDao.getInstance().updateMessageSendState(mLoginUserId, mFriend.getUserId(), message.get_id(), MESSAGE_SEND_FAILED);
                        message.setMessageState(MESSAGE_SEND_FAILED);
                    }
                }
                mChatMessages.add(0, message);
            }

            mChatContentView.notifyDataSetInvalidated(chatLists.size());
            mChatContentView.headerRefreshingCompleted();
            if (!mHasMoreData) {
                mChatContentView.setNeedRefresh(false);
            }
        } else {
            // An empty local page stops the initial load, but a pull-down falls back to the server
            // history.
            if (!isInitChat) {
                getNetSingle();
            }
        }
    }

    /**
     * The capture result sends the file at the stored URI's path. The pick result resolves the
     * chosen URI to a path first and shows a toast when no data came back. Other request codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("dev_c", "进入到activityResult...");
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            if (resultCode == RESULT_OK) {
                Log.d("dev_c", "拍照返回...");
                if (mNewPhotoUri != null) {
                    sendImage(new File(mNewPhotoUri.getPath()));
                }
            }

        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                Log.d("dev_c", "选择了一张图片...");
                if (data != null && data.getData() != null) {
                    String filePath = CameraUtil.getImagePathFromUri(this, data.getData());
                    sendImage(new File(filePath));
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        }

    }

    /**
     * Turns notifications off for as long as the chat is in front; finish() turns them back on.
     */
    private void noNitification() {
        PreferenceUtils.putBoolean(this, Constants.IS_NOTIFICATION, false);
    }

    @Override
    public void finish() {
        super.finish();

        PreferenceUtils.putBoolean(this, Constants.IS_NOTIFICATION, true);
    }

    /**
     * Requests one page of server history ending before the oldest listed message. timeSend is
     * multiplied by 1000 to get milliseconds, so an oldest timeSend of 5000 gives an endTime of
     * 5000000. Anything under 1000000, including the 0 used for an empty list, is replaced by the
     * current time.
     */
    public void getNetSingle() {

        HashMap<String, String> params = new HashMap<String, String>();
        long endTime = 0;
        if (mChatMessages != null && mChatMessages.size() > 0) {
            endTime = mChatMessages.get(0).getTimeSend() * 1000;
        }

        if (endTime < 1000000) {
            endTime = System.currentTimeMillis();
        }

        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("receiver", mFriend.getUserId());
        params.put("pageSize", mPageSize + "");
        params.put("pageIndex", "0");
        params.put("startTime", 1262275200000L + "");
        params.put("endTime", endTime + "");

        StringJsonArrayRequest<ChatRecord> mReq = new StringJsonArrayRequest<ChatRecord>(
                mConfig.GET_CHAT_MSG, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                mChatContentView.headerRefreshingCompleted();
            }
        }, new StringJsonArrayRequest.Listener<ChatRecord>() {

            @Override
            public void onResponse(ArrayResult<ChatRecord> result) {
                List<ChatRecord> datas = result.getData();

                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        ChatRecord data = datas.get(i);
                        // Each record body is unescaped and parsed into a message. It is marked
                        // read and sent, gets a packetId if it lacks one, and is flagged as the
                        // user's own when the sender id matches the logged-in user.
                        String bodys = data.getBody().replaceAll("&quot;", "\"");
                        String fromId = CharUtils.findMessageById(data.getMessage());
                        ChatMessage chatMessage = new ChatMessage(bodys);
                        chatMessage.set_Read(true);
                        chatMessage.setRead(true);
                        if (TextUtils.isEmpty(chatMessage.getPacketId())) {
                            chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                        }
                        chatMessage.setFromUserId(fromId);
                        chatMessage.setMessageState(MESSAGE_SEND_SUCCESS);
                        int type = chatMessage.getType();

                        if (fromId.equals(mLoginUserId)) {
                            chatMessage.setMySend(true);
                        }
                        // Only types accepted by messageFilter are saved. Control types such as
                        // typing (201) or withdraw (202) never reach the local store.
                        if (messageFilter(type)) {
                            ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mFriend.getUserId(),
                                    chatMessage);
                        }
                    }
                    // A full page keeps paging on. notifyChatAdapter then reads the saved records
                    // back from the DAO instead of using the parsed objects.
                    mHasMoreData = datas.size() == mPageSize ? true : false;
                    notifyChatAdapter();
                } else {
                    // 没有更多数据
                    mHasMoreData = false;
                    mChatContentView.headerRefreshingCompleted();
                    mChatContentView.setNeedRefresh(false);
                }
            }
        }, ChatRecord.class, params);
        // Tags the request with this activity's component name.
        mReq.setTag(getComponentName());
        addDefaultRequest(mReq);

    }

    // 判断消息类型
    public static boolean messageFilter(int type) {
        boolean result = true;
        if (type == 201) {
            result = false;
        } else if (type == 508) {
            result = false;
        } else if (type == 500) {
            result = false;
        } else if (type == 501) {
            result = false;
        } else if (type == 502) {
            result = false;
        } else if (type == 504) {
            result = false;
        } else if (type == 505) {
            result = false;
        } else if (type == 506) {
            result = false;
        } else if (type == 507) {
            result = false;
        } else if (type == 509) {
            result = false;
        } else if (type == 503) {
            result = false;
        } else if (type == 202) {
            result = false;
        } else if (type > 100) {
            result = false;
        }
        return result;
    }

    /**
     * Uses the same cursor rule as loadDatas to reload a page from the DAO after a server fetch,
     * but without the stale-send check or the search override. An empty page clears mHasMoreData
     * without ending the refresh spinner.
     */
    private void notifyChatAdapter() {
        if (mChatMessages.size() > 0) {
            mMinId = mChatMessages.get(0).getTimeSend();
        } else {
            ChatMessage chat = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId, mFriend.getUserId());
            if (chat != null && chat.getTimeSend() != 0) {
                mMinId = chat.getTimeSend() + 2;
            } else {
                mMinId = TimeUtils.sk_time_current_time();
            }
        }
        List<ChatMessage> chatLists = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId,
                mFriend.getUserId(), mMinId, mPageSize);

        if (chatLists != null && chatLists.size() != 0) {
            for (int i = 0; i < chatLists.size(); i++) {
                ChatMessage message = chatLists.get(i);
                mChatMessages.add(0, message);
            }
            mChatContentView.notifyDataSetInvalidated(chatLists.size());
            mChatContentView.headerRefreshingCompleted();
            if (!mHasMoreData) {
                mChatContentView.setNeedRefresh(false);
            }
        } else {
            mHasMoreData = false;
        }
    }

    /**
     * The two views swap between the folded bar and the expanded activity panel.
     */
    @OnClick({R.id.rl_unflod, R.id.iv_packup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_unflod:
                rlUnflod.setVisibility(View.GONE);
                rlActive.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_packup:
                rlUnflod.setVisibility(View.VISIBLE);
                rlActive.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Registers receiver for the IsRead, Refresh, MSG_BACK and CHAT_UPDATE actions; onDestroy
     * unregisters it.
     */
    private void regrist() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("IsRead");
        intentFilter.addAction("Refresh");
        intentFilter.addAction("MSG_BACK");
        intentFilter.addAction("CHAT_UPDATE");
        ChatActivity.this.registerReceiver(receiver, intentFilter);
    }

    private String isEncrypt;

    @Override
    public void onNetWorkStatusChange(boolean networkState) {

    }

    /**
     * Returns true, and tells the user, whenever the service is unbound (toast) or unauthenticated
     * (dialog offering a reconnect). Every sender calls it, so each attempt while disconnected
     * prompts again. Resetting isOffLin first means only a reconnect started from the dialog sets
     * it back to true.
     */
    public boolean isOffLin() {
        isOffLin = false;
        if (mService == null) {
            ToastUtil.showToast(mContext, "您已离线");
            return true;
        }
        if (mService != null && !mService.isAuthenticated()) {
            new AlertDialog.Builder(this).setTitle(InternationalizationHelper.getString("JX_Tip"))
                    .setMessage(getString(R.string.you_are_offline))
                    .setPositiveButton(InternationalizationHelper.getString("RECONNECT"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mLoadDialog.show();
                            ReConnectThrad re = new ReConnectThrad();
                            re.start();
                        }
                    })
                    .setNegativeButton(InternationalizationHelper.getString("NO"), null)
                    .show();
            return true;
        }
        return false;
    }


    /**
     * Retries the connection once a second for at most 25 attempts while the service is
     * unauthenticated, then waits 500 ms and closes the loading dialog. If the first check already
     * finds the service authenticated, the loop is skipped and the dialog closes after about half
     * a second.
     */
    public class ReConnectThrad extends Thread {

        @Override
        public void run() {
            try {
                int count = 0;
                while (mService != null && !mService.isAuthenticated() && count < 25) {
                    Log.e("dev_b", "----------ReConnect-------------" + count);
                    mService.getmConnectionManager().reConnection();
                    isOffLin = true;
                    Thread.sleep(1000);
                    count++;
                }
                Thread.sleep(500);
                mLoadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                mLoadDialog.dismiss();
                ToastUtil.showErrorNet(ChatActivity.this);
            }
        }

    }



}
