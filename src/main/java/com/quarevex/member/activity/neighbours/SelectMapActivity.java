package com.quarevex.member.activity.neighbours;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.taldevo.util.android.activity.BaseActivity;

/**
 * Picks the place of an activity (map stand-in: the native map can't load here, so the place and
 * its coordinates are typed). Hands back "site", "Longitude" and "Latitude" with result code 2,
 * the request code EstablishActivity waits for.
 */
public class SelectMapActivity extends BaseActivity {
    public static final int RESULT_MAP = 2;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.etSite)
    EditText etSite;
    @BindView(R.id.etLongitude)
    EditText etLongitude;
    @BindView(R.id.etLatitude)
    EditText etLatitude;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_map);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btnBack, R.id.btnConfirm})
    public void onViewClicked(android.view.View view) {
        if (view.getId() == R.id.btnBack) {
            finish();
            return;
        }
        String site = etSite.getText().toString().trim();
        if (TextUtils.isEmpty(site)) {
            ToastUtils.showShort("请选择活动地点");
            return;
        }
        Intent data = new Intent();
        data.putExtra("site", site);
        data.putExtra("Longitude", etLongitude.getText().toString().trim());
        data.putExtra("Latitude", etLatitude.getText().toString().trim());
        setResult(RESULT_MAP, data);
        finish();
    }
}
