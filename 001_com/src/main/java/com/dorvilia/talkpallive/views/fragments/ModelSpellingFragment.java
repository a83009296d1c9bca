/*
 * Runs a timed word-ordering exercise: the answer sentence is split into shuffled word tags, and
 * the user taps them into an answer row in the order they think is right. Tapping a selectable tag
 * greys it out and adds a matching tag to the answer row; tapping an answer tag removes it and
 * restores its source. Once the row holds every word, checkAnswer compares it with the original
 * order. Otherwise startCountdown drives tick through a Timer and Handler until the countdown runs
 * out. The result is reported back to one of three host activities, chosen by typeFlag.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * model  sentence  match
 */
public class ModelSpellingFragment extends BaseFragment {
    /**
     * Counter for view ids on platforms older than JELLY_BEAN_MR1; starts at 1 and is shared by
     * every instance.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);
    @BindView(R.id.model_sentence_validation_iv)
    ImageView model_sentence_validation_iv;    //正确错误图标
    @BindView(R.id.model_sentence_flow_result)
    AutoNextLineLinearlayout model_sentence_flow_result;     //点击答案区
    @BindView(R.id.model_sentence_flow_sel)
    AutoNextLineLinearlayout model_sentence_flow_sel;      //可选区
    @BindView(R.id.model_sentence_tv_result)
    TextView model_sentence_tv_result;       //正确答案显示
    @BindView(R.id.model_sentence_tv_result_china)
    TextView model_sentence_tv_result_china;     //答案中文显示
    @BindView(R.id.model_sentence_seekbar)
    SeekBar model_sentence_seekbar;        //倒计时进度条


    /**
     * Host activity, cast to the type that typeFlag selects in onAttach; cleared in onDestroy,
     * which is why later callbacks null-check it.
     */
    private BaseActivity              activity;         //父Activity
    private Exercise                  exercise;         //题目对象
    /**
     * Only created when typeFlag is RESULT_NOT_FOUND, so submitReply is skipped for the other
     * hosts.
     */
    private ExerciseHelper            exerciseHelper;

    private Timer                     timer;             //倒计时定时器


    private int screenWidth;   //屏幕宽度
    private int screenHeight;  //屏幕高度


    private int horizontalMargin;         //标签间横向间距
    private int tagPadding;
    private int resultPadding;


    /**
     * Counts ticks up from 0; the countdown ends on the tick where it equals maxProgress.
     */
    private int                    progress;             //当前倒计时进度值
    /**
     * Replaced in setupWords by 400 ticks per answer word.
     */
    private double                 maxProgress = 500f;   //总的倒计时进度值
    /**
     * Gates taps on both tag rows; true only between startCountdown and the end of the exercise.
     */
    private boolean                inputEnabled;      //可选标签可点击
    private View                   rootView;
    private List<String>           selectWords =new ArrayList<>();    //打乱后的可选单词
    private List<String>           answerWords =new ArrayList<>();    //原本顺序
    /**
     * True after a full answer row was checked and found wrong, so the next removal must clear the
     * red marking.
     */
    private boolean                resultsChecked = false;           // 检查点击答案区后应该做什么
    private boolean                isCorrect = true;  // 过关正确就返回
    /**
     * Selects the host activity type in onAttach, onCreateView and sendResult.
     */
    private int                    typeFlag = Constants.RESULT_NOT_FOUND;   //类型标记
    private int index=0;        //题目序号

