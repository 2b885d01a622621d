/*
 * Lists one activity's entries page by page and opens a QR scanner for it, with the activity given
 * by the "activityId" intent extra. onCreate binds the views and initView connects the adapter to
 * the shared dataList. onResume, pull-to-refresh and load-more then fill it through getData (page
 * 1) or getMoreData (later pages), and both only append to the list. Scanning starts from the
 * button or txtInfo in startQrCode, which asks for the camera permission first.
 * onRequestPermissionsResult retries startQrCode once the permission is granted, and
 * onActivityResult shows the scan result as a toast.
 */
package com.quarevex.member.activity.neighbours;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.HeXiaoAdapter;
import com.quarevex.member.base.LzyResponse;
import com.quarevex.member.bean.HeXiaoBean;
import com.quarevex.member.callback.DialogCallback;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.scanqr.CaptureActivity;
import com.taldevo.util.Constant;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 ：核销页面
 */
public class HeXiaoActivity extends BaseActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.button)
    ImageView button;

    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    /**
     * The adapter is built on the dataList instance, so the fetch methods change that list in
     * place and then notify the adapter; assigning a new list would leave the adapter showing the
     * old one.
     */
    private HeXiaoAdapter heXiaoAdapter;
    /**
     * One-based page sent to the server as a string; onResume and refresh reset it to 1 and
     * load-more raises it before fetching.
     */
    private int pageNumber = 1;
    private static final int PAGE_SIZE = 20;//分页参数,每页20条
    /**
     * Rows build up across pages, e.g. two full pages leave 40 entries here, until a refresh or
     * onResume clears it.
     */
    private List<HeXiaoBean.partListBean.instanceListBean> dataList = new ArrayList<>();
    /**
     * Read once in initView and passed both to every list request and to CaptureActivity.
     */
    private String activityId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_xiao);
        // Binding must come before initView, which uses the bound views straight away.
        ButterKnife.bind(this);
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }


    @SuppressLint("NewApi")
    private void initView() {
        txtTitle.setText("核销");
        activityId = getIntent().getStringExtra("activityId");
        heXiaoAdapter = new HeXiaoAdapter(this, dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(heXiaoAdapter);
        recyclerView.setRefreshProgressStyle(17);//设置下拉刷新箭头
        recyclerView.setLoadingMoreProgressStyle(17);//设置上拉刷新箭头
        // Each callback waits 2000 ms on a Handler of the main thread before doing its work, so
        // the spinner is shown for at least two seconds before the request goes out.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh empties the list and goes back to page 1 before getData, because
                        // getData only appends.
                        pageNumber = 1;
                        if (dataList != null) {
                            dataList.clear();
                        }
                        heXiaoAdapter.notifyDataSetChanged();
                        getData();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the call, so after the first page a load-more
                        // asks for page 2.
                        pageNumber++;
                        getMoreData();
                    }
                }, 2000);
            }
        });
    }
/**
 * Runs on first display and each time the screen returns, e.g. after the scanner closes, so the
 * list is always reloaded from page 1; onCreate itself sends no request.
 */
