package com.quarevex.member.util;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TakePhotoOptions;

/** The TakePhoto settings the image screens use: compression, picker options and crop options. */
public class TakephotoUtil {

    /** Compresses picked images to maxSize bytes within width x height, by TakePhoto's own compressor or by Luban. */
    public static void configCompress(TakePhoto takePhoto, int maxSize, int width, int height,
                                      boolean showProgressBar, boolean enableRawFile, boolean withOwnCompress) {
        CompressConfig config;
        if (withOwnCompress) {
            config = new CompressConfig.Builder().setMaxSize(maxSize)
                    .setMaxPixel(width >= height ? width : height)
                    .enableReserveRaw(enableRawFile)
                    .create();
        } else {
            LubanOptions option = new LubanOptions.Builder().setMaxHeight(height).setMaxWidth(width)
                    .setMaxSize(maxSize).create();
            config = CompressConfig.ofLuban(option);
            config.enableReserveRaw(enableRawFile);
        }
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    public static void configTakePhotoOption(TakePhoto takePhoto, boolean withOwnGallery, boolean correctImage) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(withOwnGallery);
        builder.setCorrectImage(correctImage);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /** Crop options: null when no crop is wanted; else to the aspect width:height or to exactly width x height. */
    public static CropOptions getCropOptions(boolean isCrop, boolean withOwnCrop, int width, int height, boolean isAspect) {
        if (!isCrop) {
            return null;
        }
        CropOptions.Builder builder = new CropOptions.Builder();
        if (isAspect) {
            builder.setAspectX(width).setAspectY(height);
        } else {
            builder.setOutputX(width).setOutputY(height);
        }
        builder.setWithOwnCrop(withOwnCrop);
        return builder.create();
    }
}
