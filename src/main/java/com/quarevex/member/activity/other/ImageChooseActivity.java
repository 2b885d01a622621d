/*
 * Lets the user pick one image in one of three ways and hands it back to the caller in the "image"
 * extra of the launching intent: camera capture with crop, gallery pick with crop, or
 * ChooseSystemActivity. Every click first builds a new timestamped jpg path under temp on external
 * storage and configures the shared TakePhoto instance, then branches on the clicked view. Camera
 * and gallery results arrive in takeSuccess and go back with RESULT_CODE_PHOTO.
 * ChooseSystemActivity's string result arrives in onActivityResult and goes back with
 * RESULT_CODE_SYSTEM. ButterKnife.bind must run before initView, which dereferences the bound
 * buttons.
 */
package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.ChooseSystemActivity;
import com.quarevex.member.util.TakephotoUtil;

import java.io.File;
import java.util.ArrayList;

public class ImageChooseActivity extends TakePhotoActivity {

    @BindView(R.id.btnImageTake)
    Button btnImageTake;
    @BindView(R.id.btnImageChoose)
    Button btnImageChoose;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnBackCancel)
    FrameLayout btnBackCancel;
    @BindView(R.id.btnSystem)
    Button btnSystem;
    @BindView(R.id.viewLayout)
    LinearLayout viewLayout;
    @BindView(R.id.ll_choice)
    LinearLayout llChoice;
    /**
     * Read from the "type" extra with default 0; within this class it is only stored.
     */
    private int type;
    /**
     * Comes from TakePhotoActivity.getTakePhoto and is reconfigured on every click.
     */
    private TakePhoto takePhoto;
    /**
     * Replaced by each takeSuccess result; selectActivityResult reads index 0 and is only called
     * when the list is non-empty.
     */
    private ArrayList<TImage> images = new ArrayList<>();

    private static final String TAG = ImageChooseActivity.class.getSimpleName();
    /**
     * Each request code has the same value as its result code; the SYSTEM pair is matched against
     * ChooseSystemActivity's reply, while RESULT_CODE_PHOTO is what this activity returns to its
     * own caller.
     */
    private static final int REQUEST_CODE_PHOTO = 0x006A;
    private static final int RESULT_CODE_PHOTO = 0x006A;
    private static final int REQUEST_CODE_SYSTEM = 0x006E;
    private static final int RESULT_CODE_SYSTEM = 0x006E;
    /**
     * Rewritten on every click, including Cancel, though only the capture branch reads it.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        takePhoto = getTakePhoto();
        btnImageTake.setOnClickListener(onClickListener);
        btnImageChoose.setOnClickListener(onClickListener);
        btnSystem.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        btnBackCancel.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 要保存的文件名
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            // 如果文件夹不存在则创建
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // 将File对象转换为Uri
            imageUri = Uri.fromFile(file);
            // Compression and options are applied before the switch, so every pick path uses the
            // same settings.
            TakephotoUtil.configCompress(takePhoto, 100 * 1024, 800, 800, true, true, true);
            TakephotoUtil.configTakePhotoOption(takePhoto, true, false);
            switch (v.getId()) {
                case R.id.btnImageTake://拍照
                    // The camera writes into imageUri and the result is then cropped with the
                    // given options.
                    takePhoto.onPickFromCaptureWithCrop(imageUri, TakephotoUtil.getCropOptions(true, true, 100, 100, true));
                    break;
                case R.id.btnSystem:
                    Intent intent = new Intent(ImageChooseActivity.this, ChooseSystemActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SYSTEM);
                    break;
                case R.id.btnImageChoose:
                    // A limit of 1 keeps the gallery result to a single image, matching the
                    // index-0 read in selectActivityResult.
                    takePhoto.onPickMultipleWithCrop(1, TakephotoUtil.getCropOptions(true, true, 100, 100, true));
                    break;
                case R.id.btnCancel:
                case R.id.btnBackCancel:
                    // Closes without calling setResult.
                    finish();
                default:
                    break;
            }
        }
    };

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        images = result.getImages();
        // A null or empty result does nothing, and the activity stays open.
        if (images != null && images.size() > 0) {
            //返回图片数据
            selectActivityResult();
        }
    }

    private void selectActivityResult() {
        Intent intent = getIntent();
        // The launching intent is reused, so its extras, including "type", go back to the caller
        // together with "image".
        intent.putExtra("image", images.get(0));
        setResult(RESULT_CODE_PHOTO, intent);
        finish();
    }

    private void selectActivityResult2(String url) {
        Intent intent = getIntent();
        intent.putExtra("image", url);
        // Same "image" key as the photo path, but here it holds a String rather than a TImage; the
        // caller can tell them apart only by the result code.
        setResult(RESULT_CODE_SYSTEM, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 照片返回
        switch (requestCode) {
            case REQUEST_CODE_SYSTEM:
                switch (resultCode) {
                    // Any other result code, such as a cancel, is ignored and this activity stays
                    // open.
                    case RESULT_CODE_SYSTEM:
                        String url = data.getStringExtra("image");
                        //返回图片数据
                        selectActivityResult2(url);
                        break;
                    default:
                        break;
                }
                break;
            default:
        }
    }

    /**
     * Starts without a "type" extra, so type reads 0, and with startActivity rather than
     * startActivityForResult.
     */
    public static void show(Context context) {
        Intent localIntent = new Intent();
        localIntent.setClass(context, ImageChooseActivity.class);
        context.startActivity(localIntent);
    }
}
