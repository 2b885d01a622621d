package com.quarevex.member.im.ui.message;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.neighbours.CrowdActivty;
import com.quarevex.member.activity.neighbours.GrounpInfoActivity;
import com.quarevex.member.activity.neighbours.ManagerAdviceActivity;
import com.quarevex.member.activity.neighbours.MyAdviceActivity;
import com.quarevex.member.adapter.VPAdapter;
import com.quarevex.member.adapter.VPManagerAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GroupActivityListInfo;
import com.quarevex.member.bean.GroupManagerListInfo;
import com.quarevex.member.event.ChatEvent;
import com.quarevex.member.event.FriendEvent;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.RoomMember;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.bean.message.ChatRecord;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.broadcast.MsgBroadcast;
import com.quarevex.member.im.db.InternationalizationHelper;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.db.dao.RoomMemberDao;
import com.quarevex.member.im.downloader.Downloader;
import com.quarevex.member.im.helper.DialogHelper;
import com.quarevex.member.im.helper.FileDataHelper;
import com.quarevex.member.im.helper.UploadEngine;
import com.quarevex.member.im.ui.base.BaseIMActivity;
import com.quarevex.member.im.ui.me.BasicInfoActivity;
import com.quarevex.member.im.ui.mucfile.XfileUtils;
import com.quarevex.member.im.util.CameraUtil;
import com.quarevex.member.im.util.Constants;
import com.quarevex.member.im.util.DES;
import com.quarevex.member.im.util.HtmlUtils;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.util.PreferenceUtils;
import com.quarevex.member.im.util.StringUtils;
import com.quarevex.member.im.util.TimeUtils;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.util.ViewPagerIndicator;
import com.quarevex.member.im.view.ChatBottomView;
import com.quarevex.member.im.view.ChatContentView;
import com.quarevex.member.im.view.LoadingDialog;
import com.quarevex.member.im.view.PullDownListView;
import com.quarevex.member.im.view.SelectRoomMemberPopupWindow;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.im.xmpp.ListenerManager;
import com.quarevex.member.im.xmpp.listener.ChatMessageListener;
import com.quarevex.member.im.xmpp.listener.MucListener;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MucChatActivity extends BaseIMActivity implements ChatContentView.MessageEventListener,
		ChatBottomView.ChatBottomListener, ChatMessageListener, MucListener,
		SelectRoomMemberPopupWindow.SendMember, ChatContentView.ExcessFunctionListener {
	private static final String TAG = "MucChatActivity";
	public static final String MODELID = "modelid";
	public  static MucChatActivity instance = null;
	private static final String DES_KEY = "CHANGEME";
	
	private ChatContentView mChatContentView;
	private ChatBottomView mChatBottomView;

	private AudioManager mAudioManager = null;
	private boolean mHasSend = false;
	private boolean isError = false;
	private boolean issearch;
	private long msearch_id = 0;

	private CoreService mService;

	private List<ChatMessage> mChatMessages;
	private Uri mNewPhotoUri;
	private String instantMessage;
	
	private Friend mFriend;
	private String mUseId;
	private String mNickName;
	private String roomId;
	private String groupType;
	private boolean isGroupChat;
	
	private String banPostEndTime;
	private String banActivityEndTime;
	
	private boolean isConnected=false;
	private String[] noticeFriendList;
	private String mLoginUserId;
	private String mLoginNickName;

	private boolean mReceiverTag = false;
	private boolean mReceiverTag2 = false;
    LoadingDialog mLoadDialog;

    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    
    private SelectRoomMemberPopupWindow mSelectRoomMemberPopupWindow;
    private int roomType;
    /**
     * 更多，判断群主
     */
    private String isManager;
	@BindView(R.id.rl_unflod)
	RelativeLayout rlUnflod;
	@BindView(R.id.rl_active)
	RelativeLayout rlActive;
	@BindView(R.id.iv_packup)
	ImageView ivPackup;
	@BindView(R.id.vp)
	ViewPager vp;
	//广告
	private ImageView ivAvd;
	private String adImgUrl;
	private String adPath;
	//点点群列表信息
	private List<GroupActivityListInfo> dataList = new ArrayList<>();
	//管理员列表信息
	private List<GroupManagerListInfo> managerdataList = new ArrayList<>();
	@BindView(R.id.ll)
	LinearLayout ll;
	@BindView(R.id.tv_tips)
	TextView tvTips;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseProjectEvent event){
		if(event.getCommand().equals(ChatEvent.COMM_SEND_ACTIVITY)){
			String obj = event.getMessage().toString();
			if(obj!=null && !obj.equals("")) {
				String[] objList = obj.split(",");
				if (objList.length >= 5) {
					List<String> list = Arrays.asList(objList);
					mUseId = "9803efc6151a483d8f09f69a19cb1793";//这里要改成群的roomjid
					sendActivity(list.get(0),list.get(1),list.get(2),list.get(3),list.get(4));//成功使用的地方
				}
			}
		}
	}
	@NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
	void getMulti() {

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		MucChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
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
	/**
     * 监听群是否被踢
     */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("TYPE_DELETE_MEMBER".equals(intent.getAction())){
				String rooId = intent.getStringExtra("key");
				if(mUseId.equals(rooId)){
					ToastUtil.showToast(mContext, "你被踢出了这个群");
					Intent mainIntent = new Intent(mContext, MainActivity.class);
					MucChatActivity.this.startActivity(mainIntent);
					finish();
				}
			}else if(intent.getAction().equals("MSG_BACK")){
				String packetId = intent.getStringExtra("packetId");
				if(TextUtils.isEmpty(packetId)){
					return;
				}
				for(ChatMessage chatMessage : mChatMessages){
					if(packetId.equals(chatMessage.getPacketId())){
						ChatMessage chat = ChatMessageDao.getInstance().findMsgById(mLoginUserId, mUseId, packetId);
						chatMessage.setContent(chat.getContent());
						chatMessage.setType(chat.getType());
						break;
					}
				}
				mChatContentView.notifyDataSetInvalidated();
			}else if (mChatContentView != null) {
				int position = intent.getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
				if (position != 10000) {
					ChatMessage message = mChatMessages.get(position);
					boolean isSuccess = ChatMessageDao.getInstance().deleteSingleChatMessage(
							mLoginUserId, mFriend.getUserId(), message);
					if (isSuccess) {
						mChatMessages.remove(position);
						mChatContentView.notifyDataSetInvalidated();
						if(mChatMessages.size() == position && mChatMessages.size() != 0){
							message.setType(1);
							message.setContent("");
							FriendDao.getInstance().updateLastChatMessage(
									mLoginUserId, mUseId, message);
						}
						MsgBroadcast.broadcastMsgUiUpdate(mContext);
					} else {
						ToastUtil.showToast(mContext, R.string.delete_failed);
					}

				}
			}
		}
	};

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((CoreService.CoreServiceBinder) service).getService();
			if (mService != null) {
				if (isGroupChat) {
					Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, mUseId);
					mService.joinMucChat(mUseId, mLoginNickName, friend.getTimeSend());
				}
			}
			mService.removeNotification(mFriend.getUserId());
		}
	};

	private UploadEngine.ImFileUploadResponse mUploadResponse = new UploadEngine.ImFileUploadResponse() {

		@Override
		public void onSuccess(String toUserId, ChatMessage message) {
			if(message.getIsEncrypt() == 1){
				try {
					String encryptContent = null;
					encryptContent = DES.encryptDES(message.getContent(), DES_KEY);
					message.setContent(encryptContent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			send(message);
		}

		@Override
		public void onFailure(String toUserId, ChatMessage message) {
			for (int i = 0; i < mChatMessages.size(); i++) {
				ChatMessage msg = mChatMessages.get(i);
				if (message.get_id() == msg.get_id()) {
					msg.setMessageState(MESSAGE_SEND_FAILED);

					ChatMessageDao.getInstance().updateMessageSendState(mLoginUserId,
							mUseId, message.get_id(), MESSAGE_SEND_FAILED);
					mChatContentView.notifyDataSetInvalidated(false);
					break;
				}
			}
		}

	};


	List<String> atMember = new ArrayList<String>();
	List<String> atUserid = new ArrayList<String>();
	private long mMinId = 0;
	private int mPageSize = 20;
	private boolean mHasMoreData = true;

	private Notice_BroadcastReceiver notice_broadcastReceiver = new Notice_BroadcastReceiver();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		ButterKnife.bind(this);
		instance = MucChatActivity.this;
		EventBus.getDefault().register(this);
		Bundle data = savedInstanceState;

		if (data == null) {
			data = getIntent() != null ? getIntent().getExtras() : null;
		}

		if (data != null) {
			mUseId = data.getString("userId");
			mNickName = data.getString("nickName");
			groupType = data.getString("groupType");
			isGroupChat = data.getBoolean("isGroupChat", false);
			banPostEndTime = data.getString("banPostEndTime");
			banActivityEndTime = data.getString("banActivityEndTime");
			noticeFriendList = data.getStringArray(Constants.GROUP_JOIN_NOTICE);
			issearch = getIntent().getBooleanExtra("isserch", false);
			if(issearch)
			{
				msearch_id = getIntent().getLongExtra("jilu_id",0);
			}
		}

		if (TextUtils.isEmpty(mUseId) || TextUtils.isEmpty(mNickName)) {
			isError = true;
		} else {
			getSupportActionBar().hide();
			mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
			mLoginNickName = MyApplication.getInstance().mLoginUser.getNickName();
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mChatMessages = new ArrayList<ChatMessage>();

			mFriend = FriendDao.getInstance().getFriend(mLoginUserId, mUseId);

			if(mFriend ==  null){
				ToastUtil.showToast(mContext, "网络异常，请稍后再试!");
				EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
				finish();
			} else {
				roomId = mFriend.getRoomId();
				roomType = mFriend.getRoomType();
				Log.i(TAG, "群类型" + mFriend.getRoomType());
				Downloader.getInstance().init(
						MyApplication.getInstance().mAppDir + File.separator + mLoginUserId + File.separator
								+ Environment.DIRECTORY_MUSIC);
				initView();
				FriendDao.getInstance().markUserMessageRead(mLoginUserId, mUseId);

				if (FriendDao.getInstance().getMsgUnReadNumTotal(mLoginUserId) == 0)
					EventBus.getDefault().post(new FriendEvent(FriendEvent.COMMAND_TAB));

				loadDatas(false);

				ListenerManager.getInstance().addChatMessageListener(this);
				ListenerManager.getInstance().addMucListener(this);

				this.bindService(CoreService.getIntent(), mConnection, BIND_AUTO_CREATE);
				isConnected = this.bindService(CoreService.getIntent(), mConnection,
						BIND_AUTO_CREATE);
				instantMessage = getIntent().getStringExtra("messageId");
				IntentFilter filter = new IntentFilter();
				mReceiverTag2 = true;
				filter.addAction(Constants.CHAT_MESSAGE_DELETE_ACTION);
				filter.addAction("TYPE_DELETE_MEMBER");
				filter.addAction("MSG_BACK");
				MucChatActivity.this.registerReceiver(broadcastReceiver, filter);

				regriest();

				//群助手信息---->活动列表
				if (roomType == 2) {
					tvTips.setText("办事员信息");
					getAttributeData();
				}else{
					tvTips.setText("您有新活动可参加");
					getData();
				}
				MucChatActivityPermissionsDispatcher.getMultiWithPermissionCheck(this);
			}
		}

	}

	/**
	 * 根据群类型生成发送者的显示名称
	 * @return
	 */
	private String ChangeName() {
		String nikename =  SharedPreferencesUtil.getInstance().getString("nickname", "");
		String realname = SharedPreferencesUtil.getInstance().getString("realname", "");
		String phone = SharedPreferencesUtil.getInstance().getString("phone", "");
		String sex = SharedPreferencesUtil.getInstance().getString("sex", "");

		String name = "";
		if(roomType == 0){//楼层群
			if(TextUtils.isEmpty(realname)){//真实姓名为空，使用手机号
				name = ProjectUtil.getPhoneNum(phone);
				Log.i(TAG,"name："+name);
				Log.i(TAG,"name："+ProjectUtil.getPhoneNum(phone));
				Log.i(TAG,"name："+phone);
			}else{
				if("M".equals(sex)){//男性
					name  = "**号楼 "+realname.substring(0,1).toString()+"先生";
				}else{
					name  = "**号楼 "+realname.substring(0,1).toString()+"女士";
				}
			}
		}else{
			if(TextUtils.isEmpty(nikename)){
				name = ProjectUtil.getPhoneNum(phone);
			}else{
				name = nikename;
			}
		}
		return name;
	}

	/**
	 * 管理员信息列表
	 */
	private void getAttributeData(){
		HashMap<String,Object> params = new HashMap<>();
		HashMap<String,Object> model = new HashMap<>();
		params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
		params.put("token", SharedPreferencesUtil.getInstance().getToken());
		model.put("easemobGroupId", mFriend.getRoomId());
		params.put("model", model);
		Log.i(TAG, "params:" + params.toString());
		int netWorkState = NetworkUtils.getNetWorkState(MyApplication.getContext());
		if (netWorkState == -1) {
			ToastUtils.showShort("无法连接到网络，请检查网络配置");
		} else {
			OkGo.<String>post(ApiUtil.getUrl("/shiku/findAttrManagerList"))
					.tag(this)
					.upJson(JsonHelper.toJSONString(params))
					.execute(new StringCallback() {
						@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
						@Override
						public void onSuccess(Response<String> response) {
							Log.i(TAG, "聊天页面管理员展示：" + response.body().toString());
							if (response.code() == 200) {
								Map map = JsonHelper.parseObject(response.body(), Map.class);
								Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
								Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
								String success = MapUtil.getString(errorMap, "errorCode", "");
								String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
								if (success.equals("1")) {
									List<String> list = new ArrayList<>();
									List<GroupManagerListInfo> mapList = JsonHelper.parseArray(MapUtil.getString(respMap, "imAttrMemberManagerList", ""), GroupManagerListInfo.class);
									isManager =MapUtil.getString(respMap, "type", "");
									attrId = MapUtil.getString(respMap, "attrId", "");
									if (mapList != null && mapList.size() > 0) {
										rlActive.setVisibility(View.VISIBLE);
										managerdataList.clear();
										for (int i = 0; i < mapList.size(); i++) {
											managerdataList.add(mapList.get(i));
										}
										managerAdapter = new VPManagerAdapter(MucChatActivity.this, managerdataList,isManager,roomId,attrId);
										vp.setAdapter(managerAdapter);
										if (managerdataList.size() > 1) {
											vp.setOnPageChangeListener(new ViewPagerIndicator(MucChatActivity.this, vp, ll, managerdataList.size()));
										}

									} else {
										rlActive.setVisibility(View.GONE);
									}
								} else if (success.equals("10004")) {
									ToastUtil.showToast(MucChatActivity.this, errorMessage);
									ProjectUtil.outLogin(MucChatActivity.this, errorMessage);
								} else {
									ToastUtil.showToast(MucChatActivity.this, errorMessage);
								}
							}
						}
						@Override
						public void onError(Response<String> response) {
							super.onError(response);
							Log.i(TAG, "聊天页面管理员展示：" + "出错了");
						}
					});
		}
	}

	private String isEncrypt;
	private VPAdapter adapter;
	private VPManagerAdapter managerAdapter;
	private String attrId ;

	/**
	 * 点点群列表信息
	 */
	private void getData(){
		HashMap<String,Object> params = new HashMap<>();
		HashMap<String,Object> model = new HashMap<>();
		params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
		params.put("token", SharedPreferencesUtil.getInstance().getToken());
		model.put("easemobGroupId", mFriend.getRoomId());
		params.put("model", model);
		Log.i(TAG, "params:" + params.toString());
		int netWorkState = NetworkUtils.getNetWorkState(MyApplication.getContext());
		if (netWorkState == -1) {
			ToastUtils.showShort("无法连接到网络，请检查网络配置");
		} else {
			OkGo.<String>post(ApiUtil.getUrl("/shiku/findActivityList"))
					.tag(this)
					.upJson(JsonHelper.toJSONString(params))
					.execute(new StringCallback() {
						@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
						@Override
						public void onSuccess(Response<String> response) {

							Log.i(TAG, "聊天页面群活动展示：" + response.body().toString());
							if (response.code() == 200) {
								Map map = JsonHelper.parseObject(response.body(), Map.class);
								Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
								Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
								String success = MapUtil.getString(errorMap, "errorCode", "");
								String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
								if (success.equals("1")) {
									List<String> list = new ArrayList<>();
									List<GroupActivityListInfo> mapList = JsonHelper.parseArray(MapUtil.getString(respMap, "activityList", ""), GroupActivityListInfo.class);

									if (mapList != null && mapList.size() > 0) {
										rlActive.setVisibility(View.VISIBLE);
										dataList.clear();
										for (int i = 0; i < mapList.size(); i++) {
											dataList.add(mapList.get(i));
										}
										adapter = new VPAdapter(MucChatActivity.this, dataList);
										vp.setAdapter(adapter);
										if (dataList.size() > 1) {
											vp.setOnPageChangeListener(new ViewPagerIndicator(MucChatActivity.this, vp, ll, dataList.size()));
										}

									} else {
										rlActive.setVisibility(View.GONE);
									}
								} else if (success.equals("10004")) {
									ToastUtil.showToast(MucChatActivity.this, errorMessage);
									ProjectUtil.outLogin(MucChatActivity.this, errorMessage);
								} else {
									ToastUtil.showToast(MucChatActivity.this, errorMessage);
								}
							}
						}
						@Override
						public void onError(Response<String> response) {
							super.onError(response);
							Log.i(TAG, "聊天页面群活动展示：" + "出错了");
						}
					});
		}
	}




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
			default:
				break;
		}
	}

	/***
	 * 获取服务聊天记录
	 */
	public void getNetSingle() {
		HashMap<String, String> params = new HashMap<String, String>();
		long startTime = 0;

		if(mChatMessages!=null && mChatMessages.size()>0){
			startTime = mChatMessages.get(0).getTimeSend()*1000L;
		}

		if(startTime<1000000){
			startTime = System.currentTimeMillis();
		}
		params.put("access_token", MyApplication.getInstance().mAccessToken);
		params.put("roomId", mUseId);
		params.put("pageSize", ""+mPageSize);
		params.put("pageIndex", "0");
		params.put("startTime", "1262275200000");
		params.put("endTime", ""+startTime);

		StringJsonArrayRequest<ChatRecord> request = new StringJsonArrayRequest<ChatRecord>(mConfig.GET_CHAT_MSG_MUC,
				new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.d(TAG, "onErrorResponse: ====================================post消息记录失败");
				mChatContentView.headerRefreshingCompleted();
			}
		}, new StringJsonArrayRequest.Listener<ChatRecord>() {
			@Override
			public void onResponse(ArrayResult<ChatRecord> result) {
				List<ChatRecord> datas = result.getData();
				if (datas != null && datas.size() > 0) {
					for (ChatRecord data : datas) {
						// messagebody中的字段json串中的双引号被替换成了&quot导致json串处理异常
						String messageBody = data.getBody().replaceAll("&quot;", "\"");
						ChatMessage chatMessage = new ChatMessage(messageBody);
						chatMessage.set_Read(true);
						chatMessage.setRead(true);
						if (TextUtils.isEmpty(chatMessage.getPacketId()))
							chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
						chatMessage.setMessageState(MESSAGE_SEND_SUCCESS);
						int type = chatMessage.getType();
						String fromId = chatMessage.getFromUserId();
						if (fromId.equals(mLoginUserId))
							chatMessage.setMySend(true);
						if (ChatActivity.messageFilter(type)) {// 过滤掉预定义好的一些类型消息，不于显示
							ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mFriend.getUserId(),
									chatMessage);
						}
					}
					mHasMoreData = datas.size() == mPageSize;
					notifyChatAdapter();
				} else {
					mHasMoreData = false;
					mChatContentView.headerRefreshingCompleted();
					mChatContentView.setNeedRefresh(false);
				}
			}
		}, ChatRecord.class, params);

		request.setTag(this.getComponentName());
		addDefaultRequest(request);
	}


	private void notifyChatAdapter() {
		if (mChatMessages.size() > 0) {
			mMinId = mChatMessages.get(0).getTimeSend();
		} else {
			mMinId = System.currentTimeMillis()/1000;
		}
		List<ChatMessage> chatLists = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId,
				mFriend.getUserId(), mMinId, mPageSize);

		for (int i = 0; i < chatLists.size(); i++) {
			ChatMessage message = chatLists.get(i);
			mChatMessages.add(0, message);
		}
		if (chatLists.size() == 0) {
			mHasMoreData = false;
		}
		mChatContentView.notifyDataSetInvalidated(chatLists.size());
		mChatContentView.headerRefreshingCompleted();
		if (!mHasMoreData) {
			mChatContentView.setNeedRefresh(false);
		}
	}

	private void sendNoticeJoinNewFriend() {
		if (noticeFriendList != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendNotice(InternationalizationHelper.getString("NEW_FRIEND_CHAT"));
					noticeFriendList = null;

				}
			}, 1000);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userId", mUseId);
		outState.putString("nickName", mNickName);
		outState.putString("groupType", groupType);
		outState.putBoolean("isGroupChat", isGroupChat);
	}

	private void initView() {
		findViewById(R.id.title_iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTittle = (TextView) findViewById(R.id.title_tv_content);
		tvTittle.setText(mNickName);
		findViewById(R.id.more).setVisibility(View.VISIBLE);

		findViewById(R.id.more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MucChatActivity.this, GrounpInfoActivity.class);
				intent.putExtra("jId", mUseId);
				intent.putExtra("isManager", isManager);
				startActivity(intent);
			}
		});
		findViewById(R.id.more_tv).setVisibility(View.GONE);
		mChatContentView = (ChatContentView) findViewById(R.id.chat_content_view);
		mChatContentView.setToUserId(mUseId);
		mChatContentView.setData(mChatMessages);
		mChatContentView.setMessageEventListener(this);
		mChatContentView.setRoomNickName(mFriend.getRoomMyNickName());
		mChatContentView.setRefreshListener(new MyRefreshListener());
		mChatContentView.set_is_group(true);
		mChatContentView.setExcessFunctionListener(this);// 设置多功能菜单点击事件

		mChatBottomView = (ChatBottomView) findViewById(R.id.chat_bottom_view);
		mChatBottomView.setChatBottomListener(this);
		// 屏蔽发言设置
		boolean isBan =  SharedPreferencesUtil.getInstance().getBoolean("isban",true);

		mChatBottomView.setBanned(isBan);

		if(roomType == 2){
			mChatBottomView.setViewVisible(true);
			mChatBottomView.isIconActivity(false);
		}else{
			mChatBottomView.setViewVisible(false);
			mChatBottomView.isIconActivity(true);
		}

		ivAvd = (ImageView) findViewById(R.id.ivAvd);
		ivAvd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(adPath !=null && !adPath.equals("")){
					if (Pattern.matches("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", adPath)) {
						SharedPreferencesUtil.getInstance().setString("first_avd","1");
						Uri uri = Uri.parse(adPath);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}
			}
		});
		if(!SharedPreferencesUtil.getInstance().getString("first_avd").equals("1")){
			ivAvd.setVisibility(View.VISIBLE);
			ProviderFactory.getInstance().easemob_adinfo(new StringCallback() {
				@Override
				public void onSuccess(Response<String> response) {
					if (response.code() == 200) {
						Map map = JsonHelper.parseObject(response.body(), Map.class);
						Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
						Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
						String success = MapUtil.getString(errorMap, "errorCode", "");
						if (success.equals("1")) {
							adImgUrl = MapUtil.getString(respMap, "adImgUrl", "");
							adPath = MapUtil.getString(respMap, "adPath", "");
							if (!adImgUrl.equals("") && adImgUrl != null) {
								Glide.with(MucChatActivity.this).load(adImgUrl).into(ivAvd);
								new CountDownTimer(8000, 1000) {
									public void onTick(long millisUntilFinished) {
									}

									public void onFinish() {
										SharedPreferencesUtil.getInstance().setString("first_avd", "1");
										ivAvd.setVisibility(View.GONE);
									}
								}.start();
							}
						}
					}
				}
			});
		}else{
			ivAvd.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String str = PreferenceUtils.getString(mContext, "WAIT_SEND" + mFriend.getUserId()+mLoginUserId);
		if (!TextUtils.isEmpty(str)) {
			CharSequence content = HtmlUtils.transform200SpanString(
					StringUtils.replaceSpecialChar(str).replaceAll("\n", "\r\n"), true);
			mChatBottomView.getmChatEdit().setText(content);
		}
		setAlreadyRead();
	}

	@Override
	protected void onStop() {
		super.onStop();
		String str = mChatBottomView.getmChatEdit().getText().toString().trim();
		if (TextUtils.isEmpty(str)) {
			if(XfileUtils.isNotEmpty(mChatMessages)){
				FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(),
						mChatMessages.get(mChatMessages.size()-1).getContent(),
						mChatMessages.get(mChatMessages.size()-1).getType());
			}else{
				FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(), "",
						1);
			}
		} else {
			FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(),
					InternationalizationHelper.getString("JX_Draft") + str, 1);
		}
		PreferenceUtils.putString(mContext, "WAIT_SEND" + mFriend.getUserId()+mLoginUserId, str);
		MsgBroadcast.broadcastMsgUiUpdate(mContext);

	}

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isError) {
			ListenerManager.getInstance().removeChatMessageListener(this);
			ListenerManager.getInstance().removeMucListener(this);
			mService = null;
			if (isConnected) {
				unbindService(mConnection);
				isConnected = false;
			}

			if (mReceiverTag2) {
				mReceiverTag2 = false;
				unregisterReceiver(broadcastReceiver);
			}
			if (mReceiverTag) {
				mReceiverTag = false;
				unregisterReceiver(notice_broadcastReceiver);
			}
			EventBus.getDefault().unregister(this);

		}
	}

	@Override
	protected void onPause() {
		if (isError == true) {
			super.onPause();
		} else {
			super.onPause();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		instantChatMessage();
		sendNoticeJoinNewFriend();
		noNitification();

	}

	private void instantChatMessage() {
		if (!TextUtils.isEmpty(instantMessage)) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String toUserid = getIntent().getStringExtra("fromUserId");
					ChatMessage chatMessage = ChatMessageDao.getInstance().findMsgById(mLoginUserId, toUserid,
							instantMessage);
					chatMessage.setFromUserId(mLoginUserId);
					chatMessage.setFromUserName(mLoginNickName);
					chatMessage.setMySend(true);
					chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
					chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
					mChatMessages.add(chatMessage);
					mChatContentView.notifyDataSetInvalidated(true);
					ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mFriend.getUserId(),
							chatMessage);
					send(chatMessage);
					instantMessage = null;

				}
			}, 1000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		if (isError == true) {
			result = super.onKeyDown(keyCode, event);
		} else {
			switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
							AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
					result = true;
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
							AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
					result = true;
					break;
				default:
					result = super.onKeyDown(keyCode, event);
					break;
			}
		}

		return result;
	}

	@Override
	public void onMyAvatarClick() {
		if (PreferenceUtils.getBoolean(this, "CANSEE")) {
			Intent intent = new Intent(mContext, BasicInfoActivity.class);
			intent.putExtra("userId", mLoginUserId);
			intent.putExtra("groupid", roomId);
			intent.putExtra("roomType", "" + mFriend.getRoomType());
			startActivity(intent);
		}
	}

	@Override
	public void onFriendAvatarClick(String friendUserId) {

		boolean cansee = PreferenceUtils.getBoolean(this, "CANSEE", true);
		if (cansee) {
			Intent intent = new Intent(mContext, BasicInfoActivity.class);
			intent.putExtra("userId", friendUserId);
			intent.putExtra("groupid", roomId);
			intent.putExtra("roomType", "" + mFriend.getRoomType());
			startActivity(intent);
		}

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

	@Override
	public void onSendAgain(ChatMessage message) {
		if (message.getType() == 2 || message.getType() == 3
				|| message.getType() == 9 || message.getType() == 6) {
			if(!message.isUpload()){
				UploadEngine.uploadImFile(mUseId, message, mFriend.getRoomFlag(), mUploadResponse);//失败时重新上传
			}else{
				send(message);//失败时重新发送
			}

		} else {
			send(message);//其他消息的重新发送
		}

	}

	@Override
	public void onMessageBack(final ChatMessage chatMessage, final int _index) {
		DialogHelper.showMessageProgressDialog(MucChatActivity.this, InternationalizationHelper.getString("MESSAGE_REVOCATION"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", MyApplication.getInstance().mAccessToken);
		params.put("messageId", chatMessage.getPacketId());
		params.put("type", "2");// 1是单聊，2是群聊
		params.put("delete", "2");// 1是单向的，2是双向的

		StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(mConfig.USER_DEL_CHATMESSAGE,
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(MucChatActivity.this);
					}
				}, new StringJsonObjectRequest.Listener<Void>() {
			@Override
			public void onResponse(ObjectResult<Void> result) {
				DialogHelper.dismissProgressDialog();
				boolean success = Result.defaultParser(MucChatActivity.this, result, true);
				if (success) {
					ChatMessageDao.getInstance().updateMessageBack(mLoginUserId,
							mFriend.getUserId(), chatMessage.getPacketId(), "你");
					chatMessage.setContent(InternationalizationHelper.getString("JX_AlreadyWithdraw"));
					chatMessage.setType(10);
					mChatContentView.notifyDataSetInvalidated();

					ChatMessage message = new ChatMessage();
					message.setType(202);
					message.setContent(chatMessage.getPacketId());
					message.setFromUserId(mLoginUserId);
					message.setFromUserName(MyApplication.getInstance().mLoginUser.getNickName());
					message.setTimeSend(TimeUtils.sk_time_current_time());
					mService.sendMucChatMessage(mUseId, message);
				}
			}
		}, Void.class, params);
		addDefaultRequest(request);
	}

	@Override
	public void onNickNameClick(String friendUserId) {

	}

	private void send(ChatMessage message) {
		if (isGroupChat) {
			mService.sendMucChatMessage(mUseId, message);//使用的方法
		} else {
			mService.sendChatMessage(mUseId, message);
		}
	}

	private void sendMessage(ChatMessage message) {
		Log.i(TAG, "getFromUserName" + message.getFromUserName());
		isEncrypt = PreferenceUtils.getString(this, "isEncrypt");


		//false-隐藏，true-展示
		if(isEncrypt==null){//消息隐藏
			message.setIsEncrypt(0);
		}else {
			if(isEncrypt.equals("true")){//消息隐藏并且消息加载-显示
				message.setIsEncrypt(1);
			}else  if(isEncrypt.equals("false")){//消息隐藏并且消息没加载-隐藏
				message.setIsEncrypt(0);
			}
		}
		if (MyApplication.mRommTime != null) {
			if (MyApplication.mRommTime.size() == 0 ) {
				if (mFriend != null && mFriend.getRoomTalkTime() > System.currentTimeMillis() / 1000) {
					ToastUtil.showToast(mContext, InternationalizationHelper.getString("HAS_BEEN_BANNED"));
					mChatMessages.remove(message);
					mChatContentView.notifyDataSetInvalidated(true);
					return;
				}

			}
		}
		if (MyApplication.mRommTime.containsKey(mLoginUserId + mFriend.getUserId())) {

			long roomTime = MyApplication.mRommTime.get(mLoginUserId + mFriend.getUserId());

			long currTime = System.currentTimeMillis() / 1000;

			if (roomTime > currTime) {
				ToastUtil.showToast(mContext, InternationalizationHelper.getString("HAS_BEEN_BANNED"));
				mChatMessages.remove(message);
				mChatContentView.notifyDataSetInvalidated(true);
				return;
			}

		}
		mHasSend = true;
		message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));

		if (isGroupChat && !TextUtils.isEmpty(mFriend.getRoomMyNickName())) {
			message.setFromUserName(ChangeName());
		}
		ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mUseId, message);//发送消息都放到这个地方，进行保存


		if (message.getType() == 2 || message.getType() == 3
				|| message.getType() == 9 || message.getType() == 6) {
			if(!message.isUpload()){
				UploadEngine.uploadImFile(mUseId, message, mFriend.getRoomFlag(), mUploadResponse);
			} else {
				if(message.getIsEncrypt() == 1){
					try {
						String encryptContent = null;
						encryptContent = DES.encryptDES(message.getContent(), DES_KEY);
						message.setContent(encryptContent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				send(message);//不经过上面的流程直接点击发送
			}
		} else {
			if(message.getIsEncrypt() == 1){
				try {
					String encryptContent = null;
					encryptContent = DES.encryptDES(message.getContent(), DES_KEY);
					message.setContent(encryptContent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			send(message);//走后面的流程一并调上面的再走这里
		}

	}

	/**
	 * 发送一条在线通知
	 *
	 */
	private void sendNotice(String message) {
		if (isOffLin()) {
			return;
		}
		if (TextUtils.isEmpty(message)) {
			return;
		}
		ChatMessage msg = new ChatMessage();
		msg.setType(10);
		msg.setContent(message);
		msg.setFromUserName(mLoginNickName);
		msg.setFromUserId(mLoginUserId);
		msg.setTimeSend(TimeUtils.sk_time_current_time());
		mChatMessages.add(msg);
		mChatContentView.notifyDataSetInvalidated(true);
		sendMessage(msg);
	}

	@Override
	public void stopVoicePlay() {
		mChatContentView.stopPlayVoice();
	}

	@Override
	public void sendAt() {
		/**
		 * 添加@人的显示
		 */
		List<RoomMember> roomMember = RoomMemberDao.getInstance().getRoomMember(roomId);//获取该群聊下的所有群成员


		if (roomMember.size() > 0) {
			for (int i=0;i<roomMember.size();i++){
				if(roomMember.get(i).getUserId().equals(mLoginUserId) || roomMember.get(i).getUserId().equals("10005")){
					roomMember.remove(roomMember.get(i));
				}
			}
				mSelectRoomMemberPopupWindow = new SelectRoomMemberPopupWindow(this, this, roomMember);
				mSelectRoomMemberPopupWindow.showAtLocation(this.findViewById(R.id.root_view), Gravity.CENTER, 0, 0);

		} else {
			loadMembers(roomId);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void sendAtContent(RoomMember member) {
		String atS = mChatBottomView.getmChatEdit().getText().toString();
		atS = atS + member.getCardName() + " ";
		atMember.add("@" + member.getCardName());
		atUserid.add(member.getUserId());
		SpannableString atString = matcherSearchTitle(Color.parseColor("#6699FF"),atS,atS);
		mChatBottomView.getmChatEdit().setText(atString);
	}

	@Override
	public void sendAtMessage(String text,EditText editText) {
		ProviderFactory.getInstance().shiku_scan(mLoginUserId,SharedPreferencesUtil.getInstance().getPhone(),mUseId,"",text, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (response.code() == 200) {
					Map map = JsonHelper.parseObject(response.body(), Map.class);
					Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo",""),Map.class);
					Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo",""),Map.class);
					String success = MapUtil.getString(errorMap, "errorCode","");
					String errorMessage = MapUtil.getString(errorMap, "errorMessage","");
					String suggestion = MapUtil.getString(respMap, "suggestion","");
					if (success.equals("1")){
						if (suggestion.equals("pass")){
							ChatMessage message = new ChatMessage();
							message.setType(1);
							message.setContent(text);
							String name = ChangeName();
							message.setFromUserName(name);
							message.setFromUserId(mLoginUserId);
							message.setTimeSend(TimeUtils.sk_time_current_time());
							String at = "";
							for(int i =0;i<atUserid.size();i++){
								if(i==atUserid.size()-1){
									at = at+atUserid.get(i);
								}else{
									at = at+atUserid.get(i)+" ";
								}
							}
							message.setObjectId(at);
							mChatMessages.add(message);
							mChatContentView.notifyDataSetInvalidated(true);
							sendMessage(message);
							atMember.clear();
							atUserid.clear();
							editText.setText("");
						}else {
							ToastUtils.showShort("请文明发言");
						}
					}else if (success.equals("3003")){
						ToastUtils.showShort("网络异常");
					}else {
						ToastUtils.showShort(errorMessage);
					}
				}
			}
			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				ToastUtil.showErrorNet(mContext);
			}
		});
	}

	@Override
	public void sendText(String text,EditText editText) {
		if (isOffLin()) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			return;
		}
		ProviderFactory.getInstance().shiku_scan(mLoginUserId,SharedPreferencesUtil.getInstance().getPhone(),mUseId,"",text, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (response.code() == 200) {
					Map map = JsonHelper.parseObject(response.body(), Map.class);
					Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo",""),Map.class);
					Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo",""),Map.class);
					String success = MapUtil.getString(errorMap, "errorCode","");
					String errorMessage = MapUtil.getString(errorMap, "errorMessage","");
					String suggestion = MapUtil.getString(respMap, "suggestion","");
					if (success.equals("1")){
						if (suggestion.equals("pass")){
							ChatMessage msg = new ChatMessage();
							msg.setType(1);
							msg.setContent(text);
							String name = ChangeName();
							msg.setFromUserName(name);
							msg.setFromUserId(mLoginUserId);
							msg.setTimeSend(TimeUtils.sk_time_current_time());
							mChatMessages.add(msg);
							mChatContentView.notifyDataSetInvalidated(true);
							sendMessage(msg);
							editText.setText("");
						}else {
							ToastUtils.showShort("请文明发言");
						}
					}else if (success.equals("3003")){
						ToastUtils.showShort("网络异常");
					}else {
						ToastUtils.showShort(errorMessage);
					}
				}
			}
			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				ToastUtil.showErrorNet(mContext);
			}
		});
	}

	@Override
	public void sendGif(String path) {
		if (isOffLin()) {
			return;
		}
		if (TextUtils.isEmpty(path)) {
			return;
		}
		ChatMessage message = new ChatMessage();
		message.setType(5);
		message.setContent(path);
		message.setFromUserName(mLoginNickName);
		message.setFromUserId(mLoginUserId);
		message.setTimeSend(TimeUtils.sk_time_current_time());
		mChatMessages.add(message);
		mChatContentView.notifyDataSetInvalidated(true);
		sendMessage(message);
	}

	@Override
	public void sendVoice(String filePath, int timeLen) {
		if (isOffLin()) {
			return;
		}
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		long fileSize = file.length();
		ChatMessage message = new ChatMessage();
		message.setType(3);
		message.setContent("");
		message.setFromUserName(mLoginNickName);
		message.setFromUserId(mLoginUserId);
		message.setTimeSend(TimeUtils.sk_time_current_time());
		message.setFilePath(filePath);
		message.setFileSize((int) fileSize);
		message.setTimeLen(timeLen);
		mChatMessages.add(message);
		mChatContentView.notifyDataSetInvalidated(true);
		sendMessage(message);
	}

	@Override
	public void clickPhoto() {
		CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_PHOTO);
		mChatBottomView.reset();
	}

	@Override
	public void clickCamera() {
		try {
			mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
			CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);
			mChatBottomView.reset();
		} catch (Exception e) {
			ToastUtil.showToast(this, "您已关闭了相机权限，请在手机权限管理中打开");
		}
	}

	@Override
	public void clickActivity() {
		Intent intent = new Intent(getApplicationContext(), CrowdActivty.class);
		intent.putExtra("groupId", roomId);
		intent.putExtra("jId", mUseId);
		intent.putExtra("banActivityEndTime", banActivityEndTime);
		startActivity(intent);
	}

	@Override
	public void clickAdvice() {
		if(!TextUtils.isEmpty(isManager)&&isManager.equals("MANAGER")){
			Intent intent = new Intent(getApplicationContext(), ManagerAdviceActivity.class);
			intent.putExtra("attrId",attrId);
			intent.putExtra("roomId",roomId);
			startActivity(intent);
		}else{
			Intent intent = new Intent(getApplicationContext(), MyAdviceActivity.class);
			intent.putExtra("attrId",attrId);
			intent.putExtra("roomId",roomId);
			startActivity(intent);
		}
	}

	@Override
	public void onInputState(){
		if(rlActive.getVisibility() == View.VISIBLE){
			rlActive.setVisibility(View.GONE);
			rlUnflod.setVisibility(View.VISIBLE);
		}

	}




	public void sendImage(File file) {
		if (isOffLin()) {
			return;
		}
		if (file.exists()) {
			long fileSize = file.length();
			ChatMessage message = new ChatMessage();
			message.setType(2);
			message.setContent("");
			message.setFromUserName(mLoginNickName);
			message.setFromUserId(mLoginUserId);
			message.setTimeSend(TimeUtils.sk_time_current_time());

			String filePath = file.getAbsolutePath();
			message.setFilePath(filePath);
			message.setFileSize((int) fileSize);

			int[] imageParam = FileDataHelper.getImageParamByIntsFile(filePath);

			message.setLocation_x(String.valueOf(imageParam[0]));
			message.setLocation_y(String.valueOf(imageParam[1]));

			mChatMessages.add(message);
			mChatContentView.notifyDataSetInvalidated(true);
			sendMessage(message);
		}
	}

	public void sendCard(Friend friend) {
		if (isOffLin()) {
			return;
		}
		ChatMessage message = new ChatMessage();
		message.setType(8);
		message.setFromUserName(mLoginNickName);
		message.setFromUserId(mLoginUserId);
		message.setTimeSend(TimeUtils.sk_time_current_time());
		message.setObjectId(friend.getUserId());
		message.setContent(friend.getNickName());

		mChatMessages.add(message);
		mChatContentView.notifyDataSetInvalidated(true);
		sendMessage(message);
	}

	public void sendActivity(String activityId, String activityTitle, String activitySubtitle,String activityAddress,String fileName) {
		if (isOffLin()) {
			return;
		}
		mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
		mLoginNickName = MyApplication.getInstance().mLoginUser.getNickName();
		ChatMessage message = new ChatMessage();
		message.setType(90);//90代表新增的群活动消息
		message.setFromUserName(mLoginNickName);
		message.setFromUserId(mLoginUserId);
		message.setTimeSend(TimeUtils.sk_time_current_time());
		message.setActivityId(activityId);//群活动id
		message.setActivityTitle(activityTitle);//标题
		message.setActivitySubtitle(activitySubtitle);//副标题
		message.setActivityAddr(activityAddress);//群活动链接地址
		message.setFileName(fileName);//群活动头像URL

		mChatMessages.add(message);
		mChatContentView.notifyDataSetInvalidated(true);
		sendMessage(message);
	}




	private void loadDatas(boolean scrollToBottom) {
		if (mChatMessages.size() > 0) {
			mMinId = mChatMessages.get(0).getTimeSend();
		} else {
			mMinId = System.currentTimeMillis() / 1000;
		}

		List<ChatMessage> chatLists = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId,
				mFriend.getUserId(), mMinId, mPageSize);
		// 搜索会话历史记录
		if(issearch)
		{
			chatLists = ChatMessageDao.getInstance().searchChatMessage(mLoginUserId, mFriend.getUserId(), msearch_id);
			issearch = false;
		}
		if (chatLists != null && chatLists.size() > 0) {
			long currentTime = System.currentTimeMillis() / 1000;
			for (int i = 0; i < chatLists.size(); i++) {
				ChatMessage message = chatLists.get(i);
				if (message.isMySend() && message.getMessageState() == MESSAGE_SEND_ING && currentTime - message.getTimeSend() > 20) {
					ChatMessageDao.getInstance().updateMessageSendState(mLoginUserId, mFriend.getUserId(),
							message.get_id(), MESSAGE_SEND_FAILED);
					message.setMessageState(MESSAGE_SEND_FAILED);
				}
				mChatMessages.add(0, message);
			}
			mChatContentView.notifyDataSetInvalidated(chatLists.size());
			mChatContentView.headerRefreshingCompleted();
			if (!mHasMoreData) {
				mChatContentView.setNeedRefresh(false);
			}
		} else if (!scrollToBottom) {
			getNetSingle();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				if (mNewPhotoUri != null) {
					sendImage(new File(mNewPhotoUri.getPath()));
				} else {
					ToastUtil.showToast(this, R.string.c_take_picture_failed);
				}
			}
		} else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getData() != null) {
					sendImage(new File(CameraUtil.getImagePathFromUri(this, data.getData())));
				} else {
					ToastUtil.showToast(this, R.string.c_photo_album_failed);
				}
			}
		}else if (requestCode == 14) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					Bundle bundle = data.getExtras();
					sendActivity(bundle.getString("activityId"),bundle.getString("activityTitle"),bundle.getString("activitySubtitle"),
							bundle.getString("activityAddr"),bundle.getString("fileName"));
				} 
			}
		}
	}

	@Override
	public void onMessageSendStateChange(int messageState, int msg_id) {
		for (int i = 0; i < mChatMessages.size(); i++) {
			ChatMessage msg = mChatMessages.get(i);
			if (msg_id == msg.get_id()) {
				msg.setMessageState(messageState);
				mChatContentView.notifyDataSetInvalidated();
				break;
			}
		}
	}

	@Override
	public boolean onNewMessage(String fromUserId, ChatMessage message, boolean isGroupMsg) {
		boolean isProcess = false;

		if (isGroupMsg == isGroupChat) {
			if (mUseId.compareToIgnoreCase(fromUserId) == 0) {
				mChatMessages.add(message);
				mChatContentView.notifyDataSetInvalidated(true);
				isProcess = true;
			}
		}

		return isProcess;
	}

	/**
	 * 群被删除，消息接收方，关闭此界面
	 */
	@Override
	public void onDeleteMucRoom(String toUserId) {
		if (toUserId != null && toUserId.equals(mUseId)) {
			ToastUtil.showToast(mContext, InternationalizationHelper.getString("GROUP") + " "
					+ mNickName + InternationalizationHelper.getString("GROUP"));
			finish();
			return;
		}
	}

	/**
	 * 被移除群，消息接收方，关闭此界面
	 * 
	 */
	@Override
	public void onMyBeDelete(String toUserId) {
		if (toUserId != null && toUserId.equals(mUseId)) {
			finish();
		}

	}

	@Override
	public void onNickNameChange(String toUserId, String changedUserId, String changedName) {
		if (toUserId != null && toUserId.equals(mUseId)) {
			// 更新了群成员昵称
			if (changedUserId.equals(mLoginUserId)) {
				// 更新的是自己，则需要更新昵称
				mFriend.setRoomMyNickName(changedName);
				mChatContentView.setRoomNickName(changedName);
			}
			mChatMessages.clear();
			loadDatas(false);
		}
	}

	/**
	 * 我收到禁言
	 * 
	 * @param toUserId
	 * @param time
	 */
	@Override
	public void onMyVoiceBanned(String toUserId, int time) {
		if (toUserId != null && toUserId.equals(mUseId)) {
			mFriend.setRoomTalkTime(time);
			return;
		}
	}

	private void noNitification() {
		PreferenceUtils.putBoolean(this, Constants.IS_NOTIFICATION, false);
	}

	@Override
	public void finish() {
		super.finish();
		PreferenceUtils.putBoolean(this, Constants.IS_NOTIFICATION, true);
	}

	/**
	 * 设置已读未读显示
	 */
	private void setAlreadyRead() {
		// 更新消息阅读状态
		FriendDao.getInstance().markUserMessageRead(mLoginUserId, mUseId);
	}

	@Override
	public void clickPwdRed(String path) {
		mChatBottomView.getmChatEdit().setText(path);
	}

	/**
	 * 动态注册广播
	 */
	private void regriest() {
		IntentFilter filter = new IntentFilter();
		mReceiverTag = true;
		filter.addAction("AddNewFriendToGroup");
		filter.addAction("NEW_MEMBER_ADD");// 回执刷新
		registerReceiver(notice_broadcastReceiver, filter);

	}

	private class Notice_BroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AddNewFriendToGroup")) {
				sendNoticeJoinNewFriend();
			} else if (intent.getAction().equals("NEW_MEMBER_ADD")) {
				String packetId = intent.getStringExtra("packetId");
				ChatMessage chat = ChatMessageDao.getInstance().findMsgById(mLoginUserId, mFriend.getUserId(),
						packetId);
				if (mChatMessages != null && chat != null) {
					mChatMessages.add(chat);
					mChatContentView.notifyDataSetInvalidated(true);
				}
			}

		}

	}

	public boolean isOffLin() {
		boolean isOffLint = true;
		if (mService != null) {
			isOffLint = !mService.isAuthenticated();
		}

		if (isOffLint) {
			new AlertDialog.Builder(this)
					.setTitle(InternationalizationHelper.getString("JX_Tip"))
					.setMessage(getString(R.string.you_are_offline))
					.setPositiveButton(InternationalizationHelper.getString("RECONNECT"),
							new DialogInterface.OnClickListener() {
								// 下线时，重新连接XMPP
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mLoadDialog = new LoadingDialog(mContext);
									mLoadDialog.show();
									ReConnectThrad re = new ReConnectThrad();
									re.start();
								}

							}).setNegativeButton(InternationalizationHelper.getString("NO"), null).show();
		}

		return isOffLint;
	}

	public class ReConnectThrad extends Thread {
		@Override
		public void run() {
			try {
				int count = 0;
				while (mService != null && !mService.isAuthenticated() && count < 25) {
					Log.e("dev_a", "----------ReConnect-------------" + count);
					if (mService.getmConnectionManager() != null) {
						mService.getmConnectionManager().reConnection();
					}

					Thread.sleep(1000);
					count++;
				}
				Thread.sleep(500);
				mLoadDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				mLoadDialog.dismiss();
				ToastUtil.showErrorNet(MucChatActivity.this);
			}
		}

	}

	/***
	 * 获取房间成员,添加到本地数据库
	 *
	 * @param roomId
	 */
	private void loadMembers(String roomId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", MyApplication.getInstance().mAccessToken);
		params.put("roomId", roomId);

		StringJsonObjectRequest<MucRoom> request = new StringJsonObjectRequest<MucRoom>(mConfig.ROOM_GET, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		}, new StringJsonObjectRequest.Listener<MucRoom>() {
			@Override
			public void onResponse(ObjectResult<MucRoom> result) {
				boolean success = Result.defaultParser(mContext, result, true);
				if (success && result.getData() != null) {
					MucRoom mucRoom = result.getData();
					int size = mucRoom.getMembers().size();
					Log.d("dev_b","房间人数:"+size);
					// deleteRoomMemberTable 删除RoomMember表对应这个房间的所有人
					RoomMemberDao.getInstance().deleteRoomMemberTable(mucRoom.getId());
					for (int i = 0; i < mucRoom.getMembers().size(); i++) {
						RoomMember roomMember = new RoomMember();
						roomMember.setRoomId(mucRoom.getId());
						roomMember.setUserId(mucRoom.getMembers().get(i).getUserId());
						roomMember.setUserName(mucRoom.getMembers().get(i).getNickName());
						roomMember.setCardName(mucRoom.getMembers().get(i).getNickName());
						roomMember.setRole(mucRoom.getMembers().get(i).getRole());
						roomMember.setCreateTime(mucRoom.getMembers().get(i).getCreateTime());
						RoomMemberDao.getInstance().saveSingleRoomMember(mucRoom.getId(), roomMember);
					}
					List<RoomMember> roomMember = RoomMemberDao.getInstance().getRoomMember(roomId);
					for (int i=0;i<roomMember.size();i++){
						if(roomMember.get(i).getUserId().equals(mLoginUserId)){
							roomMember.remove(roomMember.get(i));
						}
					}
					mSelectRoomMemberPopupWindow = new SelectRoomMemberPopupWindow(MucChatActivity.this, MucChatActivity.this, roomMember);
					mSelectRoomMemberPopupWindow.showAtLocation(MucChatActivity.this.findViewById(R.id.root_view), Gravity.CENTER, 0, 0);

				}
			}
		}, MucRoom.class, params);

		addDefaultRequest(request);
	}



	class MyRefreshListener implements PullDownListView.RefreshingListener {

		@Override
		public void onHeaderRefreshing() {
			loadDatas(false);
		}

	}

	/* 设置字符串高亮显示 */
	/*
	 * 第一个参数 color 标识高亮显示的颜色 第二个参数src 操作的字符串 第三个参数subsrc 搜索的关键字
	 */
	public static SpannableString matcherSearchTitle(int color, String src, String subsrc) {
		String str = src.toLowerCase();
		String sub = "";
		if (subsrc != null) {
			sub = subsrc.toLowerCase();
		}
		boolean b = str.contains(sub);
		SpannableString Ss = new SpannableString(src);
		if (b) {
			int end = str.length() - 1;
			Ss.setSpan(new ForegroundColorSpan(color), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return Ss;
	}
}
