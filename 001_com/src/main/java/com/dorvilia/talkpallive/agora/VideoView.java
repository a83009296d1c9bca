package com.dorvilia.talkpallive.agora;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the video surfaces of the users on mic, one per uid. With an AddVideoListener set, the
 * listener places the surfaces instead of this view.
 */
public class VideoView extends FrameLayout {
    private AddVideoListener addVideoListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAddVideoListener(AddVideoListener addVideoListener) {
        this.addVideoListener = addVideoListener;
    }

    /**
     * Shows the surface of uid; a surface already shown for the same uid is replaced.
     */
    public void addUserView(int uid, SurfaceView surfaceView) {
        surfaceView.setId(uid);
        if (surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        if (addVideoListener != null) {
            addVideoListener.addVideo(surfaceView);
            return;
        }
        View old = findViewById(uid);
        if (old != null) {
            removeView(old);
        }
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeUserView(int uid) {
        if (addVideoListener != null) {
            addVideoListener.removeVideo(uid);
            return;
        }
        View view = findViewById(uid);
        if (view != null) {
            removeView(view);
        }
    }

    /**
     * Drops every surface (and the listener's tiles).
     */
    public void release() {
        removeAllViews();
        if (addVideoListener != null) {
            addVideoListener.removeAllVideos();
        }
    }
}
