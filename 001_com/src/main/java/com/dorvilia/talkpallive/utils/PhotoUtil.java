/*
 * Loads images into Fresco SimpleDraweeViews from URL strings, Uris or files, and can prefetch
 * them to the disk cache. displayImage sends URLs ending in "gif" to displayGif for animation and
 * requests all others downscaled with progressive rendering. The string forms parse the URL and
 * delegate to the Uri forms. Null or empty inputs are logged through L, which prints only while
 * L.isDebug() returns true. Each method then either substitutes a value or skips the load.
 */
package com.dorvilia.talkpallive.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class PhotoUtil {
  private static final String TAG = PhotoUtil.class.getSimpleName();

  /**
   * The empty private constructor keeps the class static-only.
   */
  private PhotoUtil() {
  }

  /**
   * 显示图片
   */
  public static void displayImage(SimpleDraweeView draweeView, String url) {
    String fileArr;
    if (TextUtils.isEmpty(url)) {
      L.errorWithTag(TAG, "display: error the url is empty");
      // An empty url is replaced by a fixed non-empty string, so lastIndexOf and Uri.parse below
      // get a value.
      url = "ddd";
    }
    int i = url.lastIndexOf(".");
    // Takes the text after the last dot and compares it ignoring case, so "a/b.GIF" takes the gif
    // path. Without a dot, lastIndexOf gives -1 and the whole url is compared. "x.gif?s=1" gives
    // "gif?s=1" and is not treated as gif.
    fileArr = url.substring(i + 1);
    if (TextUtils.isEmpty(fileArr) || !"gif".equalsIgnoreCase(fileArr)) {
      Uri uri = Uri.parse(url);
      // Decodes the image at about 100x100, whatever the view's size.
      ResizeOptions resizeOptions = new ResizeOptions(100, 100);
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
              .setResizeOptions(resizeOptions)
              .setProgressiveRenderingEnabled(true)
              .setAutoRotateEnabled(true)
              .build();
      DraweeController controller = Fresco.newDraweeControllerBuilder()
              .setImageRequest(request)
              .setOldController(draweeView.getController())
              .build();
      draweeView.setController(controller);
    } else {
      displayGif(draweeView, url);
    }
  }

  /**
   * 显示GIF图片
   */
  public static void displayGif(SimpleDraweeView draweeView, String url) {
    if (TextUtils.isEmpty(url)) {
      L.errorWithTag(TAG, "display: error the url is empty");
      url = "ddd";
    }
    Uri uri = Uri.parse(url);
    DraweeController controller = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setAutoPlayAnimations(true)
            .build();
    draweeView.setController(controller);
  }

  /**
   * 显示File文件中的图片
   */
  public static void displayFile(SimpleDraweeView draweeView, File file) {
    // A null file is only logged, and the view keeps whatever it showed before.
    if (file == null) {
      L.errorWithTag(TAG, "display: error the file is empty");
    } else {
      Uri uri = Uri.fromFile(file);
      if (uri != null) {
        draweeView.setImageURI(uri);
      }
    }
  }

  /**
   * 显示Uri指向的图片
   */
  public static void displayUri(SimpleDraweeView draweeView, Uri uri) {
    if (uri == null) {
      L.errorWithTag(TAG, "display: error the url is empty");
    } else {
      draweeView.setImageURI(uri);
    }
  }

  /**
   * 按指定尺寸缩放后显示图片
   */
  public static void displayResized(SimpleDraweeView draweeView, Uri uri, int drawWidth, int drawHeight) {
    // Logs and returns on a null uri, then on a null view, before any request is built.
    if (uri == null) {
      L.errorWithTag(TAG, "display: error the url is empty");
    }
    else if(draweeView == null) {
      L.errorWithTag(TAG, "display: error the draweeView is empty");
    } else {
      ResizeOptions resizeOptions = new ResizeOptions(drawWidth, drawHeight);
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
              .setResizeOptions(resizeOptions)
              .setAutoRotateEnabled(true)
              .setLocalThumbnailPreviewsEnabled(true)
              .build();
      DraweeController controller = Fresco.newDraweeControllerBuilder()
              .setOldController(draweeView.getController())
              .setImageRequest(request)
              .build();
      draweeView.setController(controller);
    }
  }

  public static void displayUrlResized(SimpleDraweeView draweeView, String url, int drawWidth, int drawHeight) {
    if (TextUtils.isEmpty(url)) {
      L.errorWithTag(TAG, "display: error the url is empty");
      // Same substitution as in displayImage, so an empty url still reaches displayResized with a
      // non-null Uri.
      url = "ddd";
    }
    Uri uri = Uri.parse(url);
    PhotoUtil.displayResized(draweeView, uri, drawWidth, drawHeight);
  }

  /**
   * 预加载图片到缓存
   */
  public static void prefetchImage(Context ctx, Uri uri, int drawWidth, int drawHeight) {
    if (uri == null) {
      L.errorWithTag(TAG, "display: error the url is empty");
    } else {
      ResizeOptions resizeOptions = new ResizeOptions(drawWidth, drawHeight);
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
              .setResizeOptions(resizeOptions)
              .setAutoRotateEnabled(true)
              .setRequestPriority(Priority.LOW)
              .setLocalThumbnailPreviewsEnabled(true)
              .build();
      // Fetches into the disk cache only; nothing is decoded or shown.
      Fresco.getImagePipeline().prefetchToDiskCache(request, ctx);
    }
  }

  public static void prefetchUrl(Context ctx, String url, int drawWidth, int drawHeight) {
    // Unlike displayUrlResized, an empty url here is only logged and nothing is prefetched.
    if (TextUtils.isEmpty(url)) {
      L.errorWithTag(TAG, "display: error the url is empty");
    } else {
      Uri uri = Uri.parse(url);
      PhotoUtil.prefetchImage(ctx, uri, drawWidth, drawHeight);
    }
  }

  // names other callers use for the methods above
  public static void a(SimpleDraweeView draweeView, String url) { displayImage(draweeView, url); }
  public static void showImage(SimpleDraweeView draweeView, String url) { displayImage(draweeView, url); }
  public static void loadImage(SimpleDraweeView draweeView, String url) { displayImage(draweeView, url); }
  /**
   * This overload with a size routes to displayUrlResized. The two-argument form uses
   * displayImage, with its fixed 100x100 size and its gif handling.
   */
  public static void loadImage(SimpleDraweeView draweeView, String url, int drawWidth, int drawHeight) { displayUrlResized(draweeView, url, drawWidth, drawHeight); }
  public static void showResizedImage(SimpleDraweeView draweeView, String url, int drawWidth, int drawHeight) { displayUrlResized(draweeView, url, drawWidth, drawHeight); }
}
