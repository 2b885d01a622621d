package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.neighbours.FriendActivity;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.ui.message.ChatActivity;
import com.quarevex.member.im.view.PullToRefreshSlideListView;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message tab (MessageFragment in FriendActivity): stored chats with last message and unread count; a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    @Test
    public void storedChatShowsLastMessageAndUnreadCountAndOpensOnTap() throws Exception {
        TestServer.start();
        JSONObject[] body = new JSONObject[1];
        OkGo.<String>post(ApiUtil.getUrl(ApiUtil.MEMBER_login))
                .upJson("{\"mobile\":\"13800000001\",\"loginType\":\"0\",\"password\":\"123456\"}")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        body[0] = JSON.parseObject(response.body());
                    }
                });
        TestServer.idleUntil(() -> body[0] != null);
        JSONObject member = body[0].getJSONObject("respInfo").getJSONObject("member");
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.TOKEN, member.getString("token"));
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.ACCOUNT, member.getString("id"));
        ChatHistoryTest.bobsUnreadChat();
        FriendDao.getInstance().markUserMessageUnRead("me", "bob");

        FriendActivity screen = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView list = ((PullToRefreshSlideListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        int[] row = {-1};
        TestServer.idleUntil(() -> (row[0] = rowOf(list.getAdapter(), "bob")) >= 0);
        View view = list.getAdapter().getView(row[0], null, list);
        assertEquals("鲍勃", ((TextView) view.findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals("明天见", ((TextView) view.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("2", ((TextView) view.findViewById(R.id.num_tv)).getText().toString());

        list.performItemClick(view, row[0], row[0]);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bob", ((Friend) chat.getSerializableExtra("friend")).getUserId());
        assertTrue(((Friend) list.getAdapter().getItem(row[0])).getUnReadNum() == 0);
    }

    private static int rowOf(ListAdapter adapter, String userId) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Friend && userId.equals(((Friend) item).getUserId())) {
                return i;
            }
        }
        return -1;
    }
}
