/*
 * Extends the GSY standard player with its own layout, controls and app-wide event posting. init
 * swaps in a new audio-focus listener, binds views and the play button, and sets a framedrop
 * option and show type globally through GSYVideoManager and GSYVideoType. Every state change goes
 * through setStateAndUi, which manages timers, the media player and the hasError flag and posts
 * events, then hands the state to resolveUIState; the changeUiTo* overrides toggle the loading
 * bar, start icon and tip text and tag the play button, from which updatePlayIcon picks the icon.
 * Playback position reaches outside listeners, and scale, show type and mirror mode are copied
 * between the inline and fullscreen instances.
 */
package com.dorvilia.talkpallive.views.customviews.mediaplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EvaluationModelEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.event.RoomFragEvent;
import com.dorvilia.talkpallive.event.VideoWatchActivityEvent;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.dorvilia.talkpallive.views.customviews.dialog.OnItemClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SampleVideo extends StandardGSYVideoPlayer {
    /**
     * Receives the current position in milliseconds on every progress refresh from
     * setTextAndProgress.
     */
    public MyPositionListertion positionListener;//进度条回调
    /**
     * Receives a target time in milliseconds after a user drag and whenever the playing UI is
     * shown.
     */
    public onUserChangeSeekBarListener seekBarListener;//用户拖动进度条回调
    /**
     * The three tag strings are stored on playButton by the changeUiTo* methods and read back by
     * updatePlayIcon.
     */
    public final String pauseTag = "pause";//暂停标识
    public final String playingTag = "playing";//播放标识
    public final String completeTag = "complete";//播放完成标识
    /**
     * When true, completion shows the out-of-class text instead of the start icon.
     */
    boolean outOfClassEnabled = false;//"点击下课"按钮显示开关
    /**
     * Kept only by the String overload of setUp so resolveNormalVideoShow can set the same address
     * up again after leaving fullscreen.
     */
    private String url;//视频播放地址
    private TextView tipText,outOfClassText;
    private ImageView startIcon,playButton;//开始播放图标、播放按钮图标
    private ProgressBar loadingBar;//播放缓冲进度条
    /**
     * Set on CURRENT_STATE_ERROR and cleared on CURRENT_STATE_NORMAL; while set, completion posts
     * no completion events.
     */
    private boolean hasError;//true：播放异常

    /**
     * showType, mirrorMode and scaleMode are per-instance copies that startWindowFullscreen and
     * resolveNormalVideoShow carry between the inline and fullscreen players.
     */
    private int showType = 4;
    private int mirrorMode = 0;
    private int scaleMode = 0;

    public ViewGroup bottomLayout;//底部播放控制

    public SampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleVideo(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context){
        super.init(context);
        // Replaces the base listener before focus is requested; -1 and -2 are AudioManager's
        // AUDIOFOCUS_LOSS and AUDIOFOCUS_LOSS_TRANSIENT values.
        onAudioFocusChangeListener = null;
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case -1:
                        // The release is posted to this view's message queue rather than run
                        // inside the focus callback; a transient loss is only logged and playback
                        // is left as is.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                GSYVideoView.releaseAllVideos();
                            }
                        });
                        L.print("AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
                        break;
                    case -2:
                        L.print("AUDIOFOCUS_LOSS_TRANSIENT");
                        break;
                }
            }
        };

        // Views must be bound before listeners, since bindListeners dereferences playButton.
        bindViews();
        bindListeners();

        //更改模式
        List<VideoOptionModel> list = new ArrayList<>();
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(4, "framedrop", 50);
        list.add(videoOptionModel);
        // These options go to the shared GSYVideoManager and GSYVideoType, so they affect every
        // player using them, not only this view.
        GSYVideoManager.instance().setOptionModelList(list);
        GSYVideoType.setShowType(4);
    }

    //把自定义播放视图布局gsy
    @Override
    public int getLayoutId() {
        return R.layout.layout_gsy_video;
    }

    //绑定布局
    private void bindViews() {
        bottomLayout = (ViewGroup) findViewById(R.id.layout_bottom);
        loadingBar = (ProgressBar)findViewById(R.id.loading);
        startIcon = (ImageView)findViewById(R.id.start);
        playButton = (ImageView)findViewById(R.id.btn_play);
        tipText = (TextView)findViewById(R.id.playTip);
        outOfClassText = (TextView)findViewById(R.id.outOfClass);
        outOfClassText.setText(getResources().getString(R.string.out_of_class));
    }

    private void bindListeners() {
        //播放按钮回调
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
    }

    //设置播放状态和按钮
    @Override
    public void setStateAndUi(int state) {
        // The state is recorded before the switch so helpers called below see the new value.
        mCurrentState = state;
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                if (mAudioManager != null) {
                    mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
                }
                // Only the view currently attached to the shared manager releases the media player
                // and clears the buffer point and saved view time, so a reset on another view
                // leaves the active player alone.
                if (isCurrentMediaListener()) {
                    cancelProgressTimer();
                    GSYVideoManager.instance().releaseMediaPlayer();
                    releasePauseCover();
                    mBuffterPoint = 0;
                    mSaveChangeViewTIme = 0;
                }
                releaseNetWorkState();
                hasError = false;
                EventManager.post(new EvaluationModelEvent());
                L.log("准备CURRENT_STATE_NORMAL");

                break;
            case CURRENT_STATE_PREPAREING://准备播放
                resetProgressAndTime();
                EventManager.post(new PlaybackActivityEvent(14));
                L.log("准备播放");

                break;
            case CURRENT_STATE_PLAYING://开始播放
                startProgressTimer();
                L.log("开始播放");

                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START://开始缓冲
                L.log("开始缓冲");

                break;
            case CURRENT_STATE_PAUSE://暂停
                startProgressTimer();
                L.log("暂停");

                break;
            case CURRENT_STATE_AUTO_COMPLETE://播放完成
                cancelProgressTimer();
                // Completion forces the bars to 100 and copies the total time text into the
                // current time, since the timer is cancelled first and would not show the final
                // tick.
                if (mProgressBar != null)
                    mProgressBar.setProgress(100);
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(100);
                }
                // A completion that follows an error posts no events, so listeners only hear about
                // normal ends.
                if (!hasError) {
                    EventManager.post(new VideoWatchActivityEvent(2));
                    EventManager.post(new EvaluationModelEvent());
                    EventManager.post(new RoomFragEvent(9));
                }

                L.log("播放完了!");

                break;
            case CURRENT_STATE_ERROR://播放错误
                if (isCurrentMediaListener()){
                    GSYVideoManager.instance().releaseMediaPlayer();
                }
                hasError = true;

                L.log("错误");

                break;
        }
        resolveUIState(state);
    }

    //点击开始播放按钮，处理不同播放状态下的播放逻辑
    @Override
    public void clickStartIcon() {
        L.log("点击播放");
        // With no URL nothing happens in any state, apart from logging.
        if (TextUtils.isEmpty(mUrl)){
            L.log("播放地址為空");
            Debuger.printfError("********"+getResources().getString(R.string.no_url));
            return;
        }
        // NORMAL and ERROR both start from scratch; a network address off Wi-Fi shows the confirm
        // dialog first when mNeedShowWifiTip is set, and addresses starting with file skip the
        // check.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {//开始播放
            if (!mUrl.startsWith("file") && !CommonUtil.isWifiConnected(getContext())
                    && mNeedShowWifiTip) {
                showWifiDialog();
                return;
            }
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {//暂停
            GSYVideoManager.instance().getMediaPlayer().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);//暂停回调
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickStopFullscreen");
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    Debuger.printfLog("onClickStop");
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {//开始播放
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickResumeFullscreen");
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    Debuger.printfLog("onClickResume");
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            GSYVideoManager.instance().getMediaPlayer().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {//播放完毕，继续播放
            startButtonLogic();
        }
    }

    //设置进度百分比
    @Override
    protected void setTextAndProgress(int secProgress) {
        int position = getCurrentPositionWhenPlaying();//毫秒
        int duration = getDuration();//毫秒
        // Integer percent of duration, with a zero duration treated as 1 to avoid division by
        // zero: 30000 ms into 120000 ms gives 30000*100/120000 = 25.
        int progress = position * 100 / (duration == 0 ? 1 : duration);

        // The listener is told the raw position in milliseconds, not the percent.
        setProgressAndTime(progress, secProgress, position, duration);

        if(positionListener != null)
            positionListener.onPositionChanged(position);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    //用户拖动进度条后处理播放逻辑
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            if (isIfCurrentIsFullscreen()) {
                Debuger.printfLog("onClickSeekbarFullscreen");
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                Debuger.printfLog("onClickSeekbar");
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        // Seeking only happens once playback has started and a media player exists; 40 percent of
        // 90000 ms gives 40*90000/100 = 36000 ms, and any exception from seekTo is only logged.
        if (GSYVideoManager.instance().getMediaPlayer() != null && mHadPlay) {
            try {
                int time = seekBar.getProgress() * getDuration() / 100;

                GSYVideoManager.instance().getMediaPlayer().seekTo(time);
            } catch (Exception e) {
                Debuger.printfWarning(e.toString());
            }
        }
        // Before playback is prepared the drag is undone by resetting the bar to 0; otherwise the
        // listener gets the target time, computed with a zero duration treated as 1, so it then
        // comes out as 0 below 100 percent.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_PREPAREING){
            seekBar.setProgress(0);
        }else {
            if (seekBarListener != null) {
                int duration = getDuration();
                int time = (duration == 0 ? 1 : duration) * seekBar.getProgress() / 100;

                seekBarListener.onSeekTo(time);
            }
            L.log("onStopTrackingTouch：");
        }
    }

    //不自动隐藏控件
    @Override
    protected void hideAllWidget() {}

    //UI显示
    @Override
    protected void changeUiToNormal() {
        playButton.setTag(pauseTag);
        tipText.setVisibility(GONE);
        startIcon.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
    }
    @Override
    protected void changeUiToPreparingShow() {
        startIcon.setVisibility(GONE);
        outOfClassText.setVisibility(GONE);
        loadingBar.setVisibility(VISIBLE);
    }
    @Override
    protected void changeUiToPlayingShow() {
        loadingBar.setVisibility(GONE);
        playButton.setTag(playingTag);
        outOfClassText.setVisibility(GONE);
        updatePlayIcon();

        startIcon.setVisibility(GONE);

        if (seekBarListener != null) {
            int duration = getDuration();
            // Each time the playing UI is shown the listener gets the time matching the current
            // bar, for example 50 percent of 60000 ms sends 30000.
            int time = (duration == 0 ? 1 : duration) * mProgressBar.getProgress() / 100;

            seekBarListener.onSeekTo(time);
        }
    }
    @Override
    protected void changeUiToPauseShow() {
        playButton.setTag(pauseTag);
        updatePlayIcon();
        startIcon.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
    }
    @Override
    protected void changeUiToError() {
        L.log("出错了");

        startIcon.setVisibility(GONE);
        loadingBar.setVisibility(GONE);

        tipText.setText(getResources().getString(R.string.small_problem));
        tipText.setVisibility(VISIBLE);
    }
    @Override
    protected void changeUiToCompleteShow() {
        playButton.setTag(completeTag);
        loadingBar.setVisibility(GONE);
        updatePlayIcon();
        // With the out-of-class option on, completion shows that text in place of the start icon;
        // otherwise the start icon comes back for a replay.
        if (outOfClassEnabled){
            outOfClassText.setVisibility(VISIBLE);
            startIcon.setVisibility(GONE);
        }else {
            startIcon.setVisibility(VISIBLE);
        }
    }
    @Override
    protected void changeUiToPlayingBufferingShow() {
        loadingBar.setVisibility(VISIBLE);
    }

    //更新播放按钮显示
    public void updatePlayIcon(){
        String tag = (String) playButton.getTag();
        // Switching on a null String throws NullPointerException, so an untagged button returns
        // here; pause and complete tags show the play icon and the playing tag shows the pause
        // icon.
        if (TextUtils.isEmpty(tag)){ return;}
        switch (tag){
            case pauseTag:
            case completeTag:
                playButton.setImageResource(R.drawable.play);
                break;
            case playingTag:
                playButton.setImageResource(R.drawable.pause);
                break;
        }
    }

    //点击播放窗口
    @Override
    protected void onClickUiToggle() {
        // A tap on the video posts code 8 to both the room and playback listeners and does not
        // toggle the controls itself.
        EventManager.post(new RoomFragEvent(8));
        EventManager.post(new PlaybackActivityEvent(8));
    }

    //设置是否显示播放控制条
    public void setBottomBarAnimated(boolean key){
        if (bottomLayout != null){
            // Fades rather than hides at once; setLayoutBottomVisiable is the variant without
            // animation.
            AnimationUtils.getInstance().fadeView(bottomLayout,key);
        }
    }
    public void setLayoutBottomVisiable(boolean visiable){
        if (bottomLayout != null){
            if (visiable){
                bottomLayout.setVisibility(VISIBLE);
            }else {
                bottomLayout.setVisibility(GONE);
            }
        }
    }

    //设置是否显示"点击下课"按钮
    public void setOutOfClassViewEnable(Boolean outOfClassEnabled){
        // Read only when completion is shown, so a change takes effect at the next completion.
        this.outOfClassEnabled = outOfClassEnabled;
    }
    //根据mirrorMode改变播放画面显示
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureSizeChanged(surface, width, height);
        // The transform is reapplied after a resize because its pivot depends on the texture
        // view's width and height.
        applyMirror();
    }
    protected void applyMirror(){
        // Mode 0 scales by (1, 1), which leaves the picture as is; mode 1 mirrors left-right about
        // the centre x; mode 2 mirrors top-bottom about the centre y; any other value leaves the
        // current transform in place.
        switch (mirrorMode){
            case 0:
                Matrix flipVerticalMatrix = new Matrix();
                flipVerticalMatrix.setScale(1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(flipVerticalMatrix);
                mTextureView.invalidate();
                break;
            case 1://画面水平翻转
                Matrix matrix = new Matrix();
                matrix.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(matrix);
                mTextureView.invalidate();
                break;
            case 2:
                Matrix flipHorizontalMatrix = new Matrix();
                flipHorizontalMatrix.setScale(1, -1, 0, mTextureView.getHeight() / 2);
                mTextureView.setTransform(flipHorizontalMatrix);
                mTextureView.invalidate();
                break;
        }
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String objects) {
        boolean result = false;
        // An empty address does not call super: it hides the start icon, shows the tip text and
        // still returns true.
        if (TextUtils.isEmpty(url)){
            startIcon.setVisibility(GONE);
            tipText.setText(getResources().getString(R.string.urlnull));
            tipText.setVisibility(VISIBLE);
            result = true;
        }else {
            tipText.setVisibility(GONE);
            this.url = url;
            result = super.setUp(url, cacheWithPlay, objects);
        }
        return result;
    }
    //普通播放，设置播放地址、缓存路径、name
    @Override
    public boolean setUp(String url, boolean isLooping, File cachePath,String title) {
        return super.setUp(url, isLooping, cachePath,title);
    }

    //全屏播放
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast assumes the fullscreen player the base creates is a SampleVideo; the display
        // settings are copied so fullscreen looks the same.
        SampleVideo sampleVideo = (SampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleVideo.scaleMode = this.scaleMode;
        sampleVideo.showType = this.showType;
        sampleVideo.mirrorMode = this.mirrorMode;
        sampleVideo.setShowType(this.showType);
        return sampleVideo;
    }

    //全屏播放恢复到本地窗口播放
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer){
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // Copies the settings back from the fullscreen player, then calls the four-argument setUp
        // with the saved address and cache values and reapplies the show type.
        if (gsyVideoPlayer != null) {
            SampleVideo sampleVideo = (SampleVideo) gsyVideoPlayer;
            this.scaleMode = sampleVideo.scaleMode;
            this.showType = sampleVideo.showType;
            this.mirrorMode = sampleVideo.mirrorMode;
            this.setUp(this.url, this.mCache, this.mCachePath, this.mTitle);
            this.setShowType(this.showType);
        }
    }

    //surfaceTexture创建最后会回调的方法，进行图像旋转处理
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        super.onSurfaceTextureAvailable(surfaceTexture, i, i1);
        // Rotation is applied before the mirror because both act on the same texture view once the
        // surface exists.
        applyRotate();
        applyMirror();
    }
    private void  applyRotate(){
        // Only after playback has begun is the stored rotation applied to the texture view.
        if (mHadPlay) {
            mTextureView.setRotation(mRotate);
            mTextureView.requestLayout();
        }
    }

    //切换showType
    public void setShowType(int showType){
        // Before playback has started the call is ignored entirely, including the field, so a show
        // type set early is lost rather than kept.
        if (mHadPlay ) {
            this.showType = showType;
            GSYVideoType.setShowType(showType);
            changeTextureViewShowType();
            if (mTextureView != null)
                mTextureView.requestLayout();
        }
    }
    private void resetView(){
    }

    @Override
    public void showWifiDialog() {
        try {
            // Not cancelable, so only the two buttons close it; confirm dismisses and starts
            // playback, cancel only dismisses, and any exception while building or showing it is
            // printed.
            final AlertView alertView = new AlertView(null, null, null, null, null, mContext, AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object object) {
                }
            }).setCancelable(false);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_not_wifi,null);
            Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
            Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
            btnConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertView.dismiss();
                    startPlayLogic();
                }
            });
            btnCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertView.dismiss();
                }
            });
            alertView.setCustomView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用户进度条与视频同步监听
    public void setPositionListener(MyPositionListertion listener){
        positionListener = listener;
    }
    public interface MyPositionListertion{
        void onPositionChanged(int position);
    }
    //监听用户拖动进度条监听
    public interface onUserChangeSeekBarListener{
        void onSeekTo(int time);
    }
    public void setSeekBarListener(onUserChangeSeekBarListener listener){
        seekBarListener = listener;
    }

    /**
     * Drops the view's context reference; nothing in this class rebuilds it, so calls that read
     * mContext, such as showWifiDialog, have no context afterwards.
     */
    public void releaseContext(){
        mContext = null;
    }
}
