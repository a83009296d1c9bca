/*
 * Shows one picture-choice exercise with up to four image tiles lettered A to D, where the answer
 * may list several letters, and runs a countdown bar while the learner answers. The host activity
 * is picked by the typeFlag argument and supplies the exercise in onCreateView. startAnswer opens
 * the answering window, and tile clicks go through errorOrRightUI to handleAnswer. The round ends
 * when every correct letter is found, on the first wrong pick, or when onCountdownOver is called.
 * The answering flag gates all clicks, and the cached answers, the picked letters and the
 * found-correct map carry state from one click to the next.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.RippleView;
import com.dorvilia.talkpallive.views.customviews.buttom.ButtomFlag;

import java.util.HashMap;
import java.util.List;

public class ModelMultPictureChoiceFragment extends ModelBaseFragment {
    @BindView(R.id.model_picture_choice_seekbar)
    SeekBar model_picture_choice_seekbar;

    @BindView(R.id.tv_mult_label)
    TextView tv_mult_label;

    @BindView(R.id.model_picture_choice_word)
    TextView model_picture_choice_word;

    @BindView(R.id.model_picture_choice_desc)
    TextView model_picture_choice_desc;

    @BindView(R.id.model_picture_choice_img_one)//A
            SimpleDraweeView model_picture_choice_img_one;
    @BindView(R.id.model_picture_choice_relative_one)
    RippleView model_picture_choice_relative_one;

    @BindView(R.id.model_picture_choice_img_two)//B
            SimpleDraweeView model_picture_choice_img_two;
    @BindView(R.id.linear_one)
    LinearLayout linear_one;

    @BindView(R.id.model_picture_choice_img_three)//C
            SimpleDraweeView model_picture_choice_img_three;

    @BindView(R.id.model_picture_choice_img_four)//D
            SimpleDraweeView model_picture_choice_img_four;

    @BindView(R.id.model_picture_choice_item_linear)
    RelativeLayout model_picture_choice_item_linear;

    @BindView(R.id.model_picture_choice_relative)
    LinearLayout model_picture_choice_relative;

    @BindView(R.id.model_picture_choice)
    LinearLayout model_picture_choice;

    /**
     * Border containers behind tiles A to D; handleAnswer passes them to showFlagState, which
     * swaps their background to the true or false border drawable.
     */
    @BindView(R.id.model_picture_choice_img_bg_a)
    RelativeLayout model_picture_choice_img_bg_a;
    @BindView(R.id.model_picture_choice_img_bg_b)
    RelativeLayout model_picture_choice_img_bg_b;
    @BindView(R.id.model_picture_choice_img_bg_c)
    RelativeLayout model_picture_choice_img_bg_c;
    @BindView(R.id.model_picture_choice_img_bg_d)
    RelativeLayout model_picture_choice_img_bg_d;

    /**
     * Flag badges for tiles A to D: setType(1) marks a correct letter and setType(2) a wrong pick.
     */
    @BindView(R.id.button_flag_a)
    ButtomFlag buttonFlagA;
    @BindView(R.id.model_picture_choice_relative_two)
    RippleView model_picture_choice_relative_two;
    @BindView(R.id.button_flag_b)
    ButtomFlag buttonFlagB;
    @BindView(R.id.button_flag_c)
    ButtomFlag buttonFlagC;
    @BindView(R.id.model_picture_choice_relative_three)
    RippleView model_picture_choice_relative_three;
    @BindView(R.id.button_flag_d)
    ButtomFlag buttonFlagD;
    @BindView(R.id.model_picture_choice_relative_four)
    RippleView model_picture_choice_relative_four;

    /**
     * Kept across view recreations so onCreateView can return the same inflated tree, with its
     * exercise still shown, instead of inflating again.
     */
    private View rootView;
    /**
     * Created only for the room host type; while it is null, submitScore skips the reply and
     * onDestroy has nothing to release.
     */
    private ExerciseHelper exerciseHelper;
    /**
     * Cast by hostType in onAttach and cleared in onDestroy; it stays null if hostType matches
     * none of the three constants, and the null checks in startAnswer and showCorrectAnswers rely
     * on that.
     */
    private BaseActivity hostActivity;
    private Exercise exercise;
    /**
     * Serves as both the seek bar maximum and the countdown length, so the bar starts full at 5000
     * of 5000.
     */
    private int maxProgress = 5000;
    /**
     * True only from the countdown start until the round ends; tile clicks are ignored while it is
     * false.
     */
    private boolean answering;
    private int hostType = Constants.RESULT_NOT_FOUND;
    private int index = 0;
    /**
     * Comma-split answer letters, filled lazily by getAnswers and then reused.
     */
    String [] answers;
    /**
     * Each letter picked this round, at most once, sent with the reply in submitScore.
     */
    StringBuffer selectedBuffer = null;

    /**
     * Used as a set of correct letters found; when its size reaches answers.length, the round ends
     * as a win.
     */
    HashMap<String,String> correctAnswers = new HashMap<>();


    /**
     * Stores index and typeFlag in the arguments bundle so they survive recreation of the
     * fragment; onAttach reads them back.
     */
    public static ModelMultPictureChoiceFragment newInstance(int index, int typeFlag) {
        ModelMultPictureChoiceFragment f = new ModelMultPictureChoiceFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("typeFlag", typeFlag);
        L.i(typeFlag + " ---=--- " + index);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Bundle arg = getArguments();
        index = arg.getInt("index");
        hostType = arg.getInt("typeFlag");
        L.i(hostType + " ---=--- " + index);
        // Each branch casts to the activity class that supplies exercises for that host; a
        // mismatched activity throws ClassCastException here, before any view is built.
        if (hostType == Constants.RESULT_NOT_FOUND) {
            hostActivity = ((BaseRoomFragActivity) activity);
        } else if (hostType == Constants.RESULT_INVALID) {
            hostActivity = (PlaybackActivity) activity;
        } else if (hostType == Constants.RESULT_TIMEOUT) {
            hostActivity = ((VideoWatchActivity) activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a later view creation the cached tree is rebound and returned as is, skipping
        // setupViews and the exercise lookup.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_model_mult_picture_choice, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();

        if (hostType == Constants.RESULT_NOT_FOUND) {
            if (hostActivity != null) {
                setExercise(((BaseRoomFragActivity) hostActivity).getExercise());
            }
        } else if (hostType == Constants.RESULT_INVALID) {
            if (hostActivity != null) {
                setExercise(((PlaybackActivity) hostActivity).getCurrentExercise());
            }
        } else if (hostType == Constants.RESULT_TIMEOUT) {
            if (hostActivity != null) {
                setExercise(((VideoWatchActivity) hostActivity).getExercise(index));
            }

        }

        return rootView;
    }

    private void setupViews() {
        if (hostType == Constants.RESULT_NOT_FOUND) {
            exerciseHelper = new ExerciseHelper(hostActivity);
        }

        // The countdown bar must not be dragged by the user
        model_picture_choice_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the bar never receives drags.
                return true;
            }
        });

    }

    /**
     * Shared handler for the four tiles. Disabling the clicked tile before scoring stops the same
     * letter from counting twice in a round; a click outside the answering window leaves the tile
     * enabled.
     */
    @SuppressWarnings("unused")
    @OnClick({R.id.model_picture_choice_relative_one, R.id.model_picture_choice_relative_two, R.id.model_picture_choice_relative_three, R.id.model_picture_choice_relative_four})
    void errorOrRightUI(View relative) {
        if (answering) {
            L.log("model_picture_choice_relative_fourshuchu 输出：" + relative);
            int relativeID = relative.getId();
            relative.setEnabled(false);
            switch (relativeID) {

                case R.id.model_picture_choice_relative_one:
                    handleAnswer("A",buttonFlagA,model_picture_choice_img_bg_a);
                    break;
                case R.id.model_picture_choice_relative_two:
                    handleAnswer("B",buttonFlagB,model_picture_choice_img_bg_b);
                    break;
                case R.id.model_picture_choice_relative_three:
                    handleAnswer("C",buttonFlagC,model_picture_choice_img_bg_c);
                    break;
                case R.id.model_picture_choice_relative_four:
                    handleAnswer("D",buttonFlagD,model_picture_choice_img_bg_d);
                    break;

                default:
                    break;
            }
        }
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        showExercise();
    }

    private void showExercise() {
        if (exercise == null) return;

        model_picture_choice_seekbar.setVisibility(View.VISIBLE);
        model_picture_choice_seekbar.setMax(maxProgress);
        model_picture_choice_seekbar.setProgress(maxProgress);

        model_picture_choice_word.setText(exercise.getQuestion());
        // A comma means several correct letters, so the multiple-answer label shows; a single
        // letter such as "B" hides it.
        if(!TextUtils.isEmpty(exercise.getAnswer()) && exercise.getAnswer().contains(",")){
            tv_mult_label.setVisibility(View.VISIBLE);
        } else {
            tv_mult_label.setVisibility(View.GONE);
        }

        // Only visibility is set here; the translation text is filled in by showChinese when the
        // description is tapped.
        if (TextUtils.isEmpty(exercise.getChinese())) {
            model_picture_choice_desc.setVisibility(View.GONE);
        } else {
            model_picture_choice_desc.setVisibility(View.VISIBLE);
        }

        List<String> array = exercise.getChoices();
        if (array != null) {
            // INVISIBLE rather than GONE keeps the space of unused tiles, so the layout does not
            // shift when there are fewer than four choices.
            model_picture_choice_relative_one.setVisibility(View.INVISIBLE);
            model_picture_choice_relative_two.setVisibility(View.INVISIBLE);
            model_picture_choice_relative_three.setVisibility(View.INVISIBLE);
            model_picture_choice_relative_four.setVisibility(View.INVISIBLE);

            // i counts only non-empty URLs: choices ["u1", "", "u2"] fill tiles one and two, and a
            // fifth non-empty URL matches no branch and is not shown.
            int i = 0;
            for (String url : array) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                if (i == 0) {
                    model_picture_choice_relative_one.setVisibility(View.VISIBLE);
                    PhotoUtil.displayImage(model_picture_choice_img_one, url);
                } else if (i == 1) {
                    model_picture_choice_relative_two.setVisibility(View.VISIBLE);
                    PhotoUtil.displayImage(model_picture_choice_img_two, url);
                } else if (i == 2) {
                    model_picture_choice_relative_three.setVisibility(View.VISIBLE);

                    PhotoUtil.displayImage(model_picture_choice_img_three, url);
                } else if (i == 3) {
                    model_picture_choice_relative_four.setVisibility(View.VISIBLE);
                    PhotoUtil.displayImage(model_picture_choice_img_four, url);
                }
                i++;
            }
        }

    }

    @SuppressWarnings("unused")
    @OnClick(R.id.model_picture_choice_desc)
    void showChinese() {
        model_picture_choice_desc.setText(exercise.getChinese());
    }


    /**
     * Flashes the bar first; the countdown starts and answering opens only if the host is still
     * attached when the animation callback fires, so a callback after onDestroy does nothing.
     */
    @Override
    public void startAnswer() {
        /* 倒计时 */
        model_picture_choice_seekbar.setVisibility(View.VISIBLE);
        AnimationUtils.getInstance().flashAndNotify(model_picture_choice_seekbar, new AnimationUtils.StartAnswerListener() {
            @Override
            public void onStartAnswer() {
                if (hostActivity != null) {
                    startCountdown(maxProgress, model_picture_choice_seekbar);
                    answering = true;
                }
            }
        });
    }

    /**
     * Ends the round. clear true sends a zero score first; handleAnswer passes false because it
     * has already submitted its own score. Correct letters are revealed on every ending, including
     * after a win.
     */
    @Override
    public void onCountdownOver(boolean clear) {

        if(clear) {
            submitScore(0);
        }

        model_picture_choice_seekbar.clearAnimation();
        model_picture_choice_seekbar.setVisibility(View.GONE);
        cancelCountdown();

        showCorrectAnswers(getAnswers());


        answering = false;
    }

    /**
     * Splits on commas without trimming, so "A,C" gives ["A","C"] but "A, C" gives ["A"," C"],
     * whose second entry matches no tile letter. The split is cached on the first call made while
     * an exercise is set.
     */
    String [] getAnswers(){
        if (exercise != null && answers == null) {
            answers = exercise.getAnswer()
                    .split(",");
        }
        return answers;
    }
    /**
     * Records the pick in selectedBuffer once per letter, right or wrong, then checks it against
     * the answers ignoring case. With answer "A,C", "c" returns true and "B" returns false, and
     * both letters end up in the buffer.
     */
    boolean isCorrectAnswer(String selectAnswer){
        boolean result = false;
        if(selectedBuffer == null) {
            selectedBuffer = new StringBuffer();
        }

        if(selectedBuffer.toString().indexOf(selectAnswer) == -1) {
            selectedBuffer.append(selectAnswer);
        }

        if(exercise!=null){
            if(answers == null){
                getAnswers();
            }
            //有多个答案
            for (int i = 0; i < answers.length; i++) {
                if(answers[i].equalsIgnoreCase(selectAnswer)){
                    result = true;
                    L.i("answers[i] = " + answers[i] + " selectAnswer = " + selectAnswer);
                    break;
                }
            }
        }

        return result;
    }
    /**
     * With answer "A,C", picking A flags it and stores one of the two letters needed; picking C
     * then reaches two of two and ends the round with a win and score 100. Any wrong pick ends the
     * round at once with score 0.
     */
    private void handleAnswer(String selectAnswer, ButtomFlag buttomFlag, View borderView){

        L.i("errorOrRightUI = " + answering);
        if (answering && exercise != null) {
            L.i("send umeng level_A");

            if(isCorrectAnswer(selectAnswer)){//答对
                showFlagState(true,buttomFlag,borderView);
                correctAnswers.put(selectAnswer,selectAnswer);

                if(correctAnswers.size() == answers.length){
                    notifyHostResult(true);
                    submitScore(100);
                    onCountdownOver(false);
                }
            }else{//答错
                // Cleared first so that no further click is handled while the loss is shown and
                // reported.
                answering = false;
                showFlagState(false,buttomFlag,borderView);
                showCorrectAnswers(answers);
                submitScore(0);
                onCountdownOver(false);
            }

        }
    }
    /**
     * Only a wrong pick notifies the host here; a correct one reaches the host only once all
     * letters are found, in handleAnswer.
     */
    private void showFlagState(boolean correct,ButtomFlag buttomFlag, View borderView){
        if(correct){
            buttomFlag.setType(1);
            if(borderView != null) {
                borderView.setBackground(getResources().getDrawable(R.drawable.myborder_true));
            }
        }else{
            buttomFlag.setType(2);
            if(borderView != null) {
                borderView.setBackground(getResources().getDrawable(R.drawable.myborder_false));
            }
            notifyHostResult(false);
        }
    }
    /**
     * Routes the outcome to the host named by hostType: audio enabling for the room host, a result
     * display for playback and a result dialog for video.
     */
    private void notifyHostResult(boolean result){
        if (hostType == Constants.RESULT_NOT_FOUND) {
            ((BaseRoomFragActivity) hostActivity).setAudioEnabled(result);
        } else if (hostType == Constants.RESULT_INVALID) {
            ((PlaybackActivity) hostActivity).showAnswerResult(result);
        } else if (hostType == Constants.RESULT_TIMEOUT) {
            ((VideoWatchActivity) hostActivity).showResultDialog(result);
        }
    }
    /**
     * Reports the score up to two ways: as an event when hosted in PlaybackActivity, and as a
     * reply through exerciseHelper, carrying the picked letters passed through
     * MyUtil.sortCharsAndJoin and the exercise id.
     */
    private void submitScore(int score){
        if (hostActivity instanceof PlaybackActivity) {
            L.log("回放界面，发送成绩");
            EventManager.post(new PlaybackActivityEvent(16, score));
        }

        if (exerciseHelper != null) {
            String answer = MyUtil.sortCharsAndJoin(selectedBuffer);
            exerciseHelper.submitReplyWithAnswer(score + "", answer, exercise.getId() + "", null);
        }
    }
    /**
     * Does nothing once the host is gone or when no answers were parsed.
     */
    private void showCorrectAnswers(String[] answers) {
        if (hostActivity != null && answers != null) {
            for (int i = 0; i < answers.length; i++) {
                // The letters "A" to "D" match in either case, as in the answer check. Other
                // entries are skipped, and only the flags change, not the borders.
                switch (answers[i].toUpperCase()){
                    case "A":
                        buttonFlagA.setType(1);
                        break;
                    case "B":
                        buttonFlagB.setType(1);
                        break;
                    case "C":
                        buttonFlagC.setType(1);
                        break;
                    case "D":
                        buttonFlagD.setType(1);
                        break;
                }
            }
        }
    }

    /**
     * Clearing the host makes a late startAnswer callback skip its work.
     */
    @Override
    public void onDestroy() {
        hostActivity = null;
        if (exerciseHelper != null) {
            exerciseHelper.release();
        }
        super.onDestroy();
    }
}
