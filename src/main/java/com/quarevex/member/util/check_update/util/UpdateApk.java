/*
 * Drives the in-app update flow from the data stored in CheckUpdateBean: update decides whether to
 * prompt, the prompt popup checks storage and install permissions, and a progress dialog tracks
 * the download before the finished file goes to the installer. Forced updates prompt on every call
 * and cannot be cancelled; others prompt at most once per 24 hours and can be cancelled.
 * CheckUpdateBean must already be filled by init and given an activity, because the permission
 * checks and the download read its activity, link, size and forced flag.
 */
package com.quarevex.member.util.check_update.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.widget.popup.PopupItemWindowFunction;
import com.quarevex.member.widget.popup.UpDateDialogPopup;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.util.DownloadUtil;
import com.taldevo.util.project.util.ResourceUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

public class UpdateApk {
    private static final String TAG = "UpdateApk";
    private static UpdateApk instance = null;
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {

        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    };

    protected UpdateApk() {
        Log.d(getClass().getName(), "................"
                + getClass().getName() + "..................");
    }

    /**
     * Synchronized lazy creation, so every caller shares one flow object.
     */
    public static synchronized UpdateApk getInstance() {
        if (instance == null) {
            instance = new UpdateApk();
        }
        return instance;
    }

    public void update(Context context) {
        if (CheckUpdateBean.getInstance().isNeedForcedUpdate()) {
            showPromptDialog(context);
        } else {
            // A missing timestamp reads as 0, so the first non-forced check always prompts.
            long lastUpdateTime = SharedPreferencesUtil.getInstance().getLong("lastUpdateTime",0);
            // Non-forced updates are prompted at most once per day
            if(lastUpdateTime + 24 * 60 * 60 * 1000L <= System.currentTimeMillis()) {
                // The time is saved before the popup shows, so even a dismissed prompt starts the
                // 86,400,000 ms (24 h) wait. For example, a prompt at 10:00 blocks the next one
                // until 10:00 the following day.
                SharedPreferencesUtil.getInstance().setLong("lastUpdateTime", System.currentTimeMillis());
                showPromptDialog(context);
            }
        }
    }

    /**
     * The context must be an Activity, because it is cast both for the popup and for the
     * permission request.
     */
    private void showPromptDialog(final Context context) {
        new UpDateDialogPopup((Activity) context, CheckUpdateBean.getInstance().getVersionInfo(), CheckUpdateBean.getInstance().isNeedForcedUpdate(), new PopupItemWindowFunction() {

            @Override
            public void popupWinFunction(Object objectData) {
                // Below Android M, storage permission is granted at install time, so the download
                // starts directly.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(
                            context,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // From Android O, installing an APK also needs the user's per-app
                        // permission to install unknown apps; without it the settings screen opens
                        // instead of the download.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean canInstall = CheckUpdateBean.getInstance().getActivity().getPackageManager().canRequestPackageInstalls();
                            if(canInstall){
                                showDownloadDialog();
                            }else{
                                startInstallPermissionSettingActivity(CheckUpdateBean.getInstance().getActivity());
                            }
                        }else{
                            showDownloadDialog();
                        }
                    } else {
                        // When storage permission is missing it is only requested here, with code
                        // 0; the download does not start in this call.
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }
                }else{
                    showDownloadDialog();
                }
            }

            @Override
            public void popupItemClick(Object objectData) {

            }
        }).showPopupWindow();
    }

    /**
     * Passes a horizontal progress dialog to DownloadUtil together with the link and size. The
     * Cancel button is added only for non-forced updates, so a forced update's dialog stays until
     * the download ends or fails.
     */
    private void showDownloadDialog() {
        final ProgressDialog pd = new ProgressDialog(CheckUpdateBean.getInstance().getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(false);
        pd.setCancelable(false);
        // Replaces the previous setting: back-press dismissal is allowed only for non-forced
        // updates.
        pd.setCancelable(!CheckUpdateBean.getInstance().isNeedForcedUpdate());
        pd.setTitle(ResourceUtil.getInstance().getString(R.string.app_name));
        pd.setMessage(ResourceUtil
                .getInstance()
                .getString(R.string.util_check_update_tip));
        if (!CheckUpdateBean.getInstance().isNeedForcedUpdate()) {
            pd.setButton(DialogInterface.BUTTON_NEGATIVE,
                    ResourceUtil.getInstance().getString(R.string.util_check_update_bt_cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            pd.dismiss();
                        }
                    });
        }
        pd.show();
        // The expected size comes from CheckUpdateBean and stays 0 unless setAndroidAppSize was
        // called, since init does not set it.
        new DownloadUtil(CheckUpdateBean.getInstance().getUrl(),
                CheckUpdateBean.getInstance().getAndroidAppSize(), pd,
                new DownloadUtil.IDownloadInterface() {

                    @Override
                    public void onError(String filePathName) {
                        ToastUtils.showShort(R.string.util_check_update_error);
                        pd.dismiss();
                    }

                    @Override
                    public void onFinished(String filePathName) {
                        // The install permission is checked again after the download, because it
                        // can change while the file is downloading.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean canInstall = CheckUpdateBean.getInstance().getActivity().getPackageManager().canRequestPackageInstalls();
                            if(canInstall){
                                AndroidUtil.installApk(CheckUpdateBean.getInstance().getActivity(), filePathName);
                            }else{
                                startInstallPermissionSettingActivity(CheckUpdateBean.getInstance().getActivity());
                            }
                        }else {
                            AndroidUtil.installApk(CheckUpdateBean.getInstance().getActivity(), filePathName);
                        }
                        // The dialog is dismissed after the install or the settings screen is
                        // started, and the error path dismisses it too.
                        pd.dismiss();
                    }
                }).start();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void startInstallPermissionSettingActivity(Context context) {
        // Opens the system screen where the user allows this app to install packages; NEW_TASK
        // lets the call work from a context that is not an Activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
