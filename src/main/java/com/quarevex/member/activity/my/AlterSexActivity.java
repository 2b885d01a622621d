/*
 * Shows the sex options passed in under the "xingbie" extra and returns the tapped one to the
 * caller. The chosen text goes back under "sexName" in the incoming Intent with result code 103,
 * and the screen finishes. Back returns the same code with sexName still "", so an empty value
 * means nothing was tapped. The flow matches the education and marriage pickers, which share this
 * layout and the AlterMoreAdapter.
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

public class AlterSexActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Distinguishes this result from the nickname (101), marriage (104) and education (105)
     * results handled by the caller.
     */
    private static final int RESULT_CODE_SEX = 103;//修改性别返回码

    private ArrayList<String> list = new ArrayList<>();//性别集合

    private AlterMoreAdapter xinbBieAdapter = null;

    private String sexId = "";
    /**
     * Only a row tap sets this, so back before a tap returns "".
     */
    private String sexName = "";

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
        list.clear();
        // This replaces the cleared field list outright; a missing "xingbie" extra makes it null,
        // so no adapter is set.
        list = getIntent().getStringArrayListExtra("xingbie");
        if(list != null && !list.equals("")){
            xinbBieAdapter = new AlterMoreAdapter(this,list);
            listView.setAdapter(xinbBieAdapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(list != null && !list.equals("")){

                    // The position is used directly as an index into the list passed to the
                    // adapter.
                    sexName = list.get(position);

                    selectActivityResult();

                }
            }
        });
    }

    private void selectActivityResult() {
        // Reuses the caller's Intent, so its original extras come back with "sexName".
        Intent intent = getIntent();
        intent.putExtra("sexName",sexName);
        setResult(RESULT_CODE_SEX,intent);
        finish();
    }
}
