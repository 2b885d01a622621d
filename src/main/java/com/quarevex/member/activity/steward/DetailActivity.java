/*
 * Shows one news article in a WebView. show() starts the screen with "id" and "tid" extras. Each
 * onResume shows a progress dialog and calls home_local_newdetail with them. On errorCode "1" the
 * callback stores the "newDetail" map in newDetailMap and posts
 * TaskEvent.LDD_NEWS_LIST_NEW_DETAIL. onEventMainThread reacts to that command by calling
 * updataUi, which copies title, author, icon, hit count, creation time and HTML content into the
 * views.
 */
package com.quarevex.member.activity.steward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CircleImageView;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends BaseActivity {
@BindView(R.id.tvTitle)
TextView tvTitle;
@BindView(R.id.readCnt)
TextView readCnt;
@BindView(R.id.createTime)
TextView createTime;
@BindView(R.id.webView)
WebView webView;
@BindView(R.id.progressBar)
ProgressBar progressBar;
@BindView(R.id.btnBack)
Button btnBack;
@BindView(R.id.txtTitle)
TextView txtTitle;
@BindView(R.id.iv_head)
CircleImageView ivHead;
@BindView(R.id.orgName)
TextView orgName;
private CustomDialog progressDialog;
private static final String ID = "id";
private static final String TID = "tid";

/**
 * Starts empty and is replaced by the parsed "newDetail" object on each successful response.
 * updataUi reads it only after the event arrives.
 */
private Map<String, Object> newDetailMap = new HashMap<String, Object>();

@Subscribe(threadMode = ThreadMode.MAIN)
public void onEventMainThread(BaseProjectEvent baseProjectEvent) {
    // Events with any other command are ignored.
    if (baseProjectEvent.getCommand().equals(TaskEvent.LDD_NEWS_LIST_NEW_DETAIL)) {
        updataUi();
    }
}

/**
 * 刷新Ui
 */
private void updataUi() {
    if (newDetailMap != null) {
        tvTitle.setText(MapUtil.getString(newDetailMap, "title"));
        orgName.setText(MapUtil.getString(newDetailMap, "author"));
        // If the icon URL fails to load, the user_head image is shown instead.
        Glide.with(this).load(MapUtil.getString(newDetailMap, "icon")).error(R.mipmap.user_head).into(ivHead);
        // For example, hits "12" is displayed as 阅读数12.
        readCnt.setText(String.format("阅读数%s", MapUtil.getString(newDetailMap, "hits")));


        // createTime is in seconds and is multiplied by 1000 for milliseconds, e.g. 60 → 60000. A
        // missing or non-numeric value leaves the time empty. The pattern puts a hyphen
        // between hour and minute.
        try {
            createTime.setText(DatetimeUtil.formatDate1(Long.valueOf(Long.valueOf(MapUtil.getString(newDetailMap, "createTime")) * 1000), "yyyy-MM-dd HH-mm"));
        } catch (NumberFormatException e) {
            createTime.setText("");
        }

        String webs = MapUtil.getString(newDetailMap, "content");
        // A null base URL means the HTML content is rendered with no base for relative links. It
        // uses the settings from onCreate, where JavaScript is off.
        webView.loadDataWithBaseURL(null, webs, "text/html", "UTF-8", null);
    }

}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail);
    ButterKnife.bind(this);
    WebSettings webSettings = webView.getSettings();//设置WebView属性
    webSettings.setJavaScriptEnabled(false);  //禁用js
    webSettings.setDisplayZoomControls(false);
    // SINGLE_COLUMN lays the article content out in one column to fit the screen width.
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    // viewHandler creates progressDialog, so it must run here, before onResume calls show() on it.
    viewHandler();
}

@Override
protected void onResume() {
    super.onResume();
    progressDialog.show();
    // Runs on every resume, so returning to this screen reloads the article and refreshes the
    // views again.
    ProviderFactory.getInstance().home_local_newdetail(getIntent().getStringExtra(ID), getIntent().getStringExtra(TID), callback);
}

private StringCallback callback = new StringCallback() {
    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        progressDialog.dismiss();
    }

    @Override
    public void onSuccess(Response<String> response) {

        // The dialog is dismissed for every success response, before the HTTP code is checked.
        progressDialog.dismiss();
        Log.i("DetailActivity", response.body().toString());
        if (response.code() == 200) {
            Map map = JsonHelper.parseObject(response.body(), Map.class);//默认转化成map
            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);//返回错误相关信息
            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);//返回结果相关信息
            String success = MapUtil.getString(errorMap, "errorCode", "");//是否成功
            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

            if (success.equals("1")) {
                // The "newDetail" field of respInfo is parsed from its JSON string into the map
                // that updataUi reads.
                newDetailMap = JsonHelper.parseObject(MapUtil.getString(respMap, "newDetail", ""));

                // Posting the event is what triggers updataUi through onEventMainThread on the
                // main thread.
                EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_NEWS_LIST_NEW_DETAIL));

            } else if (success.equals("10004")) {
                ToastUtils.showShort(errorMessage);
                ProjectUtil.outLogin(DetailActivity.this, errorMessage);
            } else {
                ToastUtils.showShort(errorMessage);
            }
        }
    }
};

private void viewHandler() {
    txtTitle.setText("详情");

    btnBack.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            goBack();
        }
    });

    // 创建进度条提示
    progressDialog = new CustomDialog(this, R.style.dialog);
}

/**
 * Builds the intent with the two extras read in onResume and starts this screen from the given
 * context.
 */
public static void show(Context context, String id, String tid) {
    Intent intent = new Intent();
    intent.putExtra(ID, id);
    intent.putExtra(TID, tid);
    intent.setClass(context, DetailActivity.class);
    context.startActivity(intent);
}
}
