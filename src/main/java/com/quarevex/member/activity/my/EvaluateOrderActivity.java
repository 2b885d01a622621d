/*
 * Collects a review for one order (a star score, a text remark and an optional prefer-or-block
 * choice for the merchant) and posts it to order_commmentorder. viewHandler reads the ids from the
 * intent and wires listeners that write into the shared fields bar and priorType. The submit click
 * reads those fields only when it is pressed. evaluteOrderCallback parses the reply: code "1"
 * posts an OrderEvent, closes OrderOnGoingDetailActivity by name and leaves, while "10004" logs
 * the user out. The two toggles and the radio group all write priorType, so whichever changed last
 * decides what is sent.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.AfterSalesModel;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.QuitDialogPopup;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
    订单评价
 */
public class EvaluateOrderActivity extends BaseActivity {

    private static final String TAG = "EvaluateOrderActivity";
    /**
     * Intent extra key written by show() and read back in viewHandler, so both must use this same
     * constant.
     */
    private static final String ORDERID = "orderId";

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.txtBar)
    TextView txtBar;
    @BindView(R.id.ratingBar)
    XLHRatingBar ratingBar;
    @BindView(R.id.etText)
    EditText etText;
    @BindView(R.id.txtFeedback)
    TextView txtFeedback;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.tb_youxian)
    ToggleButton tbYouxian;
    @BindView(R.id.tb_pingbi)
    ToggleButton tbPingbi;
    @BindView(R.id.line_sever)
    LinearLayout lineSever;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Set only from the "NewsModel" extra and may stay null, so every use below checks it first.
     */
    private NewsModel newsModel;
    private String memberId;
    // star
    private int bar = 5;
    private String orderId = "";
    private String orderAftersalesId = "";
    /**
     * An empty string means no preference. The toggles, the radio group and the block-confirmation
     * popups all overwrite this field.
     */
    private String priorType = ""; //PRIOR_SINGLE_SERVER 单商家优先		MASK_ALL_SERVER 单商家屏蔽
    /**
     * Index of the radio button this code last checked, or -1 for none. It lets a second click on
     * the same button uncheck it.
     */
    private int position = -1;
    private AfterSalesModel afterSalesModel;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        // Binding must come after setContentView so the views exist, and before viewHandler, which
        // uses every bound view.
        ButterKnife.bind(this);
        viewHandler();
    }

    /**
     * Both extras are optional. A missing NewsModel falls back to the orderId extra. Without
     * either, or without AfterSalesModel, orderId or orderAftersalesId stays "", and that empty
     * value is still sent on submit.
     */
    private void viewHandler() {
        // getSerializableExtra gives null for an absent extra, and the cast passes that null
        // through, so both models may be null here.
        newsModel = (NewsModel) getIntent().getSerializableExtra("NewsModel");
        afterSalesModel = (AfterSalesModel) getIntent().getSerializableExtra("afterSalesModel");
        if(newsModel != null) {
            orderId = newsModel.getId();
        } else if(getIntent().getStringExtra(ORDERID) != null) {
            orderId = getIntent().getStringExtra(ORDERID);
        }
        if(afterSalesModel != null) {
            orderAftersalesId = afterSalesModel.getId();
        }
        memberId = SharedPreferencesUtil.getInstance().getString("account", "");
        txtTitle.setText("评价");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Without a NewsModel, as when started through show(), the name line keeps its layout
        // text.
        if(newsModel != null) {
            tvName.setText(newsModel.getServerName() + " - " + newsModel.getItemName());
        }

        // 默认五星好评
        ratingBar.setCountNum(5);
        // Five selected stars match the initial bar value of 5. bar changes only in onChange, so
        // these two starting values must be kept in step.
        ratingBar.setCountSelected(5);
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                // bar is stored before the label is chosen, so a count outside 1 to 5 is still
                // submitted but leaves the label unchanged. For example, selecting 3 stars sets
                // bar to 3 and shows "满意".
                bar = countSelected;
                if (countSelected == 1){
                    txtBar.setText("很差");
                }else if (countSelected == 2){
                    txtBar.setText("一般");
                }else if (countSelected == 3){
                    txtBar.setText("满意");
                }else if (countSelected == 4){
                    txtBar.setText("非常满意");
                }else if (countSelected ==5){
                    txtBar.setText("无可挑剔");
                }
            }
        });

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "beforeTextChanged:s " + s +
                        "========================start:" + start +
                        "=========================after:" + after);
            }

            @Override
            @SuppressLint("StringFormatMatches")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "onTextChanged:s " + s +
                        "========================start:" + start +
                        "========================before:" + before +
                        "=========================count:" + count);
                // s.length() is the total length after the change. Typing the 101st
                // character gives 101 and shows the toast. Input is not
                // blocked here.
                if(s.length() > 100) {
                    ToastUtil.showToast(EvaluateOrderActivity.this, R.string.str_user_feedback_over);
                }
                // The counter stays hidden, but its text still follows the total length.
                txtFeedback.setVisibility(View.GONE);
                txtFeedback.setText(getString(R.string.str_user_feedback, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "afterTextChanged:s " + s);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is rebuilt on every click, so it carries the current stars, the choice
                // and the remark. The remark is trimmed, so "  ok  " is sent as "ok".
                HashMap<String,Object> model = new HashMap<>();
                model.put("orderId",orderId);
                model.put("orderAftersalesId",orderAftersalesId);
                model.put("score",bar); //评分 1~5
                model.put("remark",etText.getText().toString().trim());//评论
                model.put("priorType",priorType);

                // Account and token are read fresh on each click, and the reply is handled by
                // evaluteOrderCallback.
                ProviderFactory.getInstance().order_commmentorder(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(),model,evaluteOrderCallback);
            }
        });

        setRadioGroupCheckedListener(radiogroup);

        tbYouxian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking the other toggle first runs that toggle's listener with false, which
                // clears priorType and the tip. Only after that is PRIOR_SINGLE_SERVER written, so
                // swapping these two steps would lose the value.
                if(b){
                    tbPingbi.setChecked(false);
                    priorType = "PRIOR_SINGLE_SERVER";
                    tvTips.setText("优先此商家：当您再次下单此服务，系统将优先通知该商家为您服务。");
                }else{
                    priorType = "";
                    tvTips.setText("");
                }
            }
        });

        tbPingbi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    tbYouxian.setChecked(false);
                    priorType = "MASK_ALL_SERVER";
                    tvTips.setText("屏蔽此商家：您下单任何管家服务，系统将不会通知该商家为您服务。");
                    // The warning appears only when this merchant is already marked as preferred.
                    // priorType is already MASK_ALL_SERVER while the popup is open, and the popup
                    // callback undoes it.
                    if(newsModel != null && "PRIOR_SINGLE_SERVER".equals(newsModel.getMaskOrPrior())){
                        QuitDialogPopup dialogPopup = new QuitDialogPopup(EvaluateOrderActivity.this,
                                "此商家您已经设为优先服务商家，屏蔽后将无法接到此师傅的所有订单，是否确认屏蔽!",
                                new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                priorType = "";
                                // Unchecking re-enters this listener with false, which clears
                                // priorType and the tip a second time.
                                compoundButton.setChecked(false);
                                tvTips.setText("");
                            }
                        });
                        dialogPopup.showPopupWindow();
                    }
                }else{
                    priorType = "";
                    tvTips.setText("");
                }
            }
        });

        ProjectUtil.setEtFilter(etText);
    }

    /**
     * Created when the activity object is constructed, so it already exists when the submit
     * listener refers to it.
     */
    private StringCallback evaluteOrderCallback = new StringCallback() {

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            ToastUtils.showShort("评价失败，请检查网络后重试");
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "评价：" + response.body().toString());
            // Replies with any HTTP status other than 200 end here with no message to the user.
            if(response.code() == 200){
                Map map = JsonHelper.parseObject(response.body(),Map.class);
                // errorInfo and respInfo arrive as JSON strings inside the body, so each needs a
                // second parse. A missing key yields "" and then an empty errorCode, which falls
                // to the last branch.
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""),Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""),Map.class);
                String success = MapUtil.getString(errorMap,"errorCode","");
                String errorMessage = MapUtil.getString(errorMap,"errorMessage","");
                if(success.equals("1")){
                    ToastUtils.showShort("评价成功");
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_4_NEW));
                    // Closes the order detail screen by name as well as this one, so going back
                    // does not return to that order.
                    MyApplication.destoryActivity("OrderOnGoingDetailActivity");
                    goBack();
                }else if(success.equals("10004")){
                    ToastUtil.showToast(EvaluateOrderActivity.this,errorMessage);
                    ProjectUtil.outLogin(EvaluateOrderActivity.this,errorMessage);
                }else{
                    ToastUtil.showToast(EvaluateOrderActivity.this,errorMessage);
                }
            }
        }
    };

    private void setRadioGroupCheckedListener(RadioGroup radioGroup) {
        // Every child of the group must be a RadioButton, or this cast throws.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            final RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            final int finalI = i;
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The group is cleared first and the clicked button is rechecked below only
                    // when it is being selected. For example, clicking button 0 gives
                    // PRIOR_SINGLE_SERVER and position 0, and clicking it again gives "" and
                    // position -1.
                    radioGroup.clearCheck();
                    priorType = "";
                    if(position == finalI){
                        radioButton.setChecked(false);
                        position = -1;
                        priorType = "";
                    } else {
                        // the first button means prior, the others mask
                        if(finalI == 0) {
                            priorType = "PRIOR_SINGLE_SERVER";
                        } else {
                            // When the merchant is already preferred, the method returns with the
                            // group cleared and priorType "". The mask value and the check are
                            // applied only when the popup calls back.
                            if(newsModel != null && "PRIOR_SINGLE_SERVER".equals(newsModel.getMaskOrPrior())){
                                DialogPopup dialogPopup = new DialogPopup(EvaluateOrderActivity.this,
                                        "此商家您已经设为优先服务商家，屏蔽后将无法接到此师傅的所有订单，是否确认屏蔽!",
                                        new PopupWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object objectData) {
                                        priorType = "MASK_ALL_SERVER";
                                        radioButton.setChecked(true);
                                        position = finalI;
                                    }
                                });
                                dialogPopup.showPopupWindow();
                                return;
                            }
                            priorType = "MASK_ALL_SERVER";
                        }
                        radioButton.setChecked(true);
                        position = finalI;
                    }
                }
            });
        }
    }

    @OnClick(2131821090)
    public void onViewClicked() {
    }

    /**
     * Only the order id is passed, so NewsModel and AfterSalesModel are absent, and
     * orderAftersalesId is submitted as "".
     */
    public static void show(Context context,String orderId) {
        Intent intent = new Intent();
        intent.putExtra(ORDERID, orderId);
        intent.setClass(context, EvaluateOrderActivity.class);
        context.startActivity(intent);
    }
}
