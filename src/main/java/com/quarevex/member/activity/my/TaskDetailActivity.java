/*
 * Shows one advertising task's details and, when opened with the type flag set, runs a countdown
 * after which the user can tap to claim a red packet. onCreate requests the details through
 * ProviderFactory. The response callback re-posts the respInfo JSON as a TaskEvent on EventBus.
 * onEventMainThread then fills the views, stores the FatCatBean and starts a one-second countdown
 * on the shared Handler. The countdown drives the time field that the claim click checks, and a
 * successful claim shows a RedPacketsFinishPopup that leads on to FortuneCatMoreActivity.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.homepage.FortuneCatMoreActivity;
import com.quarevex.member.bean.FatCatBean;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.RedPacketsFinishPopup;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDetailActivity extends BaseActivity {

    private static final String TAG = "TaskDetailActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtMsg)
    TextView txtMsg;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.taskTitle)
    TextView taskTitle;
    @BindView(R.id.ivContent)
    ImageView ivContent;
    @BindView(R.id.txtContent)
    TextView txtContent;

    /**
     * Copied from the boolean type extra in onCreate; it decides whether txtTime, which is both
     * the countdown display and the claim button, is shown at all.
     */
    private boolean isRed;
    private static final String ADTASKID = "adTaskId";
    private static final String TYPE = "type";
    private String adTaskId = "";

    /**
     * Holds only the adTaskId entry, and the same map is sent with both the details request and
     * the claim request, so both always name the same task.
     */
    private HashMap<String, Object> model = new HashMap<>();
    private CustomDialog dialog;
    private FatCatBean fatCatBean;
    /**
     * Seconds left before the claim may be made; it stays 0 until the details arrive, so the claim
     * click relies on the fatCatBean null check to do nothing before then.
     */
    private int time;

    /**
     * Starts this screen for one task; passing true for type shows the countdown and claim button,
     * while TaskFinishMoreActivity passes false for a read-only view.
     */
    public static void show(Context context, String adTaskId, boolean type) {
        Intent intent = new Intent();
        intent.putExtra(ADTASKID, adTaskId);
        intent.putExtra(TYPE,type);
        intent.setClass(context, TaskDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * isRed must be read from the intent before viewHandler runs, since viewHandler uses it to set
     * txtTime's visibility; the details request is sent last, once the views are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);
        dialog = new CustomDialog(this, R.style.dialog);
        adTaskId = getIntent().getStringExtra(ADTASKID);
        isRed = getIntent().getBooleanExtra(TYPE, false);
        txtTitle.setText("招财猫");
        viewHandler();
        model.put("adTaskId", adTaskId);
        ProviderFactory.getInstance().member_receivetasksdetails(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(),
                model,
                callback);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick so the runnable does not keep rescheduling itself and
        // updating txtTime after the activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void viewHandler() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        if(isRed){
            txtTime.setVisibility(View.VISIBLE);
        }else{
            txtTime.setVisibility(View.GONE);
        }

        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A claim goes through only when the countdown has reached 0 and the loaded task
                // has adTaskStatus "1"; any other tap is ignored without feedback.
                if(time ==0){
                    if (fatCatBean != null && fatCatBean.getAdTaskStatus().equals("1")) {
                        // The dialog stays up until finshCallback dismisses it, in either
                        // onSuccess or onError.
                        dialog.show();
                        ProviderFactory.getInstance().member_receivetasks(SharedPreferencesUtil.getInstance().getAccount(),
                                SharedPreferencesUtil.getInstance().getToken(),
                                model,
                                finshCallback);
                    }
                }
            }
        });
    }

    private Handler handler = new Handler();
    // Counts down once per second until the red packet can be opened
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick takes one second off time and reschedules itself until it reaches 0. For
            // example, with adTaskCount "3" the ticks at 1s, 2s and 3s show "2s", then "1s", then
            // switch to the open label and its white background, which ends the loop.
            time--;
            if(time <= 0){
                time = 0;
                txtTime.setText("拆");
                txtTime.setBackgroundResource(R.mipmap.hb_white);
            }else{
                handler.postDelayed(this, 1000);
                txtTime.setText(time+"s");
            }
        }
    };

    private PopupWindowFunction popup = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
        }
    };

    private PopupWindowFunction popupGoAddress = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            CompleteInformation3Activity.show(TaskDetailActivity.this);
        }
    };

    //业务通讯(主线程执行)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent baseEvent) {
        // Only the details event that this activity's own callback posts is handled here; any
        // other command on the same event type is ignored.
        if (baseEvent.getCommand().equals(TaskEvent.LDD_TASK_3_LIST_DEATIL)) {
            Object message = baseEvent.getMessage();
            Map respMap = JsonHelper.parseObject(message.toString(), Map.class);
            txtMsg.setText(MapUtil.getString(respMap, "receiveTaskMsg"));
            fatCatBean = JsonHelper.parseObject(MapUtil.getString(respMap, "adTask"), FatCatBean.class);
            taskTitle.setText(fatCatBean.getAdTitle());
            txtContent.setText(fatCatBean.getAdContent());
            tvTime.setText(DatetimeUtil.formatDate1(Long.valueOf(fatCatBean.getStartTime()), "yyyy-MM-dd"));
            tvCompany.setText(fatCatBean.getAdCompanyNameShow());
            Glide.with(this)
                    .load(fatCatBean.getAdPicPath0())
                    .placeholder(R.mipmap.image_placehold)
                    .into(ivContent);
            // adTaskCount must be an integer string, because Integer.parseInt throws on anything
            // else; the first tick is scheduled one second later, so the full count never appears
            // as text.
            time = Integer.parseInt(fatCatBean.getAdTaskCount());
            handler.postDelayed(runnable, 1000);
        }
    }

    private FamilyPopup familyPopup = null;
    private AffirmPopup affirmPopup3 = null;
    /**
     * Handles the details reply; only an HTTP 200 is parsed, and the nested errorInfo and respInfo
     * strings are each parsed again as JSON maps.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "招财猫广告详情：" + response.body().toString());
            if (response.code() == 200) {
                Map respMap = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(respMap, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(respMap, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");
                // Code "1" hands respInfo on to onEventMainThread through EventBus rather than
                // filling the views here; "10004" shows the message and calls
                // ProjectUtil.outLogin; any other code only shows the message.
                if (errorCode.equals("1")) {
                    EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_TASK_3_LIST_DEATIL, JsonHelper.toJSONString(respInfoMap)));
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(TaskDetailActivity.this, errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    private RedPacketsFinishPopup finishPopup = null;
    /**
     * Handles the claim reply; it closes the progress dialog first so the dialog is dismissed for
     * every successful response, whatever its code.
     */
    private StringCallback finshCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            Log.i(TAG, "抢红包：" + response.body().toString());
            if (response.code() == 200) {
                Map respMap = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(respMap, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(respMap, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");
                if (errorCode.equals("1")) {
                    // Hiding the button after a successful claim stops a second claim from this
                    // screen.
                    txtTime.setVisibility(View.GONE);
                    Map adTaskMap = JsonHelper.parseObject(MapUtil.getString(respInfoMap, "adTask"), Map.class);
                    // The popup shows adCompanyName and redRangeStr taken from respInfo's adTask
                    // map, which is parsed a second time as its own JSON string.
                    finishPopup = new RedPacketsFinishPopup(TaskDetailActivity.this,
                            1,
                            MapUtil.getString(adTaskMap,"adCompanyName"),
                            MapUtil.getString(adTaskMap,"redRangeStr"),
                            "继续抢红包",
                            new PopupWindowFunction() {
                                @Override
                                public void popupWinFunction(Object objectData) {
                                    // The popup action moves on to the full task list and closes
                                    // this screen, so going back does not return to a task that
                                    // was already claimed.
                                    FortuneCatMoreActivity.show(TaskDetailActivity.this);
                                    finish();
                                }
                            });
                    finishPopup.showPopupWindow();
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Without this dismiss, a failed claim request would leave the progress dialog on
            // screen.
            dialog.dismiss();
        }
    };
}
