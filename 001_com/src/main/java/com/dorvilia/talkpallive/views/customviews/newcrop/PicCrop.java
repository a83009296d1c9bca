/*
 * Drives image selection and cropping. pickImage or takePhoto stores a CropConfig, applies the
 * crop mode and launches the gallery chooser or the camera, and the host Activity must then
 * forward each result to onActivityResult. A picked or captured image goes to cropImage, which
 * makes a new output file and starts uCrop with the config, and uCrop's result is reported through
 * the nested CropHandler. The config, output file and output Uri are static, so only one flow is
 * tracked at a time, and a new pick or capture replaces the previous settings.
 */
package com.dorvilia.talkpallive.views.customviews.newcrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 客户端的使用唯一从这里开始
 1.调用方法获取图片
 2.剪切
 3.最后在onCropped()中获得剪切后图片的Uri
 */
public class PicCrop {
    // 从相册获取的标识码
    public final static int REQUEST_PICK = 1;
    // 正方形裁剪🆔
    public final static int CROP_TYPE_SQUARE = 1;
    // 自由剪切🆔
    public final static int CROP_TYPE_FREE = 2;
    // 开启相机的🆔
    private final static int REQUEST_CAPTURE = 3;
    private final static String VIEW_TAG = "viewTag";
    private static final int REQUEST_CODE_CROP_FALLBACK = 24;

    /**
     * Replaced on every createOutputUri call: the file made by takePhoto receives the camera
     * image, and the one made by cropImage receives the cropped result.
     */
    private static File cameraOutputFile;
    /**
     * Uri of cameraOutputFile: a content Uri on Android 7.0 and above, a file Uri below; after a
     * capture it is read back as the crop source.
     */
    private static Uri outputUri;
    /**
     * Shared by the launch methods and onActivityResult; replaced by a new CropConfig whenever
     * null is passed.
     */
    private static CropConfig cropConfig = new CropConfig();

