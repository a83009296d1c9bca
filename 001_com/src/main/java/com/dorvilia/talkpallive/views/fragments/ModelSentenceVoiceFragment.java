/*
 * Shows one spoken-sentence exercise (an optional picture, the sentence, and a translation
 * revealed on tap), records the learner reading it aloud, and shows the score. The typeFlag
 * argument picks which of three host activities this is attached to: onAttach casts the context to
 * match, and onCreateView pulls the exercise from that host. startAnswer sizes a countdown from
 * the sentence length and starts an EvaluationHepler once the progress bar's flash animation
 * reports back. The helper's callbacks drive the mic volume icon, error toasts and handleResult.
 * handleResult reports the score to the host, shows the score popup, turns each scored word into a
 * coloured clickable span, submits the reply when it can, and always closes the recording UI
 * through onCountdownOver.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.dorvilia.talkpallive.views.customviews.ModelWordExplainPopup;

import java.util.List;

public class ModelSentenceVoiceFragment extends ModelBaseFragment {

    private View rootView;
    private ExerciseHelper exerciseHelper;
    private EvaluationHepler evaluationHelper;
    private Exercise exercise;

    @BindView(R.id.model_sentence_voice_img)
    SimpleDraweeView model_sentence_voice_img;
    @BindView(R.id.model_sentence_voice_word)
    TextView model_sentence_voice_word;
    @BindView(R.id.model_sentence_voice_word_explain)
    TextView model_sentence_voice_word_explain;
    @BindView(R.id.model_sentence_voice_progress)
    SeekBar model_sentence_voice_progress;//进度条
    @BindView(R.id.model_sentence_voice_say_flag)
    ImageView model_sentence_voice_say_flag;//说话标识
    @BindView(R.id.model_sentence_voice_mic_relative)
    RelativeLayout model_sentence_voice_mic_relative;
    @BindView(R.id.model_sentence_voice_record_ll)
    View model_sentence_voice_record_ll;
    @BindView(R.id.model_sentence_voice_disrecording_img)
    View model_sentence_voice_disrecording_img;

    /**
     * Milliseconds; startAnswer replaces the 5000 default before any countdown uses it.
     */
    private int recordDuration = 5 * 1000;

    /**
     * Compared against three Constants values to choose the host activity type, and also passed to
     * EvaluationHepler.
     */
    private int typeFlag = Constants.RESULT_NOT_FOUND;
    /**
     * Drawable resource ids indexed by volume / 4 in updateSayFlag; null until onCreateView loads
     * them and again after onDestroy.
     */
    private int[] micIcons;

    private ModelScorePopup scorePopup;
    private ModelWordExplainPopup wordExplainPopup;

    private BaseActivity hostActivity;
    private String text;
    /**
     * The last scored line, kept so a later tap on a highlighted word can pass it to the
     * explanation popup.
     */
    private RatingResult.LinesEntity linesEntity;
    /**
     * Passed to the video host's getExercise; used only when typeFlag is RESULT_TIMEOUT.
     */
    private int index = 0;


    /**
     * Supplies the arguments that onAttach reads; a fragment created without this bundle makes
     * onAttach fail on the null arguments.
     */
    public static ModelSentenceVoiceFragment newInstance(int index, int typeFlag) {
        ModelSentenceVoiceFragment fragment = new ModelSentenceVoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("typeFlag", typeFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        typeFlag = bundle.getInt("typeFlag");
        L.log(typeFlag + " ---=--- " + index);
        // The cast throws ClassCastException if the host does not match the flag. Any other flag
        // leaves hostActivity null, which later stops the exercise loading, evaluation and score
        // reporting.
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            hostActivity = (BaseRoomFragActivity) context;
        } else if (typeFlag == Constants.RESULT_INVALID) {
            hostActivity = (PlaybackActivity) context;
        } else if (typeFlag == Constants.RESULT_TIMEOUT) {
            hostActivity = (VideoWatchActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root view is rebound but not set up again, so the exercise and any highlighting
        // already shown are kept when the view is recreated.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_model_sentence_voice, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            // Each host exposes its exercise through a differently named getter; the video host
            // picks by index.
            if (typeFlag == Constants.RESULT_NOT_FOUND) {
                if (hostActivity != null) {
                    setExercise(((BaseRoomFragActivity) hostActivity).getExercise());
                }
            } else if (typeFlag == Constants.RESULT_INVALID) {
                if (hostActivity != null) {
                    setExercise(((PlaybackActivity) hostActivity).getCurrentExercise());
                }

            } else if (typeFlag == Constants.RESULT_TIMEOUT) {
                if (hostActivity != null) {
                    setExercise(((VideoWatchActivity) hostActivity).getExercise(index));
                }
            }
            // Loaded after setExercise; updateSayFlag skips icon changes while this is still null.
            loadMicIcons();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        // Only the first host type gets an ExerciseHelper, so only that host submits replies in
        // handleResult.
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            exerciseHelper = new ExerciseHelper(hostActivity);
        }
        // Returning true consumes every touch, so the bar cannot be dragged and only shows the
        // countdown.
        model_sentence_voice_progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        showExercise();
    }

    /**
     * 显示练习题
     */
    private void showExercise() {
        if (exercise != null) {
            String picture = exercise.getPicture();
            // The picture, sentence and translation are each hidden when empty instead of being
            // shown blank.
            if (TextUtils.isEmpty(picture)) {
                model_sentence_voice_img.setVisibility(View.GONE);
            } else {
                model_sentence_voice_img.setVisibility(View.VISIBLE);
                PhotoUtil.loadImage(model_sentence_voice_img, picture);
            }
            text = exercise.getText();
            if (TextUtils.isEmpty(text)) {
                model_sentence_voice_word.setVisibility(View.GONE);
            } else {
                model_sentence_voice_word.setVisibility(View.VISIBLE);
                model_sentence_voice_word.setText(text);
            }
            String chinese = exercise.getChinese();
            if (TextUtils.isEmpty(chinese)) {
                model_sentence_voice_word_explain.setVisibility(View.GONE);
            } else {
                model_sentence_voice_word_explain.setVisibility(View.VISIBLE);
                // The translation starts hidden behind a prompt string. One click swaps in the
                // Chinese text and makes the view unclickable, so later clicks do nothing.
                model_sentence_voice_word_explain.setText(getString(R.string.room_see_chinese));
                model_sentence_voice_word_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        model_sentence_voice_word_explain.setText(exercise.getChinese());
                        model_sentence_voice_word_explain.setClickable(false);
                    }
                });
            }
            // Exercises that disable recording swap the record panel for a placeholder;
            // startAnswer also returns early for them.
            if (exercise.isDisRecording()) {
                model_sentence_voice_record_ll.setVisibility(View.GONE);
                model_sentence_voice_disrecording_img.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void startAnswer() {

        if (exercise == null) {
            L.log("对象为空");
            return;
        }

        if (exercise.isDisRecording()) {
            L.log("开启了不录音，所以不录音");
            return;
        }

        // This local shadows the text field but reads the same exercise text.
        String text = exercise.getText();
        if (TextUtils.isEmpty(text)) {
            L.log("没有句子文本，所以不录音");
            return;
        }

        L.log("开始回答：" + exercise.getText());
        // Newlines become spaces for the evaluator. This keeps the length the same, so the
        // duration below can use the original text.
        final String replaced = text.replace("\n", " ");

        L.log("替换字符串：" + replaced);

        // Example: a 40-character sentence falls in the 31-to-60 band and gets 7 seconds.
        int baseSeconds;
        int length = text.length();
        if (length <= 30) {//不超过30字符，5秒
            baseSeconds = 5;
        } else if (length <= 60) {//30到60字符，7秒
            baseSeconds = 7;
        } else {//大于60字符，9秒
            baseSeconds = 9;
        }

        if (model_sentence_voice_mic_relative.getVisibility() != View.VISIBLE) {//音符动画界面
            model_sentence_voice_mic_relative.setVisibility(View.VISIBLE);
        }
        if (model_sentence_voice_progress.getVisibility() != View.VISIBLE) {//进度条
            model_sentence_voice_progress.setVisibility(View.VISIBLE);
        }

        // Adds 50 ms per character: the 40-character example gives (7 + 40 × 0.05) × 1000 = 9000
        // ms, and a 61-character sentence gives (9 + 3.05) × 1000 = 12050 ms.
        recordDuration = (int) ((baseSeconds + text.length() * 0.05) * 1000);

        model_sentence_voice_progress.setMax(recordDuration);
        // The bar starts full and startCountdown counts it down from there.
        model_sentence_voice_progress.setProgress(recordDuration);

        // Evaluation and the countdown start only when the animation reports back; with no host
        // activity, neither starts.
        AnimationUtils.getInstance().flashAndNotify(model_sentence_voice_progress, new AnimationUtils.StartAnswerListener() {
            @Override
            public void onStartAnswer() {
                if (hostActivity != null) {

                    // A new helper is created for each answer, built with the current typeFlag.
                    evaluationHelper = new EvaluationHepler(hostActivity, typeFlag);

                    evaluationHelper.startEvaluation(replaced);//开始评测操作
                    evaluationHelper.setOnResultListener(new EvaluationHepler.OnResultLitener() {
                        @Override
                        public void onVolumeChanged(int volume) {
                            updateSayFlag(volume);
                        }

                        @Override
                        public void onResult(RatingResult result) {
                            handleResult(result);
                        }

                        @Override
                        public void onError(String msg) {
                            showEvaluationMessage(msg);
                        }
                    });
                    //开始计时操作
                    startCountdown(recordDuration, model_sentence_voice_progress);
                }
            }
        });
    }

    /**
     * Runs both when the countdown ends and at the end of handleResult, so in either case the bar
     * is hidden and the evaluator cancelled.
     */
    @Override
    public void onCountdownOver(boolean flag) {
        model_sentence_voice_progress.clearAnimation();
        model_sentence_voice_progress.setVisibility(View.GONE);
        cancelCountdown();

        stopRecordingUi();//停止动画，关闭回答
    }


    /**
     * The null checks let this run after the views are unbound. INVISIBLE keeps the mic panel's
     * space in the layout.
     */
    private void stopRecordingUi() {
        if (evaluationHelper != null) {
            evaluationHelper.cancel();
        }
        if (model_sentence_voice_say_flag != null) {
            model_sentence_voice_say_flag.setImageResource(R.drawable.mic_0);
        }
        if (model_sentence_voice_mic_relative != null) {
            model_sentence_voice_mic_relative.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载随说话音量变化的图标
     */
    private void loadMicIcons() {
        micIcons = MicUtil.getMicIcons();
    }

    /**
     * 显示评测消息
     */
    public void showEvaluationMessage(String message) {
        // An empty message falls back to a generic error string; both toasts pass the same 6000
        // duration argument.
        if (!TextUtils.isEmpty(message)) {
            if (hostActivity != null) {
                hostActivity.showToast(message, 6000);
            }
        } else {
            L.warn("evaluator over");
            if (hostActivity != null) {
                hostActivity.showToast(hostActivity.getString(R.string.model_answer_error), 6000);
            }
        }
    }

    /**
     * 更新音量
     */
    public void updateSayFlag(int volume) {

        // Each 4 units of volume step up one icon, so a volume of 10 gives index 2. Values past
        // the end of the array are clamped to the last icon.
        int i = volume / 4;

        if (micIcons != null) {

            if (i > micIcons.length - 1) {
                i = micIcons.length - 1;
            }

            if (model_sentence_voice_say_flag != null) {
                Drawable drawable = getResources().getDrawable(micIcons[i]);
                model_sentence_voice_say_flag.setImageDrawable(drawable);
            }

        }
    }

    /**
     * Only the first scored line is used. With a null result or no lines, nothing is shown or
     * submitted, but the recording UI is still closed at the end.
     */
    public void handleResult(RatingResult result) {

        if (result != null) {
            List<RatingResult.LinesEntity> lines = result.getLines();
            if (lines != null && !lines.isEmpty()) {
                RatingResult.LinesEntity linesEntity = lines.get(0);

                if (linesEntity != null) {
                    // The cast truncates, so 87.9 becomes 87.
                    int score = (int) linesEntity.getScore();
                    L.log("分数是：-------" + score);

                    // Set to true for the playback and video hosts and passed to the score popup.
                    boolean directWatch = false;
                    if (hostActivity != null) {
                        if (typeFlag == Constants.RESULT_NOT_FOUND) {
                            ((BaseRoomFragActivity) hostActivity).showRankAt(score);
                        } else if (typeFlag == Constants.RESULT_INVALID) {
                            ((PlaybackActivity) hostActivity).showScore(score);
                            directWatch = true;
                        } else if (typeFlag == Constants.RESULT_TIMEOUT) {
                            ((VideoWatchActivity) hostActivity).showScore(score);
                            directWatch = true;
                        }
                    }

                    // The popup is reused: an existing one is dismissed before it is shown again.
                    if (scorePopup == null) {
                        scorePopup = new ModelScorePopup();
                    } else {
                        dismissScorePopup();
                    }

                    scorePopup.showScorePopup(linesEntity, model_sentence_voice_progress, activity, directWatch);

                    if (hostActivity instanceof BaseRoomFragActivity) {
                        ((BaseRoomFragActivity) hostActivity).setLeaderboardVisible(true);
                    }

                    highlightWords(linesEntity);
                    L.log("分数是：++++++++" + score);
                    if (hostActivity instanceof PlaybackActivity) {
                        L.log("回放界面，发送成绩");
                        EventManager.post(new PlaybackActivityEvent(16, score));
                    }

                    // Submitting needs the ExerciseHelper, which only the first host type creates.
                    // The score and id are sent as strings along with the recording URL from the
                    // result.
                    if (exercise != null && exerciseHelper != null) {
                        String url = result.getUrl();
                        L.log("录音地址：" + url);
                        exerciseHelper.submitReply("" + score, "" + exercise.getId(), url);//提交答案
                    }

                }
            }
        }

        // Runs for every result, including null or empty ones.
        onCountdownOver(false);
    }

    /**
     * Covers the shown sentence with coloured clickable spans, one per scored word, matching the
     * words in order.
     */
    private void highlightWords(RatingResult.LinesEntity linesEntity) {
        this.linesEntity = linesEntity;
        String content = text;//内容
        L.log("内容：" + content);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // from keeps matches moving forward: in "go to go" the first "go" matches at 0 and from
        // becomes 2, so the second "go" matches at 6 instead of 0 again.
        int from = 0;
        int i = 0;
        for (RatingResult.LinesEntity.WordsEntity word : linesEntity.getWords()) {
            // Words of type 4 get no span but still advance i, so i stays equal to the word's
            // index in the list.
            if (word.getType() != 4) {
                String word1 = word.getText();
                L.log("word:" + word1);
                double score = word.getScore();
                // Scores below 3 get one colour, scores from 3 up to 6 a second, and 6 or more a
                // third; a score of 4.5 takes the middle colour.
                int color = score < 3 ? 0xffff3333 : score < 6 ? 0xfffcc304 : 0xff54c7e6;
                int flag = content.indexOf(word1, from);//查询到的单词索引
                L.log("flag :" + flag);
                // A word not found after from is skipped and from stays the same, so later words
                // can still match.
                if (flag != -1) {
                    from = flag + word1.length();//下次从该单词之后查找，避免重复单词匹配到同一位置
                    builder.setSpan(new TextClick(word1, color, i), flag, flag + word1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i++;
        }

        model_sentence_voice_word.setText(builder);
        // Without LinkMovementMethod the spans would still draw, but taps would never reach
        // TextClick.onClick.
        model_sentence_voice_word.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Span over one scored word: it draws the word in its score colour and opens the explanation
     * popup when tapped.
     */
    private class TextClick extends ClickableSpan {

        private String text;
        private int color;
        /**
         * The word's index in the line's word list, passed to the popup along with the stored
         * line.
         */
        private int position;

        public TextClick(String text, int color, int position) {
            this.text = text;
            this.color = color;
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            L.log("word:" + text);
            // The popup is created on the first tap and reused after that.
            if (wordExplainPopup == null) {
                L.log("modelWordExplainPopup 是空的:");
                wordExplainPopup = new ModelWordExplainPopup(hostActivity);
            }
            wordExplainPopup.showWordExplain(linesEntity, text, model_sentence_voice_word, position);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the span shows only the given colour, without the default
            // link colour or underline.
            ds.setColor(color);
        }
    }

    public void dismissScorePopup() {
        if (scorePopup != null) {
            scorePopup.dismissPopup();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first, so callbacks that check hostActivity stop acting on the host.
        hostActivity = null;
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
        micIcons = null;
        super.onDestroy();
    }

}
