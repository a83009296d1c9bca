/*
 * Gives the camera preview a transparent-format surface and exposes its holder, so it can be
 * passed to CameraInterface.startPreview. Nothing happens here on creation or size change.
 */
package com.dorvilia.talkpallive.views.customviews.camera.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorvilia.talkpallive.views.customviews.camera.CameraInterface;

/**
 * The surface the camera preview is drawn on; the camera is stopped when the surface goes.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final SurfaceHolder surfaceHolder;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.setFormat(android.graphics.PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(this);
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview and releases the single shared camera in CameraInterface, because a
        // preview cannot outlive its surface.
        CameraInterface.getInstance().stopCamera();
    }
}
