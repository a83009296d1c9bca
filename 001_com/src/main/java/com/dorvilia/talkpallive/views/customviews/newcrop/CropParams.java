/*
 * Holds the settings for one crop request: output Uri and format, aspect ratio, size limits, JPEG
 * quality and feature flags. The constructor fills them with defaults, and a CropHandler exposes
 * the object through getCropParams.
 */
package com.dorvilia.talkpallive.views.customviews.newcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropParams {
    /**
     * 目标输出Uri
     */
    public Uri outputUri;
    public String outputFormat;
    /**
     * 要裁剪的Uri类型
     */
    public String mimeType;
    public Context context;

    public int aspectX;
    public int aspectY;

    public int maxWidth;
    public int maxHeight;

    public int targetWidth;
    public int targetHeight;
    public int quality;

    public boolean cropEnabled;
    public boolean scaleUp;
    /**
     * 是否使用人脸识别
     */
    public boolean faceDetection;
    public boolean returnData;
    /**
     * 裁剪框是否为圆形
     */
    public boolean circleCrop;
    /**
     * 是否使用系统相机
     */
    public boolean useCamera;
    /**
     * 是否多选
     */
    public boolean multipleSelect;
    public String saveAsBitmap;

    // ===== 常量修改这里=====
    public static final String MIME_TYPE_IMAGE = "image/*";
    public static final String COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG.toString();
    public static final int COMPRESS_QUALITY = 90;
    public static final int MAX_RESULT_SIZE = 1000;
    // 裁剪比例和最大高宽值在这里修改
    public static  int ASPECT_X = 2;
    public static  int ASPECT_Y = 1;
    public static int outputWidth = 640;
    public static int outputHeight = 854;

    /**
     * maxWidth and maxHeight also become the target size; for example, new CropParams(ctx, 640,
     * 854, 2, 1) gives a 2:1 ratio with target and max both 640x854.
     */
    public CropParams(Context context, int maxWidth, int maxHeight ,int aspectX,int aspectY) {
        this.context = context;
        ASPECT_X = aspectX;
        ASPECT_Y = aspectY;
        outputWidth = maxWidth;
        outputHeight = maxHeight;
        this.mimeType = MIME_TYPE_IMAGE;
        this.outputFormat = COMPRESS_FORMAT;
        this.saveAsBitmap = "true";
        this.cropEnabled=true;
        this.returnData=false;
        this.scaleUp=true;

        this.faceDetection=true;
        this.circleCrop = true;
        this.useCamera = false;
        this.multipleSelect = false;

        this.quality = COMPRESS_QUALITY;
        // Read back from the statics just assigned, so each instance copies its own constructor
        // arguments.
        this.targetWidth = outputWidth;
        this.targetHeight = outputHeight;

        this.aspectX = ASPECT_X;
        this.aspectY = ASPECT_Y;

        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        // Runs last, after every field is set; generateOutputUri can be called again to reassign
        // outputUri from CropHelper.generateUri.
        generateOutputUri();
    }

    public void generateOutputUri() {
        outputUri = CropHelper.generateUri();
    }

}
