/*
 * Checks the money screens against the server: the balance with its record lists, the paged
 * payment records, a transfer to a family member and its record, the family funds page, and the
 * message shown for a stale token. Each test reads the expected figures straight from the server
 * through Me.call, opens the screen through the Me rule, and waits with TestServer.idleUntil for
 * the asynchronous load before comparing. The adapter helper fetches a ListView's adapter by view
 * id.
 */
package com.quarevex.member.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.TestServer;
import com.quarevex.member.bean.InformationModel;
import com.quarevex.member.bean.TransferRecordModel;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance with its records, the paged record lists, a transfer to a family member, family funds. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    @Rule
    public final Me me = new Me();

    private static ListAdapter adapter(android.app.Activity a, int id) {
        return ((ListView) a.findViewById(id)).getAdapter();
    }

    @Test
    public void balanceShowsTheNewestRecordsAndThePaymentListPagesToItsEnd() throws Exception {
        // Fetched before the screen opens so the label can be compared with the server's own
        // figure.
        String balance = Me.call("/ldd/home/accountdetails", "").getJSONObject("member").getString("amntRest");
        AccountBalanceActivity screen = me.open(AccountBalanceActivity.class, null);
        // The label is filled only when the answer arrives, so its prefix marks the loaded state.
        TestServer.idleUntil(() -> Me.text(screen, R.id.txtAmount).startsWith("余额"));
        assertEquals("余额：" + balance + "币", Me.text(screen, R.id.txtAmount));
        // Both preview lists show three rows for this member.
        assertEquals(3, adapter(screen, R.id.listView1).getCount());
        assertEquals(3, adapter(screen, R.id.listView2).getCount());

        screen.findViewById(R.id.textPayFees).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        PaymentRecordsActivity list = me.open(PaymentRecordsActivity.class, next);
        // The first page holds ten rows.
        TestServer.idleUntil(() -> adapter(list, R.id.lvTransactionRecord).getCount() == 10);
        TwinklingRefreshLayout refresh = list.findViewById(R.id.refresh);
        // Loading more fetches the second page, which adds two rows for twelve in all.
        refresh.startLoadMore();
        TestServer.idleUntil(() -> adapter(list, R.id.lvTransactionRecord).getCount() == 12);
        // Runs three seconds of delayed main-thread work queued by the previous load before the
        // next load starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        refresh.startLoadMore();
        // A third page comes back empty: the screen toasts and keeps the twelve rows.
        TestServer.idleUntil(() -> "暂无数据".equals(Shown.toast()));
        assertEquals(12, adapter(list, R.id.lvTransactionRecord).getCount());
    }

    @Test
    public void transferMovesTheMoneyAndShowsInTheTransferRecords() throws Exception {
        // The balance before the transfer, for the comparison afterwards.
        String before = Me.call("/ldd/home/accountdetails", "").getJSONObject("member").getString("amntRest");
        InformationModel mother = new InformationModel();
        mother.setId("20002");
        mother.setName("李芳");
        mother.setMobile("13800000002");
        // createIntent starts the transfer screen from a given activity, so a plain Activity
        // serves as host and the intent it started is read back.
        Activity host = me.open(Activity.class, null);
        TransferAccountsActivity.createIntent(host, mother);
        Intent started = shadowOf(host).getNextStartedActivity();
        TransferAccountsActivity screen = me.open(TransferAccountsActivity.class, started);
        assertEquals("李芳", Me.text(screen, R.id.txtName));

        ((EditText) screen.findViewById(R.id.txtMoney)).setText("12.5");
        screen.findViewById(R.id.btnTransfer).performClick();
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("转账成功", Shown.toast());
        String after = Me.call("/ldd/home/accountdetails", "").getJSONObject("member").getString("amntRest");
        // BigDecimal keeps the amounts exact: 100.00 minus 12.50 must read 87.50; equals also
        // compares scale, so the server's figure needs the same number of decimals as the
        // difference.
        assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("12.50")),
                new java.math.BigDecimal(after));

        TransferAccountsRecordActivity records = me.open(TransferAccountsRecordActivity.class, null);
        TestServer.idleUntil(() -> adapter(records, R.id.lvTransactionRecord).getCount() > 0);
        TransferRecordModel first = (TransferRecordModel) adapter(records, R.id.lvTransactionRecord).getItem(0);
        // The newest record comes first, with the amount negative and two decimals.
        assertEquals("转账给李芳", first.getRemark());
        assertEquals("-12.50", first.getAmnt());
    }

    @Test
    public void transferRefusesAnEmptyAmountAndMoreThanTheBalance() throws Exception {
        InformationModel mother = new InformationModel();
        mother.setId("20002");
        mother.setMobile("13800000002");
        Activity host = me.open(Activity.class, null);
        TransferAccountsActivity.createIntent(host, mother);
        TransferAccountsActivity screen = me.open(TransferAccountsActivity.class, shadowOf(host).getNextStartedActivity());
        // An empty amount is refused with a toast right away, with no wait for a server answer.
        screen.findViewById(R.id.btnTransfer).performClick();
        assertEquals("请输入金额", Shown.toast());
        // Lets the click's posted work run so the next click counts.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.txtMoney)).setText("99999");
        screen.findViewById(R.id.btnTransfer).performClick();
        // 99999 is more than the balance; the refusal comes from the server and the screen stays
        // open.
        TestServer.idleUntil(() -> "余额不足".equals(Shown.toast()));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void familyFundsListMeFirstAndTheFamilyTotal() throws Exception {
        JSONObject family = Me.call("/notify/paymentFamilyInfo", "");
        FamilyFundsActivity screen = me.open(FamilyFundsActivity.class, null);
        TestServer.idleUntil(() -> Me.text(screen, R.id.txtSumAccount).startsWith("现有"));
        // The family total comes from the same endpoint the screen loads.
        assertEquals("现有家庭资金:" + family.getString("familySumAmnt") + "币", Me.text(screen, R.id.txtSumAccount));
        ListView list = screen.findViewById(R.id.listView);
        // Two rows for this family; row 0 must match the first entry of the server's
        // memberModelList.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(family.getJSONArray("memberModelList").getJSONObject(0).getString("name"),
                ((TextView) first.findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void aStaleSignInShowsTheServerMessage() throws Exception {
        // Replaced before the screen opens, so its first load is refused.
        SharedPreferencesUtil.getInstance().setString("token", "stale");
        AccountBalanceActivity screen = me.open(AccountBalanceActivity.class, null);
        TestServer.idleUntil(() -> "登录信息已失效，请重新登录".equals(Shown.toast()));
        // On refusal the balance label stays empty.
        assertEquals("", Me.text(screen, R.id.txtAmount));
    }
}