@Override
    protected void onResume() {
        super.onResume();
        pageNumber = 1;
        // Clearing here keeps rows from being listed twice, since getData appends to whatever is
        // already in dataList.
        if (dataList != null) {
            dataList.clear();
            heXiaoAdapter.notifyDataSetChanged();
        }
        getData();

    }

    private void getData() {
        HashMap<String, Object> model = new HashMap<>();
        // Account and token come from SharedPreferencesUtil, and page and size go as strings, e.g.
        // "1" and "20" on the first call.
        ProviderFactory.getInstance(). activity_viewVerification(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), activityId, "ANDROID", pageNumber + "", PAGE_SIZE + "", model, new DialogCallback<LzyResponse<HeXiaoBean>>(HeXiaoActivity.this, false) {
                    @Override
                    public void onSuccess(Response<LzyResponse<HeXiaoBean>> response) {
                        LzyResponse<HeXiaoBean> bean = response.body();
                        bean.errorInfo.getErrorMessage();
                        // The counter shows verified over total, e.g. 12 of 30 is shown as "12/30
                        // 人".
                        tvTotalNum.setText(bean.getRespInfo().getHasVerification() + "/" + bean.getRespInfo().getPart() + " " + "人");
                        List<HeXiaoBean.partListBean.instanceListBean> mapList = bean.getRespInfo().getPartList().getList();

                        // A null or empty page shows the no-data view and hides the list;
                        // refreshComplete is called in both branches so the pull-to-refresh
                        // spinner always stops.
                        if (mapList != null && mapList.size() > 0) {
                            llNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mapList.size(); i++) {
                                dataList.add(mapList.get(i));
                            }
                            heXiaoAdapter.notifyDataSetChanged();
                            recyclerView.refreshComplete();

                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            heXiaoAdapter.notifyDataSetChanged();
                            recyclerView.refreshComplete();
                        }

                    }
                });
    }

    private void getMoreData() {
        HashMap<String, Object> model = new HashMap<>();
        // Same request as getData but with the raised pageNumber; the counter and the no-data view
        // are left alone here.
        ProviderFactory.getInstance(). activity_viewVerification(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), activityId, "ANDROID", pageNumber + "", PAGE_SIZE + "", model, new DialogCallback<LzyResponse<HeXiaoBean>>(HeXiaoActivity.this,false) {
                    @Override
                    public void onSuccess(Response<LzyResponse<HeXiaoBean>> response) {
                        LzyResponse<HeXiaoBean> bean = response.body();
                        bean.errorInfo.getErrorMessage();
                        List<HeXiaoBean.partListBean.instanceListBean> mapList = bean.getRespInfo().getPartList().getList();

                        // An empty page leaves the list as it is, and loadMoreComplete is called
                        // either way to end the load-more footer.
                        if (mapList != null && mapList.size() > 0) {
                            for (int i = 0; i < mapList.size(); i++) {
                                dataList.add(mapList.get(i));
                            }
                            heXiaoAdapter.notifyDataSetChanged();

                        } else {
                            heXiaoAdapter.notifyDataSetChanged();
                        }
                        recyclerView.loadMoreComplete();
                    }
                });
    }

    @OnClick({R.id.btnBack, R.id.txtInfo, R.id.button})
    public void onViewClicked(View view) {
        // txtInfo and button both start scanning; btnBack closes the screen.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.txtInfo:
                startQrCode();
                break;
            case R.id.button:
                startQrCode();
                break;
        }
    }

    /**
     * Constant.REQ_PERM_CAMERA is the request code of the camera permission and
     * Constant.REQ_QR_CODE that of the scan result; onRequestPermissionsResult and
     * onActivityResult match on them.
     */
    private void startQrCode() {
        // 申请权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The toast is only extra advice, and the permission request below is still sent in
            // this case.
            if (ActivityCompat.shouldShowRequestPermissionRationale(HeXiaoActivity.this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();

            }
            // The answer arrives in onRequestPermissionsResult, which calls startQrCode again when
            // the camera is granted.
            ActivityCompat.requestPermissions(HeXiaoActivity.this, new String[]{Manifest.permission.CAMERA}, Constant.REQ_PERM_CAMERA);

        } else {
            // 二维码扫码
            Intent intent = new Intent(HeXiaoActivity.this, CaptureActivity.class);
            // The scanner gets this activity's id and the type "activity" as extras.
            intent.putExtra("activityId", activityId);
            intent.putExtra("type", "activity");
            startActivityForResult(intent, Constant.REQ_QR_CODE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's result with RESULT_OK is handled; the text under "qr_scan_result" is
        // just shown, and the list is reloaded by onResume.
        if (requestCode == Constant.REQ_QR_CODE) {
            //从自定义Scan中返回的二维码信息
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("qr_scan_result");
                ToastUtil.showToast(this, scanResult);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constant.REQ_PERM_CAMERA:
                // An empty grantResults, as when the request is cancelled, counts as a denial and
                // shows the settings toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