    /**
     * Arguments are read back in onAttach, so they are available before onCreateView casts the
     * host.
     */
    public static ModelSpellingFragment newInstance(int index,int type) {
        ModelSpellingFragment fragment = new ModelSpellingFragment();
        Bundle extras = new Bundle();
        extras.putInt("index", index);
        extras.putInt("typeFlag",type);
        fragment.setArguments(extras);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle    args = getArguments();
        index = args.getInt("index");
        typeFlag = args.getInt("typeFlag");
        L.log(typeFlag+" ---=--- "+index);
        // The cast throws ClassCastException if the context is not the activity type that matches
        // typeFlag; any other flag leaves activity null.
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            activity = (BaseRoomFragActivity) context;
        }else if (typeFlag == Constants.RESULT_INVALID) {
            activity = (PlaybackActivity) context;
        }else if (typeFlag == Constants.RESULT_TIMEOUT) {
            activity = (VideoWatchActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so a returning fragment is only
        // re-bound and its exercise is not set up again.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_model_match_spelling, container, false);
        ButterKnife.bind(this, rootView);

        initView();

        // Each host exposes the exercise differently; VideoWatchActivity looks it up by the index
        // argument.
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            if (activity != null) {

                setExercise(((BaseRoomFragActivity) activity).getExercise());

            }
        }else if (typeFlag == Constants.RESULT_INVALID) {
            if (activity != null) {

                setExercise(((PlaybackActivity) activity).getCurrentExercise());

            }
        }else if (typeFlag == Constants.RESULT_TIMEOUT) {
            if (activity != null) {
                setExercise(((VideoWatchActivity) activity).getExercise(index));
            }
        }

        return rootView;
    }


