/*
 * Shows one multiple-choice exercise with up to four lettered options and runs a timed answer
 * window inside one of three host screens, chosen by the typeFlag argument. newInstance stores
 * index and typeFlag. onAttach reads them and keeps the host activity. The first onCreateView
 * inflates the layout and passes the host's exercise to setExercise. startCountdown opens the
 * answer window: a daemon Timer posts to messageHandler every 35 ms, and tickProgress counts the
 * seek bar down until elapsedTicks reaches progressMax. A tap on an option goes through
 * errorOrRightUI to onAnswerSelected. That method accepts one choice while answering is true,
 * marks the result, reports a score and makes the next tick end the countdown.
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
import android.widget.LinearLayout;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ModelFourFragment extends BaseFragment {
    @BindView(R.id.model_four_word)
    TextView model_four_word;
    @BindView(R.id.model_four_iv)
    ImageView model_four_iv;
    @BindView(R.id.model_four_line_a)
    TextView model_four_line_a;
    @BindView(R.id.model_four_tv_one)
    TextView model_four_tv_one;
    @BindView(R.id.model_four_flag_a)
    ImageView model_four_flag_a;
    @BindView(R.id.model_four_relative_one)
    View model_four_relative_one;
    @BindView(R.id.model_four_line_b)
    TextView model_four_line_b;
    @BindView(R.id.model_four_tv_two)
    TextView model_four_tv_two;
    @BindView(R.id.model_four_flag_b)
    ImageView model_four_flag_b;
    @BindView(R.id.model_four_relative_two)
    View model_four_relative_two;
    @BindView(R.id.model_four_line_c)
    TextView model_four_line_c;
    @BindView(R.id.model_four_tv_three)
    TextView model_four_tv_three;
    @BindView(R.id.model_four_flag_c)
    ImageView model_four_flag_c;
    @BindView(R.id.model_four_relative_three)
    View model_four_relative_three;
    @BindView(R.id.model_four_line_d)
    TextView model_four_line_d;
    @BindView(R.id.model_four_tv_four)
    TextView model_four_tv_four;
    @BindView(R.id.model_four_flag_d)
    ImageView model_four_flag_d;
    @BindView(R.id.model_four_relative_four)
    View model_four_relative_four;
    @BindView(R.id.model_four_item_linear)
    LinearLayout model_four_item_linear;
    @BindView(R.id.model_four_seekbar)
    SeekBar model_four_seekbar;

    /**
     * Number of ticks in one countdown. startCountdown resets it to 200, so at one tick per 35 ms
     * a full countdown lasts about 200 × 35 = 7000 ms.
     */
    private double progressMax = 500;

    /**
     * Ticks counted since the current countdown started. tickProgress increments it, and
     * onAnswerSelected jumps it to progressMax to end the countdown early.
     */
    private int elapsedTicks;
    private Timer countdownTimer;
    /**
     * True from startCountdown until the countdown ends or a choice is accepted. onAnswerSelected
     * ignores taps while it is false.
     */
    private boolean answering;

    /**
     * Host screen whose type matches fragmentType. onDestroy sets it to null, so a late animation
     * callback schedules no ticks.
     */
    private BaseActivity activity;
    /**
     * Created only for the room type in initViews, so only the room sends replies through
     * submitReply.
     */
    private ExerciseHelper exerciseHelper;

    private Exercise exercise;

    private View rootView;

    private int fragmentType = Constants.TYPE_ROOM;
    /**
     * Read only by the video-watch branch, which picks the exercise by this position.
     */
    private int index = 0;

    /**
     * index and typeFlag reach onAttach only through these arguments. A fragment built without
     * them gets a null bundle from getArguments, and onAttach throws when it reads from it.
     */
    public static ModelFourFragment newInstance(int index, int typeFlag) {
        ModelFourFragment fragment = new ModelFourFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("typeFlag", typeFlag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        fragmentType = bundle.getInt("typeFlag");
        L.log(fragmentType + " ---=--- " + index);
        // A host whose class does not match the flag throws ClassCastException at the matching
        // cast. A flag outside the three types leaves activity null, and onCreateView then loads
        // no exercise.
        if (fragmentType == Constants.TYPE_ROOM) {
            this.activity = (RoomFragActivity) activity;
        } else if (fragmentType == Constants.TYPE_PLAYBACK) {
            this.activity = (PlaybackActivity) activity;
        } else if (fragmentType == Constants.TYPE_VIDEO_WATCH) {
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
        // rootView outlives view recreation. A second call only rebinds the fields to the existing
        // tree, so the exercise is not reloaded and any marks already shown stay in place.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.view_model_four, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            if (fragmentType == Constants.TYPE_ROOM) {
                growingIO.setPS1(this, "直播页面");
                if (activity != null) {
                    setExercise(((RoomFragActivity) activity).getExercise());
                }
            } else if (fragmentType == Constants.TYPE_PLAYBACK) {
                growingIO.setPS1(this, "回放页面");
                if (activity != null) {
                    setExercise(((PlaybackActivity) activity).getCurrentExercise());
                }
            } else if (fragmentType == Constants.TYPE_VIDEO_WATCH) {
                growingIO.setPS1(this, "复习页面");
                if (activity != null) {
                    setExercise(((VideoWatchActivity) activity).getExercise(index));
                }
            }
        }
        return rootView;
    }

    @OnClick({R.id.model_four_relative_one, R.id.model_four_relative_two, R.id.model_four_relative_three, R.id.model_four_relative_four})
    void errorOrRightUI(View v) {
        L.log("shuchu 输出：" + v);
        switch (v.getId()) {
            case R.id.model_four_relative_one:
                onAnswerSelected("A");
                break;
            case R.id.model_four_relative_two:
                onAnswerSelected("B");
                break;
            case R.id.model_four_relative_three:
                onAnswerSelected("C");
                break;
            case R.id.model_four_relative_four:
                onAnswerSelected("D");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private Typeface typeface;

    private void initViews() {
        // Only the room type gets a helper, which is why reportScore submits replies for the room
        // alone.
        if (fragmentType == Constants.TYPE_ROOM) {
            exerciseHelper = new ExerciseHelper(activity);
        }

        // 进度条不响应触摸
        model_four_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch before the SeekBar sees it, so the bar moves
                // only through tickProgress.
                return true;
            }
        });
    }

    /**
     * 设置题目
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;

        // Any exception from showExercise is printed and swallowed, so the screen keeps whatever
        // views were filled before the failure instead of crashing.
        try {
            showExercise();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExercise() throws Exception {
        if (exercise != null) {

            L.log("设置model  three 的ui ");

            // Every flag is hidden and every option row shown first, so a reused fragment starts
            // each exercise with no marks and all four rows before hiding rows for shorter lists.
            model_four_flag_a.setVisibility(View.INVISIBLE);
            model_four_flag_b.setVisibility(View.INVISIBLE);
            model_four_flag_c.setVisibility(View.INVISIBLE);
            model_four_flag_d.setVisibility(View.INVISIBLE);

            model_four_relative_one.setVisibility(View.VISIBLE);
            model_four_relative_two.setVisibility(View.VISIBLE);
            model_four_relative_three.setVisibility(View.VISIBLE);
            model_four_relative_four.setVisibility(View.VISIBLE);
            model_four_seekbar.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(exercise.getQuestion())) {
                model_four_word.setVisibility(View.GONE);
            } else {
                model_four_word.setVisibility(View.VISIBLE);
                model_four_word.setText(exercise.getQuestion());
            }

            if (TextUtils.isEmpty(exercise.getPicture())) {
                model_four_iv.setVisibility(View.GONE);
            } else {
                model_four_iv.setVisibility(View.VISIBLE);
                String imgUrl = exercise.getPicture();
                // Takes the text after the last dot, so "x/y.GIF" gives "GIF", which matches gif
                // regardless of case. A URL with no dot yields the whole URL.
                String typeStr = imgUrl.substring(imgUrl.lastIndexOf(".") + 1);
                L.log("图片为：" + typeStr);
                // GIFs load as animations and skip the disk cache. Other images use Glide's
                // default caching. Both show the loading placeholder and fall back to the fail
                // image.
                if (!TextUtils.isEmpty(typeStr) && "gif".equalsIgnoreCase(typeStr)) {
                    Glide.with(activity).load(imgUrl)
                            .asGif()
                            .placeholder(R.mipmap.loading_read)
                            .error(R.mipmap.loadfail_read)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(model_four_iv);
                } else {
                    Glide.with(activity).load(imgUrl).placeholder(R.mipmap.loading_read)
                            .error(R.mipmap.loadfail_read)
                            .into(model_four_iv);
                }
            }

            List<String> choices = exercise.getChoices();
            // Hides trailing rows by count: 3 choices hide D; 2 hide C and D; 1 hides B, C and D.
            // Zero or more than four choices hide nothing.
            if (choices.size() != 4) {
                if (choices.size() == 3) {
                    model_four_relative_four.setVisibility(View.GONE);
                } else if (choices.size() == 2) {
                    model_four_relative_three.setVisibility(View.GONE);
                    model_four_relative_four.setVisibility(View.GONE);
                } else if (choices.size() == 1) {
                    model_four_relative_two.setVisibility(View.GONE);
                    model_four_relative_three.setVisibility(View.GONE);
                    model_four_relative_four.setVisibility(View.GONE);
                }
            }

            model_four_tv_one.setText("" + (String) (choices.get(0)));
            model_four_tv_two.setText("" + (String) (choices.get(1)));
            model_four_tv_three.setText("" + (String) (choices.get(2)));
            model_four_tv_four.setText("" + (String) (choices.get(3)));
        }
    }

    public void startCountdown() {
        // answering turns true at once, so a choice is accepted even during the flash animation,
        // before the first tick.
        answering = true;
        model_four_seekbar.setVisibility(View.VISIBLE);
        // A running timer is cancelled first, so repeated calls never leave two tick streams
        // advancing the same counter.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // A daemon timer thread does not keep the process alive on its own.
        countdownTimer = new Timer(true);
        elapsedTicks = 0;
        progressMax = 200;
        L.log("progressLong>" + progressMax);
        AnimationUtils.getInstance().flashAndNotify(model_four_seekbar, new AnimationUtils.StartAnswerListener() {
            @Override
            public void onStartAnswer() {
                if (activity != null) {
                    // Ticks start only when flashAndNotify reports the animation is done: first at
                    // once, then every 35 ms. After onDestroy, activity is null and nothing is
                    // scheduled.
                    countdownTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The task runs on the timer thread. It only posts a message, so
                            // tickProgress runs on messageHandler's thread, where the views can be
                            // changed.
                            Message message = new Message();
                            messageHandler.sendMessage(message);
                        }
                    }, 0, 35);
                }
            }
        });
    }

    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tickProgress();
            super.handleMessage(msg);
        }
    };

    private void tickProgress() {
        elapsedTicks++;
        // With progressMax 200, ticks 1 to 199 set progress 199 down to 1. Tick 200 hides the bar,
        // sets progress 200, cancels the timer and clears answering, which closes the answer
        // window.
        if (elapsedTicks >= progressMax) {
            // 倒计时结束，隐藏进度条
            if (model_four_seekbar.getVisibility() == View.VISIBLE) {
                model_four_seekbar.setVisibility(View.GONE);
                model_four_seekbar.setProgress((int) progressMax);
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }

            answering = false;
        } else {
            if (model_four_seekbar.getVisibility() == View.VISIBLE) {
                model_four_seekbar.setProgress((int) (progressMax - elapsedTicks));
            }
        }
    }

    /**
     * 选中答案
     */
    private void onAnswerSelected(String choice) {

        // Taps before startCountdown, after the countdown ends or after a first choice are
        // dropped. This makes each window accept at most one answer.
        if (!answering) {
            // 不在答题中
            return;
        }

        answering = false;
        HashMap<String, String> hashMap = new HashMap<>();
        if (exercise != null) {
            // 判断选择的答案是否正确
            String answer = exercise.getAnswer();
            // Compared without case, so a stored answer "a" matches the letter "A".
            if (answer.equalsIgnoreCase(choice)) { // 选中正确答案
                showChoiceResult(true, choice);

                // This time-based value is only logged. The score reported is fixed at 100 for
                // right and 0 for wrong.
                double s = progressMax - elapsedTicks;
                L.log("得分是：" + s / 2);
                // 答对，上报成绩
                reportScore(100);

                //友盟统计
                hashMap.put("老师", CurLiveInfo.getHostID());
                hashMap.put("用户选择", choice);
                hashMap.put("选择结果", "正确");
            } else {
                showChoiceResult(false, choice);

                // 答案错误，显示正确答案
                showCorrectChoice(answer);

                // 答错，上报成绩
                reportScore(0);

                //友盟统计
                hashMap.put("老师", CurLiveInfo.getHostID());
                hashMap.put("用户选择", choice);
                hashMap.put("选择结果", "错误");
            }
        }

        //友盟统计
        MobclickAgent.onEvent(TalkpalApplication.getContext(), "choice", hashMap);

        // Jumping elapsedTicks to progressMax makes the next tick take the end branch. For
        // example, an answer at tick 50 sets it to 200; the next tick makes it 201, which hides
        // the bar and cancels the timer.
        if (elapsedTicks < progressMax + 1) {
            elapsedTicks = (int) progressMax;
        }
    }

    /**
     * 选出结果后 显示
     */
    private void showChoiceResult(boolean isError, String choice) {
        // The true flag comes from the correct-answer path and shows the choose_right icon; false
        // shows choose_false. Either way the chosen row gets white text, a white line and the
        // clicked background. The same flag then goes to the host: the room shows its leaderboard
        // and passes the flag to setAudioEnabled, while playback and video watch each show a
        // result.
        switch (choice) {
            case "A":
                model_four_flag_a.setVisibility(View.VISIBLE);
                if (isError) {
                    model_four_flag_a.setImageResource(R.mipmap.choose_right);
                } else {
                    model_four_flag_a.setImageResource(R.mipmap.choose_false);
                }
                model_four_tv_one.setTextColor(getResources().getColor(R.color.white));
                model_four_line_a.setBackgroundColor(getResources().getColor(R.color.white));
                model_four_relative_one.setBackground(getResources().getDrawable(R.drawable.bg_fouritem_click));
                break;
            case "B":
                model_four_flag_b.setVisibility(View.VISIBLE);
                if (isError) {
                    model_four_flag_b.setImageResource(R.mipmap.choose_right);
                } else {
                    model_four_flag_b.setImageResource(R.mipmap.choose_false);
                }
                model_four_tv_two.setTextColor(getResources().getColor(R.color.white));
                model_four_line_b.setBackgroundColor(getResources().getColor(R.color.white));
                model_four_relative_two.setBackground(getResources().getDrawable(R.drawable.bg_fouritem_click));
                break;
            case "C":
                model_four_flag_c.setVisibility(View.VISIBLE);
                if (isError) {
                    model_four_flag_c.setImageResource(R.mipmap.choose_right);
                } else {
                    model_four_flag_c.setImageResource(R.mipmap.choose_false);
                }
                model_four_tv_three.setTextColor(getResources().getColor(R.color.white));
                model_four_line_c.setBackgroundColor(getResources().getColor(R.color.white));
                model_four_relative_three.setBackground(getResources().getDrawable(R.drawable.bg_fouritem_click));
                break;
            case "D":
                model_four_flag_d.setVisibility(View.VISIBLE);
                if (isError) {
                    model_four_flag_d.setImageResource(R.mipmap.choose_right);
                } else {
                    model_four_flag_d.setImageResource(R.mipmap.choose_false);
                }
                model_four_tv_four.setTextColor(getResources().getColor(R.color.white));
                model_four_line_d.setBackgroundColor(getResources().getColor(R.color.white));
                model_four_relative_four.setBackground(getResources().getDrawable(R.drawable.bg_fouritem_click));
                break;

        }
        // The room closes its message panel first; each host then shows the outcome.
        if (fragmentType == Constants.TYPE_ROOM) {
            ((RoomFragActivity) activity).setLeaderboardVisible(true);
            ((RoomFragActivity) activity).setAudioEnabled(isError);
        } else if (fragmentType == Constants.TYPE_PLAYBACK) {
            ((PlaybackActivity) activity).showAnswerResult(isError);
        } else if (fragmentType == Constants.TYPE_VIDEO_WATCH) {
            ((VideoWatchActivity) activity).showResultDialog(isError);
        }
    }

    /**
     * 上报成绩
     */
    private void reportScore(int accuracy) {
        // Checks the host's class rather than fragmentType and posts the score to the playback
        // screen through EventManager.
        if (activity instanceof PlaybackActivity) {
            L.log("回放界面，发送成绩");
            EventManager.post(new PlaybackActivityEvent(16, accuracy));
        }
        if (exerciseHelper != null) {
            // exercise is non-null here, because onAnswerSelected calls this only inside its
            // exercise != null branch. The score and id are sent as strings.
            exerciseHelper.submitReply(accuracy + "", exercise.getId() + "", null);
        }
    }

    /**
     * 显示正确选项
     */
    private void showCorrectChoice(String choice) {
        // An answer other than A to D marks nothing, so no correct option is shown.
        switch (choice) {
            case "A":
                model_four_flag_a.setVisibility(View.VISIBLE);
                model_four_flag_a.setImageResource(R.mipmap.choose_right);
                break;
            case "B":
                model_four_flag_b.setVisibility(View.VISIBLE);
                model_four_flag_b.setImageResource(R.mipmap.choose_right);
                break;
            case "C":
                model_four_flag_c.setVisibility(View.VISIBLE);
                model_four_flag_c.setImageResource(R.mipmap.choose_right);
                break;
            case "D":
                model_four_flag_d.setVisibility(View.VISIBLE);
                model_four_flag_d.setImageResource(R.mipmap.choose_right);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // activity is cleared first so a pending animation callback schedules nothing. Releasing
        // the helper and cancelling the timer then stop replies and further tick messages.
        activity = null;
        if (exerciseHelper != null) {
            exerciseHelper.release();
        }
        // 取消倒计时
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }
}
