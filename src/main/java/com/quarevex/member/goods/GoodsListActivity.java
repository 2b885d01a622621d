/*
 * Shows a two-tab goods screen, the goods list and "my orders", in a pager whose page follows the
 * selected tab. It also offers a "核销" button, shown only when the saved preference flag
 * isEbVerificMember is true. That button runs a camera-permission check and then opens the QR
 * scanner. The scanned text comes back through onActivityResult and is shown as a short toast.
 * Permission grants arrive in onRequestPermissionsResult, which retries the scan.
 */
package com.quarevex.member.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.adapter.GoodsFragmentPagerAdapter;
import com.quarevex.member.scanqr.CaptureActivity;
import com.quarevex.member.util.util.Fullscreen;
import com.quarevex.member.widget.NoScrollViewPager;
import com.taldevo.util.Constant;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品
 *
 */
public class GoodsListActivity extends BaseActivity {

    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtTitle2)
    TextView txtTitle2;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.tv_btnInfo)
    TextView tvBtnInfo;


    /**
     * Page fragments in tab order, filled by initDatas. They are paired index by index with
     * titles.
     */
    private List<Fragment> datas;  //fragment便签页
    private List<String> titles;   //便签页名称

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    /**
     * Sets up layout, view binding and full screen, then builds the pages. initDatas must run
     * before viewHandler because the pager adapter is constructed from datas and titles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nulls the support library's saved-fragments entry before super.onCreate. The fragment
        // manager then restores no old page fragments, and the pager uses only the new instances
        // made in initDatas.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.putParcelable(FRAGMENTS_TAG, null);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);
        Fullscreen.fullScreen(this);

        initDatas();
        viewHandler();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the tab bar and pager to one adapter, then installs custom tab views.
     */
    private void viewHandler() {
        txtTitle2.setText("口罩专栏");
        tvBtnInfo.setText("核销");

        //口罩核销管理员
        if (SharedPreferencesUtil.getInstance().getBoolean("isEbVerificMember")) {
            //显示
            tvBtnInfo.setVisibility(View.VISIBLE);
        } else {
            //隐藏
            tvBtnInfo.setVisibility(View.GONE);
        }

        //粘贴指示器，和viewPage,
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // A zero-height indicator hides the underline under the selected tab.
        tabLayout.setSelectedTabIndicatorHeight(0);

        GoodsFragmentPagerAdapter mAdapter = new GoodsFragmentPagerAdapter(getSupportFragmentManager(), datas, titles, GoodsListActivity.this);
        tabLayout.setTabsFromPagerAdapter(mAdapter);   //该方法已在FragmentPagerAdapter之后

        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        mViewPager.addOnPageChangeListener(listener);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views have to be set
        // after this call or they would be lost.
        tabLayout.setupWithViewPager(mViewPager);

        // getTabAt(0) and getTabAt(1) rely on initDatas adding exactly two pages. With fewer tabs,
        // getTabAt returns null and setCustomView would throw.
        TabLayout.Tab tabs = tabLayout.getTabAt(0);
        tabs.setCustomView(mAdapter.getTabView0());
        tabs = tabLayout.getTabAt(1);
        tabs.setCustomView(mAdapter.getTabView1());

        mViewPager.setCurrentItem(0);
    }

    private void initDatas() {
        datas = new ArrayList<>();
        titles = new ArrayList<>();
        //初始化pager
        datas.add(new GoodsListFragment());
        datas.add(new GoodsOrderFragment());

        //初始化标题
        titles.add("商品列表");
        titles.add("我的订单");
    }

    /**
     * Static launcher. It only needs a Context and passes no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsListActivity.class);
        context.startActivity(intent);
    }

    /**
     * iv_back closes the screen. tv_btnInfo starts the QR scan flow.
     */
    @OnClick({R.id.iv_back, R.id.tv_btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_btnInfo:
                startQrCode();
                break;
        }
    }


    /**
     * If the camera is not granted, it may show an explanatory toast and then asks for the
     * permission. onRequestPermissionsResult calls this method again after a grant. Once granted,
     * it opens the scanner with type "goods" under request code REQ_QR_CODE.
     */
    private void startQrCode() {
        // 申请权限
        if (ContextCompat.checkSelfPermission(GoodsListActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            if (ActivityCompat.shouldShowRequestPermissionRationale(GoodsListActivity.this, Manifest.permission.CAMERA)) {
                Toast.makeText(GoodsListActivity.this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(GoodsListActivity.this, new String[]{Manifest.permission.CAMERA},
                    Constant.REQ_PERM_CAMERA);
        } else {
            Intent intent = new Intent(GoodsListActivity.this, CaptureActivity.class);
            intent.putExtra("type","goods");
            startActivityForResult(intent, Constant.REQ_QR_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the scan started in startQrCode is handled. Its text is
        // read from the "qr_scan_result" extra.
        if (requestCode == Constant.REQ_QR_CODE && resultCode == Activity.RESULT_OK) {
            //取出二维码扫描结果
            String result = data.getExtras().getString("qr_scan_result");
            ToastUtils.showShort(result);
        }
    } // end onActivityResult

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a camera grant it calls startQrCode again, which now passes the permission check and
        // opens the scanner. A denial, or an empty result from a cancelled request, shows the
        // settings hint instead.
        switch (requestCode) {
            case Constant.REQ_PERM_CAMERA:
                // If request is cancelled, the result arrays are empty.
                //权限申请回调
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限申请成功
                    startQrCode();
                } else {
                    ToastUtils.showShort("请至权限中心打开本应用的相机访问权限");
                }
                break;
            default:
                break;
        }
    }
}
