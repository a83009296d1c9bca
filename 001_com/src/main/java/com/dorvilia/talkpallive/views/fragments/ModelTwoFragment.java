/*
 * Shows one speaking exercise (a picture, a sentence and an optional translation) inside a live
 * room, playback or review activity, records the learner reading it aloud, and shows the score.
 * onAttach reads the host activity and page type from the arguments, and onCreateView binds the
 * views and pulls the exercise from that activity. startEvaluation sizes a countdown from the
 * answer length and waits for a flash animation. It then starts an EvaluationHepler, whose
 * callbacks feed updateVolumeIcon, showRatingResult and handleEvaluationText, while a 10 ms Timer
 * posts ticks to handler until remainingTicks runs out and stopEvaluation ends the attempt. A
 * result colours each scored word of the sentence by its score and makes the word tappable for an
 * explanation popup.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
import com.dorvilia.talkpallive.views.customviews.ModelWordExplainPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ModelTwoFragment extends BaseFragment {

    @BindView(R.id.model_two_img)
    ImageView model_two_img;
    @BindView(R.id.model_two_word)
    TextView model_two_word;
    @BindView(R.id.model_two_word_explain)
    TextView model_two_word_explain;
    @BindView(R.id.model_two_progress)
    SeekBar model_two_progress;
    @BindView(R.id.model_two_say_flag)
    ImageView model_two_say_flag; //录音时显示的麦克风图标，跟随音量变化
    @BindView(R.id.model_two_mic_relative)
    RelativeLayout model_two_mic_relative;
    @BindView(R.id.model_two_record_ll)
    View model_two_record_ll;

    /**
     * Drawable ids indexed by volume level, filled by loadMicIcons once the view is built and
     * cleared in onDestroy; while it is null, volume updates change nothing.
     */
    private int[] micIcons;
    /**
     * Host activity, cast according to pageType in onAttach. It stays null for an unrecognised
     * page type and is cleared in onDestroy, which is why every use checks it first.
     */
    private BaseActivity activity;

    private Exercise exercise;
    private EvaluationHepler evaluationHelper;
    private ExerciseHelper exerciseHelper;
    /**
     * Overwritten by startEvaluation for every answer before the timer starts.
     */
    private double progressLength = 500;//进度条总长度，每10毫秒减一
    /**
     * Decremented once per timer tick, and reaching zero or below ends the attempt.
     * showRatingResult forces it to 0 so that the next tick stops everything.
     */
    private int remainingTicks;//进度条剩余长度

    private View rootView;
    private int pageType = Constants.TYPE_ROOM; //页面类型
    private int itemIndex = 0; //对应题目索引
    private String text;
    /**
     * Latest scored line, kept so that a tapped word span can look up its details in the
     * explanation popup.
     */
    private RatingResult.LinesEntity currentLine;

    private ModelScorePopup scorePopup;
    private Timer progressTimer;

    private ModelWordExplainPopup wordExplainPopup;

    /**
     * The arguments survive fragment recreation. typeFlag should be one of the Constants page
     * types, because onAttach uses it to choose which activity class to cast the host to.
     */
    public static ModelTwoFragment newInstance(int index, int typeFlag) {

        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("typeFlag", typeFlag);
        ModelTwoFragment fragment = new ModelTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        Bundle bundle = getArguments();
        itemIndex = bundle.getInt("index");
        pageType = bundle.getInt("typeFlag");
        L.info(pageType + " ---=--- " + itemIndex);
        if (pageType == Constants.TYPE_ROOM) {
            this.activity = (RoomFragActivity) act;
        } else if (pageType == Constants.TYPE_PLAYBACK) {
            this.activity = (PlaybackActivity) act;
        } else if (pageType == Constants.TYPE_VIDEO_WATCH) {
            this.activity = (VideoWatchActivity) act;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        growingIO.setPageGroup(this, "coursesPage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            ButterKnife.bind(this, rootView);
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.view_model_two, container, false);
        }

        ButterKnife.bind(this, rootView);
        initView();

        // Each page type asks its host for the exercise in its own way: the review page picks it
        // by itemIndex, and the other two take the host's current exercise.
        if (pageType == Constants.TYPE_ROOM) { //直播页面
            growingIO.setPS1(this, "直播页面");
            if (activity != null) {
                setExercise(((RoomFragActivity) activity).getExercise());
            }
        } else if (pageType == Constants.TYPE_PLAYBACK) {  //回放页面
            growingIO.setPS1(this, "回放页面");
            if (activity != null) {
                setExercise(((PlaybackActivity) activity).getCurrentExercise());
            }
        } else if (pageType == Constants.TYPE_VIDEO_WATCH) {  //复习页面
            growingIO.setPS1(this, "复习页面");
            if (activity != null) {
                setExercise(((VideoWatchActivity) activity).getExercise(itemIndex));
            }
        }

        loadMicIcons();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the live room gets an ExerciseHelper, so the score upload in showRatingResult happens
     * only there.
     */
    private void initView() {
        if (pageType == Constants.TYPE_ROOM) {
            exerciseHelper = new ExerciseHelper(activity);
        }

        //进度条不响应触摸
        model_two_progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the SeekBar a read-only countdown display.
                return true;
            }
        });
    }

    /**
     * Binding runs at once, so the views must already be bound when a host calls this.
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        bindExercise();
    }

    /**
     * Any exception, such as one from a null exercise, is caught and logged, and the views keep
     * whatever state they had reached.
     */
    private void bindExercise() {
        try {
            String pictureUrl = exercise.getPicture();
            if (TextUtils.isEmpty(pictureUrl)) {
                model_two_img.setVisibility(View.GONE);
            } else {
                model_two_img.setVisibility(View.VISIBLE);

                // Takes the text after the last dot as the type. For a URL without a dot,
                // lastIndexOf gives -1, plus 1 is 0, so the whole URL becomes the type; that is
                // not "gif", so the static branch is used.
                String type = pictureUrl.substring(pictureUrl.lastIndexOf(".") + 1);
                L.info("图片为：" + type);
                if (!TextUtils.isEmpty(type) && "gif".equalsIgnoreCase(type)) {
                    // GIFs load as animations and skip the disk cache, while other images use
                    // Glide's default caching.
                    Glide.with(activity).load(pictureUrl)
                            .asGif()
                            .placeholder(R.mipmap.loading_read)
                            .error(R.mipmap.loadfail_read)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(model_two_img);

                } else {
                    Glide.with(activity).load(pictureUrl)
                            .placeholder(R.mipmap.loading_read)
                            .error(R.mipmap.loadfail_read)
                            .into(model_two_img);
                }
            }

            text = exercise.getText();
            if (TextUtils.isEmpty(text)) {
                model_two_word.setVisibility(View.GONE);
            } else {
                model_two_word.setVisibility(View.VISIBLE);
                model_two_word.setText(text);
            }

            String chinese = exercise.getChinese();
            if (TextUtils.isEmpty(chinese)) {
                model_two_word_explain.setVisibility(View.GONE);
            } else {
                model_two_word_explain.setVisibility(View.VISIBLE);
                // The translation stays behind a prompt until it is tapped; the tap then reveals
                // it and disables further clicks.
                model_two_word_explain.setText(getString(R.string.room_see_chinese));
                //点击查看的监听
                model_two_word_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        model_two_word_explain.setText(exercise.getChinese());
                        model_two_word_explain.setClickable(false);
                    }
                });
            }

            //根据能否录音判断是否显示进度条
            if (exercise.isDisRecording()) {
                // Exercises without recording hide the countdown and mic area, and startEvaluation
                // also returns early for them.
                model_two_record_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no exercise is bound or recording is disabled. answer must not be null,
     * because its length sizes the countdown.
     */
    public void startEvaluation(final String answer) {
        if (exercise == null) {
            L.info("对象为空");
            return;
        }

        if (exercise.isDisRecording()) {
            L.info("开启了不录音，所以不录音");

        } else {
            int length = answer.length();
            // Base seconds are 5 for up to 30 characters, 7 for up to 60 and 9 beyond that, and
            // each character adds 0.05 s. Example: 40 characters gives (40*0.05 + 7)*100 = 900
            // ticks of 10 ms, which is 9 seconds.
            int times = length <= 30 ? 5 : (length <= 60 ? 7 : 9);
            progressLength = (answer.length() * 0.05 + times) * 100;//以10毫秒为单位

            remainingTicks = (int) progressLength;

            model_two_progress.setMax(remainingTicks);
            model_two_progress.setProgress(remainingTicks);

            // stopEvaluation leaves the mic area INVISIBLE, so each new attempt shows it again.
            if (model_two_mic_relative.getVisibility() == View.INVISIBLE) {
                model_two_mic_relative.setVisibility(View.VISIBLE);
            }

            // Recording, the result listener and the countdown begin only after the flash
            // animation reports onStartAnswer, and only if the host is still attached.
            AnimationUtils.getInstance().flashAndNotify(model_two_progress, new AnimationUtils.StartAnswerListener() {
                @Override
                public void onStartAnswer() {
                    // start evaluation
                    if (activity != null) {
                        // A new helper is made for each attempt, and stopEvaluation and onDestroy
                        // act only on the latest one.
                        evaluationHelper = new EvaluationHepler(activity, pageType);
                        evaluationHelper.startEvaluation(answer);
                        evaluationHelper.setOnResultListener(new EvaluationHepler.OnResultLitener() {
                            @Override
                            public void onVolumeChanged(int volume) {
                                updateVolumeIcon(volume);
                            }

                            @Override
                            public void onResult(RatingResult result) {
                                showRatingResult(result);
                            }

                            @Override
                            public void onError(String text) {
                                handleEvaluationText(text);
                            }
                        });

                        // Starting the timer last means the countdown begins only after recording
                        // has been requested.
                        startProgressTimer();
                    }
                }
            });
        }
    }

    /**
     * Cancels any earlier timer first, so two timers never drain remainingTicks at the same time.
     */
    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // Runs on a daemon timer thread. Its task only posts messages and leaves all view work to
        // handler.
        progressTimer = new Timer(true);
        L.info("progressLong>" + progressLength);
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 2;
                // Reads the field once, because onDestroy sets handler to null and the local copy
                // cannot change between the check and the send.
                Handler h = handler;
                if (h != null) {
                    h.sendMessage(message);
                }
            }
        };
        //每10毫秒更新一次进度
        progressTimer.schedule(task, 0, 10);
    }

    /**
     * Runs once per tick on handler's thread. Example: a 900-tick countdown makes 900 calls over
     * about 9 seconds, and the last one clears the bar and calls stopEvaluation.
     */
    private void updateProgress() {
        remainingTicks--;
        if (remainingTicks <= 0) {
            model_two_progress.setProgress(0);
            stopEvaluation();
        } else {
            model_two_progress.setProgress(remainingTicks);
        }
    }

    //停止评测
    private void stopEvaluation() {
        // Cancels the recording, stops the countdown, resets the mic icon to its idle image and
        // hides it. It is reached when the countdown runs out, which includes right after a result
        // zeroes remainingTicks.
        if (evaluationHelper != null) {
            evaluationHelper.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        try {
            model_two_say_flag.setImageResource(R.drawable.mic_0);
            model_two_mic_relative.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载麦克风图标
    private void loadMicIcons() {
        micIcons = MicUtil.getMicIcons();
    }

    /**
     * A non-empty error text is shown for 6000 ms. An empty one means the evaluator ended without
     * a message, so a generic error string is shown instead. The countdown is not stopped here.
     */
    public void handleEvaluationText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (activity != null) {
                activity.showToast(text, 6000);
            }
        } else {
            L.warn("evaluator over");
            if (activity != null) {
                activity.showToast(activity.getString(R.string.model_answer_error), 6000);
            }
        }
    }

    public void updateVolumeIcon(int rawVolume) {
        try {
            //音量换算为图标索引，超出时取最后一个
            int volume = rawVolume / 4;

            if (micIcons != null) {
                // Example: a raw volume of 13 gives 13/4 = 3, and any level past the last icon is
                // clamped to the last index. Errors, such as getResources being called while
                // detached, are caught and logged.
                int micIndex = volume > micIcons.length - 1 ? micIcons.length - 1 : volume;
                model_two_say_flag.setImageDrawable(getResources().getDrawable(micIcons[micIndex]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result, or one without lines, shows nothing but still ends the countdown, because
     * remainingTicks is zeroed after the branch. An exception skips that zeroing.
     */
    public void showRatingResult(RatingResult result) {
        try {
            if (result != null) {
                List<RatingResult.LinesEntity> lines = result.getLines();
                if (lines != null && !lines.isEmpty()) {
                    // Only the first line is scored.
                    RatingResult.LinesEntity lineResult = lines.get(0);
                    if (lineResult != null) {
                        // The score is truncated to an int (87.9 becomes 87) before it goes to the
                        // host, the log and the upload.
                        int score = (int) lineResult.getScore();
                        L.info("分数是：-------" + score);

                        //给父activity传分数
                        if (activity != null) {
                            // Each host type has its own score method, and the cast matches the
                            // type chosen in onAttach.
                            if (pageType == Constants.TYPE_ROOM) {
                                ((RoomFragActivity) activity).showRankAt(score);
                            } else if (pageType == Constants.TYPE_PLAYBACK) {
                                ((PlaybackActivity) activity).showScore(score);
                            } else if (pageType == Constants.TYPE_VIDEO_WATCH) {
                                ((VideoWatchActivity) activity).showScore(score);
                            }
                        }

                        // The popup is created once and then reused; an old one is dismissed
                        // before the new score is shown.
                        if (scorePopup == null) {
                            scorePopup = new ModelScorePopup();
                        } else {
                            dismissScorePopup();
                        }
                        scorePopup.showScorePopup(lineResult, model_two_progress, activity);

                        if (activity instanceof RoomFragActivity) {
                            ((RoomFragActivity) activity).setLeaderboardVisible(true);
                        }

                        //设置显示的文字高亮
                        highlightWords(lineResult);
                        L.info("分数是：++++++++" + score);
                        if (activity instanceof PlaybackActivity) {
                            L.info("回放界面，发送成绩");
                            // Playback hosts also get the score through the event bus, sent with
                            // code 16.
                            EventManager.post(new PlaybackActivityEvent(16, score));
                        }

                        //上传评测成绩
                        if (exercise != null && exerciseHelper != null) {
                            String audioUrl = result.getUrl();
                            L.info("录音地址：" + audioUrl);
                            exerciseHelper.submitReply(score + "", "" + exercise.getId(), audioUrl);

                        }
                    }
                }
            }
            // Zeroing it makes the next timer tick call stopEvaluation, which ends the recording
            // and countdown right after a result. Because it comes after the branch, it also runs
            // when the result has no lines.
            remainingTicks = 0;//要放在后面
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours each scored word inside the sample text and makes it clickable. Each search starts
     * at the end of the previous match, so repeated words map to successive occurrences. Example:
     * in "to be or not to be", the second "to" is found at 13, not 0.
     */
    private void highlightWords(RatingResult.LinesEntity lineResult) {
        currentLine = lineResult;
        String content = lineResult.getSample();

        L.info("内容：" + content);

        String word;
        int color;
        double score;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

        Map<String, Integer> words = new HashMap<>();
        // A null word list throws in the loop below. The catch in showRatingResult absorbs it
        // after the score has already been shown.
        List<RatingResult.LinesEntity.WordsEntity> wordList = lineResult.getWords();
        // flag counts every entry, including skipped ones, so each span carries the word's
        // position in the full list. Example: for [Hello, ",", world] the spans get 0 and 2.
        int flag = 0;
        int start = 0;
        for (RatingResult.LinesEntity.WordsEntity item : wordList) {
            if (item.getType() != 4) { //去除标点
                word = item.getText();
                L.info("word:" + word);
                score = item.getScore();

                //按分数设置颜色
                if (score < 3.0) {
                    color = (int) 0xFFFF3333;
                } else if (score < 6) {
                    color = (int) 0xFFFCC304;
                } else {
                    color = (int) 0xFF54C7E6;
                }

                int indexOf = content.indexOf(word, start);

                L.info("flag :" + indexOf);
                // A word that is not in the sample gets no span and leaves the search position
                // unchanged.
                if (indexOf != -1) {
                    start = indexOf + word.length();
                    TextClick textClick = new TextClick(word, color, flag); //默认点击会先让父类textView 获取焦点
                    spannableString.setSpan(textClick, indexOf, indexOf + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            flag++;
        }
        // Taps reach the ClickableSpans only through LinkMovementMethod; without it the colours
        // would show but clicks would do nothing.
        model_two_word.setText(spannableString);
        model_two_word.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Word点击处理
     */
    private class TextClick extends ClickableSpan {

        private String text;
        private int color;
        private int index;

        /**
         * flag is kept as index and passed, along with the word, to the explanation popup.
         */
        public TextClick(String text, int color, int flag) {
            this.text = text;
            this.color = color;
            this.index = flag;
        }

        /**
         * The popup is created on the first tap and then reused. It always explains the word
         * against currentLine, the most recently highlighted line.
         */
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            L.info("word:" + text);
            if (wordExplainPopup == null) {
                L.info("modelWordExplainPopup 是空的:");
                wordExplainPopup = new ModelWordExplainPopup(activity);
            }

            wordExplainPopup.showWordExplain(currentLine, text, model_two_word, index);
        }

        @Override
        public void updateDrawState(TextPaint ds) { // 重写该方法
            ds.setColor(color);// 字体颜色
        }
    }

    /**
     * Lets hosts close the score popup, and does nothing if no score has been shown yet.
     */
    public void dismissScorePopup() {

        if (scorePopup != null) {
            scorePopup.dismissPopup();
        }
    }

    @Override
    public void onDestroy() {
        try {
            activity = null;

            if (evaluationHelper != null) {
                evaluationHelper.release();
            }

            if (exerciseHelper != null) {
                exerciseHelper.release();
            }

            if (scorePopup != null) {
                scorePopup.dismissPopupSafely();
            }

            if (wordExplainPopup != null) {
                wordExplainPopup.dismissAndRelease();
                wordExplainPopup = null;
            }

            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }

            handler = null;
            micIcons = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Handler() uses the looper of the thread that creates the fragment, so updateProgress and its
     * view changes run there instead of on the timer thread. Only what == 2 is handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    updateProgress();
                    break;
            }
            super.handleMessage(msg);
        }

    };
}
