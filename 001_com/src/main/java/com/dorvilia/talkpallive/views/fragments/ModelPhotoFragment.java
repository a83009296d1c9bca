/*
 * Shows a camera preview for a photo exercise inside one of three host activities, chosen by the
 * typeFlag passed to newInstance. onAttach casts the host, and onCreateView sizes the SurfaceView
 * from the screen dimensions when the exercise is set. onResume opens the camera on a separate
 * thread if the permission is granted. CameraInterface then calls onCameraOpened, which starts the
 * preview at the computed ratio. onPause waits for that thread before releasing the camera, and
 * onDestroyView stops it.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ScreenUtils;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.RoomFragActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.customviews.camera.CameraInterface;
import com.dorvilia.talkpallive.views.customviews.camera.DisplayUtil;
import com.dorvilia.talkpallive.views.customviews.camera.preview.CameraSurfaceView;

public class ModelPhotoFragment extends BaseFragment implements CameraInterface.CamOpenOverCallback {

    /**
     * Set in onAttach only for the three known modes and cleared in onDestroy; the sizing code and
     * onResume use it without a null check.
     */
    private BaseActivity activity;

    @BindView(R.id.camera_surfaceview)
    CameraSurfaceView surfaceView;

    private View rootView;
    private ExerciseHelper exerciseHelper;
    private Exercise exercise;        //练习对象
    /**
     * The thread opening the camera, kept so that onPause can wait for it to finish.
     */
    private Thread cameraThread;

    private int typeFlag = Constants.TYPE_LIVE;
    private int index = 0;

    /**
     * Stays -1 until adjustPreviewSize reads the screen ratio; it is passed on to startPreview.
     */
    float previewRatio = -1;

    public static ModelPhotoFragment newInstance(int index, int typeFlag) {
        L.info("ModelphotoFragment:" + "newInstance");
        ModelPhotoFragment fragment = new ModelPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("typeFlag", typeFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        typeFlag = bundle.getInt("typeFlag");

        L.info(typeFlag + " ---=--- " + index);

        if (typeFlag == Constants.TYPE_LIVE) {
            this.activity = (RoomFragActivity) activity;
        } else if (typeFlag == Constants.TYPE_PLAYBACK) {
            this.activity = (PlaybackActivity) activity;
        } else if (typeFlag == Constants.TYPE_REVIEW) {
            this.activity = (VideoWatchActivity) activity;
        }

        L.info("ModelphotoFragment:" + "onAttach");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        growingIO.setPageGroup(this,"coursesPage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached view is rebound and returned, which skips the helper setup and the exercise
        // lookup.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.view_model_photo, container, false);
        ButterKnife.bind(this, rootView);

        L.info("ModelphotoFragment:" + "onCreateView");
        initHelper();

        if (typeFlag == Constants.TYPE_LIVE) {
            growingIO.setPS1(this,"直播页面");
            if (activity != null)
                setExercise(((RoomFragActivity) activity).getExercise());
        } else if (typeFlag == Constants.TYPE_PLAYBACK) {
            growingIO.setPS1(this,"回放页面");
            if (activity != null)
                setExercise(((PlaybackActivity) activity).getCurrentExercise());
        } else if (typeFlag == Constants.TYPE_REVIEW) {
            growingIO.setPS1(this,"复习页面");
            if (activity != null)
                setExercise(((VideoWatchActivity) activity).getExercise(index));
        }

        return rootView;
    }

    /**
     * Only live mode creates an ExerciseHelper; its only use in this class is release in
     * onDestroy.
     */
    private void initHelper() {
        if (typeFlag == Constants.TYPE_LIVE)
            exerciseHelper = new ExerciseHelper(activity);
    }

    /**
     * 设置显示练习
     */
    public void setExercise(Exercise exercise) {
        // The exercise is stored, but its only effect here is to redo the preview sizing.
        this.exercise = exercise;
        layoutPreview();
    }

    /**
     * 根据屏幕设备调节画面大小
     */
    private void layoutPreview() {
        adjustPreviewSize();
    }

    /**
     * 释放相机
     */
    public void releaseCamera() {
        CameraInterface.getInstance().releaseCamera();
    }

    private void adjustPreviewSize() {
        int screenWidth = ScreenUtils.getScreenWidth((Context) activity);
        int screenHeight = ScreenUtils.getScreenHeight((Context) activity);
        // For a 1080x1920 screen, preHeight is 1920 - 810 = 1110, preRH is about 1.78, and
        // previewWidth is 1080 / 1.78, which is 607.5 and becomes 607 as an int.
        int preHeight = screenHeight - screenWidth * 3 / 4;
        float preRH = (float) screenHeight / (float) screenWidth;
        L.info("preRH:" + preRH);
        ViewGroup.LayoutParams surfaceLayoutParams = surfaceView.getLayoutParams();
        float previewWidth = (float) screenWidth / preRH;
        surfaceLayoutParams.width = (int) previewWidth;
        surfaceLayoutParams.height = preHeight;

        L.info("screenWidth:" + screenWidth);
        L.info("screenHeight:" + screenHeight);
        L.info("preHeight:" + preHeight);
        L.info("previewWidth:" + previewWidth);

        // Computed before the camera opens so that onCameraOpened has a ratio ready.
        previewRatio = DisplayUtil.getScreenRatio(activity);

        surfaceView.setLayoutParams(surfaceLayoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 用户直接拒绝权限提示
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.showToast(activity.getString(R.string.model_photo_tip));
        } else {
            try {
                // The camera opens off the calling thread; onCameraOpened follows when
                // CameraInterface reports that it is ready.
                cameraThread = new Thread() {
                    @Override
                    public void run() {
                        CameraInterface.getInstance().openCamera(ModelPhotoFragment.this);
                    }
                };
                cameraThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPause() {
        // 等待打开相机的线程结束后再释放相机，下次 onResume 会重新打开
        if (cameraThread != null) {
            try {
                // Blocks the calling thread until opening finishes, so release cannot run before
                // the open completes. On interrupt, the interrupt flag is restored.
                cameraThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            cameraThread = null;
        }
        // The camera is released on every pause; the next onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onCameraOpened() {
        SurfaceHolder surfaceHolder = surfaceView.getSurfaceHolder();
        CameraInterface.getInstance().startPreview(surfaceHolder, previewRatio);
    }

    @Override
    public void onDestroyView() {
        try {
            // Any failure while stopping the camera is printed and ignored, so the view teardown
            // still finishes.
            CameraInterface.getInstance().stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the host reference and the view field and releases the live-mode helper.
        activity = null;
        try {
            surfaceView = null;
            if (exerciseHelper != null)
                exerciseHelper.release();
            cameraThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
