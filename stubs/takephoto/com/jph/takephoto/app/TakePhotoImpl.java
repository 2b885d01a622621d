// Stand-in for TakePhoto's TakePhotoImpl: starts the system camera (into the given file) or the
// gallery, and turns the result into TImages: cropped to the asked aspect or size (the crop is the
// original then), and with compression on, scaled and compressed into a new file (compressPath).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    public static final int RC_PICK_PICTURE_FROM_CAPTURE = 1003;
    public static final int RC_PICK_MULTIPLE = 1008;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private int limit;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        onPickMultipleWithCrop(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.limit = limit;
        cropOptions = options;
        // For several pictures the library shows its own album screen; this stub asks the system
        // picker, and limit only trims what comes back.
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, RC_PICK_MULTIPLE);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        activity.startActivityForResult(intent, RC_PICK_PICTURE_FROM_CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored; the library shows a progress dialog while compressing.
        this.compressConfig = config;
    }

    /**
     * Ignored in this stub; the library applies them, such as choosing its own gallery or
     * correcting a picture's rotation.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_CAPTURE && requestCode != RC_PICK_MULTIPLE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (requestCode == RC_PICK_PICTURE_FROM_CAPTURE) {
            uris.add(outPutUri);
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                // The crop needs no user step here: the middle is cut straight away, while the
                // library opens a crop screen, its own or the system's as withOwnCrop chooses.
                TImage image = TImage.of(cropOptions != null ? crop(filePath(uri)) : filePath(uri));
                image.setCompressPath(compressConfig != null ? compress(image.getOriginalPath()) : null);
                images.add(image);
            }
        } catch (Exception e) {
            listener.takeFail(TResult.of(images), e.getMessage());
            return;
        }
        if (images.isEmpty()) {
            listener.takeFail(TResult.of(images), "没有获取到照片");
        } else {
            listener.takeSuccess(TResult.of(images));
        }
    }

    /** The middle of the picture in the asked aspect (or output size's), scaled to the output size when one is asked. */
    private String crop(String path) throws IOException {
        Bitmap picture = decode(path);
        int w = picture.getWidth(), h = picture.getHeight();
        int ax = cropOptions.getAspectX() > 0 ? cropOptions.getAspectX() : cropOptions.getOutputX();
        int ay = cropOptions.getAspectY() > 0 ? cropOptions.getAspectY() : cropOptions.getOutputY();
        int cw = ax > 0 && ay > 0 ? Math.min(w, h * ax / ay) : w;
        int ch = ax > 0 && ay > 0 ? Math.min(h, w * ay / ax) : h;
        Bitmap cut = Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, cw, ch);
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            cut = Bitmap.createScaledBitmap(cut, cropOptions.getOutputX(), cropOptions.getOutputY(), true);
        }
        return save(cut, Integer.MAX_VALUE, "crop_", path);
    }

    /** The picture scaled within the configured pixels (its longer side within the larger limit), at the JPEG
     * quality that brings it within the configured size. */
    private String compress(String path) throws IOException {
        LubanOptions luban = compressConfig.getLubanOptions();
        int maxW = luban != null ? luban.getMaxWidth() : compressConfig.getMaxPixel();
        int maxH = luban != null ? luban.getMaxHeight() : compressConfig.getMaxPixel();
        Bitmap picture = decode(path);
        int w = picture.getWidth(), h = picture.getHeight();
        float scale = Math.min(1f, Math.min((float) Math.max(maxW, maxH) / Math.max(w, h),
                (float) Math.min(maxW, maxH) / Math.min(w, h)));
        if (scale < 1f) {
            picture = Bitmap.createScaledBitmap(picture, Math.round(w * scale), Math.round(h * scale), true);
        }
        return save(picture, luban != null ? luban.getMaxSize() : compressConfig.getMaxSize(), "compress_", path);
    }

    private static Bitmap decode(String path) throws IOException {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) throw new IOException("不是图片：" + path);
        return picture;
    }

    /** Writes the picture as a JPEG of at most maxSize bytes (lowering the quality) into the cache folder, named
     * after the file it was made from. */
    private String save(Bitmap picture, int maxSize, String prefix, String from) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        int quality = 90;
        picture.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        while (jpeg.size() > maxSize && quality > 10) {
            jpeg.reset();
            picture.compress(Bitmap.CompressFormat.JPEG, quality -= 10, jpeg);
        }
        File file = new File(cacheDir(), prefix + new File(from).getName());
        OutputStream out = new FileOutputStream(file);
        try {
            jpeg.writeTo(out);
        } finally {
            out.close();
        }
        return file.getPath();
    }

    private File cacheDir() {
        return activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
    }

    /** A file: uri gives its path; other uris are copied into the cache folder. */
    private String filePath(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(cacheDir(), System.currentTimeMillis() + "_" + uri.getLastPathSegment() + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            in.close();
            out.close();
        }
        return file.getPath();
    }
}
