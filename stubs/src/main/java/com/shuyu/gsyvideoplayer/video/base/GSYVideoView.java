// Stand-in for GSYVideoPlayer 2.1 (com.shuyu.gsyvideoplayer): GSYVideoView, the player view's state machine over the shared GSYVideoManager player, with its TextureView.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class GSYVideoView extends FrameLayout implements GSYMediaPlayerListener, TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected int mRotate = 0;
    protected int mBuffterPoint;
    protected long mSaveChangeViewTIme = 0;
    protected long mSeekOnStart = -1;
    protected boolean mIfCurrentIsFullscreen = false;
    protected boolean mLooping = false;
    protected boolean mHadPlay = false;
    protected boolean mCache = false;
    protected boolean mNeedShowWifiTip = true;
    protected Context mContext;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected VideoAllCallBack mVideoAllCallBack;
    protected AudioManager mAudioManager;
    protected TextureView mTextureView;
    protected ViewGroup mTextureViewContainer;

    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a full loss of audio focus is handled here, by releasing the shared player. The
            // library's view also pauses playback on a transient loss.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        releaseAllVideos();
                    }
                });
            }
        }
    };

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        View.inflate(context, getLayoutId(), this);
        // The container is looked up by id name at run time. If the layout has no id named
        // surface_container, this leaves it null, and addTextureView then adds no texture view.
        // The library refers to its own generated id instead.
        mTextureViewContainer = (ViewGroup) findViewByName("surface_container");
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Finds a view of the layout by the library's id name (the ids live in the app's R). */
    protected View findViewByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public abstract int getLayoutId();

    protected abstract void setStateAndUi(int state);

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url;
        if (isCurrentMediaListener() && (System.currentTimeMillis() - mSaveChangeViewTIme) < 2000) {
            return false;
        }
        mCurrentState = CURRENT_STATE_NORMAL;
        mUrl = url;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    /** Sets this view as the listener and opens the url. */
    protected void prepareVideo() {
        if (GSYVideoManager.instance().listener() != null && GSYVideoManager.instance().listener() != this) {
            GSYVideoManager.instance().listener().onCompletion();
        }
        GSYVideoManager.instance().setListener(this);
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        mBuffterPoint = 0;
        GSYVideoManager.instance().prepare(mUrl, mMapHeadData, mLooping);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onClickStartThumb");
            mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
        }
        prepareVideo();
    }

    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mTextureView.setRotation(mRotate);
        mTextureViewContainer.addView(mTextureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    /** Applies GSYVideoType's show type to the texture view's size. */
    protected void changeTextureViewShowType() {
        if (mTextureView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mTextureView.getLayoutParams();
        int type = GSYVideoType.getShowType();
        if (type == GSYVideoType.SCREEN_TYPE_FULL || type == GSYVideoType.SCREEN_MATCH_FULL) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (type == GSYVideoType.SCREEN_TYPE_16_9 || type == GSYVideoType.SCREEN_TYPE_4_3) {
            int w = getWidth();
            params.width = w;
            params.height = type == GSYVideoType.SCREEN_TYPE_16_9 ? w * 9 / 16 : w * 3 / 4;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mTextureView.setLayoutParams(params);
    }

    protected void releasePauseCover() {
    }

    protected void releaseNetWorkState() {
    }

    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && GSYVideoManager.instance().getMediaPlayer() != null) {
            position = (int) GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
        }
        return position;
    }

    public int getDuration() {
        if (GSYVideoManager.instance().getMediaPlayer() == null) {
            return 0;
        }
        return (int) GSYVideoManager.instance().getMediaPlayer().getDuration();
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public void setVideoAllCallBack(VideoAllCallBack mVideoAllCallBack) {
        this.mVideoAllCallBack = mVideoAllCallBack;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Stops whichever view is playing and releases the shared player. */
    public static void releaseAllVideos() {
        if (GSYVideoManager.instance().listener() != null) {
            GSYVideoManager.instance().listener().onCompletion();
        }
        GSYVideoManager.instance().releaseMediaPlayer();
    }

    public void release() {
        mSaveChangeViewTIme = 0;
        if (isCurrentMediaListener() && (System.currentTimeMillis() - mSaveChangeViewTIme) > 2000) {
            releaseAllVideos();
        }
        mHadPlay = false;
    }

    // ---- GSYMediaPlayerListener ----

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        GSYVideoManager.instance().start();
        if (mSeekOnStart > 0) {
            GSYVideoManager.instance().getMediaPlayer().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        addTextureView();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        mHadPlay = true;
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            GSYVideoManager.instance().setListener(null);
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        mBuffterPoint = percent;
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    /**
     * This is empty here, so buffering reports never move the view into
     * CURRENT_STATE_PLAYING_BUFFERING_START. In the library, buffering start switches to that
     * state and buffering end restores the state held before it.
     */
    @Override
    public void onInfo(int what, int extra) {
    }

    // ---- TextureView.SurfaceTextureListener ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture itself. The available callback
        // is empty here, so no surface from the texture was ever given to the shared player and
        // frames never reach it. The library hands that surface to the player for display.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    protected static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
