/*
 * Shows a simple screen whose only setup is a fixed header title and a back button that calls
 * goBack; show starts it from any Context with no extras.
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

public class CompleteInformation4Activity extends BaseActivity {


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
        setContentView(R.layout.activity_complete_information4);
        // Binding must follow setContentView, because the views are found in that layout, and must
        // precede viewHandler, which uses them.
        ButterKnife.bind(this);
        viewHandler();
    }


    private void viewHandler() {

        txtTitle.setText("安全设置");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }


    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CompleteInformation4Activity.class);
        context.startActivity(intent);
    }

}