    public static Uri getOutputUri() {
        return outputUri;
    }
    /**
     * 创建剪切后的图片路径
     */
    private static Uri createOutputUri(Activity activity) {
        // The name has the form "<formatted local time>-<epoch millis>.jpg"; the millisecond
        // suffix keeps apart files made within the same second.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        String filename = timeStamp + "-" + System.currentTimeMillis() + ".jpg";
        cameraOutputFile = new File(activity.getExternalCacheDir(), filename);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            outputUri = FileProvider.getUriForFile(activity, "com.dorvilia.talkpallive.fileProvider", cameraOutputFile);
            L.log(outputUri.getPath());
        } else {
            outputUri = Uri.fromFile(cameraOutputFile);
        }
        Log.e("crop", outputUri.toString());
        return outputUri;
    }
    /**
     * 从相册获取图片，正方形裁剪
     */
    public static void pickImage(Activity activity) {
        // With a null config, pickImage starts from a new CropConfig, and square mode then narrows
        // it to a 1:1 circle-dimmed crop capped at 400x400.
        pickImage(activity,null,CROP_TYPE_SQUARE);
    }
    /**
     * 拍照获取图片，正方形裁剪
     */
    public static void takePhoto(Activity activity) {
        takePhoto(activity,null,CROP_TYPE_SQUARE);
    }
    /**
     * 从相册获取图片
     * @param config 裁剪配置无配置请填入null
     */
    public static void pickImage(Activity activity, CropConfig config,int model) {
        // The caller's config object is stored by reference, so applyCropMode changes the caller's
        // own fields.
        if(config != null)
            cropConfig = config;
        else
            cropConfig = new CropConfig();
        applyCropMode(model);
        final Intent intent = new Intent();
        //相册选择图片
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The chooser's result comes back with REQUEST_PICK, and onActivityResult turns it into a
        // crop.
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK);
    }
    /**添加剪切属性选项*/
    private static void applyCropMode(int model){
        // Only square mode changes the config; CROP_TYPE_FREE, 0 or any other value keeps the
        // given or default settings, and the mode is not written to cropConfig.mode.
        if (model == CROP_TYPE_SQUARE){
            cropConfig.circleDimmedLayer = true;
            cropConfig.aspectX = 1;
            cropConfig.aspectY = 1;
            cropConfig.hideBottomControls = true;
            cropConfig.showCropGrid = false;
            cropConfig.showCropFrame = false;
            cropConfig.maxHeight = 400;
            cropConfig.maxWidth = 400;
        }
    }
    /**
     * 拍照获取图片
     */
    public static void takePhoto(Activity activity, CropConfig config,int model) {
        if(config != null)
            cropConfig = config;
        else
            cropConfig = new CropConfig();
        applyCropMode(model);
        // The camera writes the full image to this Uri instead of returning it in the result
        // intent, which is why onActivityResult reads outputUri afterwards.
        Uri uri = createOutputUri(activity);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_CAPTURE);
    }
    /**
     * 从相册获取图片，使用默认裁剪配置
     */
    public static void pickImageWithoutCrop(Activity activity) {
        // Model 0 matches no crop type, so the default 1:1 CropConfig applies; the picked image
        // still reaches cropImage through onActivityResult.
        pickImage(activity,null,0);
    }
    /**
     * 拍照获取图片，使用默认裁剪配置
     */
    public static void takePhotoWithoutCrop(Activity activity) {
        takePhoto(activity, null,0);
    }
    /**
     在Activity的onResult()中调用此方法
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, CropHandler handler) {
        // A cancelled result matches neither this branch nor RESULT_ERROR, so it produces no
        // callback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK) {
                L.log("图片选择后返回");
                if (data.getData() != null) {
                    cropImage(activity, data.getData());
                } else {
                    ToastUtil.showToast("Cannot retrieve selected image");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                L.log("图片裁剪好了");
                // The mode is whatever the caller set on the config, 0 by default.
                handler.onCropped(UCrop.getOutput(data),cropConfig.mode);
            }else if(requestCode == REQUEST_CAPTURE){
                L.log("拍照后返回");
                // outputUri still holds the camera's target here; cropImage receives it as source
                // before createOutputUri replaces the static field.
                cropImage(activity,outputUri);
            }
        }
        // Checked separately from RESULT_OK, so a uCrop failure reaches onCropError whatever the
        // request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handler.onCropError(data);
        }
    }
    /**
     * 进行裁剪
     */
    private static void cropImage(Activity activity, Uri source) {
        // A new file is made for the crop output, so the source image, which may be the camera
        // file, is not overwritten; only cameraOutputFile is used from this call.
        createOutputUri(activity);
        UCrop.Options options = new UCrop.Options();
        // The destination is a plain file Uri on every Android version, unlike the provider Uri
        // made for the camera.
        UCrop uCrop = UCrop.of(source, Uri.fromFile(cameraOutputFile));
        uCrop.withAspectRatio(cropConfig.aspectX, cropConfig.aspectY);
        uCrop.withMaxResultSize(cropConfig.maxWidth, cropConfig.maxHeight);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Scaling is the only gesture in the first tab; the second and third tabs allow none.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.NONE);
        options.setCompressionQuality(cropConfig.compressionQuality);
        options.setCircleDimmedLayer(cropConfig.circleDimmedLayer);
        options.setShowCropGrid(cropConfig.showCropGrid);
        options.setHideBottomControls(cropConfig.hideBottomControls);
        options.setShowCropFrame(cropConfig.showCropFrame);
        options.setToolbarColor(cropConfig.toolbarColor);
        options.setStatusBarColor(cropConfig.statusBarColor);
        uCrop.withOptions(options);
        uCrop.start(activity);
    }

    /**
     * 回调
     */
    public interface CropHandler {
        /**
         * This nested interface is separate from the package's top-level CropHandler, and it is
         * the one onActivityResult calls.
         */
        void onCropped(Uri outputUri, int mode);
        void onCropError(Intent data);
    }
    // 裁剪参数的配置包装类
    public static class CropConfig{
        public int aspectX = 1;
        public int aspectY = 1;
        public int maxWidth = 1080;
        public int maxHeight = 1920;
        public boolean circleDimmedLayer = false;
        public int compressionQuality = 80;
        public boolean hideBottomControls = true;
        public boolean showCropGrid = true;
        public boolean showCropFrame = true;
        @ColorInt
        public int toolbarColor = 0xff1da1f3;
        @ColorInt
        public int statusBarColor = 0xff1da1f3;
        /**
         * Not set anywhere in PicCrop; it is only passed on to onCropped.
         */
        public int mode;

        /**
         * @param x 宽度比例
         * @param y 高度比例
         */
        public void setAspectRatio(int x, int y){
            this.aspectX = x;
            this.aspectY = y;
        }

        /**
         * 剪切图片尺寸最大值
         * @param maxWidth 最大宽度
         * @param maxHeight 最大高度
         */
        public void setMaxSize(int maxWidth,int maxHeight){
            this.maxHeight = maxHeight;
            this.maxWidth = maxWidth;
        }
    }
}
