/*
 * Shows one multiple-choice exercise with up to four options, A to D, times the answer on a seek
 * bar and reports the outcome to whichever of three host activities created it. The host type
 * comes from the fragment arguments read in onAttach. The exercise is pulled from that host when
 * the view is first inflated, turned by setExercise into a set of correct letters, and drawn by
 * showQuestion. Answering opens only after startAnswer's animation callback sets answering and
 * starts the inherited countdown. Option clicks then go through errorOrRightUI to checkChoice,
 * which marks options and, on a wrong pick or once every correct letter is found, ends the round
 * via onCountdownOver, notifies the host and sends a score of 0 or 100.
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
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.buttom.ButtomFlag;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelMultipleChoiceFragment extends ModelBaseFragment {

    @BindView(R.id.model_multiple_choice_word)
    TextView model_multiple_choice_word;
    @BindView(R.id.model_multiple_choice_word_explain)
    TextView model_multiple_choice_word_explain;
    @BindView(R.id.model_multiple_choice_tv_one)
    TextView model_multiple_choice_tv_one;
    @BindView(R.id.model_multiple_choice_relative_one)
    RelativeLayout model_multiple_choice_relative_one;
    @BindView(R.id.model_multiple_choice_tv_two)
    TextView model_multiple_choice_tv_two;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.model_multiple_choice_relative_two)
    RelativeLayout model_multiple_choice_relative_two;
    @BindView(R.id.model_multiple_choice_tv_three)
    TextView model_multiple_choice_tv_three;
    @BindView(R.id.model_multiple_choice_relative_three)
    RelativeLayout model_multiple_choice_relative_three;
    @BindView(R.id.model_multiple_choice_tv_four)
    TextView model_multiple_choice_tv_four;
    @BindView(R.id.tv_mult_label)
    TextView tv_mult_label;
    @BindView(R.id.model_multiple_choice_relative_four)
    RelativeLayout model_multiple_choice_relative_four;
    @BindView(R.id.model_multiple_choice_item_linear)
    RelativeLayout model_multiple_choice_item_linear;
    @BindView(R.id.model_multiple_choice_seekbar)
    SeekBar model_multiple_choice_seekbar;
    @BindView(R.id.button_flag_a)
    ButtomFlag button_flag_a;
    @BindView(R.id.button_flag_b)
    ButtomFlag button_flag_b;
    @BindView(R.id.button_flag_c)
    ButtomFlag button_flag_c;
    @BindView(R.id.button_flag_d)
    ButtomFlag button_flag_d;

    /**
     * Inflated once and kept, so onCreateView can hand back the same view tree when the fragment's
     * view is recreated instead of rebuilding the question.
     */
    private View rootView;
    /**
     * Gate for option clicks: set true only in startAnswer's animation callback, and cleared when
     * the round ends by timeout, by a wrong option or by all correct options being found.
     */
    private boolean answering;
    /**
     * Countdown length passed to startCountdown; also used as both the max and the starting
     * progress of the seek bar, so the bar begins full.
     */
    private int timeLimit = 5000;
    /**
     * Set in onAttach to the context cast for typeFlag and nulled in onDestroy; the casts in
     * onCreateView and notifyPageResult rely on it matching typeFlag.
     */
    private BaseActivity hostActivity;
    private Exercise exercise;
    private String chineseText;
    /**
     * Letters the user has tapped, each appended once in tap order, e.g. tapping A then C gives
     * "AC"; sendScore uses it to build the reply.
     */
    private StringBuffer chosenAnswers;

    //正确答案列表
    private Map<String, String> correctAnswers = null;
    /**
     * Created only for the team-room host type in initViews, so a non-null value is what makes
     * sendScore submit the reply.
     */
    private ExerciseHelper exerciseHelper;

    //类型标志，组队练习过来的，还是回放fragment，还是看视频界面
    private int typeFlag = Constants.RESULT_NOT_FOUND;
    /**
     * Position passed to VideoWatchActivity.getExercise to pick this page's exercise; the other
     * host types do not use it.
     */
    private int index = 0;

    //已经回答正确的选项
    HashMap<String, String> answeredChoices = new HashMap<String, String>();

    /**
     * Stores index and host type in the arguments that onAttach reads back, so the fragment needs
     * to be created this way for getArguments to hold them.
     */
    public static ModelMultipleChoiceFragment newInstance(int index, int type) {
        ModelMultipleChoiceFragment modelMultipleChoiceFragment = new ModelMultipleChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("typeFlag", type);
        modelMultipleChoiceFragment.setArguments(bundle);
        return modelMultipleChoiceFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        index = arguments.getInt("index");
        typeFlag = arguments.getInt("typeFlag");
        L.log(typeFlag + " ---=--- " + index);

        // Casts the context to the activity class matching typeFlag, so a context of another class
        // throws ClassCastException here; a typeFlag outside these three values leaves
        // hostActivity null.
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            //来自组队界面
            hostActivity = (BaseRoomFragActivity) context;
        } else if (typeFlag == Constants.RESULT_INVALID) {
            //来自回放界面
            hostActivity = (PlaybackActivity) context;
        } else if (typeFlag == Constants.RESULT_TIMEOUT) {
            //来自看视频界面
            hostActivity = (VideoWatchActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a recreated view only the bindings are refreshed; the question already shown and any
        // marks stay as they were, and the exercise is not fetched again.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_model_multiple_choice, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            // The exercise source differs per host: the room and playback hosts supply their
            // current exercise, while the video host is asked for the one at index.
            if (typeFlag == Constants.RESULT_NOT_FOUND) {
                //来自组队界面
                if (hostActivity != null)
                    setExercise(((BaseRoomFragActivity) hostActivity).getExercise());
            } else if (typeFlag == Constants.RESULT_INVALID) {
                //来自回放界面
                if (hostActivity != null)
                    setExercise(((PlaybackActivity) hostActivity).getCurrentExercise());
            } else if (typeFlag == Constants.RESULT_TIMEOUT) {
                //来自看视频界面
                if (hostActivity != null)
                    setExercise(((VideoWatchActivity) hostActivity).getExercise(index));
            }
        }
        return rootView;
    }

    private void initViews() {
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            // Only the team-room host gets an ExerciseHelper, which later submits replies and is
            // released in onDestroy.
            exerciseHelper = new ExerciseHelper(hostActivity);
        }
        // Returning true consumes every touch on the seek bar, so it works as a read-only
        // countdown display that the user cannot drag.
        model_multiple_choice_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Bound to all four option containers; taps outside an answering round are ignored, and each
     * accepted tap disables the tapped container so it cannot fire a second time.
     */
    @OnClick({R.id.model_multiple_choice_relative_two, R.id.model_multiple_choice_relative_one, R.id.model_multiple_choice_relative_three, R.id.model_multiple_choice_relative_four})
    void errorOrRightUI(View view) {
        if (answering) {
            L.log("model_multiple_choice_relative_fourshuchu 输出：" + view);
            int id = view.getId();
            view.setEnabled(false);
            // Container ids map to letters A to D, each paired with its own text view and flag so
            // checkChoice can mark that option.
            switch (id) {
                case R.id.model_multiple_choice_relative_one://A
                    checkChoice("A", model_multiple_choice_tv_one, button_flag_a, model_multiple_choice_relative_one);
                    break;
                case R.id.model_multiple_choice_relative_two://B
                    checkChoice("B", model_multiple_choice_tv_two, button_flag_b, model_multiple_choice_relative_two);
                    break;
                case R.id.model_multiple_choice_relative_three://C
                    checkChoice("C", model_multiple_choice_tv_three, button_flag_c, model_multiple_choice_relative_three);
                    break;
                case R.id.model_multiple_choice_relative_four://D
                    checkChoice("D", model_multiple_choice_tv_four, button_flag_d, model_multiple_choice_relative_four);
                    break;
            }
        }
    }

    /**
     * Fills correctAnswers with upper-case letters from the answer field, then redraws the
     * question; a null exercise leaves everything as it was.
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        if (this.exercise != null) {
            // Tokens are split on commas and matched exactly: "1", "A" or "a" map to A, up to "4",
            // "D" or "d" for D, and any other token, such as " B" with a space or "E", is dropped.
            // For "1,c" the map becomes {A, C}; a repeated letter as in "A,a" collapses to one
            // entry.
            String[] answers = this.exercise.getAnswer().split(",");
            correctAnswers = new HashMap<String, String>();
            for (int i = 0; i < answers.length; i++) {
                switch (answers[i]) {
                    case "1":
                    case "A":
                    case "a":
                        correctAnswers.put("A", "A");
                        break;
                    case "2":
                    case "B":
                    case "b":
                        correctAnswers.put("B", "B");
                        break;
                    case "3":
                    case "C":
                    case "c":
                        correctAnswers.put("C", "C");
                        break;
                    case "4":
                    case "D":
                    case "d":
                        correctAnswers.put("D", "D");
                        break;
                }
            }
            // For "1,c" the size is 2, so the multi-select label appears, while "A,a" gives size 1
            // and hides it.
            if (correctAnswers.size() > 1) {
                //说明是多选
                tv_mult_label.setVisibility(View.VISIBLE);
            } else {
                tv_mult_label.setVisibility(View.GONE);
            }
            showQuestion();
        }
    }

    /**
     * 根据对象显示题目
     */
    private void showQuestion() {
        // Resets the per-round visuals before filling content: every option gets the plain
        // background again and the seek bar is shown full at timeLimit.
        if (exercise != null) {
            L.log("设置model  multiple_choice 的ui ");

            model_multiple_choice_relative_one.setBackground(getResources().getDrawable(R.drawable.bg_model_multiple_item));
            model_multiple_choice_relative_three.setBackground(getResources().getDrawable(R.drawable.bg_model_multiple_item));
            model_multiple_choice_relative_two.setBackground(getResources().getDrawable(R.drawable.bg_model_multiple_item));
            model_multiple_choice_relative_four.setBackground(getResources().getDrawable(R.drawable.bg_model_multiple_item));

            model_multiple_choice_seekbar.setVisibility(View.VISIBLE);/*设置seekbar可以显示*/
            model_multiple_choice_seekbar.setMax(timeLimit);
            model_multiple_choice_seekbar.setProgress(timeLimit);

            String picture = exercise.getPicture();
            if (!TextUtils.isEmpty(picture)) {
                iv_image.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(picture).into(iv_image);
            } else {
                iv_image.setVisibility(View.GONE);
            }
            String content = exercise.getQuestion();
            if (TextUtils.isEmpty(content)) {
                model_multiple_choice_word.setVisibility(View.GONE);
            } else {
                model_multiple_choice_word.setVisibility(View.VISIBLE);
                model_multiple_choice_word.setText(content);
            }
            // The explanation view is made visible but only receives the Chinese text when tapped,
            // so the translation stays hidden until the user asks for it.
            chineseText = exercise.getChinese();

            if (TextUtils.isEmpty(chineseText)) {
                model_multiple_choice_word_explain.setVisibility(View.GONE);
            } else {
                model_multiple_choice_word_explain.setVisibility(View.VISIBLE);
                model_multiple_choice_word_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model_multiple_choice_word_explain.setText(chineseText);
                    }
                });
            }

            // All four options are hidden first and then revealed one per choice in list order;
            // with three choices D stays invisible, and choices past the fourth are ignored. A
            // null choice list leaves option visibility unchanged.
            List<String> choices = exercise.getChoices();
            if (choices != null) {
                Iterator<String> iterator = choices.iterator();
                model_multiple_choice_relative_one.setVisibility(View.INVISIBLE);
                model_multiple_choice_relative_two.setVisibility(View.INVISIBLE);
                model_multiple_choice_relative_three.setVisibility(View.INVISIBLE);
                model_multiple_choice_relative_four.setVisibility(View.INVISIBLE);
                int i = 0;
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (i == 0) {
                        setChoiceText(next, model_multiple_choice_tv_one);
                        model_multiple_choice_relative_one.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        setChoiceText(next, model_multiple_choice_tv_two);
                        model_multiple_choice_relative_two.setVisibility(View.VISIBLE);

                    } else if (i == 2) {
                        setChoiceText(next, model_multiple_choice_tv_three);
                        model_multiple_choice_relative_three.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        setChoiceText(next, model_multiple_choice_tv_four);
                        model_multiple_choice_relative_four.setVisibility(View.VISIBLE);
                    }
                    i++;
                }
            }
        }
    }

    private void setChoiceText(String text, TextView choice) {
        if (choice != null) {
            choice.setText(text);
        }
    }

    /**
     * Answering opens only once flashAndNotify on the seek bar calls back; if the host has been
     * released by then, neither the countdown nor answering starts.
     */
    @Override
    public void startAnswer() {
        if (model_multiple_choice_seekbar != null) {
            model_multiple_choice_seekbar.setVisibility(View.VISIBLE);
        }
        AnimationUtils.getInstance().flashAndNotify(model_multiple_choice_seekbar, new AnimationUtils.StartAnswerListener() {
            @Override
            public void onStartAnswer() {
                if (hostActivity != null) {
                    startCountdown(timeLimit, model_multiple_choice_seekbar);
                    answering = true;
                }
            }
        });
    }

    /**
     * Ends the round: a true timeUp first sends a score of 0, then the bar is hidden, the
     * countdown cancelled, clicks blocked and every correct option's flag lit, so the right
     * answers show however the round ended.
     */
    @Override
    public void onCountdownOver(boolean timeUp) {

        if (timeUp) {
            //超时，发送成绩0
            sendScore(0);
        }
        model_multiple_choice_seekbar.clearAnimation();
        model_multiple_choice_seekbar.setVisibility(View.GONE);
        cancelCountdown();
        answering = false;

        if (correctAnswers != null) {
            showCorrectAnswers(correctAnswers);
        }
    }

    //检查选项，标志选项，并设置背景
    private void checkChoice(String choice, TextView choiceTV, ButtomFlag buttomFlag, View relative) {
        // The flag type doubles as a per-option marker, 0 for untouched, 1 for marked right and 2
        // for marked wrong, so an option already marked returns early.
        if (answering) {
            if (buttomFlag.getCurrentType() != 0) {
                //点击过了，不能再点了
                L.log("已经点过了");
                return;
            }

            if (exercise != null) {
                if (chosenAnswers == null) {
                    chosenAnswers = new StringBuffer();
                }
                //添加选中项
                int indexOf = chosenAnswers.toString().indexOf(choice);
                if (indexOf == -1) {
                    chosenAnswers.append(choice);
                }

                //判断正确答案列表是否有点击的选项
                if (correctAnswers.containsKey(choice)) {
                    //设置选项UI
                    answeredChoices.put(choice, choice);
                    // A correct pick is counted in answeredChoices, and the round succeeds only
                    // when that count reaches the size of correctAnswers: for {A, C}, tapping A
                    // gives 1 of 2 and waits, then tapping C gives 2 of 2.
                    setChoiceState(true, choiceTV, buttomFlag, relative);
                    //在答对数和正确数相等时 ---》答对了
                    if (correctAnswers.size() == answeredChoices.size()) {
                        //不再可以选择
                        answering = false;
                        //结束计时
                        onCountdownOver(false);
                        // The round is closed before the host is notified and the score of 100
                        // goes out.
                        notifyPageResult(true);
                        //发送成绩
                        sendScore(100);
                    }
                } else {
                    // Any wrong pick ends the round at once, even in a multi-select question with
                    // correct options already found, and scores 0.
                    setChoiceState(false, choiceTV, buttomFlag, relative);
                    //不再可以选择
                    //通知答案解析页面
                    notifyPageResult(false);
                    //结束计时
                    onCountdownOver(false);
                    //显示正确答案
                    showCorrectAnswers(correctAnswers);
                    //发送成绩
                    sendScore(0);
                }
            }
        }
    }

    /**
     * Right choices get flag type 1 and the right background, wrong ones type 2 and the error
     * background; either way the text turns white and the container is forced visible.
     */
    private void setChoiceState(boolean state, TextView choiceTV, ButtomFlag buttomFlag, View relative) {
        if (state) {
            buttomFlag.setType(1);
            if (relative != null) {
                relative.setBackground(getResources().getDrawable(R.drawable.bg_model_multiple_item_right));
            }
        } else {
            buttomFlag.setType(2);
            if (relative != null) {
                relative.setBackground(getResources().getDrawable(R.drawable.bg_model_multiple_item_error));
            }
        }
        choiceTV.setTextColor(getResources().getColor(R.color.white));
        relative.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards the outcome through the host-specific method chosen by typeFlag, passing correct
     * unchanged to setAudioEnabled, showAnswerResult or showResultDialog.
     */
    private void notifyPageResult(boolean correct) {
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            //组队界面
            ((BaseRoomFragActivity) hostActivity).setAudioEnabled(correct);
        } else if (typeFlag == Constants.RESULT_INVALID) {
            //回放界面
            ((PlaybackActivity) hostActivity).showAnswerResult(correct);
        } else if (typeFlag == Constants.RESULT_TIMEOUT) {
            //看视频界面
            ((VideoWatchActivity) hostActivity).showResultDialog(correct);
        }
    }

    /**
     * 发送成绩
     */
    private void sendScore(int result) {

        //给回放界面发送消息
        if (hostActivity != null && hostActivity instanceof PlaybackActivity) {
            // Playback hosts receive the score through an event posted on EventManager rather than
            // a direct call.
            L.log("回放界面，发送成绩");
            EventManager.post(new PlaybackActivityEvent(16, result));
        }

        //在练习界面
        if (exerciseHelper != null) {
            // The reply string is built by MyUtil.sortCharsAndJoin from the tapped letters and
            // submitted with the score and the exercise id.
            String reply = MyUtil.sortCharsAndJoin(chosenAnswers);
            exerciseHelper.submitReplyWithAnswer(result + "", reply, "" + exercise.getId(), null);
        }
    }

    //设置正确答案点亮状态
    private void showCorrectAnswers(Map<String, String> correctAnswers) {
        // Sets flag type 1 on every correct letter without touching backgrounds, so a wrongly
        // picked option keeps its error background beside the lit correct ones.
        for (String key : correctAnswers.keySet()) {
            switch (key) {
                case "A":
                    button_flag_a.setType(1);
                    break;
                case "B":
                    button_flag_b.setType(1);
                    break;
                case "C":
                    button_flag_c.setType(1);
                    break;
                case "D":
                    button_flag_d.setType(1);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the host reference makes a late startAnswer callback skip the countdown; the
        // helper is released here because this fragment created it.
        hostActivity = null;
        if (exerciseHelper != null) {
            exerciseHelper.release();
        }
        super.onDestroy();
    }
}
