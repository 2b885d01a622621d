/*
 * Shows a screen whose title is set in txtTitle and whose back button calls goBack; ButterKnife
 * binds both views on creation, and show opens the screen from any Context. The event subscriber
 * receives project events but takes no action on them.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectBusinessActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_business);
        // Views must be bound before viewHandler touches txtTitle and btnBack, or those fields are
        // still null.
        ButterKnife.bind(this);
        viewHandler();
    }

    private void viewHandler() {
        txtTitle.setText("选择行业");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    public static void show(Context context) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, SelectBusinessActivity.class);
        context.startActivity(mIntent);
    }
}
