/*
 * Shows a chat room's info screen: the members, the managers, a mute switch and a leave button.
 * onCreate reads the room JID and a manager flag from the launching intent and loads the room
 * record from the local friend store. It then starts two separate requests. loadMembers (Volley)
 * rewrites the local room-member table and fills mMembers. getData (OkGo POST) fills mapList and
 * mapManagerList, which back the member and manager grids. The leave button posts an exit request;
 * on success it closes this screen and the open chat screen. The activity binds the core XMPP
 * service in onCreate and unbinds it in onDestroy only if that bind succeeded.
 */
package com.quarevex.member.activity.neighbours;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.MemberInfo;
import com.quarevex.member.im.AppConfig;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.RoomMember;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.bean.message.MucRoomMember;
import com.quarevex.member.im.broadcast.CardcastUiUpdateUtil;
import com.quarevex.member.im.broadcast.MsgBroadcast;
import com.quarevex.member.im.broadcast.MucgroupUpdateUtil;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.db.dao.RoomMemberDao;
import com.quarevex.member.im.helper.DialogHelper;
import com.quarevex.member.im.ui.base.BaseIMActivity;
import com.quarevex.member.im.ui.me.BasicInfoActivity;
import com.quarevex.member.im.ui.message.MucChatActivity;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.util.PreferenceUtils;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.view.DataLoadView;
import com.quarevex.member.im.view.MyGridView;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every field below that depends on the room stays unset when onCreate returns early, so later
 * callbacks rely on onCreate having got past its checks.
 */
