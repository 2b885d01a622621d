/*
 * Exercises the group endpoints against TestServer after a password login. setUp keeps the
 * member's token and id, and both groups() and join() send them with each request. groups() reads
 * respInfo from the group-list call; join() posts a userId/token/model body to a join path and
 * returns its errorInfo. One test joins an open group and then reaches the member's group limit.
 * The other builds adapter rows in the fragment's order and checks how joined rows, join buttons
 * and the footer render.
 */
package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.bean.GroupBean;
import com.quarevex.member.im.adapter.NewFriendSortAdapter;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.android.util.JsonHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;

/** The group (room) paths of the neighbours tab: the member's groups, the ones open to join, joining. */
@RunWith(RobolectricTestRunner.class)
public class RoomsRestTest {
    private String token;
    private String userId;

    /**
     * Only onSuccess fills body, so await() waits on a successful reply alone; an error reply
     * never sets it.
     */
    private static class Answer extends StringCallback {
        JSONObject body;

        @Override
        public void onSuccess(Response<String> response) {
            body = JSON.parseObject(response.body());
        }

        JSONObject await() throws Exception {
            // OkGo delivers callbacks on the main thread, so waiting means idling it until body is
            // set rather than blocking.
            TestServer.idleUntil(() -> body != null);
            return body;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Answer login = new Answer();
        OkGo.<String>post(ApiUtil.getUrl(ApiUtil.MEMBER_login))
                .upJson("{\"mobile\":\"13800000001\",\"loginType\":\"0\",\"password\":\"123456\"}").execute(login);
        // The login reply nests the member under respInfo; its token and id are the credentials
        // every later request in this class carries.
        JSONObject member = login.await().getJSONObject("respInfo").getJSONObject("member");
        token = member.getString("token");
        userId = member.getString("id");
    }

    private JSONObject groups() throws Exception {
        Answer answer = new Answer();
        // The reply holds the lists the tests read: groupList for joined groups,
        // memberAttributeList and twoOccupationList for groups open to join, plus communityName
        // and imGroupCntLmt.
        ProviderFactory.getInstance().member_geteasemoblog(token, userId, answer);
        return answer.await().getJSONObject("respInfo");
    }

    /** As NewRoomFragment joins: userId, token and model {attrId | occupationId}. */
    private JSONObject join(String path, String key, String value) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> model = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        model.put(key, value);
        // The group key sits inside model, for example {userId, token, model:{attrId:...}}; path
        // chooses the attribute or occupation join.
        params.put("model", model);
        Answer answer = new Answer();
        OkGo.<String>post(ApiUtil.getUrl(path)).upJson(JsonHelper.toJSONString(params)).execute(answer);
        // Callers treat errorCode 1 as success and read errorMessage when a join is refused.
        return answer.await().getJSONObject("errorInfo");
    }

    @Test
    public void joiningAnOpenGroupMovesItToTheMembersGroupsUpToTheLimit() throws Exception {
        JSONObject before = groups();
        assertEquals("阳光花园邻里群", before.getString("communityName"));
        assertEquals(1, before.getJSONArray("groupList").size());
        JSONObject open = before.getJSONArray("memberAttributeList").getJSONObject(0);
        // The open group has no easemobGroupId yet; after joining it appears in groupList with
        // room5003.
        assertEquals("", open.getString("easemobGroupId"));

        assertEquals(1, join("/shiku/addAttributeGroup", "attrId", open.getString("attrId")).getIntValue("errorCode"));
        // Joining moves it: groupList grows from 1 to 2, and the new row lists the member's id in
        // shikuUserIds.
        JSONArray mine = groups().getJSONArray("groupList");
        assertEquals(2, mine.size());
        assertEquals("room5003", mine.getJSONObject(1).getString("easemobGroupId"));
        assertTrue(mine.getJSONObject(1).getString("shikuUserIds").contains(userId));

        // imGroupCntLmt is 2: the occupation group stays open
        String occupation = groups().getJSONArray("twoOccupationList").getJSONObject(0).getString("id");
        // With 2 groups joined and a limit of 2, the occupation join is refused with the limit
        // message, and twoOccupationList still holds its single entry.
        assertEquals("加入的圈子已达上限", join("/shiku/addOccupationGroup", "occupationId", occupation).getString("errorMessage"));
        assertEquals(1, groups().getJSONArray("twoOccupationList").size());
    }

    @Test
    public void groupRowsShowJoinedGroupsThenJoinButtonsColouredByTheLimitThenTheFooter() throws Exception {
        JSONObject answer = groups();
        // as NewRoomFragment builds the list: joined, attribute, occupation, then a blank footer row
        List<GroupBean> rows = JsonHelper.parseArray(answer.getString("groupList"), GroupBean.class);
        // Passed to the adapter as the count of joined rows, so row index joined is the first open
        // group.
        int joined = rows.size();
        rows.addAll(JsonHelper.parseArray(answer.getString("memberAttributeList"), GroupBean.class));
        rows.addAll(JsonHelper.parseArray(answer.getString("twoOccupationList"), GroupBean.class));
        // A blank GroupBean as the last row is what the adapter renders as the footer.
        rows.add(new GroupBean());
        String limit = answer.getString("imGroupCntLmt");
        NewFriendSortAdapter adapter = new NewFriendSortAdapter(RuntimeEnvironment.getApplication(), rows, joined, limit);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View first = adapter.getView(0, null, parent);
        assertEquals("阳光花园邻里群", ((TextView) first.findViewById(R.id.nick_name_tv)).getText().toString());
        // Joined rows hide the join button.
        assertEquals(View.GONE, first.findViewById(R.id.bt_commit).getVisibility());
        View open = adapter.getView(joined, null, parent);
        assertEquals(View.VISIBLE, open.findViewById(R.id.bt_commit).getVisibility());
        // Yellow while slots remain, e.g. limit 2 with 1 joined gives 2 - 1 = 1 > 0; gray once
        // limit minus joined is 0 or less.
        int expected = Integer.parseInt(limit) - joined > 0 ? R.drawable.btn_normal_yellow : R.drawable.btn_normal_gray;
        assertEquals(expected, shadowOf(open.findViewById(R.id.bt_commit).getBackground()).getCreatedFromResId());
        View footer = adapter.getView(rows.size() - 1, null, parent);
        assertEquals("加入更多圈子 +", ((TextView) footer.findViewById(R.id.nick_name_tv)).getText().toString());
    }
}
