/*
 * Shows the marital-status choices passed in under the "hunfou" extra and returns the tapped one
 * to the caller. The choice goes back under "name" in the incoming Intent with result code 104,
 * and then the screen finishes. Pressing back also returns 104, with name left as "", so an empty
 * name means no choice was made. Apart from the extra key and the result code, the flow matches
 * the education picker, and it shares the sex picker's layout.
 */
package com.quarevex.member.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.quarevex.member.adapter.AlterMoreAdapter;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlterMarriageActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Result code that lets the caller tell this answer from the nickname (101), sex (103) and
     * education (105) results.
     */
    private static final int RESULT_CODE_MARRIAGE = 104;//修改婚否返回码

    private ArrayList<String> list = new ArrayList<>();//婚否集合

    private AlterMoreAdapter hunfouAdapter = null;

    private String name = "";

    /**
     * Subscribes to project events but takes no action on any of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_sex);
        ButterKnife.bind(this);
        viewHandler();
    }

    private void viewHandler() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectActivityResult();
            }
        });

        // A missing "hunfou" extra leaves list null, so no adapter is set and the screen shows an
        // empty list.
        list = getIntent().getStringArrayListExtra("hunfou");
        if (list != null && !list.equals("")) {
            hunfouAdapter = new AlterMoreAdapter(AlterMarriageActivity.this, list);
            listView.setAdapter(hunfouAdapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list != null && !list.equals("")) {
                    // The row position indexes straight into the list that was handed to the
                    // adapter.
                    name = list.get(position);

                    selectActivityResult();
                }
            }
        });
    }

    private void selectActivityResult() {
        // Returns the caller's own Intent, extras included, with "name" added.
        Intent intent = getIntent();
        intent.putExtra("name", name);
        setResult(RESULT_CODE_MARRIAGE, intent);
        finish();
    }
}
