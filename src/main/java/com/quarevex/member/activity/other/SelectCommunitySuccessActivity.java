/*
 * Confirms that the user has joined a community, shows its name in a highlight colour, and sends
 * them on to the main screen. show passes the name in the intent under COMMUNITY, and viewHandler
 * reads it back to build the message. The next-step button records an analytics event, opens
 * MainActivity, closes the activity registered as LoginActivity and then leaves this screen. The
 * back key only moves the task to the background.
 */
package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.application.MyApplication;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectCommunitySuccessActivity extends BaseActivity {


    private static final String TAG = "SelectCommunitySuccessA";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;

    @BindView(R.id.txtCommunity)
    TextView txtCommunity;

    /**
     * Intent extra key shared by show and viewHandler.
     */
    private static final String COMMUNITY = "community";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_community_success);

        ButterKnife.bind(this);

        viewHandler();
    }

    private void viewHandler() {
        // Hides the back arrow; the screen is left through the next-step button, and the back key
        // is handled in onKeyDown.
        ivBack.setVisibility(View.GONE);
        txtTitle.setText("入住小区");

        String content = getIntent().getStringExtra(COMMUNITY);
        String txtContent = "您已经成功入住" + content + "小区";
        // 填充颜色
        int start1 = txtContent.indexOf(content);
        // The span covers exactly the name: with the 7-character prefix and a 3-character name,
        // start1 is 7 and bend1 is 10; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // uncoloured.
        int bend1 = start1 + content.length();
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorMainYellow));
        SpannableStringBuilder spannableBuilder1 = new SpannableStringBuilder(txtContent);
        spannableBuilder1.setSpan(redSpan, start1, bend1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtCommunity.setText(spannableBuilder1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }


    public static void show(Context context, String txtCommunity) {
        Intent intent = new Intent();
        intent.putExtra(COMMUNITY, txtCommunity);
        intent.setClass(context, SelectCommunitySuccessActivity.class);
        context.startActivity(intent);
    }


    @OnClick({R.id.btnBack, R.id.btnNextStep})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btnNextStep:
                // Sends analytics event "1_3" with no attributes before navigating away.
                MobclickAgent.onEventObject(this, "1_3", null);
                MainActivity.show(this, 0);
                // Closes the activity registered under the name LoginActivity; goBack, from
                // BaseActivity, then leaves this one.
                MyApplication.destoryActivity("LoginActivity");
                goBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写此方法后按返回键只是退到后台，并不销毁终止程序进程。
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            moveTaskToBack(true);
            // Returning true consumes the back key so the default handling does not run; every
            // other key goes to the superclass.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
