/*
 * Shows one four-choice picture question inside a live room, playback or review host, times the
 * answer window and grades the pick. The host type and question index come from the arguments set
 * by newInstance. onAttach stores the host, and onCreateView inflates the layout once, pulls the
 * Exercise from that host and fills the word and up to four images through showQuestion.
 * startAnswerTimer opens the window: after the seekbar flash animation, a timer ticks every 35 ms
 * through tickHandler, and updateCountdown shrinks the bar until time runs out. A tap within the
 * window goes through chooseAnswer, which marks the result, reports it to the host, submits a
 * score of 100 or 0 and logs an analytics event; the answering flag is the state shared by the
 * timer and the taps.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.app.Activity;
import android.graphics.Typeface;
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.RoomFragActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ModelThreeFragment extends BaseFragment {
    @BindView(R.id.model_three_flag_a)
    ImageView model_three_flag_a;
    @BindView(R.id.model_three_img_one)
    ImageView model_three_img_one;
    @BindView(R.id.model_three_flag_b)
    ImageView model_three_flag_b;
    @BindView(R.id.model_three_img_two)
    ImageView model_three_img_two;
    @BindView(R.id.model_three_flag_c)
    ImageView model_three_flag_c;
    @BindView(R.id.model_three_img_three)
    ImageView model_three_img_three;
    @BindView(R.id.model_three_flag_d)
    ImageView model_three_flag_d;
    @BindView(R.id.model_three_img_four)
    ImageView model_three_img_four;
    @BindView(R.id.model_three_item_linear)
    RelativeLayout model_three_item_linear;
    @BindView(R.id.model_three_seekbar)
    SeekBar model_three_seekbar;
    @BindView(R.id.model_three_img_bg_a)
    RelativeLayout model_three_img_bg_a;
    @BindView(R.id.model_three_relative_one)
    RelativeLayout model_three_relative_one;
    @BindView(R.id.model_three_img_bg_b)
    RelativeLayout model_three_img_bg_b;
    @BindView(R.id.model_three_relative_two)
    RelativeLayout model_three_relative_two;
    @BindView(R.id.model_three_img_bg_c)
    RelativeLayout model_three_img_bg_c;
    @BindView(R.id.model_three_relative_three)
    RelativeLayout model_three_relative_three;
    @BindView(R.id.model_three_img_bg_d)
    RelativeLayout model_three_img_bg_d;
    @BindView(R.id.model_three_relative_four)
    RelativeLayout model_three_relative_four;
    @BindView(R.id.model_three_word)
    TextView model_three_word;

    /**
     * Replaced on each startAnswerTimer and cancelled when time runs out or in onDestroy; null
     * while no countdown is running.
     */
    private Timer countdownTimer;
    /**
     * True only between startAnswerTimer and either the first accepted tap or the last tick;
     * chooseAnswer ignores taps while it is false, so an option can be picked once per window.
     */
    private boolean answering;
    private Exercise exercise;
    /**
     * Ticks counted since the window opened; chooseAnswer jumps it to totalTicks so the next tick
     * ends the countdown.
     */
    private int elapsedTicks; // 记住每次停的时间
    private Typeface typeface;
    private BaseActivity activity;
    private View rootView;
    /**
     * startAnswerTimer overwrites this with 200 before any tick, so 500 only stands before the
     * first window; at 35 ms a tick, 200 ticks is 7 seconds.
     */
    private double totalTicks = 500; // 进度条长度（计时总次数）
    private int sourceType = Constants.TYPE_LIVE_ROOM;  // 调用此fragment的页面类型
    /**
     * Only used to pick the exercise from a review host.
     */
    private int questionIndex = 0;

    private ExerciseHelper exerciseHelper;


    /**
     * onAttach reads these two keys, so a fragment created any other way has null arguments and
     * fails there.
     */
    public static ModelThreeFragment newInstance(int questionIndex, int typeFlag) {
        ModelThreeFragment modelThreeFragment = new ModelThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", questionIndex);
        bundle.putInt("typeFlag", typeFlag);
        modelThreeFragment.setArguments(bundle);
        return modelThreeFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = this.getArguments();
        questionIndex = bundle.getInt("index");
        sourceType = bundle.getInt("typeFlag");
        L.log(sourceType + " ---=--- " + questionIndex);
        // The cast checks that the host matches the declared source type, and a mismatch throws
        // ClassCastException here. Any other type value leaves activity null, and onCreateView
        // then skips loading the exercise.
        if (sourceType == Constants.TYPE_LIVE_ROOM) {
            //来自直播页面
            this.activity = (RoomFragActivity) activity;
        } else if (sourceType == Constants.TYPE_PLAYBACK) {
            //来自回放页面
            this.activity = (PlaybackActivity) activity;
        } else if (sourceType == Constants.TYPE_VIDEO_WATCH) {
            //来自复习页面
            this.activity = (VideoWatchActivity) activity;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        growingIO.setPageGroup(this, "coursesPage");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is requested again, the cached view is rebound and returned as is, without
        // rerunning initViews or reloading the exercise, so the previous question and marks
        // remain.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.view_model_three, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        if (sourceType == Constants.TYPE_LIVE_ROOM) {
            //来自直播页面
            growingIO.setPS1(this, "直播页面");
            if (activity != null) {
                setExercise(((RoomFragActivity) activity).getExercise());
            }
        } else if (sourceType == Constants.TYPE_PLAYBACK) {
            //来自回放页面
            growingIO.setPS1(this, "回放页面");
            if (activity != null) {
                setExercise(((PlaybackActivity) activity).getCurrentExercise());
            }

        } else if (sourceType == Constants.TYPE_VIDEO_WATCH) {
            //来自复习页面
            growingIO.setPS1(this, "复习页面");
            if (activity != null) {
                setExercise(((VideoWatchActivity) activity).getExercise(questionIndex));
            }
        }
        return rootView;
    }

    /**
     * Only a live room gets an ExerciseHelper, and submitScore uses its presence to decide whether
     * to send the reply, so playback and review never call submitReply.
     */
    private void initViews() {
        if (sourceType == Constants.TYPE_LIVE_ROOM) {
            exerciseHelper = new ExerciseHelper(activity);
        }

        // 进度条只做展示，屏蔽拖动
        model_three_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the user from dragging the countdown bar.
                return true;
            }
        });
    }


    @OnClick({R.id.model_three_relative_one, R.id.model_three_relative_two, R.id.model_three_relative_three, R.id.model_three_relative_four})
    void errorOrRightUI(View view) {
        L.log("model_three_relative_four" + "shuchu 输出：" + view);
        // Each option passes its letter plus its own flag icon and border frame, which
        // chooseAnswer compares with the exercise answer and marks.
        switch (view.getId()) {
            case R.id.model_three_relative_one:
                chooseAnswer("A", model_three_flag_a, model_three_img_bg_a);
                break;
            case R.id.model_three_relative_two:
                chooseAnswer("B", model_three_flag_b, model_three_img_bg_b);
                break;
            case R.id.model_three_relative_three:
                chooseAnswer("C", model_three_flag_c, model_three_img_bg_c);
                break;
            case R.id.model_three_relative_four:
                chooseAnswer("D", model_three_flag_d, model_three_img_bg_d);
                break;
        }
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        // Any exception while filling the views is printed and swallowed, which can leave the
        // views partly filled.
        try {
            showQuestion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showQuestion() throws Exception {
        if (exercise != null) {
            L.log("设置model  three 的ui ");
            // Clears the marks and borders of any earlier answer, so a reused fragment starts
            // blank.
            model_three_flag_a.setVisibility(View.GONE);
            model_three_flag_b.setVisibility(View.GONE);
            model_three_flag_c.setVisibility(View.GONE);
            model_three_flag_d.setVisibility(View.GONE);

            model_three_img_bg_a.setVisibility(View.GONE);
            model_three_img_bg_b.setVisibility(View.GONE);
            model_three_img_bg_c.setVisibility(View.GONE);
            model_three_img_bg_d.setVisibility(View.GONE);

            model_three_seekbar.setVisibility(View.VISIBLE);
            if (exercise != null) {
                model_three_word.setText(exercise.getQuestion());
                int index = 0;
                // Empty choices are skipped without advancing index, so later choices move up: the
                // choices "", "a.png" and "b.gif" fill the first two images. Beyond four non-empty
                // entries, nothing is loaded.
                for (String question : exercise.getChoices()) {
                    if (!TextUtils.isEmpty(question)) {
                        if (index == 0) {
                            loadImage(question, model_three_img_one);
                        } else if (index == 1) {
                            loadImage(question, model_three_img_two);
                        } else if (index == 2) {
                            loadImage(question, model_three_img_three);
                        } else if (index == 3) {
                            loadImage(question, model_three_img_four);
                        }
                        index++;
                    }
                }
            }
        }

    }

    private void loadImage(String imgUrl, ImageView imageView) {
        // Takes the text after the last dot; with no dot, lastIndexOf gives -1, so the whole
        // string is compared. For example, "photo.GIF" yields "GIF", which matches ignoring case.
        String fixstr = imgUrl.substring(imgUrl.lastIndexOf(".") + 1);
        if (!TextUtils.isEmpty(fixstr) && "gif".equalsIgnoreCase(fixstr)) {
            // GIFs are decoded as animations and kept out of the disk cache, while other images
            // use Glide's default caching; both show a loading placeholder and an error image on
            // failure.
            Glide.with(activity)
                    .load(imgUrl)
                    .asGif()
                    .placeholder(R.mipmap.loading_read)
                    .error(R.mipmap.loadfail_read)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } else {
            Glide.with(activity)
                    .load(imgUrl)
                    .placeholder(R.mipmap.loading_read)
                    .error(R.mipmap.loadfail_read)
                    .into(imageView);
        }
    }

    /**
     * Opens the answer window and should run after the question is shown; calling it again cancels
     * the old timer and restarts the count from zero.
     */
    public void startAnswerTimer() {
        answering = true;

        model_three_seekbar.setVisibility(View.VISIBLE);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // A daemon timer, so its thread does not keep the process alive.
        countdownTimer = new Timer(true);
        elapsedTicks = 0;

        totalTicks = 200;
        L.log("progressLong>" + totalTicks);

        // Ticks start only when the flash animation calls back, and only if the fragment still has
        // its host. Since answering is already true, a tap during the flash is accepted.
        AnimationUtils.getInstance().flashAndNotify(model_three_seekbar, new AnimationUtils.StartAnswerListener() {
            @Override
            public void onStartAnswer() {
                if (activity != null) {
                    countdownTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The task runs on the Timer's own thread, so it only posts a message
                            // and leaves the view updates to tickHandler.
                            Message message = new Message();
                            tickHandler.sendMessage(message);
                        }
                    }, 0, 35);
                }
            }
        });
    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that constructed the
     * fragment, where updateCountdown can touch views.
     */
    Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateCountdown();
            super.handleMessage(msg);
        }
    };

    /**
     * Each tick adds one, and while time remains the bar shows what is left: after 50 of 200
     * ticks, progress is 150.
     */
    private void updateCountdown() {
        elapsedTicks++;
        // Time is up: hide the bar, stop the timer and close the window so later taps do nothing.
        if (elapsedTicks >= totalTicks) {
            if (model_three_seekbar.getVisibility() == View.VISIBLE) {
                model_three_seekbar.setVisibility(View.GONE);
                model_three_seekbar.setProgress((int) totalTicks);
            }

            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            answering = false;
        } else {
            if (model_three_seekbar.getVisibility() == View.VISIBLE) {
                model_three_seekbar.setProgress((int) (totalTicks - elapsedTicks));
            }
        }
    }

    private void chooseAnswer(String option, ImageView imageView, View view) {
        // Clears the flag first, so a second tap, or a tap after time ran out, is ignored.
        if (answering) {
            answering = false;
            HashMap<String, String> countEventMap = new HashMap<String, String>();
            if (exercise != null) {
                String correctAnswer = exercise.getAnswer();
                L.log("send umeng " + "level_" + "A");
                // The answer is compared ignoring case, so "a" in the exercise matches the letter
                // "A".
                if (correctAnswer.equalsIgnoreCase(option)) {
                    //答题正确
                    showResult(true, imageView, view);
                    // The logged figure is half the remaining ticks (140 left gives 70.0), while
                    // the submitted score is a flat 100.
                    L.log("得分是：" + ((totalTicks - elapsedTicks) / 2));
                    submitScore(100);
                    countEventMap.put("老师", CurLiveInfo.getHostID());
                    countEventMap.put("用户选择", option);
                    countEventMap.put("选择结果", "正确");
                } else {
                    showResult(false, imageView, view);
                    // A wrong pick is marked false, and the correct option is shown beside it.
                    showCorrectAnswer(correctAnswer);
                    submitScore(0);
                    // 点击选项
                    countEventMap.put("老师", CurLiveInfo.getHostID());
                    countEventMap.put("用户选择", option);
                    countEventMap.put("选择结果", "错误");
                }
            }
            // Sent even when no exercise is set, and then with an empty map.
            MobclickAgent.onEvent(TalkpalApplication.getContext(), "choice", countEventMap);
            // 加一个是为了方便计算出时间已经停止了
            if (elapsedTicks < totalTicks + 1) {
                elapsedTicks = (int) totalTicks;
            }
        }
    }

    /**
     * Sets the chosen option's icon and border to right or wrong, tells the host through
     * reportResult, then shows both views.
     */
    private void showResult(boolean correct, ImageView imageView, View flag_bg_view) {
        if (correct) {
            imageView.setImageResource(R.mipmap.choose_right);
            if (flag_bg_view != null) {
                flag_bg_view.setBackground(getResources().getDrawable(R.drawable.myborder_true));
            }
            reportResult(true);
        } else {
            imageView.setImageResource(R.mipmap.choose_false);
            if (flag_bg_view != null) {
                flag_bg_view.setBackground(getResources().getDrawable(R.drawable.myborder_false));
            }
            reportResult(false);
        }
        flag_bg_view.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * The room closes its message panel, then each host shows the outcome.
     */
    private void reportResult(boolean correct) {
        // The live room shows its leaderboard and enables audio only for a right answer, while
        // playback and review show their own result UI.
        if (sourceType == Constants.TYPE_LIVE_ROOM) {
            ((RoomFragActivity) activity).setLeaderboardVisible(true);
            ((RoomFragActivity) activity).setAudioEnabled(correct);
        } else if (sourceType == Constants.TYPE_PLAYBACK) {
            ((PlaybackActivity) activity).showAnswerResult(correct);
        } else if (sourceType == Constants.TYPE_VIDEO_WATCH) {
            ((VideoWatchActivity) activity).showResultDialog(correct);
        }

    }

    /**
     * A playback host gets a PlaybackActivityEvent with code 16 and the score. Only the live room
     * submits the score and exercise id through submitReply.
     */
    private void submitScore(int score) {
        // A review host falls in neither branch, so its score goes nowhere from here.
        if (activity instanceof PlaybackActivity) {
            L.log("回放界面，发送成绩");
            EventManager.post(new PlaybackActivityEvent(16, score));
        }
        if (exerciseHelper != null) {
            exerciseHelper.submitReply(score + "", "" + exercise.getId(), null);
        }
    }

    /**
     * The letters A to D match in either case. Any other answer value reveals nothing.
     */
    private void showCorrectAnswer(String correctAnswser) {
        // Runs after a wrong pick, so two options end up marked at once: the wrong one and this
        // one.
        switch (correctAnswser.toUpperCase()) {
            case "A":
                model_three_flag_a.setVisibility(View.VISIBLE);
                model_three_flag_a.setImageResource(R.mipmap.choose_right);
                model_three_img_bg_a.setBackground(getResources().getDrawable(R.drawable.myborder_true));
                model_three_img_bg_a.setVisibility(View.VISIBLE);
                break;
            case "B":
                model_three_flag_b.setVisibility(View.VISIBLE);
                model_three_flag_b.setImageResource(R.mipmap.choose_right);
                model_three_img_bg_b.setBackground(getResources().getDrawable(R.drawable.myborder_true));
                model_three_img_bg_b.setVisibility(View.VISIBLE);
                break;
            case "C":
                model_three_flag_c.setVisibility(View.VISIBLE);
                model_three_flag_c.setImageResource(R.mipmap.choose_right);
                model_three_img_bg_c.setBackground(getResources().getDrawable(R.drawable.myborder_true));
                model_three_img_bg_c.setVisibility(View.VISIBLE);
                break;
            case "D":
                model_three_flag_d.setVisibility(View.VISIBLE);
                model_three_flag_d.setImageResource(R.mipmap.choose_right);
                model_three_img_bg_d.setBackground(getResources().getDrawable(R.drawable.myborder_true));
                model_three_img_bg_d.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clearing activity stops a pending flash callback from scheduling ticks, and cancelling
        // the timer stops further ticks from being posted.
        activity = null;
        if (exerciseHelper != null) {
            exerciseHelper.release();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }
}
