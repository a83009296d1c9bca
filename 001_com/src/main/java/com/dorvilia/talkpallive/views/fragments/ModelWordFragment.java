/*
 * Runs a fill-in-the-blanks word exercise. The sentence is laid out in a wrapping row with a
 * framed blank for each "_" word, and the answer words plus any "mix" words appear in shuffled
 * order as tiles that pop in one every 300 ms. Once startAnswer starts the countdown, tapping the
 * tile that matches the next blank shrinks it and writes its word into the leftmost empty blank; a
 * wrong tile, or any tile tapped before the countdown, shakes. Filling the last blank calls
 * onCountdownOver, which stops the countdown and has submitResult score 100 or 0 and report to the
 * host activity that hostType selects.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ScreenUtils;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.AutoNextLineLinearlayout;
import com.dorvilia.talkpallive.views.customviews.RandomView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Must be created through newInstance so that onAttach finds its arguments; startCountdown and
 * cancelCountdown come from the base class.
 */
public class ModelWordFragment extends  ModelBaseFragment {
    /**
     * Receives the word tiles in shuffled order; the pop-in animation reveals them by child index.
     */
    @BindView(R.id.model_word_panl)
    RandomView model_word_panl;
    /**
     * One TextView per sentence word; fillBlank casts every child to TextView.
     */
    @BindView(R.id.model_word_result_panl)
    AutoNextLineLinearlayout model_word_result_panl;
    /**
     * Shows the countdown; its max and starting progress are both progressDuration.
     */
    @BindView(R.id.model_word_seekbar)
    SeekBar model_word_seekbar;

    // 码点控制在0x00ffffff以下
    private static final AtomicInteger sequentialIdCounter = new AtomicInteger(0x1);

    private int screenWidth;
    private int screenHeight;
    /**
     * 5% of screen width; a tile is three cells wide, capped at 140 px.
     */
    private int cellSize;
    private int smallPadding;
    /**
     * Set when the countdown starts and cleared in onCountdownOver; tile taps count only while it
     * is true.
     */
    private boolean timerRunning;
    /**
     * Set only by checkCompletion; submitResult reads it to choose 100 or 0.
     */
    private boolean finished; // 选择是否完成了
    /**
     * Kept across view recreation so onCreateView can return the same tree without rebuilding the
     * exercise.
     */
    private View rootView;
    private Exercise exercise;
    private ExerciseHelper exerciseHelper;
    private String answerText; // 一句正确答案
    /**
     * Countdown length in ms; setupWords replaces the default with 2000 ms per blank.
     */
    private int progressDuration = 5000; // 进度总长度
    /**
     * Holds the mix words followed by the blank answers, then is shuffled in place before tiles
     * are built.
     */
    private List<String> shuffledWords = new ArrayList<>(); // 打乱顺序的字符串数字
    /**
     * Correct words in left-to-right blank order; answerIndex points at the one the next tap must
     * match.
     */
    private List<String> answerWords = new ArrayList<>();
    private int answerIndex = 0;
    private BaseActivity hostActivity;
    /**
     * RESULT_NOT_FOUND selects BaseRoomFragActivity, RESULT_INVALID PlaybackActivity and
     * RESULT_TIMEOUT VideoWatchActivity.
     */
    private int hostType = Constants.RESULT_NOT_FOUND;
    private int fragmentIndex = 0;


