/*
 * Loads the members of a group and shows them in a grid, with the member count in the title;
 * tapping a member opens BasicInfoActivity. getData runs on every onResume and POSTs a JSON body
 * to the memberlist endpoint. On success it replaces mapList and attaches the adapter. mapList is
 * shared by the response callback, the grid adapter and the item click listener, and stays null
 * until the first successful load. The request reads the "groupId" extra, while the click handler
 * reads the "roomId" extra.
 */
package com.quarevex.member.activity.neighbours;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.MemberInfo;
import com.quarevex.member.im.ui.me.BasicInfoActivity;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.view.MyGridView;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成员列表
 */

public class MemberActivity extends BaseActivity {
    private static final String TAG = "MemberActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.grid_view)
    MyGridView gridView;


    /**
     * This subscriber has an empty body, so no event changes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        ButterKnife.bind(this);
        txtTitle.setText("圈内成员");
        // roomId is read once here, captured by the click listener, and passed on as the "groupid"
        // extra.
        final String roomId = getIntent().getStringExtra("roomId");
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index mapList directly, because the adapter draws mapList in
                // order.
                MemberInfo memberInfo = mapList.get(position);
                if (memberInfo != null) {
                    Intent intent = new Intent(MemberActivity.this, BasicInfoActivity.class);
                    intent.putExtra("userId", memberInfo.getAcctCode());
                    intent.putExtra("memberId", memberInfo.getId());
                    intent.putExtra("roomType", memberInfo.getRoomType());
                    intent.putExtra("groupid", roomId);
                    intent.putExtra("userId", memberInfo.getAcctCode());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Replaced by each successful response and null until then; the adapter and the click listener
     * both read it.
     */
    private List<MemberInfo> mapList = null;

    @Override
    protected void onResume() {
        super.onResume();
        // The member list is fetched again each time the activity comes back to the foreground.
        getData();
    }

    /**
     * A single adapter instance reads mapList on every call, so after mapList is reassigned,
     * setting the adapter again redraws the grid.
     */
    private GridViewAdapter mAdapter = new GridViewAdapter();

    /**
     * Builds the body {userId, token, page:"1", model:{easemobGroupId}}; only page "1" is ever
     * requested.
     */
    private void getData() {
        String groupId = getIntent().getStringExtra("groupId");
        String url = "/shiku/memberlist";
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> model = new HashMap<>();
        model.put("easemobGroupId", groupId);
        params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        params.put("token", SharedPreferencesUtil.getInstance().getToken());
        params.put("model", model);
        params.put("page", "1");
        // A network state of -1 is treated as offline: a toast is shown and no request is sent.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {
            OkGo.<String>post(ApiUtil.getUrl(url))
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {

                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "群成员列表：" + response.body().toString());
                            if (response.code() == 200) {
                                Map map = JsonHelper.parseObject(response.body(), Map.class);
                                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                                String listSize = MapUtil.getString(respInfo, "listSize", "");
                                // Only errorCode "1" updates the grid. Missing fields default to
                                // "", which falls through to the final else branch and a toast.
                                if (errorCode.equals("1")) {
                                    mapList = JsonHelper.parseArray(MapUtil.getString(respInfo, "easemobGroupMember", ""), MemberInfo.class);
                                    if (mapList != null) {

                                        // Only the first member whose account code equals "10005"
                                        // is removed; the break stops the scan right after that
                                        // removal. For example, [A, 10005, B] becomes [A, B], and
                                        // the title shows 2.
                                        for (int i = 0; i < mapList.size(); i++) {
                                            if (mapList.get(i).getAcctCode().equals("10005")) {
                                                mapList.remove(i);
                                                break;
                                            }
                                        }

                                        gridView.setAdapter(mAdapter);
                                        // The count in the title is taken after the removal above.
                                        txtTitle.setText("圈内成员（" + mapList.size() + "）");
                                    }
                                } else if (errorCode.equals("10004")) {
                                    // Code "10004" shows the message first and then calls
                                    // ProjectUtil.outLogin, the reverse of the order used in the
                                    // suggestion fragment.
                                    ToastUtils.showShort(errorMessage);
                                    ProjectUtil.outLogin(MemberActivity.this, errorMessage);
                                } else {
                                    ToastUtils.showShort(errorMessage);
                                }
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }


    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }

    // adapter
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            convertView = LayoutInflater.from(MemberActivity.this).inflate(R.layout.item_room_info_view, parent, false);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.content);
            Button button = (Button) convertView.findViewById(R.id.btn_del);
            TextView member_name = (TextView) convertView.findViewById(R.id.member_name);


            // A row whose account code is "10005" skips all filling below and keeps the layout's
            // default contents.
            if (!mapList.get(position).getAcctCode().equals("10005")) {
                // Avatar choice: with no avatar path and no real name, the default head image is
                // used. With no path but a real name, Utils.getMyBitmap builds an image from the
                // name, 80 and the sex. Otherwise Glide loads the path at 100x100 with centerCrop
                // and falls back to the default head on error.
                if (TextUtils.isEmpty(mapList.get(position).getAvatarPath())) {
                    if (TextUtils.isEmpty(mapList.get(position).getRealname())) {
                        Glide.with(MemberActivity.this).load(R.mipmap.user_head).into(imageView);
                    } else {
                        Bitmap myBitmap = Utils.getMyBitmap(MemberActivity.this, R.mipmap.image_blue_back,
                                mapList.get(position).getRealname(),
                                80,
                                mapList.get(position).getSex());
                        imageView.setImageBitmap(myBitmap);
                    }
                } else {
                    Glide.with(MemberActivity.this)
                            .load(mapList.get(position).getAvatarPath())
                            .error(R.mipmap.user_head)
                            .override(100, 100)
                            .centerCrop()
                            .into(imageView);
                }
                // The delete button in the row layout is always hidden here.
                button.setVisibility(View.GONE);
                // The displayed name comes from ProjectUtil.getName, using sex, nickname, real
                // name and login name in that argument order.
                member_name.setText(ProjectUtil.getName(
                        mapList.get(position).getSex(),
                        mapList.get(position).getNickname(),
                        mapList.get(position).getRealname(),
                        mapList.get(position).getLoginName()
                        ));
            }

            return convertView;
        }
    }

}
