/*
 * Customizes a JCVideoPlayer view around a loading bar and a tip text found in jc_layout_simple,
 * which it updates each time setUiWitStateAndScreen runs, based on the value of A. An empty URL
 * passed to a(String, int, Object...) hides H and shows a URL-missing tip. While A is 0, a tap on
 * fullscreen or a user drag on the seek bar gets a toast instead of the usual handling. The
 * no-argument a() opens an AlertView whose retry choice calls resumeAfterConfirm, and release()
 * drops the context and dismisses that dialog.
 */
package com.dorvilia.talkpallive.views.mediaplayer.jcplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.dorvilia.talkpallive.views.customviews.dialog.OnItemClickListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class JCVideoPlayerModelSimple extends JCVideoPlayer {

    /**
     * tipView and loadingBar stay null until a(Context) runs, so every override below depends on
     * that call having happened first.
     */
    private TextView tipView;
    /**
     * Set by case 7 and cleared by case 0; it stops case 6 from showing H again after an error.
     */
    private boolean hasError;
    private ProgressBar loadingBar;
    private AlertView alertView;
    /**
     * Kept only so a() can build the dialog; once release() clears it, a() shows nothing.
     */
    private Context context;

    public JCVideoPlayerModelSimple(Context context) {
        super(context);
        this.context = context;

    }

    public JCVideoPlayerModelSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_simple;
    }

    @Override
    public void a(Context context) {
        // super runs first so the layout from getLayoutId exists before findViewById.
        super.a(context);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        tipView = (TextView) findViewById(R.id.playTip);
    }

    @Override
    public void a(String url, int screen, Object... objects) {
        super.a(url, screen, objects);
        N.setVisibility(GONE);
        O.setVisibility(GONE);
        // TextUtils.isEmpty treats null and "" alike, so both hide H and show the urlnull text.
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
        // The switch reads A after super has run; values 4 and above 7 change nothing here, but
        // updateStartImage still runs.
        switch (A) {
            case 0: {
                L.log("准备CURRENT_STATE_NORMAL");
                loadingBar.setVisibility(INVISIBLE);
                H.setVisibility(VISIBLE);
                tipView.setVisibility(GONE);
                // Clearing hasError here lets a fresh play after an error show H again at case 6.
                hasError = false;
                break;
            }
            case 1: {
                L.log("准备播放");
                loadingBar.setVisibility(VISIBLE);
                H.setVisibility(INVISIBLE);
                break;
            }
            case 2: {
                L.log("开始播放");
                H.setVisibility(INVISIBLE);
                loadingBar.setVisibility(INVISIBLE);
                break;
            }
            case 3:
                L.log("开始缓冲");
                loadingBar.setVisibility(VISIBLE);
                break;
            case 5:
                L.log("暂停");
                loadingBar.setVisibility(INVISIBLE);
                break;
            case 6: {
                L.log("播放完了!");
                // Example: A going 7 then 6 leaves H hidden, while 0, 1, 2 then 6 makes it
                // visible.
                if (!hasError)
                    H.setVisibility(VISIBLE);
                break;
            }
            case 7: {
                L.log("错误");
                hasError = true;
                loadingBar.setVisibility(INVISIBLE);
                H.setVisibility(INVISIBLE);
                tipView.setText(getResources().getString(R.string.small_problem));
                tipView.setVisibility(VISIBLE);
                break;
            }
        }
        updateStartImage();
    }

    /**
     * 7 gets the error selector, 2 keeps the current image, and any other value gets the play
     * selector.
     */
    private void updateStartImage() {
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
        // A fullscreen tap while A is 0 ends here and never reaches super.onClick.
        if (v.getId() == R.id.fullscreen && A == 0) {
            Toast.makeText(getContext(), "Play video first", Toast.LENGTH_SHORT).show();
        } else {

            if (v.getId() == R.id.surface_container) {
                a(102);
                L.log("点击事件");

            }
            if (v.getId() == R.id.fullscreen) {
                Log.i("JieCaoVideoPlayer", "onClick fullscreen [" + this.hashCode() + "] ");
                // At A == 6 a fullscreen tap returns before super.onClick.
                if (A == 6) return;

                // B == 2 calls u(); any other B calls a(7) then v(). Both paths then fall through
                // to super.onClick.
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
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags at A == 0 are blocked; programmatic changes always reach super.
        if (fromUser && A == 0) {
            Toast.makeText(getContext(), "Play video first", Toast.LENGTH_SHORT).show();
        } else {
            super.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    //处理不是wifi的情况
    @Override
    public void a() {
        super.a();
        // After release() the context is null, so no dialog is built.
        if (null != context) {
            alertView = new AlertView(context.getString(R.string.alert_tips), context.getString(R.string.player_mobile_netword),
                    context.getString(R.string.alert_tip_canel), new String[]{context.getString(R.string.player_again)},
                    null, context, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    L.log("position：" + position);
                    alertView.dismiss();
                    // Any position other than -1 resumes playback and sets JCVideoPlayer.i.
                    if (position != -1) {
                        resumeAfterConfirm();
                        JCVideoPlayer.i = true;
                    }
                }
            }).setCancelable(false);
            alertView.show();
        }

    }

    /**
     * Runs f() before a(101).
     */
    public void resumeAfterConfirm() {
        f();
        a(101);
    }

    public void release() {
        // Clearing the context first means a later a() call builds no new dialog.
        context = null;
        if (null != alertView) {
            alertView.dismiss();
        }

    }
}
