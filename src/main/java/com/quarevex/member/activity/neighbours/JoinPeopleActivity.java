/*
 * Shows the members of an activity in a list, taking the member list from the launching intent and
 * handing it to ActivityMemberAdapter; only the back button has a click handler.
 */
package com.quarevex.member.activity.neighbours;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.adapter.ActivityMemberAdapter;
import com.quarevex.member.bean.ActivityDetailsInfo;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinPeopleActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.listView)
    ListView listView;
    private ActivityMemberAdapter adapter;
    private List<ActivityDetailsInfo.ImActivityMemberModelListBean> list = new ArrayList<>();

    /**
     * Subscribes to BaseProjectEvent on the main thread but ignores every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_people);
        ButterKnife.bind(this);
        txtTitle.setText("参与成员");
        // Replaces the empty initial list with the serialized extra under "memberbean"; the cast
        // is unchecked, and with no such extra the list is null and the adapter receives null.
        list = (List<ActivityDetailsInfo.ImActivityMemberModelListBean>) getIntent().getSerializableExtra("memberbean");
        adapter = new ActivityMemberAdapter(this, list);
        listView.setAdapter(adapter);
    }


    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }
}
