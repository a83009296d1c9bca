/*
 * Extends JCVideoPlayer with a loading bar and tip text that follow A, and also posts app events
 * through EventManager on several values of A and on taps on surface_container. When A becomes 2,
 * a java.util.Timer starts ticking every 800 ms. Each tick that finds A at 2, 3 or 5 posts a
 * position read to U, and the result is handed to the MyPositionListertion. The timer starts only
 * after setPositionListener supplies a listener, and it is cancelled at A == 6 or in release().
 * The no-argument a() shows a custom dialog whose confirm button calls restartPlayback.
 */
package com.dorvilia.talkpallive.views.mediaplayer.jcplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EvaluationModelEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.event.RoomFragEvent;
import com.dorvilia.talkpallive.event.VideoWatchActivityEvent;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.dorvilia.talkpallive.views.customviews.dialog.OnItemClickListener;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class JCVideoPlayerSimple extends JCVideoPlayer {

    private TextView tipView;
    private boolean hasError;
    private ProgressBar loadingBar;
    private AlertView alertView;
    private Context context;

    /**
     * Both references are replaced on each startProgressTimer call and cancelled by
     * cancelProgressTimer and release().
     */
    private Timer progressTimer;
    protected JCVideoPlayerSimple.ProgressTimerTask progressTimerTask;

    public JCVideoPlayerSimple(Context context) {
        super(context);
        this.context = context;

    }

    public JCVideoPlayerSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_simple;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        tipView = (TextView) findViewById(R.id.playTip);
    }

    @Override
    public void a(String url, int screen, Object... objects) {
        super.a(url, screen, objects);
        N.setVisibility(GONE);
        O.setVisibility(GONE);
        // TextUtils.isEmpty covers both null and "", so either one hides H and shows the urlnull
        // tip.
        if (TextUtils.isEmpty(url)) {   //url 为空
            H.setVisibility(GONE);
            tipView.setText(getResources().getString(R.string.urlnull));
            tipView.setVisibility(VISIBLE);
        } else {
            tipView.setVisibility(GONE);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // The switch reads A after super has run; values 4 and above 7 hit default, but
        // updateStartImage still runs.
        switch (A) {
            case 0: {   //初始
                L.log("准备CURRENT_STATE_NORMAL");
                loadingBar.setVisibility(INVISIBLE);
                H.setVisibility(VISIBLE);
                tipView.setVisibility(GONE);
                // Resetting hasError lets the next completion at case 6 post its events again.
                hasError = false;
                EventManager.post(new EvaluationModelEvent());
                break;
            }
            case 1: {
                L.log("准备播放");
                loadingBar.setVisibility(VISIBLE);
                H.setVisibility(INVISIBLE);
                EventManager.post(new PlaybackActivityEvent(14));
                break;
            }
            case 2: {   //开始播放
                L.log("开始播放");
                H.setVisibility(INVISIBLE);
                loadingBar.setVisibility(INVISIBLE);
                // Re-entering 2, for example after 5, calls startProgressTimer again, and it
                // replaces the running timer.
                startProgressTimer();
                break;
            }
            case 3:   //开始缓冲
                L.log("开始缓冲");
                loadingBar.setVisibility(VISIBLE);
                break;
            case 5:
                L.log("暂停");
                loadingBar.setVisibility(INVISIBLE);
                break;
            case 6: {  //播放完毕
                L.log("播放完了!");
                // Completion events are posted only when no error came first. The timer is
                // cancelled either way.
                if (!hasError) {
                    H.setVisibility(VISIBLE);
                    EventManager.post(new VideoWatchActivityEvent(2));
                    EventManager.post(new RoomFragEvent(9));
                }
                cancelProgressTimer();   //结束timer进度
                break;
            }
            case 7: {  //播放错误
                L.log("错误");
                hasError = true;
                loadingBar.setVisibility(INVISIBLE);
                H.setVisibility(INVISIBLE);
                tipView.setText(getResources().getString(R.string.small_problem));
                tipView.setVisibility(VISIBLE);
                break;
            }
            default:
                break;
        }
        updateStartImage();
    }

    private void updateStartImage() {
        // 7 gets the error selector, 2 keeps the current image, and any other value gets the play
        // selector.
        if (A == 2) {
            // the image stays as it is while playing
        } else if (A == 7) {
            H.setImageResource(R.drawable.jc_click_error_selector);
        } else {
            H.setImageResource(R.drawable.jc_click_play_selector);
        }
    }

    @Override
    public void onClick(View v) {
        // A fullscreen tap at A == 0 ends here and skips super.onClick.
        if (v.getId() == R.id.fullscreen && A == 0) {
            Toast.makeText(getContext(), "Play video first", Toast.LENGTH_SHORT).show();
        } else {

            if (v.getId() == R.id.surface_container) {
                a(102);
                L.log("点击事件");
                // A surface tap posts both events, then still falls through to super.onClick.
                EventManager.post(new RoomFragEvent(8));
                EventManager.post(new PlaybackActivityEvent(8));

            }
            if (v.getId() == R.id.fullscreen) {
                Log.i("JieCaoVideoPlayer", "onClick fullscreen [" + this.hashCode() + "] ");
                // At A == 6 a fullscreen tap returns before super.onClick.
                if (A == 6) return;

                // B == 2 calls u(); otherwise a(7) then v(). Both paths then reach super.onClick.
                if (B == 2) {
                    u();
                } else {
                    Log.d("JieCaoVideoPlayer", "toFullscreenActivity [" + this.hashCode() + "] ");
                    a(7);
                    v();
                }
            }
            super.onClick(v);
        }
    }

    @Override
    public int getDuration() {
        int duration = 0;
        try {
            duration = JCMediaManager.a().d.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return duration;
    }


    public void startProgressTimer() {
        // Without a listener there is no one to notify, so no timer is started.
        if (positionListener == null) {
            return;
        }
        // k() runs before the old timer is cancelled.
        k();
        cancelProgressTimer();
        // A new Timer is needed each time because a cancelled java.util.Timer cannot schedule
        // again.
        progressTimer = new Timer();
        progressTimerTask = new JCVideoPlayerSimple.ProgressTimerTask();
        // Delay 0 and period 800 give runs at about 0, 800 and 1600 ms, and so on.
        progressTimer.schedule(progressTimerTask, 0, 800);
    }


    public void cancelProgressTimer() {
        // This returns early when no listener is set. The cancelled objects stay referenced until
        // the next start replaces them.
        if (positionListener == null) {
            return;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
        }
    }

    public int getMyCurrentPositionWhenPlaying() {
        int position = 0;
        // Outside 2, 3 and 5, or when the read throws, the method returns 0 and the listener is
        // not called.
        if (A == 2 ||
                A == 5 ||
                A == 3) {
            try {
                position = JCMediaManager.a().d.getCurrentPosition();
                if (positionListener != null) {
                    // The listener is called only after a successful read, on the same thread as
                    // this method.
                    positionListener.onPositionChanged(position);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return position;
    }

    /**
     * run() executes on the Timer's own thread, so it only checks A and hands the read to U.post.
     * A is checked again when the posted work runs, so a change in between skips the read.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (A == 2 || A == 5 || A == 3) {
                U.post(new Runnable() {
                    @Override
                    public void run() {
                        getMyCurrentPositionWhenPlaying();
                    }
                });
            }
        }
    }


    /**
     * This field is package-private and also gates startProgressTimer and cancelProgressTimer.
     */
    MyPositionListertion positionListener;

    public void setPositionListener(MyPositionListertion positionListener) {
        this.positionListener = positionListener;
    }

    public interface MyPositionListertion {
        void onPositionChanged(int position);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change is logged and passed to super; unlike onClick, A is not checked here.
        L.log("onProgressChanged播放进度：" + progress);
        super.onProgressChanged(seekBar, progress, fromUser);

    }

    //处理不是wifi的情况
    @Override
    public void a() {
        // Any exception while building or showing the dialog is printed and swallowed, so no
        // dialog appears.
        try {
            // The previous dialog is dismissed immediately so repeated calls do not stack dialogs.
            if (null != alertView) {
                alertView.dismissImmediately();
                alertView = null;
            }
            // Title, message and buttons are all null because the content comes from
            // dialog_not_wifi through setCustomView; both listeners do nothing.
            alertView = new AlertView(null, null, null, null,
                    null, context, AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                }
            }).setCancelable(false);
            View customView = LayoutInflater.from(context).inflate(R.layout.dialog_not_wifi, null);
            Button confirm = (Button) customView.findViewById(R.id.btn_confirm);
            Button cancel = (Button) customView.findViewById(R.id.btn_cancel);
            // Confirm dismisses, restarts through restartPlayback, then sets JCVideoPlayer.i.
            // Cancel only dismisses.
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertView.dismiss();
                    restartPlayback();
                    JCVideoPlayer.i = true;
                }
            });
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertView.dismiss();
                }
            });
            alertView.setCustomView(customView);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs f() before a(101).
     */
    public void restartPlayback() {
        f();
        a(101);
    }

    public void release() {
        // Clearing the context first means a later a() passes null to the dialog and inflater, and
        // the catch block absorbs any failure.
        context = null;
        if (null != alertView) {
            alertView.dismiss();
        }
        // The timer is cancelled directly, without the listener check inside cancelProgressTimer.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
        }
        // With the listener gone, later startProgressTimer calls return at once.
        if (positionListener != null) {
            positionListener = null;
        }

    }
}
