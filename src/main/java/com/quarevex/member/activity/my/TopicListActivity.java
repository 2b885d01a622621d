/*
 * Shows one notice list under a title. The "type" extra picks property notices or committee
 * notices, and onCreate puts the matching fragment into the flContent container.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.activity.steward.PropertyFragment;
import com.quarevex.member.activity.steward.PublicNoticeFragment;
import com.taldevo.util.android.activity.BaseActivity;

/**
 * 管家页的公告入口:type 1 物业(PropertyFragment),0 居委会(PublicNoticeFragment)
 */
public class TopicListActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    /**
     * Only type 1 selects property notices; onCreate reads back the int passed here.
     */
    public static void show(Context context, int type) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        ButterKnife.bind(this);
        // Any value other than 1, including a missing extra read as 0, gives the committee list
        // and title.
        boolean property = getIntent().getIntExtra("type", 0) == 1;
        txtTitle.setText(property ? R.string.str_topic_property : R.string.str_topic_committee);
        // The title and the fragment come from the same flag, so they always match.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContent, property ? new PropertyFragment() : new PublicNoticeFragment())
                .commit();
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        goBack();
    }
}
