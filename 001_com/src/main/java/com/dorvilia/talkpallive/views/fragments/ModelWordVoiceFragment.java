/*
 * Shows one word exercise (its text, an optional phonetic line, a tap-to-reveal translation and an
 * optional picture) and runs a timed spoken attempt that gets scored. onAttach reads the index and
 * source type from the arguments and casts the context to the matching host activity. onCreateView
 * inflates once, pulls the exercise from that host and keeps the root view for reuse. startAnswer
 * flashes the seek bar, then starts evaluation and the countdown. Volume callbacks drive the mic
 * icon, and a result sends the score to the host, shows a popup and may submit the reply.
 * showResult ends through onCountdownOver, which hides the bar and cancels evaluation.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.RatingResult;
import com.dorvilia.talkpallive.presenters.EvaluationHepler;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MicUtil;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.ModelScorePopup;

import java.util.List;

public class ModelWordVoiceFragment extends ModelBaseFragment {
    /**
     * Set in onAttach only for the three known source types and cleared in onDestroy, so it can be
     * null; most uses below check for that first.
     */
    private BaseActivity hostActivity;

    /**
     * Kept across view recreation, so the layout is inflated and the exercise loaded only on the
     * first onCreateView.
     */
    private View rootView;
    @BindView(R.id.model_word_voice_img)
    SimpleDraweeView model_word_voice_img;
    @BindView(R.id.model_word_voice_word)
    TextView model_word_voice_word;
    @BindView(R.id.model_word_voice_word_say)
    TextView model_word_voice_word_say;
    @BindView(R.id.model_word_voice_word_explain)
    TextView model_word_voice_word_explain;
    @BindView(R.id.model_word_voice_mic_relative)
    RelativeLayout model_word_voice_mic_relative;
    @BindView(R.id.model_word_voice_say_flag)
    ImageView model_word_voice_say_flag;//开始朗读时话筒的标志
    @BindView(R.id.model_word_voice_seekbar)
    SeekBar model_word_voice_seekbar;//朗读倒计时的

    private Exercise exercise;

    /**
     * Replaced in onAttach by the "typeFlag" argument. It decides which activity the host is cast
     * to, where the exercise comes from and how the score is reported.
     */
    private int sourceType = Constants.TYPE_ROOM;
    /**
     * Used here only to pick the exercise from a VideoWatchActivity host.
     */
    private int index = 0;
    /**
     * Created only for the room source in initViews, so showResult submits a reply only in the
     * room.
     */
    private ExerciseHelper exerciseHelper;
    private EvaluationHepler evaluationHelper;//语音评测的

    private ModelScorePopup scorePopup;//显示分数的popup
    /**
     * Used as the seek bar's max and starting progress and as the countdown length, so the bar
     * starts full at 5000.
     */
    private int durationMs = 5000;
    /**
     * Drawable ids from MicUtil, indexed by volume level. It is null before the first onCreateView
     * and after onDestroy, and updateVolumeIcon does nothing while it is null.
     */
    private int[] micIcons;

    /**
     * The keys "index" and "typeFlag" must match the ones onAttach reads. The values sit in the
     * argument Bundle so the fragment framework can restore them.
     */
    public static ModelWordVoiceFragment newInstance(int index, int typeFlag) {
        L.info("ModelWordVoiceFragment:newInstance");
        ModelWordVoiceFragment modelWordVoiceFragment = new ModelWordVoiceFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("typeFlag", typeFlag);
        modelWordVoiceFragment.setArguments(args);
        return modelWordVoiceFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        index = arguments.getInt("index");
        sourceType = arguments.getInt("typeFlag");
        L.info(sourceType + " ---=--- " + index);
        // The cast must match the real host type; a mismatch throws ClassCastException. Any other
        // typeFlag value leaves hostActivity null.
        if (sourceType == Constants.TYPE_ROOM) {
            hostActivity = (BaseRoomFragActivity) context;
        } else if (sourceType == Constants.TYPE_PLAYBACK) {
            hostActivity = (PlaybackActivity) context;
        } else if (sourceType == Constants.TYPE_VIDEO_WATCH) {
            hostActivity = (VideoWatchActivity) context;
        }
        L.info("ModelWordVoiceFragment:onAttach");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_model_word_voice, container, false);
            // Views must be bound before setExercise, because showExercise writes to them
            // directly.
            ButterKnife.bind(this,rootView);
            L.info("ModelWordVoiceFragment:onCreateView--"+sourceType);
            initViews();

            if (sourceType == Constants.TYPE_ROOM) {
                if (hostActivity != null)
                    setExercise(((BaseRoomFragActivity) hostActivity).getExercise());
            } else if (sourceType == Constants.TYPE_PLAYBACK) {
                if (hostActivity != null)
                    setExercise(((PlaybackActivity) hostActivity).getCurrentExercise());
            } else if (sourceType == Constants.TYPE_VIDEO_WATCH) {
                if (hostActivity != null)
                    setExercise(((VideoWatchActivity) hostActivity).getExercise(index));
            }
            // Until this runs, updateVolumeIcon returns early without changing the icon.
            loadMicIcons();
        }else{
            // On reuse, only the fields are re-pointed at the kept root's views; the exercise is
            // not fetched again.
            ButterKnife.bind(this,rootView);
        }
        return rootView;
    }
    /**
     * @desc 初始化View
     */
    private void initViews() {
        if (sourceType == Constants.TYPE_ROOM) {
            exerciseHelper = new ExerciseHelper(this.hostActivity);
        }
        // 倒计时进度条不响应触摸
        model_word_voice_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
    /**
     * @desc 显示单词
     *
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        showExercise();
    }

    private void showExercise() {
        // A null exercise leaves the views as they were.
        if(exercise !=null) {
            L.info("设置model  one 的ui ");
            model_word_voice_word.setText(exercise.getText());
            String phonetic = exercise.getPhonetic();
            if (TextUtils.isEmpty(phonetic)) {
                model_word_voice_word_say.setVisibility(View.GONE);
            } else {
                model_word_voice_word_say.setVisibility(View.VISIBLE);
                model_word_voice_word_say.setText(phonetic);
            }
            if (TextUtils.isEmpty(exercise.getChinese())) {
                model_word_voice_word_explain.setVisibility(View.GONE);
            } else {
                model_word_voice_word_explain.setVisibility(View.VISIBLE);
                // A placeholder string is shown first. The first tap swaps in the Chinese text and
                // turns off further clicks.
                model_word_voice_word_explain.setText(getString(R.string.room_see_chinese));
                model_word_voice_word_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        model_word_voice_word_explain.setText(exercise.getChinese());
                        model_word_voice_word_explain.setClickable(false);
                    }
                });
            }
            String picUrl = exercise.getPicture();
            if (TextUtils.isEmpty(picUrl)) {
                model_word_voice_img.setVisibility(View.GONE);
            } else {
                model_word_voice_img.setVisibility(View.VISIBLE);
                PhotoUtil.displayImage(model_word_voice_img, picUrl);
            }
            // Only hides the mic area and bar. They are not re-shown here for a later exercise,
            // but startAnswer makes them visible again.
            if (exercise.isDisRecording()) {
                model_word_voice_mic_relative.setVisibility(View.GONE);
                model_word_voice_seekbar.setVisibility(View.GONE);
            }
        }
    }
    /**
     * @desc 开始朗读单词计时功能
     */
    @Override
    public void startAnswer() {
        if (exercise == null) {
            L.info("对象为空");
        } else if (exercise.isDisRecording()) {
            L.info("开启了不录音，所以不录音");
        } else {
            L.info("开始朗读单词了~！~！！！！");
            // Undoes the INVISIBLE or GONE state that resetMicUi or onCountdownOver may have left.
            if(model_word_voice_mic_relative.getVisibility()!=View.VISIBLE) {
                model_word_voice_mic_relative.setVisibility(View.VISIBLE);
            }
            if(model_word_voice_seekbar.getVisibility()!=View.VISIBLE){
                model_word_voice_seekbar.setVisibility(View.VISIBLE);
            }
            // Max and progress are both durationMs, so the bar starts full; the countdown below
            // gets the same duration and bar.
            model_word_voice_seekbar.setMax(durationMs);
            model_word_voice_seekbar.setProgress(durationMs);
            // Evaluation and the countdown start only after the flash animation reports it has
            // ended. If the host was detached by then, neither starts.
            AnimationUtils.getInstance().flashAndNotify(model_word_voice_seekbar, new AnimationUtils.StartAnswerListener() {
                @Override
                public void onStartAnswer() {
                    L.info("动画结束");
                    if (hostActivity != null) {
                        // A new helper is made for each attempt and replaces the field, so later
                        // cancel and release calls reach only the latest one.
                        evaluationHelper = new EvaluationHepler(hostActivity, sourceType);
                        evaluationHelper.startEvaluation(exercise.getText());
                        evaluationHelper.setOnResultListener(new EvaluationHepler.OnResultLitener() {
                            @Override
                            public void onVolumeChanged(int volume) {
                                updateVolumeIcon(volume);
                            }

                            @Override
                            public void onResult(RatingResult result) {
                                showResult(result);
                            }

                            @Override
                            public void onError(String errorInfo) {
                                showEvaluationMessage(errorInfo);
                            }
                        });
                        startCountdown(durationMs, model_word_voice_seekbar);
                    }
                }
            });
        }
    }
    /**
     * @desc 计时完成
     */
    @Override
    public void onCountdownOver(boolean serverDisable) {
        model_word_voice_seekbar.clearAnimation();
        model_word_voice_seekbar.setVisibility(View.GONE);
        cancelCountdown();
        resetMicUi();
    }
    /**
     * The mic area becomes INVISIBLE rather than GONE, so it keeps its space in the layout, and
     * the icon goes back to the silent image.
     */
    private void resetMicUi() {
        if (evaluationHelper != null) {
            evaluationHelper.cancel();
        }
        model_word_voice_say_flag.setImageResource(R.drawable.mic_0);
        model_word_voice_mic_relative.setVisibility(View.INVISIBLE);
    }
    //加载话筒的资源图片
    private void loadMicIcons() {
        micIcons = MicUtil.getMicIcons();
    }

    /**
     * 测评消息提示
     */
    public void showEvaluationMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (hostActivity != null)
                hostActivity.showToast(message, 6000);
        } else {
            L.debug("evaluator over");
            if (hostActivity != null)
                hostActivity.showToast(hostActivity.getString(R.string.model_answer_error), 6000);
        }
    }

    /**
     * 更新音量
     */
    public void updateVolumeIcon(int volume) {
        int level = volume / 4;
        L.debug("当前音量：" + volume + "----" + level);
        if (micIcons == null) {
            return;
        }

        if (level > micIcons.length - 1) level = micIcons.length - 1;
        if (model_word_voice_say_flag != null)
            model_word_voice_say_flag.setImageDrawable(getResources().getDrawable(micIcons[level]));
    }

    /**
     * 展示评测结果
     *
     * @param result 测评结果
     */
    public void showResult(RatingResult result) {
        // A null result, an empty line list or a null first line skips all scoring, but the
        // countdown is still ended at the bottom.
        if (result != null) {
            List<RatingResult.LinesEntity> lines = result.getLines();
            if (lines != null && !lines.isEmpty()) {
                RatingResult.LinesEntity linesEntity = lines.get(0);
                if (linesEntity != null) {
                    // The int cast drops any fraction, e.g. a score of 87.9 is reported as 87.
                    int score = (int) linesEntity.getScore();
                    L.info("分数是：-------" + score);
                    // False for the room and true for playback and video watch; passed to the
                    // popup as its last argument.
                    boolean lastOneMode = false;
                    if (hostActivity != null) {
                        if (sourceType == Constants.TYPE_ROOM) {
                            ((BaseRoomFragActivity) hostActivity).showRankAt(score);
                            lastOneMode = false;
                        } else if (sourceType == Constants.TYPE_PLAYBACK) {
                            ((PlaybackActivity) hostActivity).showScore(score);
                            lastOneMode = true;
                        } else if (sourceType == Constants.TYPE_VIDEO_WATCH) {
                            ((VideoWatchActivity) hostActivity).showScore(score);
                            lastOneMode = true;
                        }
                    }

                    // A single popup is reused; an already shown one is dismissed first so only
                    // one is visible.
                    if (scorePopup == null) {
                        scorePopup = new ModelScorePopup();
                    } else {
                        dismissScorePopup();
                    }
                    scorePopup.showScorePopup(linesEntity, model_word_voice_seekbar, activity, lastOneMode);

                    if (hostActivity instanceof BaseRoomFragActivity) {
                        ((BaseRoomFragActivity) hostActivity).setLeaderboardVisible(true);
                    }

                    L.info("分数是：++++++++" + score);
                    // Only playback hosts get this event, which carries code 16 and the score.
                    if (hostActivity instanceof PlaybackActivity) {
                        L.info("回放界面，发送成绩");
                        EventManager.post(new PlaybackActivityEvent(16, score));
                    }
                    // Sends the score and the exercise id as strings together with the recording
                    // URL from the result; this runs only when exerciseHelper exists.
                    if (exercise != null && exerciseHelper != null) {
                        String audio = result.getUrl();
                        L.info("录音地址：" + audio);
                        exerciseHelper.submitReply(score + "", exercise.getId() + "", audio);
                    }
                }
            }
        }
        // Runs on every path, including the ones that skipped scoring.
        onCountdownOver(false);
    }

    /**
     * 关闭分数popup
     */
    public void dismissScorePopup() {
        if (scorePopup != null) scorePopup.dismissPopup();
    }
    @Override
    public void onDestroy() {
        // Clearing the host first makes the null checks in late evaluation or animation callbacks
        // skip calls into the finished activity.
        hostActivity = null;
        if (evaluationHelper != null) evaluationHelper.release();
        if (exerciseHelper != null) exerciseHelper.release();
        if (scorePopup != null) scorePopup.dismissPopupSafely();
        micIcons = null;
        super.onDestroy();
    }
}
