/*
 * Shows the member's coin balance screen. On creation it binds the views, shows a progress dialog
 * that cannot be cancelled, and requests account details for the stored account and token. It then
 * attaches one adapter to each of three record lists. payCallback turns the reply into the balance
 * text, an optional family total row and three lists (payments, withdrawals, transfers), and shows
 * either each list or its no-data label. For each non-empty list it posts a RecordEvent, and
 * onEventMainThread answers by handing the stored list to the matching adapter, so the adapters
 * are filled through the event bus rather than inside the callback.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.adapter.PaymentRecordsAdapter;
import com.quarevex.member.adapter.TransferRecordAdapter;
import com.quarevex.member.adapter.WithdrawMoneyRecordAdapter;
import com.quarevex.member.bean.PaymentRecordsModer;
import com.quarevex.member.bean.TransferRecordModel;
import com.quarevex.member.bean.WithdrawMoneyRecordModel;
import com.quarevex.member.event.RecordEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.MyListview;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人多币
 */
public class AccountBalanceActivity extends BaseActivity {
    private final static String TAG = "AccountBalanceActivity";

    @BindView(R.id.textPayFees)
    RelativeLayout textPayFees;
    @BindView(R.id.textGetMoney)
    RelativeLayout textGetMoney;
    @BindView(R.id.txtAmount)
    TextView txtAmount;//余额
    @BindView(R.id.listView1)
    MyListview listView1;
    @BindView(R.id.listView2)
    MyListview listView2;
    @BindView(R.id.listView3)
    MyListview listView3;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.txttotalmoney)
    TextView txttotalmoney;

    @BindView(R.id.txtNoData1)
    TextView txtNoData1;
    @BindView(R.id.txtNoData2)
    TextView txtNoData2;
    @BindView(R.id.txtNoData3)
    TextView txtNoData3;

    @BindView(R.id.rl_totalMoney)
    RelativeLayout rlTotalMoney;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Created in viewHandler and filled only by onEventMainThread; each stays null until
     * viewHandler has run.
     */
    private PaymentRecordsAdapter paymentRecordsAdapter = null;
    private WithdrawMoneyRecordAdapter withdrawMoneyRecordAdapter = null;
    private TransferRecordAdapter transferRecordAdapter = null;

    /**
     * payCallback replaces these lists with the parsed arrays, which can be null when the reply
     * lacks a list; the event handler reads whatever is stored here when the event is delivered.
     */
    private ArrayList<PaymentRecordsModer> payDatas = new ArrayList<>();
    private ArrayList<WithdrawMoneyRecordModel> withDatas = new ArrayList<>();
    private ArrayList<TransferRecordModel> transferDatas = new ArrayList<>();

    /**
     * Shown before the details request and dismissed on both success and error, so a failed
     * request does not leave the screen blocked.
     */
    private CustomDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        ButterKnife.bind(this);
        viewHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Compares the event command with the three RecordEvent constants and passes the stored list
     * to its adapter; any other command is ignored. From payCallback, each event is posted only
     * after its list was checked to be non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(RecordEvent.ACCOUNT_BALANCE_PAY)) {
            paymentRecordsAdapter.setDatas(payDatas);
        } else if (event.getCommand().equals(RecordEvent.ACCOUNT_BALANCE_WITHDRAW)) {
            withdrawMoneyRecordAdapter.setDatas(withDatas);
        } else if (event.getCommand().equals(RecordEvent.ACCOUNT_BALANCE_TRANSFER)) {
            transferRecordAdapter.setDatas(transferDatas);
        }
    }

    private void viewHandler() {

        // Tapping outside cannot dismiss the dialog, so it stays up until payCallback closes it.
        progressDialog = new CustomDialog(this, R.style.dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        txtTitle.setText("个人多币");

        //进度加载
        progressDialog.show();
        //根据账号查询余额  (账号，token，回调)
        ProviderFactory.getInstance().home_accountdetails(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), payCallback);//余额，列表

        // The adapters start empty; rows appear only once payCallback posts a RecordEvent for a
        // non-empty list.
        paymentRecordsAdapter = new PaymentRecordsAdapter(this);
        withdrawMoneyRecordAdapter = new WithdrawMoneyRecordAdapter(this);
        transferRecordAdapter = new TransferRecordAdapter(this);
        listView1.setAdapter(paymentRecordsAdapter);
        listView2.setAdapter(withdrawMoneyRecordAdapter);
        listView3.setAdapter(transferRecordAdapter);

    }

    /**
     * Starts this screen from any context with an explicit intent that carries no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AccountBalanceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each header row opens the full record screen of that kind; btnBack hands off to the base
     * class goBack.
     */
    @OnClick({R.id.btnBack, R.id.textPayFees, R.id.textGetMoney, R.id.textTransferAccounts})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textPayFees:
                PaymentRecordsActivity.show(this);
                break;
            case R.id.textGetMoney:
                WithdrawMoneyRecordActivity.show(this);
                break;
            case R.id.textTransferAccounts:
                TransferAccountsRecordActivity.show(this);
                break;
            case R.id.btnBack:
                goBack();
                break;
            default:
                break;
        }

    }

    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {

        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);

        }
    };
    /**
     * Handles the account details reply. The body is an outer JSON object whose errorInfo and
     * respInfo values are read as strings and parsed a second time into maps.
     */
    private StringCallback payCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // Dismissed first, so the dialog closes whatever branch follows, including non-200
            // codes and server errors.
            progressDialog.dismiss();
            Log.i(TAG, "明细：" + response.body().toString());
            // Only an HTTP 200 is parsed; any other status shows the generic network error toast.
            if (response.code() == 200) {
                Map mapzz = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(mapzz, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(mapzz, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorInfoMap, "errorCode", "");
                String returnmessage = MapUtil.getString(errorInfoMap, "errorMessage", "");

                // errorCode "1" fills the screen, "10004" shows the message and logs the member
                // out, and any other code only shows the server message.
                switch (success) {
                    case "1"://success

                        //付款记录列表
                        payDatas = (ArrayList<PaymentRecordsModer>) JsonHelper.parseArray(MapUtil.getString(respInfoMap, "memberCapitalDtlModelList"), PaymentRecordsModer.class);

                        // The family total is formatted before the check. A value that formats to
                        // "0.00", such as zero, hides the total row; any other formatted value is
                        // shown with 币 appended.
                        String s = MapUtil.getString(respInfoMap, "familyAmnt", "");
                        String priceFormat = ProjectUtil.getPriceFormatFloatString(s);
                        if ("0.00".equals(priceFormat)) {
                            rlTotalMoney.setVisibility(View.GONE);
                        } else {
                            rlTotalMoney.setVisibility(View.VISIBLE);
                            //共计家庭总收益
                            txttotalmoney.setText(priceFormat + "币");
                        }

                        // A null or empty list hides the list and shows its no-data label along
                        // with the tips text; tvTips follows only the payment list.
                        if (payDatas != null && payDatas.size() > 0) {
                            listView1.setVisibility(View.VISIBLE);
                            txtNoData1.setVisibility(View.GONE);
                            tvTips.setVisibility(View.GONE);
                            // The adapter is not updated here; onEventMainThread picks up payDatas
                            // when this event is delivered.
                            EventBus.getDefault().post(new RecordEvent(RecordEvent.ACCOUNT_BALANCE_PAY));

                        } else {
                            listView1.setVisibility(View.GONE);
                            txtNoData1.setVisibility(View.VISIBLE);
                            tvTips.setVisibility(View.VISIBLE);
                        }

                        //提现记录列表
                        withDatas = (ArrayList<WithdrawMoneyRecordModel>) JsonHelper.parseArray(MapUtil.getString(respInfoMap, "adTaskLogList"), WithdrawMoneyRecordModel.class);

                        // Withdrawal records come from the adTaskLogList key and follow the same
                        // show-or-empty pattern, without the tips text.
                        if (withDatas != null && withDatas.size() > 0) {
                            listView2.setVisibility(View.VISIBLE);
                            txtNoData2.setVisibility(View.GONE);
                            EventBus.getDefault().post(new RecordEvent(RecordEvent.ACCOUNT_BALANCE_WITHDRAW));

                        } else {
                            listView2.setVisibility(View.GONE);
                            txtNoData2.setVisibility(View.VISIBLE);
                        }

                        //转账记录列表
                        transferDatas = (ArrayList<TransferRecordModel>) JsonHelper.parseArray(MapUtil.getString(respInfoMap, "transferList"), TransferRecordModel.class);

                        // Transfer records from transferList follow the same pattern and post
                        // ACCOUNT_BALANCE_TRANSFER only when non-empty.
                        if (transferDatas != null && transferDatas.size() > 0) {
                            listView3.setVisibility(View.VISIBLE);
                            txtNoData3.setVisibility(View.GONE);
                            EventBus.getDefault().post(new RecordEvent(RecordEvent.ACCOUNT_BALANCE_TRANSFER));

                        } else {
                            listView3.setVisibility(View.GONE);
                            txtNoData3.setVisibility(View.VISIBLE);
                        }


                        /**
                         * 余额:
                         * <p>
                         * amntRest	bigdecimal	账户余额(必)
                         */
                        //账户余额信息
                        Map member = JsonHelper.parseObject(MapUtil.getString(respInfoMap, "member"), Map.class);
                        // When amntRest is absent or empty, the balance text is left unchanged
                        // rather than overwritten.
                        if (!MapUtil.getString(member, "amntRest", "").equals("")) {
                            txtAmount.setText(String.format("余额：%s币", ProjectUtil.getPriceFormatFloatString(MapUtil.getString(member, "amntRest"))));
                        }
                        break;
                    // The same server message is shown as a toast and also passed to
                    // ProjectUtil.outLogin.
                    case "10004":
                        ToastUtil.showToast(AccountBalanceActivity.this, returnmessage);
                        ProjectUtil.outLogin(AccountBalanceActivity.this, returnmessage);
                        break;
                    default:
                        ToastUtil.showToast(AccountBalanceActivity.this, returnmessage);
                        break;
                }
            } else {
                ToastUtil.showToast(AccountBalanceActivity.this, R.string.gg_fw_network_error);
            }

        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // On error only the dialog is closed, and the lists keep whatever state they had.
            progressDialog.dismiss();
        }
    };

}