    /**
     * onAttach reads "index" and "typeFlag" back, so a fragment built without these arguments
     * cannot attach.
     */
    public static ModelWordFragment newInstance(int index,int flag) {
        ModelWordFragment fragment = new ModelWordFragment();
        Bundle args = new Bundle();
        args.putInt("index",index);
        args.putInt("typeFlag",flag);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        fragmentIndex = arguments.getInt("index");
        hostType = arguments.getInt("typeFlag");
        L.log(hostType+" ---=--- "+fragmentIndex);
        // The context must be of the class that hostType names, or the cast throws
        // ClassCastException; any other flag leaves hostActivity null, and host calls are then
        // skipped.
        if(hostType == Constants.RESULT_NOT_FOUND){
            hostActivity = (BaseRoomFragActivity) context;
        }else if(hostType == Constants.RESULT_INVALID){
            hostActivity = (PlaybackActivity)context;
        }else if(hostType == Constants.RESULT_TIMEOUT){
            hostActivity = (VideoWatchActivity)context;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained tree is rebound and returned as is, so the exercise is not bound again and
        // the tiles and blanks stay.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_model_words_making, container, false);
        ButterKnife.bind(this,rootView);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(hostType == Constants.RESULT_NOT_FOUND){
            if(hostActivity!=null)
            bindExercise(((BaseRoomFragActivity)hostActivity).getExercise());
        }else if(hostType == Constants.RESULT_INVALID){
            if(hostActivity!=null)
            bindExercise(((PlaybackActivity)hostActivity).getCurrentExercise());
        }else if(hostType == Constants.RESULT_TIMEOUT){
            if(hostActivity!=null)
            bindExercise(((VideoWatchActivity)hostActivity).getExercise(fragmentIndex));
        }
        return rootView;
    }

    /**
     * setupWords appends to the word lists and panels without clearing them, so each call adds to
     * what earlier calls built.
     */
    public void bindExercise(Exercise exercise) {
        this.exercise = exercise;
        try {
            showExercise();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() throws Exception {
        // Only the room host gets an ExerciseHelper, so only there does submitScore send a reply
        // through it.
        if(hostType == Constants.RESULT_NOT_FOUND){
            exerciseHelper = new ExerciseHelper(hostActivity);
        }
        // Consuming every touch stops the user from dragging the countdown bar.
        model_word_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void showExercise() throws Exception {
        if(exercise != null){
            L.log("设置model  match 的ui ");
            model_word_seekbar.setVisibility(View.VISIBLE);
            String answer = exercise.getAnswer();
            String text = exercise.getText();
            String mix = exercise.getMix();
            setupWords(text,answer,mix);
        }
    }

    private void submitResult() {
        // finished is true only if the last blank was filled; otherwise the score is 0 and the
        // host is told false.
        if (finished) {
            clearState();
            timerRunning = false;
            L.log("答对了上传分数");
            submitScore(100);
            callHostResult(true);
        } else {
            submitScore(0);
            callHostResult(false);
        }
    }

    private void callHostResult(boolean isRight){
        if(hostActivity != null){
            if(hostType == Constants.RESULT_NOT_FOUND){
                ((BaseRoomFragActivity)hostActivity).setAudioEnabled(isRight);
            }else if(hostType == Constants.RESULT_INVALID){
                ((PlaybackActivity)hostActivity).showAnswerResult(isRight);
            }else if(hostType == Constants.RESULT_TIMEOUT){
                ((VideoWatchActivity)hostActivity).showResultDialog(isRight);
            }
        }
    }

    private void submitScore(int score){
        // A playback host also gets an event-bus post, besides showAnswerResult in callHostResult.
        if(hostActivity instanceof PlaybackActivity){
            L.log("回放界面，发送成绩");
            EventManager.post(new PlaybackActivityEvent(16,score));
        }
        if(exerciseHelper != null){
            exerciseHelper.submitReply(score+"",exercise.getId()+"",null);
        }
    }

    private void setupWords(String text, String answer,String mix) {
        try {
            screenWidth = ScreenUtils.getScreenWidth((Context) getActivity());
            screenHeight = ScreenUtils.getScreenHeight((Context) getActivity());
            cellSize =  (int) (screenWidth * 0.05);
            smallPadding = (int) (screenHeight * 0.01);
            String[] textWords = text.split(" ");
            String[] answerWord = answer.split(" ");
            if (!TextUtils.isEmpty(mix)) {
                String [] mixWords = mix.split(" ");
                for (int i = 0; i < mixWords.length; i++) {
                    shuffledWords.add(mixWords[i]);
                }
            }

            for (int i = 0; i < textWords.length; i++) {
                String textWord = textWords[i];
                if ("_".equals(textWord)) {
                    shuffledWords.add(answerWord[i]);
                    answerWords.add(answerWord[i]);
                }
                addResultBlank(textWord,i);
            }
            answerText = answer.replace(" ", "");
            // Handler() uses the calling thread's looper, so the tiles are built there 300 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Shuffling after both mix and answer words are in mixes them together;
                        // tiles are added and revealed in this order.
                        Collections.shuffle(shuffledWords);
                        for (String target : shuffledWords) {
                            addWordButton(target);
                        }
                        startDotAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },300);

            if (answerWords != null) {
                // Two seconds per blank, so three blanks give 6000 ms; with no blanks the bar's
                // max is 0.
                progressDuration = answerWords.size() * 2000;
                model_word_seekbar.setMax(progressDuration);
                model_word_seekbar.setProgress(progressDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearState(){


    }
    @Override
    public void startAnswer() {
        model_word_seekbar.setVisibility(View.VISIBLE);
        L.log("progressLong>" +progressDuration);
        AnimationUtils.getInstance().flashAndNotify(model_word_seekbar, new AnimationUtils.StartAnswerListener() {
            @Override
            public void onStartAnswer() {
                if(hostActivity != null) {
                    timerRunning = true;
                    startCountdown(progressDuration, model_word_seekbar);
                }
            }
        });
    }
    @Override
    public void onCountdownOver(boolean isTimeDone) {
        L.log("结束计时");
        model_word_seekbar.clearAnimation();
        model_word_seekbar.setVisibility(View.GONE);
        cancelCountdown();
        submitResult();
        clearState();
        timerRunning = false;
    }


    /**
     * A blank is a TextView holding exactly two spaces; the first one from the left takes the
     * word, so blanks fill in sentence order as answerWords expects, and with none left the word
     * is dropped.
     */
    private void fillBlank(String currentWord) throws Exception {
        int childCount = model_word_result_panl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView childAt = (TextView) model_word_result_panl.getChildAt(i);
            CharSequence text = childAt.getText();

            if ("  ".equals(text.toString())) {
                childAt.setText(currentWord);
                L.log("替换成功，跳出");
                break;
            } else {
                L.log("进行下滑先替换");
            }
        }
    }

    /**
     * The view id is the word's position in the sentence, starting at 0.
     */
    private void addResultBlank(String textWord,int target) throws Exception {
        TextView textView = new TextView(hostActivity);
        textView.setId(target);
        textView.setTextSize(24);
        textView.setPadding(smallPadding,0,smallPadding,0);
        textView.setGravity(Gravity.CENTER);
        if ("_".equals(textWord)) {
            textView.setText("  ");
            textView.setBackgroundResource(R.drawable.bg_word);
        } else {
            textView.setText(textWord);
        }
        textView.setTextColor(hostActivity.getResources().getColor(R.color.black));
        textView.setVisibility(View.VISIBLE);
        addResultView(textView);
    }

    private void addResultView(TextView view) {
        model_word_result_panl.addView(view);
    }



    private void addWordButton(String textWord) throws Exception {
        // screenWidth / 3 is integer division first: at 1080 px that is 360, so the left margin is
        // 0 to 179 and the top margin 0 to 134.
        int leftMargin = (int) (screenWidth  / 3 * (0.5 * Math.random()));
        int topMargin = (int) (screenWidth  / 4 * (0.5 * Math.random()));
        // Inflated without a parent, so the FrameLayout params set below give the margins.
        TextView textView = (TextView) LayoutInflater.from(hostActivity).inflate(R.layout.item_fragment_model_words_making, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftMargin,topMargin,0,0);
        textView.setId(generateViewId());
        textView.setBackgroundResource(R.mipmap.slump_cookie);
        int size = 3 * cellSize;
        if (size > 140) {
            size = 140;
        }
        textView.setWidth(size);
        textView.setHeight(size);
        textView.setGravity(Gravity.CENTER);

        textView.setText(textWord);

        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checked in order: before the countdown any tap shakes; a tile that is
                    // View.INVISIBLE (4) is ignored; otherwise only the word at answerIndex is
                    // accepted.
                    if (!timerRunning) {
                        shakeView(v);
                    } else if (4 == v.getVisibility()) {
                        L.log("已经点过了");
                    } else {
                        String currentWord = ((TextView) v).getText().toString();
                        String currentAnswer = answerWords.get(answerIndex);
                        if (!currentAnswer.equals(currentWord)) {
                            // 答案不正确
                            shakeView(v);
                        } else {
                            L.log("model_sentence_flow_sel:" + v);
                            L.log("model_sentence_flow_sel  id:" + v.getId());
                            // 缩小至消失
                            new AnimationUtils().shrinkAndHide(v);
                            // checkCompletion runs before answerIndex++, so it sees the index of
                            // the word just placed.
                            fillBlank(currentWord);
                            checkCompletion();
                            answerIndex++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        textView.setAlpha(0.0f);
        model_word_panl.addView(textView);
    }


    Disposable animationDisposable;
    /**
     * Tick n, every 300 ms from 0 on the main thread, pops in child n of the tile panel, and the
     * first tick past the last child disposes the stream. With five tiles the last shows at about
     * 1.5 s and tick 5, at 1.8 s, stops it.
     */
    void startDotAnimation(){
        Observable.interval(300,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        animationDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        showNextItem(aLong);
                    }

                    public void showNextItem(@io.reactivex.annotations.NonNull Long aLong){
                        int index = aLong.intValue();
                        if (index < model_word_panl.getChildCount()){
                            View childAt = model_word_panl.getChildAt(index);
                            AnimationUtils.getInstance().popIn(childAt,(Animator.AnimatorListener) null);
                        }else {
                            animationDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        L.logError("动画执行 onError e = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Plays word_shake to reject a tap; the tile stays in place.
     */
    private void shakeView(View v) {
        Animation loadAnimation = android.view.animation.AnimationUtils.loadAnimation(hostActivity, R.anim.word_shake);
        v.startAnimation(loadAnimation);
    }



    /**
     * With two blanks, the first correct tap arrives with index 0 (0 + 1 ≠ 2) and returns, and the
     * second with index 1 finishes.
     */
    private void checkCompletion() throws Exception {
        if (answerIndex + 1 != answerWords.size()) {
            L.log("还没选完，不判断");
            return;
        } else {
            finished = true;
            if (finished){
                onCountdownOver(false);
            }
        }
    }

    /**
     * Below API 17 ids come from the shared counter through a compare-and-set loop, which returns
     * the value before the increment and wraps past 0x00ffffff back to 1, so concurrent callers
     * get distinct ids; from API 17 on, View.generateViewId is used.
     */
    public static int generateViewId() throws Exception {
        if (Build.VERSION.SDK_INT < 17) {
            for (; ; ) {
                final int result = sequentialIdCounter.get();
                int newValue = result + 1;
                if (newValue > 0x00ffffff) newValue = 1; // Roll over to 1, not 0.
                if (sequentialIdCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    @Override
    public void onDestroy() {
        // With hostActivity null, callHostResult and the countdown start in startAnswer do
        // nothing; disposing stops pending pop-in ticks.
        hostActivity = null;
        if(exerciseHelper != null){
            exerciseHelper.release();
        }
        if (animationDisposable != null) {
            animationDisposable.dispose();
            animationDisposable = null;
        }
        super.onDestroy();
    }

}