public class GrounpInfoActivity extends BaseIMActivity {
    private static final String TAG = "GrounpInfoActivity";
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnRefund)
    Button btnRefund;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.grid_view)
    MyGridView gridView;
    @BindView(R.id.tv_groupname)
    TextView tvGroupname;
    // 群消息免打扰
    @BindView(R.id.tb_default)
    ToggleButton tbDefault;
    /**
     * Holds the manager grid; getData hides it when the manager list is null or empty.
     */
    @BindView(R.id.line_manager)
    LinearLayout lineManager;
    /**
     * Manager grid; it gets mAdapter2 only after getData succeeds with a non-empty manager list.
     */
    @BindView(R.id.grid_manager)
    MyGridView gridManager;
    /**
     * "More members" link; getData shows it only when respInfo.listSize is the string "1".
     */
    @BindView(R.id.tv_more)
    TextView tvMore;
    /**
     * Tapping this row opens CrowdActivty for the room id and JID.
     */
    @BindView(R.id.rl_active)
    RelativeLayout rlActive;
    /**
     * Shows loading, failed or success for loadMembers; its retry hook reruns loadMembers only,
     * not getData.
     */
    @BindView(R.id.data_load_view)
    DataLoadView mDataLoadView;
    /**
     * Activity section, hidden for room type 2 and shown for every other type.
     */
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;
    /**
     * Both adapters are built at once but set on the grids only after getData, because getCount
     * reads lists that are null until then.
     */
    private GridViewAdapter mAdapter = new GridViewAdapter();
    private GridViewAdapter2 mAdapter2 = new GridViewAdapter2();


    /**
     * Local room record looked up by login user and JID. loadMembers, getData and the click
     * handlers read its room id, and onCreate returns before wiring any of them when it is null or
     * has an empty room id.
     */
    private Friend mRoom;

    /**
     * Room JID from the "jId" extra; it is also part of the mute preference key.
     */
    private String mRoomJid;

    /**
     * Members from the server room lookup, with the first entry whose user id is "10005" removed
     * by updateUI; the delete-button handlers and deleteMember index it by position.
     */
    private List<MucRoomMember> mMembers;

    /**
     * Logged-in user id; it is compared against member ids and appended to the mute preference
     * key.
     */
    private String mLoginUserId;
    public AppConfig mConfig;
    /**
     * Server room id from the room lookup (r.getId()), which is a different value from
     * mRoom.getRoomId(). It is null until loadMembers succeeds, so a tap before then passes null
     * as "groupid" or "roomId".
     */
    private String roomId;

    /**
     * Progress dialog, shown while the leave request runs and dismissed in both of its callbacks.
     */
    private CustomDialog dialog;
    /**
     * Intent extra compared with "MANAGER" to decide whether the leave button appears for room
     * type 2.
     */
    private String isManager;

    private boolean doDel = false;//是否可以执行删除群成员的操作
    private boolean doBannedVoice = false;//是否可以禁言的操作
    private boolean dataInvalidate = true;//是否刷新数据
    /**
     * Delete-button handlers do nothing when this equals 1; it stays 2 in this class.
     */
    private int add_minus_count = 2;
    /**
     * Members parsed from the member-list response; null until getData succeeds and backs the
     * member grid.
     */
    private List<MemberInfo> mapList=null;
    /**
     * Managers parsed from the same response; null until then and backs the manager grid.
     */
    private List<MemberInfo> mapManagerList=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grounp_info);
        ButterKnife.bind(this);
        mConfig = MyApplication.getInstance().getConfig();

        // Only the "jId" and "isManager" extras are read; the else branch returns before any view
        // is filled.
        if (getIntent() != null) {
            mRoomJid = getIntent().getStringExtra("jId");
            isManager = getIntent().getStringExtra("isManager");

        }else {
            return;
        }

        // Returning here happens before bindService, so mXmppBind stays false and onDestroy skips
        // unbindService.
        if (TextUtils.isEmpty(mRoomJid)){
            return;
        }

        // bindService returns whether binding started; onDestroy uses that result to decide
        // whether to unbind.
        mXmppBind = bindService(CoreService.getIntent(),
                mXmppServiceConnection,
                BIND_AUTO_CREATE);
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        //查找实体
        mRoom = FriendDao.getInstance().getFriend(mLoginUserId, mRoomJid);

        Log.i(TAG, "mRoom:" + mRoom + ",mRoomJid" + mRoomJid);
        // With no local room record nothing is loaded or wired, and the screen shows only its
        // layout defaults.
        if (mRoom == null || TextUtils.isEmpty(mRoom.getRoomId())) {
            return;
        }
        tvGroupname.setText(mRoom.getNickName());




        dialog = new CustomDialog(this, R.style.dialog);

        // Leave button: visible only when roomType is 2 and isManager is not "MANAGER". For
        // example, type 2 with "MEMBER" shows it; type 2 with "MANAGER", or type 1, hides it.
        if (mRoom.getRoomType() == 2 && !isManager.equals("MANAGER")) {
            btnRefund.setVisibility(View.VISIBLE);
        } else {
            btnRefund.setVisibility(View.GONE);
        }

        // Room type 2 gets a street-members title and no activity section; any other type gets the
        // neighbours title and the activity section.
        if (mRoom.getRoomType() == 2) {
            txtTitle.setText("街道成员");
            llActivity.setVisibility(View.GONE);
        } else {
            llActivity.setVisibility(View.VISIBLE);
            txtTitle.setText("邻友");
        }


        // The two loads run side by side and their callbacks may arrive in either order; each
        // fills separate state (mMembers and roomId versus mapList and mapManagerList).
        loadMembers();
        getData();
        mDataLoadView.setLoadingEvent(new DataLoadView.LoadingEvent() {
            @Override
            public void load() {
                loadMembers();
            }
        });

        /*** 点击头像查看用户信息*/
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                    // The grid position is used directly as the mapList index. getData removed the
                    // first "10005" entry before setting the adapter, so positions match the list.
                    MemberInfo member=mapList.get(position);
                    if (member != null) {
                        Intent intent = new Intent(GrounpInfoActivity.this,
                                BasicInfoActivity.class);
                        intent.putExtra("userId", member.getAcctCode());
                        intent.putExtra("memberId", member.getId());
                        intent.putExtra("groupid",roomId);
                        intent.putExtra("userId",  member.getAcctCode());
                        // roomType is sent as a string, for example 2 becomes "2".
                        intent.putExtra("roomType",mRoom.getRoomType()+"");
                        startActivity(intent);
                    }
            }
        });
        gridManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Taps on the manager grid are ignored for room type 2; other types open the
                // profile of the tapped manager.
                if (mRoom.getRoomType()!=2) {
                    MemberInfo member=mapManagerList.get(position);
                    if (member != null) {
                        Intent intent = new Intent(GrounpInfoActivity.this,
                                BasicInfoActivity.class);
                        intent.putExtra("userId", member.getAcctCode());
                        intent.putExtra("memberId", member.getId());
                        intent.putExtra("groupid",roomId);
                        intent.putExtra("userId",  member.getAcctCode());
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @OnClick({R.id.btnBack, R.id.rl_active, R.id.tv_more,R.id.btnRefund})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.rl_active:
                // Passes the local room id as "groupId" and the JID, not the server roomId.
                Intent intent = new Intent(GrounpInfoActivity.this, CrowdActivty.class);
                intent.putExtra("groupId", mRoom.getRoomId());
                intent.putExtra("jId", mRoomJid);
                startActivity(intent);
                break;
            case R.id.tv_more:
                // Sends both ids: the local room id as "groupId" and the server id from
                // loadMembers as "roomId", plus the type as a string.
                Intent memberIntent = new Intent(GrounpInfoActivity.this, MemberActivity.class);
                memberIntent.putExtra("groupId", mRoom.getRoomId());
                memberIntent.putExtra("roomId", roomId);
                memberIntent.putExtra("roomType", mRoom.getRoomType()+"");
                startActivity(memberIntent);
                break;
            case R.id.btnRefund:

                // A state of -1 is treated as offline; the toast is shown and no request is sent.
                int netWorkState = NetworkUtils.getNetWorkState(MyApplication.getContext());
                if (netWorkState == -1) {
                    ToastUtils.showShort("无法连接到网络，请检查网络配置");
                    return;
                } else {
                    dialog.show();
                }

                // Request body shape: {userId, token, model: {easemobGroupId: local room id}},
                // with userId and token taken from shared preferences.
                HashMap<String, Object> params = new HashMap<String, Object>();
                HashMap<String, Object> model = new HashMap<String, Object>();

                params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
                params.put("token", SharedPreferencesUtil.getInstance().getToken());

                model.put("easemobGroupId", mRoom.getRoomId());

                params.put("model", model);
                Log.i(TAG, "model:" + model.toString());

                OkGo.<String>post(ApiUtil.getUrl("/shiku/existGroup"))
                        .tag(this)
                        .upJson(JsonHelper.toJSONString(params))
                        .execute(new StringCallback() {
                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void onSuccess(Response<String> response) {

                                // The dialog is dismissed before any parsing, so it closes
                                // whatever the HTTP code or error code is.
                                dialog.dismiss();
                                Log.i(TAG, "退群：" + response.body().toString());
                                if (response.code() == 200) {
                                    // errorInfo and respInfo arrive as JSON strings inside the
                                    // body, so each is parsed a second time on its own; a missing
                                    // key parses the default "".
                                    Map map = JsonHelper.parseObject(response.body(), Map.class);
                                    Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                    Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                                    String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                                    String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                                    // Error code "1" means success. It posts a refresh event for
                                    // the main IM screen, finishes this screen, and finishes the
                                    // chat screen through its static instance.
                                    if (errorCode.equals("1")) {
                                        EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_SHUAXIN));
                                        finish();
                                        MucChatActivity.instance.finish();

                                    } else if (errorCode.equals("10004")) {
                                        ToastUtil.showToast(GrounpInfoActivity.this, errorMessage);
                                        ProjectUtil.outLogin(GrounpInfoActivity.this, errorMessage);

                                    } else {
                                        ToastUtil.showToast(GrounpInfoActivity.this, errorMessage);
                                    }

                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // On a failed request the dialog closes, the error is only logged,
                                // and the user gets no toast.
                                dialog.dismiss();
                                Log.i(TAG, "退群：出错了" );

                            }

                        });


                break;
            default:
                break;
        }
    }

    /**
     * Fetches the member and manager lists with the same envelope as the leave request, plus
     * "page" set to "0".
     */
    private void getData() {
        String url = "/shiku/memberlist";
        HashMap<String, Object> params = new HashMap<String, Object>();
        HashMap<String, Object> model = new HashMap<String, Object>();
        model.put("easemobGroupId", mRoom.getRoomId());
        params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        params.put("token", SharedPreferencesUtil.getInstance().getToken());
        params.put("model", model);
        params.put("page", "0");

        Log.i(TAG, "easemobGroupId：" + mRoom.getRoomId());
        int netWorkState = NetworkUtils.getNetWorkState(MyApplication.getContext());
        // The network check runs after the params are built; when offline the method returns, so
        // the grids keep no adapter and mapList stays null.
        if (netWorkState == -1) {

            ToastUtils.showShort("无法连接到网络，请检查网络配置");
            return;
        }

        OkGo.<String>post(ApiUtil.getUrl(url))
                .tag(this)
                .upJson(JsonHelper.toJSONString(params))
                .execute(new StringCallback() {

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSuccess(Response<String> response) {

                        Log.i(TAG, "群成员列表：" + response.body().toString());
                        if (response.code() == 200) {
                            Map map = JsonHelper.parseObject(response.body(), Map.class);
                            Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                            Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                            String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                            String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                            // The "1" check is a string comparison, so a numeric 1 that serialises
                            // as "1" also shows the link.
                            String listsize = MapUtil.getString(respInfo, "listSize", "");

                            if (errorCode.equals("1")) {
                                if ("1".equals(listsize)) {
                                    tvMore.setVisibility(View.VISIBLE);
                                } else {
                                    tvMore.setVisibility(View.GONE);
                                }

                                // A missing key yields "" for parseArray; the null checks below
                                // guard the case where parsing gives no list.
                                mapList = JsonHelper.parseArray(MapUtil.getString(respInfo, "easemobGroupMember", ""),MemberInfo.class);
                                mapManagerList = JsonHelper.parseArray(MapUtil.getString(respInfo, "easemobGroupManager", ""),MemberInfo.class);
                                if (mapList != null) {
                                    // Only the first "10005" entry is removed. The break also
                                    // stops the loop before the index shift caused by remove(i)
                                    // can skip an element.
                                    for (int i = 0; i < mapList.size(); i++) {
                                        if (mapList.get(i).getAcctCode().equals("10005")) { //不显示账号10005
                                            mapList.remove(i);
                                            break;
                                        }
                                    }
                                    // The adapter is set only when mapList is non-null, since
                                    // getCount dereferences it.
                                    gridView.setAdapter(mAdapter);
                                }


                                // The manager section is shown only for a non-empty list; null or
                                // empty hides it.
                                if (mapManagerList==null){
                                    lineManager.setVisibility(View.GONE);
                                }else {
                                    if (mapManagerList.size() != 0) {
                                        lineManager.setVisibility(View.VISIBLE);
                                        gridManager.setAdapter(mAdapter2);
                                    } else {
                                        lineManager.setVisibility(View.GONE);
                                    }
                                }
                            } else if (errorCode.equals("10004")) {
                                ToastUtils.showShort(errorMessage);
                                // Logout here uses the application context, while the leave
                                // handler passes the activity.
                                ProjectUtil.outLogin(getApplicationContext(), errorMessage);

                            } else {
                                ToastUtils.showShort(errorMessage);

                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any transport error shows the shared network-error toast; the grids stay
                        // as they were.
                        ToastUtil.showErrorNet(GrounpInfoActivity.this);
                    }

                });


    }

    /**
     * Adapter for the manager grid, read from mapManagerList; getItem and getItemId both return
     * the position.
     */
    private class GridViewAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return mapManagerList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(GrounpInfoActivity.this).inflate(R.layout.item_room_info_view, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.content);
            Button button = (Button) view.findViewById(R.id.btn_del);
            TextView memberName = (TextView) view.findViewById(R.id.member_name);

            // The manager list is not filtered in getData, so a "10005" entry gets a blank
            // inflated cell instead of being dropped, and it still takes up a grid slot.
            if (mapManagerList.get(position).getAcctCode().equals("10005")) {  //不显示账号10005
                return view;
            }
            // Avatar choice: no avatar and no real name loads the default head; no avatar but a
            // real name draws an 80-size bitmap from the name and sex; otherwise the URL loads
            // cropped to 100x100, with the default head on error.
            if (TextUtils.isEmpty(mapManagerList.get(position).getAvatarPath())) {
                if (TextUtils.isEmpty(mapManagerList.get(position).getRealname())) {
                    Glide.with(GrounpInfoActivity.this)
                            .load(R.mipmap.user_head)
                            .into(imageView);
                } else {
                    Bitmap mybitmap = Utils.getMyBitmap(GrounpInfoActivity.this, R.mipmap.image_blue_back, mapManagerList.get(position).getRealname(), 80, mapManagerList.get(position).getSex());
                    imageView.setImageBitmap(mybitmap);
                }
            } else {
                Glide.with(GrounpInfoActivity.this)
                        .load(mapManagerList.get(position).getAvatarPath())
                        .error(R.mipmap.user_head)
                        .override(100, 100)
                        .centerCrop()
                        .into(imageView);
            }
            // The display name is picked by ProjectUtil.getName from sex, nickname, real name and
            // login name.
            memberName.setText(ProjectUtil.getName(mapManagerList.get(position).getSex(), mapManagerList.get(position).getNickname(), mapManagerList.get(position).getRealname(), mapManagerList.get(position).getLoginName()));
            // Manager names are coloured with the main yellow; the member grid keeps the layout's
            // default colour.
            memberName.setTextColor(mContext.getResources().getColor(R.color.colorMainYellow));
            // The non-short-circuit OR of the two flags decides the per-cell button; both start
            // false, so the button starts hidden and no scroll happens.
            if ((doDel | doBannedVoice)) {
                button.setVisibility(View.VISIBLE);
                // Scrolls the page to the top each time a cell with a visible button is drawn.
                scrollToTop();
            } else {
                button.setVisibility(View.GONE);
            }
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Acts only while dataInvalidate is true and add_minus_count is not 1. It
                    // looks up mMembers at this grid position, and when that member is the
                    // logged-in user it shows a can't-remove-self toast (doDel) or a
                    // can't-mute-self toast (doBannedVoice); doDel is checked first.
                    if (dataInvalidate && add_minus_count != 1) {
                        if (doDel) {
                            if (mMembers.get(position).getUserId().equals(mLoginUserId)) {
                                ToastUtil.showToast(
                                        GrounpInfoActivity.this,
                                        R.string.can_not_remove_self);
                            }
                        } else if (doBannedVoice) {
                            if (mMembers.get(position).getUserId().equals(
                                    mLoginUserId)) {
                                ToastUtil.showToast(
                                        GrounpInfoActivity.this,
                                        R.string.can_not_banned_self);
                            }

                        }
                    }
                }
            });

            return view;
        }

    }
    /**
     * Adapter for the member grid, read from mapList; it follows the manager adapter except that
     * names keep the default colour.
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(GrounpInfoActivity.this).inflate(R.layout.item_room_info_view, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.content);
            Button button = (Button) view.findViewById(R.id.btn_del);
            TextView memberName = (TextView) view.findViewById(R.id.member_name);
            // getData already dropped the first "10005" entry, so this check only catches a later
            // duplicate, which is drawn as a blank cell.
            if (mapList.get(position).getAcctCode().equals("10005")) {  //不显示账号10005
                return view;
            }
            // Same avatar fallback order as the manager grid: default head, then a name bitmap,
            // then the URL with the default head on error.
            if (TextUtils.isEmpty(mapList.get(position).getAvatarPath())) {
                if (TextUtils.isEmpty(mapList.get(position).getRealname())) {
                    Glide.with(GrounpInfoActivity.this)
                            .load(R.mipmap.user_head)
                            .into(imageView);
                } else {
                    Bitmap mybitmap = Utils.getMyBitmap(GrounpInfoActivity.this, R.mipmap.image_blue_back, mapList.get(position).getRealname(), 80, mapList.get(position).getSex());
                    imageView.setImageBitmap(mybitmap);
                }
            } else {
                Glide.with(GrounpInfoActivity.this)
                        .load(mapList.get(position).getAvatarPath())
                        .error(R.mipmap.user_head)
                        .override(100, 100)
                        .centerCrop()
                        .into(imageView);
            }
            memberName.setText(ProjectUtil.getName(mapList.get(position).getSex(), mapList.get(position).getNickname(), mapList.get(position).getRealname(), mapList.get(position).getLoginName()));
            // Same flag gate as the manager grid; with both flags false the button stays hidden.
            if ((doDel | doBannedVoice)) {
                button.setVisibility(View.VISIBLE);
                scrollToTop();
            } else {
                button.setVisibility(View.GONE);
            }
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same self-check as the manager grid: mMembers is read at this grid position
                    // and only toasts are shown.
                    if (dataInvalidate && add_minus_count != 1) {
                        if (doDel) {
                            if (mMembers.get(position).getUserId().equals(mLoginUserId)) {
                                ToastUtil.showToast(
                                        GrounpInfoActivity.this,
                                        R.string.can_not_remove_self);
                            }
                        } else if (doBannedVoice) {
                            if (mMembers.get(position).getUserId().equals(
                                    mLoginUserId)) {
                                ToastUtil.showToast(
                                        GrounpInfoActivity.this,
                                        R.string.can_not_banned_self);
                            }

                        }
                    }
                }
            });

            return view;
        }


    }

    /**
     * True only when bindService reported success in onCreate.
     */
    private boolean mXmppBind;
    /**
     * Set when the service connects and cleared on disconnect or in onDestroy.
     */
    private CoreService mCoreService;

    /**
     * Turns the binder into the CoreService instance on connect and drops it on disconnect.
     */
    private ServiceConnection mXmppServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mCoreService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCoreService = ((CoreService.CoreServiceBinder) service).getService();
        }
    };


    /**
     * Loads the room by local room id with the access token through Volley; its results feed
     * roomId, mMembers, the local member table and the mute switch.
     */
    private void loadMembers() {
        mDataLoadView.showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("roomId", mRoom.getRoomId());
        Log.d("wang", "roomId"+mRoom.getRoomId());
        StringJsonObjectRequest<MucRoom> request = new StringJsonObjectRequest<MucRoom>(
                mConfig.ROOM_GET,
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error shows a toast, posts a re-login event, marks the load
                        // as failed and closes the screen.
                        ToastUtil.showErrorNet(GrounpInfoActivity.this);
                        EventBus.getDefault().post(
                                new ProjectEvent(
                                        ProjectEvent.BASE_MAIN_IM_LOGIN));
                        mDataLoadView.showFailed();

                        finish();

                    }
                },
                new StringJsonObjectRequest.Listener<MucRoom>() {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // Result.defaultParser decides success; the data must also be non-null
                        // before anything is written.
                        boolean success = Result.defaultParser(
                                GrounpInfoActivity.this, result, true);
                        if (success && result.getData() != null) {
                            mDataLoadView.showSuccess();
                            MucRoom r = result.getData();
                            int memCount = r.getMembers().size();
                            Log.d("zq", "房间人数:" + memCount);
                            roomId = r.getId();
                            // The local member table for this room is cleared first and then
                            // refilled one row per server member, so it mirrors the latest server
                            // list, including any "10005" member.
                            RoomMemberDao.getInstance().deleteRoomMemberTable(r.getId());
                            for (int i=0;i<r.getMembers().size();i++){
                                RoomMember roomMember = new RoomMember();
                                roomMember.setRoomId(r.getId());
                                roomMember.setUserId(r.getMembers().get(i).getUserId());
                                // The nickname fills both the user name and the card name of the
                                // stored row.
                                roomMember.setUserName(r.getMembers().get(i).getNickName());
                                roomMember.setCardName(r.getMembers().get(i).getNickName());
                                roomMember.setRole(r.getMembers().get(i).getRole());
                                roomMember.setCreateTime(r.getMembers().get(i).getCreateTime());
                                RoomMemberDao.getInstance().saveSingleRoomMember(r.getId(),roomMember);

                                MucRoomMember mm = r.getMembers().get(i);
                                // A member with role 1 is recorded as the room creator, and mRoom
                                // is saved again for each such member.
                                if (1 == mm.getRole()) {
                                    mRoom.setRoomCreateUserId(mm.getUserId());
                                    FriendDao.getInstance().createOrUpdateFriend(mRoom);
                                }
                            }
                            // Broadcasts ask the message, card and group screens to refresh after
                            // the table rewrite.
                            MsgBroadcast
                                    .broadcastMsgUiUpdate(GrounpInfoActivity.this);
                            CardcastUiUpdateUtil
                                    .broadcastUpdateUi(GrounpInfoActivity.this);
                            MucgroupUpdateUtil
                                    .broadcastUpdateUi(GrounpInfoActivity.this);

                            // updateUI runs after the broadcasts, on the same MucRoom instance.
                            updateUI(result.getData());

                        } else {
                            // A parse failure or empty data shows the failed state, which offers a
                            // retry; unlike a network error, the screen stays open.
                            mDataLoadView.showFailed();
                        }
                    }

                }, MucRoom.class, params);
        addDefaultRequest(request);
    }

    /**
     * Stores the member list, drops the first "10005" member, sets the mute switch, and only then
     * attaches its listener.
     */
    private void updateUI(MucRoom r) {

        // The notices are read and the result is not used.
        r.getNotices();

        // 更新列表
        mMembers = r.getMembers();
        Log.i(TAG, "mMembers" + (mMembers != null && !mMembers.isEmpty() ? mMembers.get(0).getNickName() : ""));
        if (mMembers != null) {
            for (int i = 0; i < mMembers.size(); i++) {
                if (mMembers.get(i).getUserId().equals("10005")) {
                    mMembers.remove(i);
                    break;
                }
            }
        }

        // The stored state is applied before the listener is attached, so setting the initial
        // checked state does not call changeShield and flip the preference.
        upShieldState();

        // 消息免打扰
        tbDefault
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        changeShield();
                    }
                });

    }

    /**
     * Reads the mute flag under the key "SCREENED" + JID + login user id, with a default of false,
     * and mirrors it onto the switch; callers ignore the returned value.
     */
    private boolean upShieldState() {

        boolean screened = PreferenceUtils.getBoolean(mContext,
                "SCREENED" + mRoomJid + mLoginUserId, false);
        // setChecked with the state already shown does not fire the change listener. After a tap
        // the flipped preference matches the switch, so this does not loop.
        tbDefault.setChecked(screened);
        return screened;
    }

    /**
     * After 200 ms it flips the stored flag instead of writing isChecked. For example, a tap from
     * off to on reads false, stores true, then re-syncs the switch to true.
     */
    private void changeShield() {
        tbDefault.postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean lastScreened = PreferenceUtils.getBoolean(mContext,
                        "SCREENED" + mRoomJid
                                + mLoginUserId, false);
                if (lastScreened) {
                    PreferenceUtils.putBoolean(mContext,
                            "SCREENED" + mRoomJid
                                    + mLoginUserId, false);
                } else {
                    PreferenceUtils.putBoolean(mContext,
                            "SCREENED" + mRoomJid
                                    + mLoginUserId, true);
                }
                upShieldState();

            }
        }, 200);
    }


    /**
     * Posts a member removal by user id for the local room id, with a progress dialog that closes
     * on both success and error.
     */
    private void deleteMember(final int position, String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("roomId", mRoom.getRoomId());
        params.put("userId", userId);

        DialogHelper.showDefaulteMessageProgressDialog(this);
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(
                mConfig.ROOM_MEMBER_DELETE,
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(GrounpInfoActivity.this);
                        DialogHelper.dismissProgressDialog();
                    }
                },
                new StringJsonObjectRequest.Listener<Void>() {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        boolean success = Result.defaultParser(
                                GrounpInfoActivity.this, result, true);
                        // On success the entry at position is removed from mMembers and mAdapter
                        // is told its data changed; position must still index the same member at
                        // that point.
                        if (success) {
                            mMembers.remove(position);
                            mAdapter.notifyDataSetInvalidated();
                        }
                    }

                }, Void.class, params);
        addDefaultRequest(request);
    }

    /**
     * Scrolls the scroll_view in the layout smoothly back to its top.
     */
    private void scrollToTop() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when the bind succeeded, and clears the service reference first, because
        // onServiceDisconnected is not called for a normal unbind.
        if (mXmppBind) {
            mCoreService = null;
            unbindService(mXmppServiceConnection);
        }
    }

}
