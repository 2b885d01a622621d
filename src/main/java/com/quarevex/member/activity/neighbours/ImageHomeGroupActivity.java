/*
 * Offers a picker screen where the user either captures one photo with the camera or picks several
 * gallery images with cropping, using the TakePhoto base activity. Results arrive in takeSuccess,
 * which hands the images and the caller's type back to the launching activity and closes. Cancel
 * and the back frame close without setting a result. The maximum count and the type arrive as
 * intent extras read in onCreate.
 */
package com.quarevex.member.activity.neighbours;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.quarevex.member.R;
import com.quarevex.member.util.TakephotoUtil;

import java.io.File;
import java.util.ArrayList;

public class ImageHomeGroupActivity extends TakePhotoActivity{

    private static final String TAG = "ImageChooseActivity";
    @BindView(R.id.btnImageTake)
    Button btnImageTake;
    @BindView(R.id.btnImageChoose)
    Button btnImageChoose;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnBackCancel)
    FrameLayout btnBackCancel;
    /**
     * Echoed back unchanged in the result intent so the caller can tell which request the images
     * belong to; defaults to 1.
     */
    private int type;
    private int num;//照片最多数量
    private boolean isCorw = false;
    private ArrayList<TImage> images = new ArrayList<>();
    private Uri imageUri;
    private TakePhoto takePhoto;
    private static final int RESULT_CODE_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagehome_choose);
        ButterKnife.bind(this);
        // show adds neither extra, so launches through it always get the defaults of 4 photos and
        // type 1.
        num = getIntent().getIntExtra("num", 4);
        type = getIntent().getIntExtra("type", 1);
        initView();
    }

    private void initView() {
        // Fetched once and reused by every click, which reconfigures its compression and capture
        // options each time.
        takePhoto = getTakePhoto();
        btnImageTake.setOnClickListener(onClickListener);
        btnImageChoose.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        btnBackCancel.setOnClickListener(onClickListener);
    }
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, ImageHomeGroupActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 点击事件监听的回调
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh timestamp-named file under the external storage temp folder is prepared on
            // every click, including cancel, though only the camera branch uses imageUri.
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis()
                    + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            imageUri = Uri.fromFile(file);
            //按钮监听
            TakephotoUtil.configCompress(takePhoto, 102400, 800, 600, true, true, false);
            TakephotoUtil.configTakePhotoOption(takePhoto, true, false);
            switch (v.getId()) {
                case R.id.btnBackCancel:
                case R.id.btnCancel://取消
                    finish();
                    break;
                case R.id.btnImageTake://拍照
                    takePhoto.onPickFromCapture(imageUri);
                    break;
                case R.id.btnImageChoose://多选图片
                    int limit = num;
                    // The crop options receive isCorw as their first argument; it is only assigned
                    // at its declaration in this class, so it is false here.
                    takePhoto.onPickMultipleWithCrop(limit, TakephotoUtil.getCropOptions(isCorw, true, 800, 600, true));//第一个 参数限制选取几张照片
                    break;
            }
        }
    };
    @Override
    public void takeSuccess(TResult result) {
        //获取图片集合
        super.takeSuccess(result);
        // Only a non-empty list produces a result; an empty or null list leaves the screen open
        // with nothing returned.
        images = result.getImages();
        if (images != null && images.size() > 0) {
            Log.i(TAG,"images"+images.get(0).getCompressPath());
            selectActivityResult();
        }
    }
    @Override
    public void takeFail(TResult result, String msg) {
        // Failure only delegates to the base class, so the picker stays open and the caller
        // receives nothing until the user retries or cancels.
        super.takeFail(result, msg);
    }
    private void selectActivityResult() {
        Intent intent = new Intent();
        intent.putExtra("image", images);
        intent.putExtra("type", type);
        // The result code 1 equals Activity.RESULT_FIRST_USER rather than RESULT_OK, so the caller
        // must check for 1 in onActivityResult.
        setResult(RESULT_CODE_PHOTO, intent);
        finish();
    }

}
