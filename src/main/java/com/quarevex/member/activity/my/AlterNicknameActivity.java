/*
 * Lets the user type a new nickname and hands it back to the calling screen under the "nickname"
 * extra with result code 101. Save copies the text box into nickname and then finishes. Back
 * finishes without reading the box, so it returns the starting value "".
 */
package com.quarevex.member.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlterNicknameActivity extends BaseActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.edtInputName)
    EditText edtInputName;

    /**
     * Same code for save and back, so the caller tells them apart only by whether "nickname" is
     * empty.
     */
    private static final int RESULT_CODE_NICKNAME = 101;//修改昵称返回码

    /**
     * Stays "" until save is pressed, and save finishes the screen, so a back press always returns
     * an empty nickname.
     */
    private String nickname = "";


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_nickname);
        ButterKnife.bind(this);
        viewHandler();
    }

    private void viewHandler() {
        txtTitle.setText("修改昵称");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectActivityResult();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not checked: an empty box or spaces are returned exactly as typed.
                nickname = edtInputName.getText().toString();
                selectActivityResult();
            }
        });
    }


    private void selectActivityResult() {
        // The incoming Intent is reused as the result, so the caller's own extras come back
        // alongside "nickname".
        Intent intent = getIntent();
        intent.putExtra("nickname",nickname);
        setResult(RESULT_CODE_NICKNAME,intent);
        finish();
    }
}
