/*
 * Shows a screen telling a user that their login platform is not yet linked to an account, and
 * offers two ways on: link an existing account or register a new one. show packs the platform code
 * and profile values into the intent. onCreate reads them back under the same keys and fills in
 * the avatar, the nickname and a per-platform message. The click handler forwards the values to
 * AccountBindingActivity or RegisterActivity.
 */
package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.view.CircleImageView;
import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RelevanceActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btnOld)
    Button btnOld;
    @BindView(R.id.btnNew)
    Button btnNew;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    private int platfrom;
    private String sex;
    private String nickname;
    private String avatarPath;
    private String birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relevance);

        ButterKnife.bind(this);
        // Registers this activity with the application under the key "RelevanceActivity", the same
        // name-based kind of key that destoryActivity takes elsewhere.
        MyApplication.addDestoryActivity(this, "RelevanceActivity");

        // A missing platfrom extra yields 4, which falls to the default branch below and leaves
        // tvContent as the layout set it; only 1, 2 and 3 choose a message.
        platfrom = getIntent().getIntExtra("platfrom", 4);
        sex = getIntent().getStringExtra("sex");
        nickname = getIntent().getStringExtra("nickname");
        avatarPath = getIntent().getStringExtra("avatarPath");
        birthday = getIntent().getStringExtra("birthday");

        txtTitle.setText("关联邻多多帐号");

        // Glide loads the avatar at 200×200, centre-cropped, and shows R.mipmap.user_head if the
        // load fails; a null or empty path leaves the layout's image.
        if (!TextUtils.isEmpty(avatarPath)) {
            Glide.with(this).load(avatarPath).error(R.mipmap.user_head).override(200, 200).centerCrop().into(ivHead);
        }

        // A null or empty nickname keeps the layout's tvTips text.
        if (!TextUtils.isEmpty(nickname)) {
            tvTips.setText(nickname);
        }

        switch (platfrom) {
            case 1:
                tvContent.setText( "您的QQ尚未关联邻多多帐号");
                break;
            case 2:
                tvContent.setText( "您的微信尚未关联邻多多帐号");
                break;
            case 3:
                tvContent.setText( "您的微博尚未关联邻多多帐号");
                break;
            default:
                break;
        }
    }

    /**
     * Receives BaseProjectEvent posts on the main thread and ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    /**
     * ButterKnife routes all three buttons here, so the branch is chosen by view id.
     */
    @OnClick({R.id.btnBack, R.id.btnOld, R.id.btnNew})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOld:
                // Linking passes on only the platform code, while registration also gets the
                // profile values.
                AccountBindingActivity.show(this,platfrom);
                break;
            case R.id.btnNew:
                RegisterActivity.show(this,platfrom,sex,nickname,avatarPath,birthday);
                break;
        }
    }

    /**
     * The extra keys must match those read in onCreate; null strings are stored as given and read
     * back as null.
     */
    public static void show(Context context, int platfrom, String sex, String nickname, String avatarPath, String birthday) {

        Intent intent = new Intent();
        intent.putExtra("platfrom",platfrom);
        intent.putExtra("sex",sex);
        intent.putExtra("nickname",nickname);
        intent.putExtra("avatarPath",avatarPath);
        intent.putExtra("birthday",birthday);
        intent.setClass(context, RelevanceActivity.class);
        context.startActivity(intent);
    }
}
