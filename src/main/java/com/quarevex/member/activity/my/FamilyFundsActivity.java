/*
 * Shows the family funds: one request in onCreate fetches notify_paymentfamilyinfo, and its
 * callback fills both the member list and the two amount labels. The reply's member list is
 * reordered so the records marked as the current user ("me" equal to "T") come first, and the last
 * record is held out of the list and supplies the user's remaining amount. The family total comes
 * from familySumAmnt in the same reply.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.adapter.FreeAdapter;
import com.quarevex.member.bean.InformationModel;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.MyListview;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
   家庭资金
 */
public class FamilyFundsActivity extends BaseActivity {

    private static final String TAG = "FamilyFundsActivity";

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtAccont)
    TextView txtAccont;
    @BindView(R.id.txtSumAccount)
    TextView txtSumAccount;
    @BindView(R.id.listView)
    MyListview listView;

    private FreeAdapter freeAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_funds);
        ButterKnife.bind(this);
        txtTitle.setText("家庭资金");
        // The empty adapter is attached before the request, so the list stays blank until a
        // successful reply calls setDatas.
        freeAdapter = new FreeAdapter(this);
        listView.setAdapter(freeAdapter);
        ProviderFactory.getInstance().notify_paymentfamilyinfo(
                SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "家庭资金" + response.body().toString());
                if (response.code() == 200) {
                    Log.d(TAG, "onSuccess: 家庭资金明细" + response.body());
                    Map map = JsonHelper.parseObject(response.body(), Map.class);
                    Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                    String success = MapUtil.getString(errorMap, "errorCode", "");
                    String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                    Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                    // Switches on the errorCode string. A missing errorInfo gives "", which takes
                    // the default branch.
                    switch (success){
                        case "1" ://成功
                            // memberModelList is a JSON array held as a string inside respInfo, so
                            // it is parsed separately into InformationModel objects.
                            List<InformationModel> memberModelListMap = JsonHelper.parseArray(MapUtil.getString(respMap,"memberModelList",""),InformationModel.class);
                            LinkedList<InformationModel> memberModelListMap1 = new LinkedList<>();
                            // A null or empty list leaves the list and both labels unchanged.
                            if(memberModelListMap!=null && memberModelListMap.size() > 0) {
                                // The loop stops before the last record, which is used only for
                                // the balance below. For three records, indices 0 and 1 are listed
                                // and index 2 gives the balance. Each record's getMe() must be
                                // non-null. Records with "T" are moved to the front with addFirst,
                                // so several of them end up in reverse order.
                                for (int i = 0; i < memberModelListMap.size() - 1; i++) { //循环处理me为T的记录
                                    if (!memberModelListMap.get(i).getMe().equals("T")) {
                                        memberModelListMap1.add(memberModelListMap.get(i));
                                    } else {
                                        memberModelListMap1.addFirst(memberModelListMap.get(i));
                                    }
                                }
                                freeAdapter.setDatas(memberModelListMap1);
                                // The user's balance is the remaining amount of the final record,
                                // formatted by ProjectUtil and followed by "币".
                                txtAccont.setText(String.format("%s币", ProjectUtil.getPriceFormatFloatString(String.valueOf(memberModelListMap.get(memberModelListMap.size() - 1).getAmntRest()))));
                                txtSumAccount.setText(String.format("现有家庭资金:%s币", ProjectUtil.getPriceFormatFloatString(MapUtil.getString(respMap, "familySumAmnt"))));
                            }
                            break;
                        case "10004"://未登录
                            ToastUtils.showShort(errorMessage);
                            ProjectUtil.outLogin(FamilyFundsActivity.this,errorMessage);
                            break;
                        default:
                            ToastUtils.showShort(errorMessage);
                            break;
                    }
                } else {
                    // Any HTTP status other than 200 shows only the generic network error message.
                    ToastUtils.showShort(R.string.gg_fw_network_error);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        goBack();
    }

    /**
     * Starts the screen with no extras, since everything it shows comes from the request in
     * onCreate.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FamilyFundsActivity.class);
        context.startActivity(intent);
    }
}
