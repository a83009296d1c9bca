/*
 * Shows one exercise (its text, phonetic, an optional Chinese meaning and an optional picture) and
 * runs a timed pronunciation evaluation for it inside one of three host activities, chosen by the
 * typeFlag passed to newInstance. onAttach reads the arguments and casts the host. onCreateView
 * inflates the layout once and pulls the exercise from that host. startRecording flashes the
 * seekbar and then starts an EvaluationHepler and a 10 ms Timer; each tick reaches handler, which
 * counts progress down from 500 and stops recording at zero. Volume, result and error callbacks
 * feed the mic icon, handleRatingResult and toasts; onDestroy releases the helpers and clears
 * activity and handler.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.RatingResult;
import com.dorvilia.talkpallive.presenters.EvaluationHepler;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MicUtil;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.RoomFragActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.customviews.ModelScorePopup;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ModelOneFragment extends BaseFragment {
    /**
     * Host activity, cast in onAttach to the concrete class that matches typeFlag. It stays null
     * if typeFlag matches none of the three modes, and onDestroy sets it back to null.
     */
    private BaseActivity activity;

    @BindView(R.id.model_one_img)
    ImageView model_one_img;

    @BindView(R.id.model_one_word)
    TextView model_one_word;

    @BindView(R.id.model_one_word_say)
    TextView model_one_word_say;

    @BindView(R.id.model_one_word_explain)
    TextView model_one_word_explain;

    @BindView(R.id.model_one_say_flag)
    ImageView model_one_say_flag;

    @BindView(R.id.model_one_mic_relative)
    RelativeLayout model_one_mic_relative;

    @BindView(R.id.model_one_seekbar)
    SeekBar model_one_seekbar;

    private View rootView;

    private EvaluationHepler evaluationHelper;   //测评工具类
    private ExerciseHelper exerciseHelper;

    private ModelScorePopup scorePopup;

    private Exercise exercise;        //练习对象
    private String pendingText;

    /**
     * Written nowhere in the shown code, so it keeps its initial false.
     */
    private boolean recording = false;
    private int typeFlag = Constants.TYPE_LIVE;
    private int index = 0;

    /**
     * Countdown in timer ticks. startRecording sets it to 500, so at one tick per 10 ms the bar
     * empties in about 5 seconds.
     */
    private int progress;
    /**
     * Drawable ids for the mic icon, indexed by the volume level computed in updateVolumeIcon.
     */
    private int[] micIcons;
    /**
     * At most one Timer exists at a time; startTimer and stopRecording cancel the old one before
     * replacing or dropping it.
     */
    private Timer timer;

    /**
     * index and typeFlag go into the arguments Bundle so that onAttach can read them back,
     * including after the fragment is recreated.
     */
    public static ModelOneFragment newInstance(int index, int typeFlag) {
        L.info("ModelOneFragment:" + "newInstance");
        ModelOneFragment fragment = new ModelOneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("typeFlag", typeFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the fragment was built by newInstance; without arguments, getInt would be called
        // on null.
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        typeFlag = bundle.getInt("typeFlag");

        L.info(typeFlag + " ---=--- " + index);

        // The cast throws ClassCastException if the host is not the activity class that the given
        // mode expects.
        if (typeFlag == Constants.TYPE_LIVE) {
            this.activity = (RoomFragActivity) activity;
        } else if (typeFlag == Constants.TYPE_PLAYBACK) {
            this.activity = (PlaybackActivity) activity;
        } else if (typeFlag == Constants.TYPE_REVIEW) {
            this.activity = (VideoWatchActivity) activity;
        }
        L.info("ModelOneFragment:" + "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        growingIO.setPageGroup(this,"coursesPage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a second onCreateView the cached view is rebound and returned, which skips initView,
        // the exercise lookup and initMicIcons.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.view_model_one, container, false);
        ButterKnife.bind(this, rootView);

        L.info("ModelOneFragment:" + "onCreateView" + "--" + typeFlag);

        initView();
        // The exercise comes from whichever host matches the mode; review mode asks for the one at
        // this fragment's index.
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

        // Icons are loaded after the exercise is shown; they are needed only once volume callbacks
        // start.
        initMicIcons();

        return rootView;
    }

    private void initView() {
        // Only live mode gets an ExerciseHelper, so handleRatingResult submits replies only in
        // live mode.
        if (typeFlag == Constants.TYPE_LIVE)
            exerciseHelper = new ExerciseHelper(activity);

        // Consuming every touch makes the seekbar a read-only countdown bar that only tickProgress
        // moves.
        model_one_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 禁止seekbar 拖动
                return true;
            }
        });
    }

    /**
     * 设置显示练习
     */
    public void setExercise(Exercise exercise) {
        // Redraws the views at once, so it must run after onCreateView has bound them.
        this.exercise = exercise;
        showExercise();
    }

    private void showExercise() {
        if (exercise != null) {
            L.info("设置model  one 的ui ");
            model_one_word.setText(exercise.getText());
            model_one_word_say.setText(exercise.getPhonetic());
            //中文判断
            if (TextUtils.isEmpty(exercise.getChinese())) {
                model_one_word_explain.setVisibility(View.GONE);
            } else {
                model_one_word_explain.setVisibility(View.VISIBLE);
                model_one_word_explain.setText(getString(R.string.room_see_chinese));
                model_one_word_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model_one_word_explain.setText(exercise.getChinese());
                        model_one_word_explain.setClickable(false);
                    }
                });
            }

            String imgPath = exercise.getPicture();
            if (TextUtils.isEmpty(imgPath)) {
                model_one_img.setVisibility(View.GONE);
            } else {
                model_one_img.setVisibility(View.VISIBLE);
                // Takes the text after the last dot, so "a/b.gif" gives "gif". A path with no dot
                // gives lastIndexOf -1 and substring(0), which is the whole path.
                String imgType = imgPath.substring(imgPath.lastIndexOf(".") + 1);
                L.info("图片为：" + imgType);
                // GIFs load with asGif and no disk cache; other images use Glide's default
                // caching. Both show placeholder and error images.
                if (!TextUtils.isEmpty(imgType) && "gif".equalsIgnoreCase(imgType)) {
                    Glide.with(activity).load(imgPath).asGif().placeholder(R.mipmap.loading_read).error(R.mipmap.loadfail_read).diskCacheStrategy(DiskCacheStrategy.NONE).into(model_one_img);
                } else {
                    Glide.with(activity).load(imgPath).placeholder(R.mipmap.loading_read).error(R.mipmap.loadfail_read).into(model_one_img);
                }
            }
            // 是否开启录音
            if (exercise.isDisRecording()) {
                model_one_mic_relative.setVisibility(View.GONE);
                model_one_seekbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开始测评
     */
    public void startRecording(final String text) {
        if (exercise == null) {
            L.info("对象为空");
        } else if (exercise.isDisRecording()) {
            L.info("开启了不录音，所以不录音");
        } else {
            L.info("开始朗读单词了~！~！！！");
            // stopRecording leaves the mic area INVISIBLE, so this makes it visible again for each
            // new attempt.
            if (model_one_mic_relative.getVisibility() == View.INVISIBLE) {
                model_one_mic_relative.setVisibility(View.VISIBLE);  //没有开始的时候是透明的
            }
            progress = 500;
            model_one_seekbar.setProgress(progress);
            AnimationUtils.getInstance().flashAndNotify(model_one_seekbar, new AnimationUtils.StartAnswerListener() {
                @Override
                public void onStartAnswer() {
                    L.info("动画结束");
                    // The fragment may be destroyed while the animation runs; onDestroy nulls
                    // activity, and the evaluation is not started then.
                    if (activity == null)
                        return;
                    // A new helper is built for every attempt and bound to the current mode.
                    evaluationHelper = new EvaluationHepler(activity, typeFlag);
                    evaluationHelper.startEvaluation(text);
                    evaluationHelper.setOnResultListener(new EvaluationHepler.OnResultLitener() {
                        @Override
                        public void onVolumeChanged(int volume) {
                            updateVolumeIcon(volume);
                        }

                        @Override
                        public void onResult(RatingResult rlt) {
                            handleRatingResult(rlt);
                        }

                        @Override
                        public void onError(String msg) {
                            showEvaluationMessage(msg);
                        }
                    });
                    // The countdown begins only after evaluation has started.
                    startTimer();
                }
            });
        }
    }

    /**
     * Cancelling any running timer first keeps two countdowns from decrementing progress together.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The timer thread is a daemon, and the task fires every 10 ms with no initial delay.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer thread, so the seekbar update is passed to handler as
                // a what=1 message instead of being done here.
                Message message = new Message();
                message.what = 1;
                // Reading the field once guards against onDestroy nulling handler between the null
                // check and the send.
                Handler h = handler;
                if (h != null)
                    h.sendMessage(message);
            }
        }, 0, 10);  //每10ms更新一次进度
    }

    /**
     * Each tick lowers progress by one, so 500 becomes 499, then 498. Once it reaches zero or
     * less, the bar is pinned at 0 and recording stops.
     */
    private void tickProgress() throws Exception {
        progress--;
        if (progress <= 0) {
            model_one_seekbar.setProgress(0);
            stopRecording();  //停止录音
        } else {
            model_one_seekbar.setProgress(progress);
        }
    }

    /**
     * Cancels the evaluation and the timer, resets the mic icon, and hides the mic area with
     * INVISIBLE so it keeps its layout space.
     */
    private void stopRecording() {
        //停止测评
        if (evaluationHelper != null)
            evaluationHelper.cancel();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        model_one_say_flag.setImageResource(R.drawable.mic_0);
        model_one_mic_relative.setVisibility(View.INVISIBLE);
    }

    private void initMicIcons() {
        micIcons = MicUtil.getMicIcons();
    }

    /**
     * 测评反馈信息
     */
    public void showEvaluationMessage(String msg) {

        // A non-empty message is shown as given; null or empty falls back to a generic
        // answer-error string. Both use a 6000 duration argument.
        if (!TextUtils.isEmpty(msg)) {
            if (activity != null)
                activity.showToast(msg, 6000);
        } else {
            L.debug("evaluator over");
            if (activity != null)
                activity.showToast(activity.getString(R.string.model_answer_error), 6000);
        }
    }

    /**
     * 音量实时音量
     */
    public void updateVolumeIcon(int vol) {
        try {
            // Four volume units per icon step, so volume 13 gives level 3. The next line caps the
            // level at the last icon, so with n icons any volume from 4(n-1) upward shows the last
            // one.
            int level = vol / 4;
            L.debug("当前音量：" + vol + "----" + level);

            // Called from evaluation callbacks, which can arrive after onDestroy has cleared the
            // icons.
            if (micIcons == null)
                return;
            level = level > micIcons.length - 1 ? micIcons.length - 1 : level;
            model_one_say_flag.setImageDrawable(getResources().getDrawable(micIcons[level]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取到评测回调结果
     */
    public void handleRatingResult(RatingResult ratingResult) {
        // Only the first line's score is used, with its fraction dropped.
        try {
            if (ratingResult != null) {
                List<RatingResult.LinesEntity> LinesEntityList = ratingResult.getLines();
                if (LinesEntityList != null && !LinesEntityList.isEmpty()) {
                    RatingResult.LinesEntity tempLine = LinesEntityList.get(0);
                    if (tempLine != null) {
                        // The cast truncates, so a score of 87.9 becomes 87.
                        int score = (int) tempLine.getScore();
                        L.info("分数是：-------" + score);
                        // The score goes to the host method that matches the mode: rank display in
                        // live mode, score display in playback and review.
                        if (activity != null){
                            if (typeFlag == Constants.TYPE_LIVE)
                                ((RoomFragActivity) activity).showRankAt(score);
                            else if (typeFlag == Constants.TYPE_PLAYBACK)
                                ((PlaybackActivity) activity).showScore(score);
                            else if (typeFlag == Constants.TYPE_REVIEW)
                                ((VideoWatchActivity) activity).showScore(score);
                        }

                        //显示弹窗
                        if (scorePopup == null) {
                            scorePopup = new ModelScorePopup();
                        } else {
                            dismissScorePopup();
                        }

                        scorePopup.showScorePopup(tempLine, model_one_seekbar, activity);

                        // These checks use the host's runtime class rather than typeFlag.
                        if (activity instanceof RoomFragActivity) {
                            ((RoomFragActivity) activity).setLeaderboardVisible(true);
                        }
                        L.info("分数是：++++++++" + score);
                        if (activity instanceof PlaybackActivity) {
                            L.info("回放界面，发送成绩");
                            // In playback the score is also broadcast as a PlaybackActivityEvent
                            // through EventManager.
                            EventManager.post(new PlaybackActivityEvent(16, score));
                        }

                        //保存
                        if (exercise != null && exerciseHelper != null) {
                            String path = ratingResult.getUrl();
                            L.info("录音地址：" + path);
                            exerciseHelper.submitReply(score + "", exercise.getId() + "", path);
                        }

                    }
                }
            }
            // Setting progress to 0 makes the next timer tick drop it below zero and call
            // stopRecording. This runs even when the result has no usable line.
            progress = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissScorePopup() {
        if (scorePopup != null) {
            scorePopup.dismissPopup();
        }
    }

    /**
     * Runs each timer tick on the handler's own thread; what=1 is the only message code the timer
     * sends.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        tickProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Releases both helpers, dismisses the popup, and cancels the timer. Nulling handler makes any
     * timer task still running skip its send.
     */
    @Override
    public void onDestroy() {
        try {
            activity = null;

            if (evaluationHelper != null)
                evaluationHelper.release();

            if (exerciseHelper != null)
                exerciseHelper.release();

            if (scorePopup != null)
                scorePopup.dismissPopupSafely();

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            micIcons = null;
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
