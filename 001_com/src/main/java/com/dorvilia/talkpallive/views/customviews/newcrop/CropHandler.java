/*
 * Callback contract for the crop flow: the implementer supplies the CropParams and launches
 * activities for results, and is told of compression, crop success, cancellation or failure.
 */
package com.dorvilia.talkpallive.views.customviews.newcrop;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {
    /**
     * 拍照和相册取得的图片压缩后回调
     */
    void onCompressed(Uri outputUri);
    /**
     * 裁剪成功回调
     */
    void onPhotoCropped(Uri outputUri);
    /**
     * 裁剪取消回调
     */
    void onCropCancelled();
    /**
     * 裁剪失败回调
     */
    void onCropFailed(String message);
    /**
     * 获得裁剪参数
     */
    CropParams getCropParams();
    /**
     * 需要手动调用的startActivityForResult
     */
    void startActivityForResult(Intent intent, int requestCode);
}
