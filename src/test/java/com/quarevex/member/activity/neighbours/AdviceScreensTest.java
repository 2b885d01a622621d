package com.quarevex.member.activity.neighbours;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.ManagerAdviceAdapter;
import com.quarevex.member.adapter.MyStreetAdviceAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.AttrSuggestionListModel;
import com.quarevex.member.provider.ProviderFactory;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.quarevex.member.activity.neighbours.NeighboursTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AdviceScreensTest {
    /** Screens subscribe to the one EventBus, so each test closes the screens it opened. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() throws Exception {
        TestServer.start(); // lets the screens' requests land before they close
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent()
                .setClassName("com.quarevex.member", screen.getName())
                .putExtra("roomId", "room5001").putExtra("attrId", "901")).setup();
        opened.add(controller);
        return controller.get();
    }

    private List<AttrSuggestionListModel> myAdvice() throws Exception {
        MyAdviceActivity screen = open(MyAdviceActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        return ((MyStreetAdviceAdapter) rv.getAdapter()).getData();
    }

    private static void postAdvice(String title) throws Exception {
        HashMap<String, Object> model = new HashMap<>();
        model.put("attrId", "901");
        model.put("memberId", SharedPreferencesUtil.getInstance().getAccount());
        model.put("managerMemberId", "20001");
        model.put("title", title);
        model.put("content", "请尽快处理");
        NeighboursTestSupport.await(cb -> ProviderFactory.getInstance().advice_subadvice(
                SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, cb));
    }

    @Test
    public void offeredAdviceGoesToTheChosenManagerAndShowsInMyAdvice() throws Exception {
        NeighboursTestSupport.signIn("13900001201");
        OfferingAdviceActivity offer = open(OfferingAdviceActivity.class);
        TestServer.idleUntil(() -> !((List<?>) ReflectionHelpers.getField(offer, "managerName")).isEmpty());

        ((EditText) offer.findViewById(R.id.etFeedbackTitle)).setText("楼道灯不亮");
        ((EditText) offer.findViewById(R.id.etFeedback)).setText("三单元二楼的灯坏了");
        click(offer.findViewById(R.id.btnManager));
        click(offer.findViewById(R.id.tv_finish));
        assertEquals("办事员王明", ((TextView) offer.findViewById(R.id.tv_manager)).getText().toString());
        click(offer.findViewById(R.id.btnSubmit));
        TestServer.idleUntil(offer::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        List<AttrSuggestionListModel> mine = myAdvice();
        assertEquals(1, mine.size());
        assertEquals("楼道灯不亮", mine.get(0).getTitle());
        assertEquals("UNPOST", mine.get(0).getStatus());
    }

    @Test
    public void managerRepliesToUnansweredAdviceAndTheResidentSeesTheReply() throws Exception {
        NeighboursTestSupport.signIn("13900001202");
        postAdvice("垃圾桶满了");
        NeighboursTestSupport.signIn(NeighboursTestSupport.MANAGER_MOBILE);

        ManagerAdviceActivity manager = open(ManagerAdviceActivity.class);
        ShadowLooper.idleMainLooper();
        ManagerAdviceNotreturnFragment unanswered = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof ManagerAdviceNotreturnFragment) {
                unanswered = (ManagerAdviceNotreturnFragment) f;
            }
        }
        RecyclerView rv = unanswered.getView().findViewById(R.id.rv);
        ManagerAdviceAdapter adapter = (ManagerAdviceAdapter) rv.getAdapter();
        TestServer.idleUntil(() -> adapter.getItemCount() > 0 && adapter.getData().get(0).getTitle().equals("垃圾桶满了"));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit_reply));

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.tv_message)).setText("已安排清运");
        click(popup.getContentView().findViewById(R.id.tv_complete));
        TestServer.idleUntil(() -> "留言成功!".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.idleUntil(() -> adapter.getItemCount() == 0 || !adapter.getData().get(0).getTitle().equals("垃圾桶满了"));

        NeighboursTestSupport.signIn("13900001202");
        AttrSuggestionListModel answered = myAdvice().get(0);
        assertEquals("POST", answered.getStatus());
        assertEquals("已安排清运", answered.getImAttrItemMsgList().get(0).getPost());
    }

    @Test
    public void offeringAdviceChecksTitleContentAndManagerInTurn() throws Exception {
        NeighboursTestSupport.signIn("13900001203");
        OfferingAdviceActivity offer = open(OfferingAdviceActivity.class);
        View submit = offer.findViewById(R.id.btnSubmit);
        click(submit);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) offer.findViewById(R.id.etFeedbackTitle)).setText("建议");
        click(submit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) offer.findViewById(R.id.etFeedback)).setText("内容");
        click(submit);
        assertEquals("请选择办事员", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isFinishing());
    }

    @Test
    public void myAdviceLoadsTheNextPageUntilAShortLastPage() throws Exception {
        NeighboursTestSupport.signIn("13900001204");
        for (int i = 0; i < 11; i++) {
            postAdvice("建议" + i);
        }
        MyAdviceActivity screen = open(MyAdviceActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        TwinklingRefreshLayout refresh = screen.findViewById(R.id.refresh);
        refresh.startLoadMore();
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("建议0", ((MyStreetAdviceAdapter) rv.getAdapter()).getData().get(10).getTitle());
        assertTrue(SharedPreferencesUtil.getInstance().getToken().length() > 0);
    }

    @Test
    public void staleTokenSignsTheMemberOutToTheLoginPage() throws Exception {
        NeighboursTestSupport.signIn("13900001205");
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.TOKEN, "stale");
        MyAdviceActivity screen = open(MyAdviceActivity.class);
        TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtil.getInstance().getAccount());
    }
}
