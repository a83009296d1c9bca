package com.dorvilia.talkpallive.views.customviews.camera;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one camera the app previews from: opened on request, shown in a SurfaceHolder with the
 * preview size whose shape is nearest the screen's, and stopped and released when done.
 */
public class CameraInterface {

    private static final String TAG = "CameraInterface";

    public interface CamOpenOverCallback {
        void onCameraOpened();
    }

    private static CameraInterface instance;
    private Camera camera;
    private boolean previewing;

    private CameraInterface() {
    }

    public static synchronized CameraInterface getInstance() {
        if (instance == null) {
            instance = new CameraInterface();
        }
        return instance;
    }

    /**
     * Opens the back camera (if not open yet) and tells the callback; a camera that cannot be
     * opened is logged and the callback is not called.
     */
    public synchronized void openCamera(CamOpenOverCallback callback) {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                Log.e(TAG, "camera not available", e);
                return;
            }
        }
        if (camera != null && callback != null) {
            callback.onCameraOpened();
        }
    }

    /**
     * Starts the preview in the holder. previewRate is the screen's long side over its short side.
     */
    public synchronized void startPreview(SurfaceHolder holder, float previewRate) {
        if (camera == null) return;
        if (previewing) {
            camera.stopPreview();
        }
        try {
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = nearestSize(params.getSupportedPreviewSizes(), previewRate);
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(params);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "preview failed", e);
        }
    }

    private static Camera.Size nearestSize(List<Camera.Size> sizes, float rate) {
        if (sizes == null) return null;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : sizes) {
            float diff = Math.abs((float) Math.max(s.width, s.height) / Math.min(s.width, s.height) - rate);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }

    /**
     * Stops the preview and lets the camera go.
     */
    public synchronized void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
            }
            previewing = false;
            camera.release();
            camera = null;
        }
    }

    public void releaseCamera() {
        stopCamera();
    }
}
