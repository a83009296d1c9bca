/*
 * Runs a timed sentence-building exercise: the words of the answer are shuffled into one tag flow,
 * and tapping a word moves it to the end of the other flow. When no words remain, or when the
 * countdown runs out, checkAnswer compares the built sentence with the answer word by word, marks
 * the wrong positions and submits a score through ExerciseHelper. A Timer thread sends a message
 * every 10 ms, and the handler calls onTimerTick to count progress up toward maxProgress and move
 * the seek bar down. Taps do nothing until startProgressTimer sets running, and they stop working
 * once the answer is right or time is up.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ScreenUtils;
import com.dorvilia.talkpallive.views.RoomFragActivity;
import com.dorvilia.talkpallive.views.customviews.fire.ExplodeParticleFactory;
import com.dorvilia.talkpallive.views.customviews.fire.ExplosionField;
import com.dorvilia.talkpallive.views.customviews.flow.FlowLayout;
import com.dorvilia.talkpallive.views.customviews.flow.TagAdapter;
import com.dorvilia.talkpallive.views.customviews.flow.TagFlowLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ModelSentenceFragment extends BaseFragment {
    //变量声明区
    private RoomFragActivity roomActivity;
    private Typeface typeface;
    private Exercise exercise;
    private ExerciseHelper exerciseHelper;
    /**
     * Length of the countdown in ticks of about 10 ms. prepareWords sets it to 400 per answer
     * word, so a 5-word answer gets 2000 ticks, roughly 20 s.
     */
    private double maxProgress = 500;
    private Timer timer;
    /**
     * Ticks elapsed since startProgressTimer. Setting it above maxProgress makes sure the equality
     * check in onTimerTick can no longer fire.
     */
    private int progress;
    private ExplosionField explosionField;
    /**
     * Read in prepareWords, which runs before either adapter is created; the tag views use these
     * to size margins and padding.
     */
    int screenWidth;
    int screenHeight;
    //控件声明区
    @BindView(R.id.model_sentence_img)
    ImageView model_sentence_img;
    @BindView(R.id.model_sentence_validation_iv)
    ImageView model_sentence_validation_iv;
    @BindView(R.id.model_sentence_flow_sel)
    TagFlowLayout model_sentence_flow_sel;
    @BindView(R.id.model_sentence_flow_result)
    TagFlowLayout model_sentence_flow_result;
    @BindView(R.id.model_sentence_tv_result)
    TextView model_sentence_tv_result;
    @BindView(R.id.model_sentence_tv_result_china)
    TextView model_sentence_tv_result_china;
    @BindView(R.id.model_sentence_seekbar)
    SeekBar model_sentence_seekbar;
    /**
     * The first adapter feeds the tappable pool in model_sentence_flow_sel, and the second feeds
     * the built sentence in model_sentence_flow_result. Each wraps one of the lists below
     * directly, so the lists must change before notifyDataChanged is called.
     */
    TagAdapter<String> remainingAdapter;
    TagAdapter<String> selectedAdapter;
    //List
    List<String> remainingWords = new ArrayList<>();
    List<String> selectedWords = new ArrayList<>();
    private List<String> answerWords = new ArrayList<>();
    /**
     * Positions in selectedWords that checkAnswer found wrong; the result flow is given this set
     * to mark those tags.
     */
    Set<Integer> wrongIndexes = new HashSet<>();

    /**
     * Set only by startProgressTimer, and cleared on a correct answer or on timeout; both tag
     * click listeners ignore taps while it is false.
     */
    boolean running;

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a RoomFragActivity, or the cast throws; onCreateView reads the exercise
        // from it.
        roomActivity = (RoomFragActivity) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.view_model_match_sentence, container, false);
        ButterKnife.bind(this, contentView);
        // The helper must exist before setExercise, because checkAnswer submits scores through it.
        initHelper();
        setExercise(roomActivity.getExercise());
        return contentView;
    }


    /**
     * Any exception from binding is printed and swallowed, so a bad exercise leaves a partly built
     * screen instead of crashing.
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        try {
            bindExerciseUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHelper() {
        exerciseHelper = new ExerciseHelper(roomActivity);
    }


    /**
     * Does nothing when exercise is null. Otherwise it resets the result texts to hidden, loads
     * the optional picture, fills the word lists, and wires both flows and their click handlers.
     */
    private void bindExerciseUi() throws Exception {
        if (exercise != null) {
            L.log("设置model  match 的ui ");

            model_sentence_seekbar.setVisibility(View.VISIBLE);
            model_sentence_tv_result.setVisibility(View.GONE);
            model_sentence_tv_result_china.setVisibility(View.GONE);
            if (TextUtils.isEmpty(exercise.getPicture())) {
                model_sentence_img.setVisibility(View.GONE);
            } else {
                model_sentence_img.setVisibility(View.VISIBLE);
                Picasso.with(roomActivity).load(exercise.getPicture()).placeholder(R.mipmap.loading_read).error(R.mipmap.loading_read).into(model_sentence_img);
            }
            String china = exercise.getChinese();
            model_sentence_tv_result_china.setText(china);

            String result = exercise.getAnswer();
            // Underscores join several words into one tile, so they show as spaces in the revealed
            // answer.
            model_sentence_tv_result.setText("正确答案：" + result.replace("_", " "));
            // Must run before the adapters are built: it fills the lists they wrap and sets
            // screenWidth and screenHeight.
            prepareWords(result);

            remainingAdapter = new TagAdapter<String>(remainingWords) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_model_sentence, model_sentence_flow_sel, false);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // For a 1080 px wide, 1920 px tall screen, this gives a 21 px margin, 32 px
                    // side padding and 19 px top and bottom padding (each cast truncates).
                    int margin = (int) (screenWidth * 0.02);
                    int padding = (int) (screenWidth * 0.03);
                    int paddingH = (int) (screenHeight * 0.01);
                    layoutParams.setMargins(margin, margin, margin, margin);
                    textView.setPadding(padding, paddingH, padding, paddingH);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(s);
                    return textView;
                }

                @Override
                public boolean setSelected(int position, String s) {
                    return false;
                }
            };
            // Tapping a pool word moves it to the end of the built sentence.
            model_sentence_flow_sel.setAdapter(remainingAdapter);
            model_sentence_flow_sel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Remove after add: removing first would shift the list, and get(position)
                    // would read the wrong word.
                    if (running) {
                        L.log(" 选中：" + remainingWords.get(position) + "  position:" + position);
                        selectedWords.add(remainingWords.get(position));
                        remainingWords.remove(position);

                        remainingAdapter.notifyDataChanged();
                        selectedAdapter.notifyDataChanged();
                        int remainingCount = remainingAdapter.getCount();

                        L.log("剩下总数：" + remainingCount);
                        // Filling the last slot checks the answer right away, without waiting for
                        // the timer.
                        if (remainingCount <= 0) {
                            checkAnswer();
                        }
                    }
                    return true;
                }
            });
            selectedAdapter = new TagAdapter<String>(selectedWords) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_model_sentence_result, model_sentence_flow_sel, false);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = (int) (screenWidth * 0.01);
                    int padding = (int) (screenWidth * 0.03);
                    int paddingH = (int) (screenHeight * 0.01);
                    layoutParams.setMargins(margin, margin, margin, margin);
                    textView.setPadding(padding, paddingH, padding, paddingH);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(s);
                    return textView;
                }

                @Override
                public boolean setSelected(int position, String s) {

                    L.log("输出：" + position + "   ssss" + s);
                    return false;
                }
            };
            model_sentence_flow_result.setAdapter(selectedAdapter);
            model_sentence_flow_result.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (running) {
                        // Any edit clears the earlier wrong marks and hides the right/wrong icon
                        // before the word goes back to the end of the pool.
                        if (wrongIndexes != null) {
                            wrongIndexes.clear();
                            selectedAdapter.setSelectedList(wrongIndexes);
                            model_sentence_validation_iv.setVisibility(View.GONE);
                        }
                        remainingWords.add(selectedWords.get(position));
                        selectedWords.remove(position);

                        selectedAdapter.notifyDataChanged();
                        remainingAdapter.notifyDataChanged();
                    }
                    return true;
                }
            });
        }
    }


    final void checkAnswer() {

        L.log("开始验证");
        if (wrongIndexes != null) {
            wrongIndexes.clear();
        } else {
            wrongIndexes = new HashSet<>();
        }
        if (selectedWords != null) {
            for (int i = 0; i < selectedWords.size(); i++) {
                String item = selectedWords.get(i).trim();
                String result = null;
                if (answerWords != null) {
                    result = answerWords.get(i).trim();
                }
                L.log("result:" + result + "   item:" + item);
                if (!result.equals(item)) {
                    L.log("不相同");
                    wrongIndexes.add(i);
                }
            }
        }
        selectedAdapter.setSelectedList(wrongIndexes);
        // A wrong answer submits 0 only when time has run out (the timeout path calls this with
        // progress equal to maxProgress); an earlier wrong attempt just shows the icon and lets
        // the user keep editing.
        if (wrongIndexes.size() > 0) {
            model_sentence_validation_iv.setImageResource(R.mipmap.wrong);
            if (progress >= maxProgress) {
                //没时间了，上传0分
                exerciseHelper.submitReply("0", "" + exercise.getId(), null);
            }
        } else if (selectedWords.size() == answerWords.size()) {
            // Right only when there are no mismatches and every answer word is placed. The answer
            // is revealed, taps stop, progress is pushed past maxProgress so the timeout branch
            // never runs, and 100 is submitted.
            model_sentence_validation_iv.setImageResource(R.mipmap.right);
            showResultViews();
            running = false;
            progress = (int) maxProgress + 1;
            L.log("答对了上传分数");
            exerciseHelper.submitReply("100", "" + exercise.getId(), null);
        } else {
            model_sentence_validation_iv.setImageResource(R.mipmap.wrong);
            if (progress >= maxProgress) {
                //没时间了，上传0分
                exerciseHelper.submitReply("0", "" + exercise.getId(), null);
            }
        }
        // The icon stays visible until the next tap in the result flow hides it.
        model_sentence_validation_iv.setVisibility(View.VISIBLE);
    }


    /**
     * Splits the answer on single spaces, turns underscores into spaces inside each word, and
     * appends each word to both the pool and the answer. Only the pool is shuffled, so answerWords
     * keeps the correct order for checkAnswer.
     */
    private void prepareWords(String result) {

        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        screenHeight = ScreenUtils.getScreenHeight(getActivity());
        String[] resultsWords = result.split(" ");
        for (int i = 0; i < resultsWords.length; i++) {
            String word = resultsWords[i].replace("_", " ");
            remainingWords.add(word);
            answerWords.add(word);
        }
        Collections.shuffle(remainingWords);
        L.log(":打乱后：" + remainingWords);
        maxProgress = 500;
        if (answerWords != null) {
            //每个单词400个计时单位（每10毫秒一个）
            double baseTime = 400;
            // The seek bar starts full and counts down as onTimerTick lowers it.
            maxProgress = answerWords.size() * baseTime;
            model_sentence_seekbar.setMax((int) maxProgress);
            model_sentence_seekbar.setProgress((int) maxProgress);
        }

    }


    private void showResultViews() {
        model_sentence_tv_result.setVisibility(View.VISIBLE);
        model_sentence_tv_result_china.setVisibility(View.VISIBLE);
    }

    /**
     * The Handler is built with the Looper of the thread that creates the fragment. Timer ticks,
     * which run on the Timer's own thread, are relayed here so onTimerTick can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onTimerTick();
            super.handleMessage(msg);
        }
    };

    /**
     * Starts or restarts the countdown: it enables taps, cancels any earlier timer, and resets
     * progress to 0.
     */
    public void startProgressTimer() {
        running = true;
        model_sentence_seekbar.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A daemon timer, so it does not keep the process alive; ticks start at once and repeat
        // every 10 ms.
        timer = new Timer(true);
        progress = 0;
        L.log("progressLong>" + maxProgress);
        if (explosionField == null) {
            explosionField = new ExplosionField(roomActivity, new ExplodeParticleFactory());
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                handler.sendMessage(message);
            }
        }, 0, 10);
    }

    /**
     * Runs once per tick on the handler thread. It updates the seek bar to maxProgress minus
     * progress until progress equals maxProgress, then checks the answer, reveals it, cancels the
     * timer and stops taps.
     */
    final void onTimerTick() {
        // Equality matches only on the exact tick. After a correct answer sets progress to
        // maxProgress + 1, this branch is skipped for good.
        if (progress == maxProgress) {
            if (model_sentence_seekbar.getVisibility() == View.VISIBLE) {
                model_sentence_seekbar.setVisibility(View.GONE);
                model_sentence_seekbar.setProgress((int) maxProgress);
            }
            checkAnswer();
            showResultViews();
            L.log("爆炸");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            running = false;
            L.log("结束计时");
        } else {
            if (model_sentence_seekbar.getVisibility() == View.VISIBLE)
                model_sentence_seekbar.setProgress((int) (maxProgress - progress));
        }
        // Incremented after the check, so the timeout tick leaves progress one past maxProgress.
        progress++;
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
        // Cancelling the timer stops any further tick messages from reaching onTimerTick after
        // destruction.
        roomActivity = null;
        if (exerciseHelper != null) {
            exerciseHelper.release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