    /**
     * Besides onCreateView, a host can call this to load an exercise; setupUi then builds the word
     * tags from it.
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        setupUi();
    }

    private void initView() {
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            exerciseHelper = new ExerciseHelper(activity);
        }
        // Returning true consumes every touch, so the seek bar serves only as a display of the
        // remaining time.
        model_sentence_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /**
                 *  返回true消费触摸事件，禁止用户拖动进度条
                 */
                return true;
            }
        });
    }

    private void setupUi() {
        if (exercise != null) {
            L.log("设置model  match 的ui ");
            model_sentence_seekbar.setVisibility(View.VISIBLE);
            model_sentence_tv_result.setVisibility(View.GONE);
            // The translation starts as a prompt and is revealed once on tap; clickability is then
            // turned off.
            if (TextUtils.isEmpty(exercise.getChinese())) {
                model_sentence_tv_result_china.setVisibility(View.GONE);
            }else {
                model_sentence_tv_result_china.setVisibility(View.VISIBLE);
                model_sentence_tv_result_china.setText(getString(R.string.room_see_chinese));
                model_sentence_tv_result_china.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        model_sentence_tv_result_china.setText(exercise.getChinese());
                        model_sentence_tv_result_china.setClickable(false);
                    }
                });
            }
            String                 answer   = exercise.getAnswer();
            // Underscores in the answer are shown as spaces, matching how words are split into
            // tags.
            if(answer != null  && model_sentence_tv_result != null) {
                model_sentence_tv_result.setText(activity.getString(R.string.model_spelling_right) + answer.replace("_", " "));
            }

            setupWords(answer);
        }
    }

    /**
     * 总的显示结果
     */
    private void showResult() {

        // Shows the outcome, scores and notifies the host. It runs either from checkAnswer once a
        // full row is correct, or from tick when time is up.
        if(model_sentence_validation_iv != null) {
            if (isCorrect) {
                model_sentence_validation_iv.setImageResource(R.mipmap.right);
                showAnswer();
                inputEnabled = false;
                // Pushes progress past maxProgress so that a tick still queued in the handler
                // never meets the equality test again.
                progress = (int) maxProgress + 1;
                L.log("答对了上传分数");
                submitScore(100);
                sendResult(true);
            } else {
                /**
                 * 是选择错误的原因
                 */
                model_sentence_validation_iv.setImageResource(R.mipmap.wrong);
                // A wrong result reaches here only from tick, where progress equals maxProgress,
                // so a timed-out wrong answer is scored 0.
                if (progress >= maxProgress) {
                    //超时才上传0分
                    submitScore(0);
                }
                sendResult(false);
            }
            model_sentence_validation_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each host type has its own way of reacting to success or failure; a null activity (after
     * onDestroy) skips reporting.
     */
    private void sendResult(boolean isSuccess){
        if(activity != null) {
            if (typeFlag == Constants.RESULT_NOT_FOUND) {
                ((BaseRoomFragActivity) activity).setAudioEnabled(isSuccess);
            }else if (typeFlag == Constants.RESULT_INVALID) {
                ((PlaybackActivity) activity).showAnswerResult(isSuccess);
            }else if (typeFlag == Constants.RESULT_TIMEOUT) {
                ((VideoWatchActivity) activity).showResultDialog(isSuccess);
            }
        }
    }

    private void submitScore(int score) {
        // The playback host receives the score as a PlaybackActivityEvent with code 16; the room
        // host submits it through exerciseHelper with the exercise id as a string.
        if(activity instanceof PlaybackActivity){
            L.log("回放界面，发送成绩");
            EventManager.post(new PlaybackActivityEvent(16, score));
        }
        if (exerciseHelper != null) {
            exerciseHelper.submitReply(score + "", "" + exercise.getId(), null);
        }
    }

    /**
     * 显示标签
     *
     * @param answer 答案句子，单词以空格分隔
     */
    private void setupWords(String answer) {
        // Paddings scale with the screen, e.g. a 1080 x 1920 screen gives tagPadding 32 (1080 *
        // 0.03 = 32.4) and resultPadding 19.
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        screenHeight = ScreenUtils.getScreenHeight(getActivity());
        horizontalMargin=(int)(screenWidth*0.02);
        tagPadding=(int)(screenWidth*0.03);

        resultPadding=(int)(screenHeight*0.01);

        if (answer != null) {
            //先初始化选中的顺序答案数组
            String[]               words  = answer.split(" ");

            for (int i = 0; i < words.length; i++) {
                String s=words[i].replace("_"," ");
                selectWords.add(s);
                answerWords.add(s);
            }
        }
        if(selectWords != null) {
            // Only the selectable copy is shuffled; answerWords keeps the original order used for
            // checking.
            Collections.shuffle(selectWords);  //打乱原数组顺序

            for (String word : selectWords) {
                addSelectTag(word);  //添加所有的可选标签
            }
        }
        maxProgress = 500f;
        // answerWords is never null here, so the 500 default is replaced by words * 400; three
        // words give 1200 ticks, about 12 s at one tick per 10 ms, and an empty list gives 0,
        // ending the countdown on its first tick.
        if(answerWords != null){
            maxProgress = answerWords.size() * 400;
            if(model_sentence_seekbar != null) {
                model_sentence_seekbar.setMax((int) maxProgress);   //总进度
                model_sentence_seekbar.setProgress((int) maxProgress);  //当前进度
            }
        }
    }


    /**
     * 显示答案
     */
    private void showAnswer() {
        // Reveals the correct sentence and re-arms the translation so a tap shows the Chinese
        // text.
        if(model_sentence_tv_result != null) {
            model_sentence_tv_result.setVisibility(View.VISIBLE);
        }
        if(model_sentence_tv_result_china != null) {
            model_sentence_tv_result_china.setVisibility(View.VISIBLE);
            model_sentence_tv_result_china.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(exercise != null) {
                        model_sentence_tv_result_china.setText(exercise.getChinese());
                        model_sentence_tv_result_china.setClickable(false);
                    }
                }
            });
        }
    }


    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // Enables input and restarts the countdown from zero; ticking begins only after the seek
        // bar animation reports onStartAnswer.
        inputEnabled = true;
        if (model_sentence_seekbar != null) {
            model_sentence_seekbar.setVisibility(View.VISIBLE);
        }

        // A previous timer is cancelled first so two tick streams never advance progress together.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A daemon timer thread does not keep the process alive.
        timer = new Timer(true);
        progress = 0;
        L.log("progressLong>" + maxProgress);

        AnimationUtils.getInstance().flashAndNotify(model_sentence_seekbar, new AnimationUtils.StartAnswerListener() {
            @Override
            public void onStartAnswer() {

                if(activity != null) {
                    if (timer != null) {
                        // Fires every 10 ms with no delay; each run only posts a message, so tick
                        // runs on the handler's thread rather than the Timer thread.
                        timer.schedule(new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                if(handler != null){
                                    handler.sendMessage(message);
                                }
                            }
                        }, 0, 10);
                    }
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the fragment.
     */
    Handler handler =
            new Handler() {
                public void handleMessage(Message msg) {
                    tick();
                    super.handleMessage(msg);
                }
            };

    /**
     * 倒计时每次回调，时间到时判断结果
     */
    private void tick() {

        // The exact equality test means the evaluation runs once; afterwards progress keeps rising
        // until the timer is cancelled.
        if (progress == maxProgress) {
            if (model_sentence_seekbar.getVisibility() == View.VISIBLE) {
                model_sentence_seekbar.setVisibility(View.GONE);
                model_sentence_seekbar.setProgress((int) maxProgress);   //当前进度
            }
            // Compares each placed word with the word at the same position in answerWords and
            // marks mismatches red.
            int count    = model_sentence_flow_result.getChildCount();   //用户选取的个数
            for (int i = 0; i < count; i++) {
                String answer = answerWords.get(i);
                TextView tempText = (TextView) model_sentence_flow_result.getChildAt(i);
                CharSequence charS   = tempText.getText();
                if (answer == null || charS == null){
                    continue;
                }
                if (!answer.equals(charS.toString())) {      //选择错误
                    tempText.setBackgroundResource(R.drawable.model_resulttags_check);
                    tempText.setTextColor(activity.getResources().getColor(R.color.f84f4c));
                    isCorrect = false;
                }
            }
            // All placed words may be right yet too few, e.g. 2 of 3 placed, which still counts as
            // wrong at timeout.
            if (isCorrect && count != answerWords.size()) {           //没选完
                isCorrect = false;
            }
            showResult();
            showAnswer();
            L.log("爆炸");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            inputEnabled = false;  //选完或时间到不能选

            L.log("结束计时");

        } else {
            // The bar shows time remaining, e.g. with max 1200 after 300 ticks it shows 900.
            if (model_sentence_seekbar.getVisibility() == View.VISIBLE) {
                model_sentence_seekbar.setProgress((int) (maxProgress - progress));   //当前进度
            }
        }
        progress++;
    }


    /**
     * 在答案区添加 答案标签
     */
    private void addResultTag(final String text, final int id) {
        // The answer tag reuses the id of the selectable tag it came from, which is how
        // resetSelTag finds that source again.
        final TextView textView = new TextView(activity);
        textView.setId(id);
        textView.setTextSize(16);
        textView.setPadding(resultPadding, resultPadding, resultPadding,
                resultPadding);
        textView.setBackgroundResource(R.drawable.model_resulttags);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(activity.getResources().getColor(R.color.main_text_color));
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a tag restores its source. If the row had been checked and was wrong,
                // the remaining tags lose their red marking.
                if (inputEnabled) {

                    if (textView != null) {
                        L.log("model_sentence_flow_result:" + textView);
                        int id = textView.getId();
                        L.log("model_sentence_flow_result  id:" + id);
                        if (model_sentence_flow_result != null) {
                            model_sentence_flow_result.removeView(textView);
                        }
                        resetSelTag(id);
                    }
                    if (resultsChecked) {
                        clearWrongColors();  //错误的话再移动回来，更改颜色
                    }
                }
            }
        });
        addToResult(textView);
    }


    private void addToResult(TextView view) {
        model_sentence_flow_result.addView(view);
    }

    /**
     * 在选择区添加 选择标签
     */
    private void addSelectTag(final String text) {
        // Each selectable tag gets a fresh id so its answer copy can be linked back to it.
        final TextView textView = new TextView(activity);
        int id         = generateViewId();
        textView.setId(id);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(tagPadding, tagPadding, tagPadding, tagPadding);
        textView.setBackgroundResource(R.drawable.model_tags);
        textView.setText(text);
        textView.setTextColor(activity.getResources().getColor(R.color.des_text_color));
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    if (textView != null) {
                        int currentTextColor = textView.getCurrentTextColor();
                        // A used tag is recognised by its white text colour, so a second tap does
                        // not add the same word twice.
                        if (activity.getResources().getColor(R.color.white) == currentTextColor) {
                            L.log("已经点过了");
                        } else {
                            L.log("model_sentence_flow_sel:" + textView);
                            int id = textView.getId();
                            L.log("model_sentence_flow_sel  id:" + id);
                            // White text on a white background hides the word while keeping the
                            // tag's place in the row.
                            textView.setBackgroundResource(R.color.white);
                            textView.setTextColor(activity.getResources().getColor(R.color.white));
                            addResultTag(textView.getText().toString(), id);
                            checkAnswer();
                        }
                    }
                }
            }
        });

        model_sentence_flow_sel.addView(textView);
    }

    /**
     * 点击了已选的，点击选择区可以重置点击
     */
    private void resetSelTag(int id) {
        // Stops at the first selectable tag with the matching id and restores its normal colours.
        if (model_sentence_flow_sel != null) {
            int childCount = model_sentence_flow_sel.getChildCount();
            L.log("showOrHideSel  " + childCount + "   --id  " + id);
            for (int i = 0; i < childCount; i++) {
                TextView  childAt = (TextView) model_sentence_flow_sel.getChildAt(i);
                int tempid  = childAt.getId();
                L.log("showOrHideSel  childAt  " + childAt.getText() + "    tempid  " + tempid);
                if (id == tempid) {
                    if (activity != null) {
                        childAt.setTextColor(activity.getResources().getColor(R.color.des_text_color));
                        childAt.setBackgroundResource(R.drawable.model_tags);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 检验是否完成所有的点击
     */
    private void checkAnswer() {
        // Only a full row is judged: the answer tags' count must equal the number of answer words.
        if(model_sentence_flow_result != null && answerWords != null){
            int                    count = model_sentence_flow_result.getChildCount();   //用户选取的个数
            if (count != answerWords.size()) {
                L.log("还没选完，不判断");
            } else {
                // isCorrect is reset before each full comparison, so an earlier wrong attempt does
                // not count against a later correct one.
                isCorrect = true;
                resultsChecked = true; //到了处理选错的逻辑；-----------------------//
                //逐个比较找不同
                for (int i = 0; i < count; i++) {
                    String            answer = answerWords.get(i);
                    TextView          tempText = (TextView) model_sentence_flow_result.getChildAt(i);
                    CharSequence      charS  = tempText.getText();   //答案区数据

                    if (answer == null || charS == null){
                        continue;
                    }

                    if (!answer.equals(charS.toString())) {  //      选择错误
                        if (activity != null) {
                            tempText.setBackgroundResource(R.drawable.model_resulttags_check);
                            tempText.setTextColor(activity.getResources().getColor(R.color.f84f4c));
                        }
                        isCorrect = false;
                    }
                }

                // A correct row stops the timer at once and hides the bar before showResult scores
                // it; the countdown is not waited for.
                if (isCorrect) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (model_sentence_seekbar != null) {
                        model_sentence_seekbar.setVisibility(View.GONE);
                    }
                    showResult();        //显示结果
                } else {
                    // A wrong full row only shows the wrong icon; input stays enabled so the user
                    // can remove tags and retry until time runs out.
                    if(model_sentence_validation_iv != null) {
                        model_sentence_validation_iv.setImageResource(R.mipmap.wrong);
                    }
                }
            }
        }


    }


    /**
     * 在 答案区 选错过 做的额外处理
     */
    private void clearWrongColors() {
        // Restores normal colours on every answer tag and clears resultsChecked until the next
        // full check.
        if(model_sentence_flow_result != null) {
            int                    count = model_sentence_flow_result.getChildCount();   //用户选取的个数
            L.log("选择错过，所以遍历改变背景色");
            for (int i = 0; i < count; i++) {
                TextView textView = (TextView) model_sentence_flow_result.getChildAt(i);
                if (activity != null) {
                    textView.setBackgroundResource(R.drawable.model_resulttags);
                    textView.setTextColor(activity.getResources().getColor(R.color.main_text_color));
                }
            }

            resultsChecked = false;
        }
    }


    /**
     * Generate a view id that will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Older platforms lack View.generateViewId, so a compare-and-set loop on the shared
        // counter hands out unique ids across threads.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int result, newValue;
            do {
                result = viewIdCounter.get();
                newValue = result + 1;
                // Values stay at or below 0x00FFFFFF, and the counter wraps to 1 because 0 is not
                // a valid view id.
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (viewIdCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            } while (true);
        } else {
            return View.generateViewId();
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
        // Dropping the activity and cancelling the timer stops later ticks and callbacks from
        // reporting to a destroyed host.
        activity = null;
        if(exerciseHelper != null) {
            exerciseHelper.release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
