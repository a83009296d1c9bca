/*
 * Static helpers that load images into Fresco SimpleDraweeViews from URLs, files and URIs, plus
 * prefetching into the disk cache. The URL methods send GIFs to displayUrlSimple, a plain URI
 * controller with autoplay, and other images to a resized ImageRequest; displayUrlResized reaches
 * that request through displayUriResized. Where a controller is built with setOldController,
 * Fresco can reuse the view's existing controller. In the display methods an empty URL is swapped
 * for a placeholder string and still loaded. A null file or URI, or an empty prefetch URL, is only
 * logged before returning.
 */
package com.dorvilia.talkpallive.homeplugin.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class PhotoUtil {
    /**
     * Tag for every error log in this class; those logs stay silent while L.isDebug returns false.
     */
    private static final String TAG = PhotoUtil.class.getSimpleName();

    private PhotoUtil() {
    }

    public static void displayUrl(SimpleDraweeView draweeView, String url) {
        if (TextUtils.isEmpty(url)) {
            L.logErrorWithTag(TAG, "display: error the url is empty");
            // Swaps in a non-empty string so that the substring and parse below run on a real
            // value and the view still gets a new controller.
            url = "ddd";
        }
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1 and the whole URL
        // is used. "a/b.GIF" yields "GIF", which the case-insensitive check accepts, while
        // "x.gif?v=1" yields "gif?v=1", which it does not.
        String lastIndex = url.substring(url.lastIndexOf(".") + 1);
        if (!TextUtils.isEmpty(lastIndex) && "gif".equalsIgnoreCase(lastIndex)) {
            // GIFs get the simple controller, with no resize options.
            displayUrlSimple(draweeView, url);
            return;
        }
        Uri uri = Uri.parse(url);

        // Resizes to 100x100 whatever the view size, with progressive JPEG rendering and
        // EXIF-based auto-rotation.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(100, 100))
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .build();

        // Passing the old controller lets Fresco reuse it; autoplay starts animated images as soon
        // as they load.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(true)
                .build();

        draweeView.setController(controller);
    }

    public static void displayUrlSimple(SimpleDraweeView draweeView, String url) {
        if (TextUtils.isEmpty(url)) {
            L.logErrorWithTag(TAG, "display: error the url is empty");
            url = "ddd";
        }
        Uri uri = Uri.parse(url);
        // Builds no ImageRequest, so there is no resizing, no rotation and no reuse of the old
        // controller.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();

        draweeView.setController(controller);
    }

    public static void displayFile(SimpleDraweeView draweeView, File file) {
        if (file == null) {
            L.logErrorWithTag(TAG, "display: error the file is empty");
            return;
        }
        Uri uri = Uri.fromFile(file);
        if (uri != null) {
            // Loads through Fresco with no resize options.
            draweeView.setImageURI(uri);
        }
    }

    public static void displayUri(SimpleDraweeView draweeView, Uri uri) {
        if (uri == null) {
            L.logErrorWithTag(TAG, "display: error the url is empty");
            return;
        }
        draweeView.setImageURI(uri);
    }

    /**
     * Checks the URI before the view, so when both are null only the URI message is logged.
     */
    public static void displayUriResized(SimpleDraweeView draweeView, Uri uri, int width, int height) {
        if (uri == null) {
            L.logErrorWithTag(TAG, "display: error the url is empty");
            return;
        }
        if (draweeView == null) {
            L.logErrorWithTag(TAG, "display: error the draweeView is empty");
            return;
        }
        // Resizes to the caller's width and height. Local thumbnail previews let Fresco show an
        // embedded thumbnail for local files before the full image decodes.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(request)
                .build();

        draweeView.setController(controller);
    }

    /**
     * Same empty-URL and GIF handling as displayUrl, but non-GIF images are resized to the
     * caller's size instead of 100x100.
     */
    public static void displayUrlResized(SimpleDraweeView draweeView, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            L.logErrorWithTag(TAG, "display: error the url is empty");
            url = "ddd";
        }
        String lastIndex = url.substring(url.lastIndexOf(".") + 1);
        if (!TextUtils.isEmpty(lastIndex) && "gif".equalsIgnoreCase(lastIndex)) {
            displayUrlSimple(draweeView, url);
            return;
        }
        Uri uri = Uri.parse(url);
        displayUriResized(draweeView, uri, width, height);
    }

    /**
     * Fetches into the disk cache only, at low priority, so a later display of the same URI can
     * load from disk. mContext is passed to Fresco as the caller context.
     */
    public static void prefetchUri(Context mContext, Uri uri, int width, int height) {
        if (uri == null) {
            L.logErrorWithTag(TAG, "display: error the url is empty");
            return;
        }
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .setAutoRotateEnabled(true)
                .setRequestPriority(Priority.LOW)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        Fresco.getImagePipeline().prefetchToDiskCache(request, mContext);
    }

    public static void prefetchUrl(Context context, String url, int width, int height) {
        // Unlike the display methods, an empty URL stops here rather than becoming a placeholder.
        if (TextUtils.isEmpty(url)) {
            L.logErrorWithTag(TAG, "display: error the url is empty");
            return;
        }
        Uri uri = Uri.parse(url);
        prefetchUri(context, uri, width, height);
    }

    // the host's name for displayUrl
    public static void loadImage(SimpleDraweeView draweeView, String url) {
        displayUrl(draweeView, url);
    }
}
