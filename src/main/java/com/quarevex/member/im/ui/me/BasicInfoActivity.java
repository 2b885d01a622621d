/*
 * Shows a member's profile. The avatar is drawn at once from the "userId" extra, while a Volley
 * request to the IM server's user-get URL fetches the nick name. addDefaultRequest tags the
 * request with this screen, so the base class cancels it in onDestroy, before a late answer could
 * reach views that are gone.
 */
package com.quarevex.member.im.ui.me;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.helper.AvatarHelper;
import com.quarevex.member.im.ui.base.BaseIMActivity;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonObjectRequest;

import java.util.HashMap;

/**
 * A member's profile, opened with the extra "userId" (and "groupid", "roomType", "memberId" of the
 * room it was opened from): avatar and nick name from the IM server.
 */
public class BasicInfoActivity extends BaseIMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        final String userId = getIntent().getStringExtra("userId");
        AvatarHelper.getInstance().displayAvatar(userId, (ImageView) findViewById(R.id.avatar_img), false);
        HashMap<String, String> params = new HashMap<>();
        // The signed-in session's token and the id to look up are sent as the request's params.
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("userId", userId);
        addDefaultRequest(new StringJsonObjectRequest<User>(mConfig.USER_GET_URL, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only show a toast; the avatar drawn earlier stays on
                // screen.
                ToastUtil.showErrorNet(BasicInfoActivity.this);
            }
        }, new StringJsonObjectRequest.Listener<User>() {
            @Override
            public void onResponse(ObjectResult<User> result) {
                // A success code with no data counts as a failure: the server's message is shown
                // in a toast, and the nick name view keeps whatever the layout gave it.
                if (result.getResultCode() == Result.CODE_SUCCESS && result.getData() != null) {
                    ((TextView) findViewById(R.id.nick_name_tv)).setText(result.getData().getNickName());
                } else {
                    ToastUtil.showToast(BasicInfoActivity.this, result.getResultMsg());
                }
            }
        }, User.class, params));
    }
}
