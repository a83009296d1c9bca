// Stand-in for GSYVideoPlayer 2.1 (com.shuyu.gsyvideoplayer): GSYBaseVideoPlayer, adds window fullscreen: a copy of the player over the activity's content that takes over the shared player.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    protected static final int FULLSCREEN_ID = 0x7f0ffffe;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected ViewGroup getViewGroup() {
        Activity activity = activityOf(getContext());
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** Shows a fullscreen copy of this player (same class, made with (Context, Boolean)) that continues the playback. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar flags are ignored here, unlike the library, which hides the
        // action bar and status bar when they are true.
        ViewGroup vp = getViewGroup();
        if (vp == null) {
            return null;
        }
        View old = vp.findViewById(FULLSCREEN_ID);
        if (old != null) {
            vp.removeView(old);
        }
        try {
            GSYBaseVideoPlayer gsyVideoPlayer = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
            gsyVideoPlayer.setId(FULLSCREEN_ID);
            vp.addView(gsyVideoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            gsyVideoPlayer.mUrl = mUrl;
            gsyVideoPlayer.mOriginUrl = mOriginUrl;
            gsyVideoPlayer.mTitle = mTitle;
            gsyVideoPlayer.mCache = mCache;
            gsyVideoPlayer.mCachePath = mCachePath;
            gsyVideoPlayer.mHadPlay = mHadPlay;
            gsyVideoPlayer.mRotate = mRotate;
            gsyVideoPlayer.mVideoAllCallBack = mVideoAllCallBack;
            gsyVideoPlayer.mSaveChangeViewTIme = System.currentTimeMillis();
            if (isCurrentMediaListener()) {
                GSYVideoManager.instance().setListener(gsyVideoPlayer);
            }
            gsyVideoPlayer.setStateAndUi(mCurrentState);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, gsyVideoPlayer);
            }
            return gsyVideoPlayer;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Leaves fullscreen: the copy is removed and this player takes the shared player back. */
    protected void clearFullscreenLayout() {
        ViewGroup vp = getViewGroup();
        if (vp == null) {
            return;
        }
        View oldF = vp.findViewById(FULLSCREEN_ID);
        GSYVideoPlayer full = oldF instanceof GSYVideoPlayer ? (GSYVideoPlayer) oldF : null;
        resolveNormalVideoShow(oldF, vp, full);
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && oldF.getParent() != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            mCurrentState = gsyVideoPlayer.mCurrentState;
            mHadPlay = gsyVideoPlayer.mHadPlay;
            if (gsyVideoPlayer.isCurrentMediaListener()) {
                GSYVideoManager.instance().setListener(this);
            }
        }
        mSaveChangeViewTIme = System.currentTimeMillis();
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }
}
