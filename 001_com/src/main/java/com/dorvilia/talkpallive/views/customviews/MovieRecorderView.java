/*
 * Records video with audio from the front camera, or camera 0 when none faces front, into a new
 * MP4 in the cache directory, previewing on a SurfaceView child. startRecord stops anything
 * running, opens the camera, hands it unlocked to the MediaRecorder and starts, then posts the
 * tick runnable once a second. Each tick raises timeCount and reports it; at recordMaxTime it
 * calls stop and then the finish listener. stop is the teardown path, also run when the surface is
 * destroyed, and it releases the recorder before the camera.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

/**
 * Records a short video from the front camera into a file in the app's cache. While recording it
 * reports each second; at the maximum length it stops by itself and reports the end.
 */
public class MovieRecorderView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "MovieRecorderView";

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    public interface OnRecordProgressListener {
        /**
         * @param sec      seconds recorded so far
         * @param progress the same count, to draw against the maximum of 15
         */
        void onRecordProgress(int sec, int progress);
    }

    /**
     * Length limit in seconds; the tick stops the recording once timeCount reaches it.
     */
    private final int recordMaxTime = 15;
    private final SurfaceView surfaceView;
    /**
     * Main-looper handler, so ticks and listener calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    /**
     * Seconds since the last startRecord; it is reset only there.
     */
    private int timeCount;
    private OnRecordFinishListener onRecordFinishListener;
    private OnRecordProgressListener onRecordProgressListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            if (onRecordProgressListener != null) {
                onRecordProgressListener.onRecordProgress(timeCount, timeCount);
            }
            // With a limit of 15, the fifteenth tick, about 15 s after start, reports 15 and then
            // stops, so no further tick is posted.
            if (timeCount >= recordMaxTime) {
                stop();
                if (onRecordFinishListener != null) {
                    onRecordFinishListener.onRecordFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        onRecordFinishListener = listener;
    }

    public void setOnRecordProgressListener(OnRecordProgressListener listener) {
        onRecordProgressListener = listener;
    }

    public File getRecordFile() {
        return recordFile;
    }

    /**
     * Starts a new recording into a new file; any recording still running is stopped first. A
     * recorder that can't start is stopped and the failure is thrown to the caller.
     */
    public void startRecord() {
        // Releases a previous recorder and camera first; without this a second call would try to
        // open a camera that is still held.
        stop();
        // The millisecond timestamp gives each recording a distinct name; earlier files are left
        // in the cache.
        recordFile = new File(getContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        try {
            openCamera();
            mediaRecorder = new MediaRecorder();
            if (camera != null) {
                // The camera must be unlocked before MediaRecorder may take it over.
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Tags the output so that players rotate it by 270 degrees.
            mediaRecorder.setOrientationHint(270);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            // MediaRecorder needs this order: sources before the output format, the format before
            // encoders and the output file, and prepare before start. Reordering throws
            // IllegalStateException.
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "recording failed", e);
            // Frees the half-set-up recorder and camera before the failure is passed on.
            stop();
            throw new IllegalStateException("recording failed", e);
        }
        // The count starts only after a successful start, so a failed start posts no tick.
        timeCount = 0;
        handler.postDelayed(tick, 1000);
    }

    private void openCamera() {
        // An already open camera is kept.
        if (camera != null) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(i);
                break;
            }
        }
        // Fallback when no camera faces front. With no cameras at all, camera stays null and
        // startRecord skips setCamera.
        if (camera == null && Camera.getNumberOfCameras() > 0) {
            camera = Camera.open(0);
        }
    }

    /**
     * Ends the recording (the file stays) and lets the camera go.
     */
    public void stop() {
        // Cancels a pending tick first, so no tick fires on a released recorder.
        handler.removeCallbacks(tick);
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws when no valid data was recorded; the error is logged
                // and the recorder is still released.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop failed", e);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview surface is gone, so any recording is ended and the camera freed.
        stop();
    }
}
