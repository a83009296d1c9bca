/*
 * Runs one multiple-choice exercise as a stack of swipeable cards, one card per choice. A left
 * swipe, or a tap on the right-hand image, marks that choice correct; a right swipe, or a tap on
 * the wrong image, marks it wrong. onCreateView pulls the exercise from the host activity picked
 * by typeFlag, and showQuestion builds the per-choice correctness map and the card adapter. Swipes
 * count only after startAnswering, which flashes the progress bar and then starts a 10 ms timer
 * whose ticks reach the handler and count the bar down. When the countdown ends or the last card
 * leaves, showResult runs once: it scores 100 only if every card went the right way, else 0, and
 * reports the score.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.ModelMultipleAdapter;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.MultipleItemBean;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.RoomFragActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.customviews.recyclerview.FlexibleDividerDecoration;
import com.dorvilia.talkpallive.views.customviews.recyclerview.HorizontalDividerItemDecoration;
import com.lorentzos.flingswipe.FlingCardListener;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 多选题
 */
public class ModelMultipleFragment extends BaseFragment {
    @BindView(R.id.item_swipe_left_indicator)
    View item_swipe_left_indicator;
    @BindView(R.id.item_swipe_right_indicator)
    View item_swipe_right_indicator;
    @BindView(R.id.model_multiple_result_linear)
    View model_multiple_result_linear;
    @BindView(R.id.model_multiple_recyclerView)
    RecyclerView model_multiple_recyclerView;
    @BindView(R.id.model_multiple_word)
    TextView model_multiple_word;
    @BindView(R.id.model_multiple_word_explain)
    TextView model_multiple_word_explain;
    @BindView(R.id.model_multiple_progress)
    SeekBar model_multiple_progress;
    @BindView(R.id.model_multiple_frame)
    SwipeFlingAdapterView model_multiple_frame;
    @BindView(R.id.model_multiple_right)
    View model_multiple_right;
    @BindView(R.id.model_multiple_left)
    View model_multiple_left;
    /**
     * Host activity, cast in onAttach to the type matching typeFlag. It stays null for any other
     * flag and is cleared in onDestroy, which the startAnswering callback checks.
     */
    private BaseActivity mActivity;
    //这里长读条需要自己定义，长度不定，按着一定的帧来
    private double durationMillis = 500;
    /**
     * Countdown measured in timer ticks of 10 ms. startTimer sets it from the item count, and it
     * is forced to 0 when the card stack empties so the next tick ends the question.
     */
    private int remainingTicks;
    private Timer timer;
    private boolean started = false;
    private List<MultipleItemBean> items = new ArrayList<>();
    /**
     * Correctness of each choice, keyed by its text. recordSwipe looks cards up here, so choices
     * with identical text share one entry, and the last of them sets its value.
     */
    private Map<String,Boolean> wordResults = new HashMap<>();
    /**
     * Starts at the number of choices and drops by one for each card swiped in the direction that
     * matches its correctness; 0 at the end means every card was judged right.
     */
    private int correctCount=0;
    private List<String> choices;
    private Exercise exercise;
    private ArrayAdapter<String> choiceAdapter;
    private ModelMultipleAdapter multipleAdapter;
    //选择题答案序号，从1开始
    private String[] answerIndexes;
    private boolean submitted;
    private int typeFlag = Constants.TYPE_LIVE_ROOM;
    private View rootView;
    private ExerciseHelper exerciseHelper;
    private int index = 0;
    /**
     * Index and typeFlag go into the arguments so they survive recreation; onAttach reads them
     * back.
     */
    public static ModelMultipleFragment newInstance(int index,int typeFlag) {
        ModelMultipleFragment fragment = new ModelMultipleFragment();
        Bundle args = new Bundle();
        args.putInt("index",index);
        args.putInt("typeFlag", typeFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        index = arguments.getInt("index");
        typeFlag = arguments.getInt("typeFlag");
        L.log(typeFlag+" ---=--- "+index);
        // Each cast throws ClassCastException if the host activity does not match typeFlag.
        if(typeFlag == Constants.TYPE_LIVE_ROOM){//直播
            mActivity = (RoomFragActivity) activity;
        }else if(typeFlag == Constants.TYPE_PLAYBACK ){//直播回放
            mActivity = (PlaybackActivity) activity;
        }else if(typeFlag == Constants.TYPE_VIDEO_WATCH ){//课后操练
            mActivity = (VideoWatchActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        growingIO.setPageGroup(this, "coursesPage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On a second call it is only re-bound,
        // so setupViews and setExercise are not repeated and the current question state stays as
        // it was.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.view_model_multiple, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();


        // Each host type supplies the exercise its own way; the review host picks it by the index
        // from the arguments.
        if(typeFlag == Constants.TYPE_LIVE_ROOM) {
            growingIO.setPS1(this, "直播页面");
            if(mActivity != null){
                setExercise(((RoomFragActivity)mActivity).getExercise());
            }
        }else if(typeFlag == Constants.TYPE_PLAYBACK ){
            growingIO.setPS1(this, "回放页面");
            if(mActivity != null){
                setExercise(((PlaybackActivity)mActivity).getCurrentExercise());
            }
        }else if(typeFlag == Constants.TYPE_VIDEO_WATCH){
            growingIO.setPS1(this, "复习页面");
            if(mActivity!=null){
                setExercise(((VideoWatchActivity)mActivity).getExercise(index));
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void setupViews() {

        // Only the live room submits scores, so the helper exists only there, and showResult skips
        // the upload when it is null.
        if(typeFlag == Constants.TYPE_LIVE_ROOM) {
            exerciseHelper = new ExerciseHelper(mActivity);
        }
        // Consuming every touch keeps the player from dragging the countdown bar.
        model_multiple_progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; //对touch进行了处理，什么都不做，直接返回true
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        model_multiple_recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shares the items list that showQuestion fills. It also draws the dividers,
        // so it must implement the three provider interfaces or these casts throw.
        multipleAdapter = new ModelMultipleAdapter(mActivity, R.layout.model_multiple_item, items);
        model_multiple_recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mActivity)
                        .paintProvider((FlexibleDividerDecoration.PaintProvider) multipleAdapter)
                        .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) multipleAdapter)
                        .marginProvider((HorizontalDividerItemDecoration.MarginProvider) multipleAdapter)
                        .build());
        model_multiple_recyclerView.setAdapter(multipleAdapter);



    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        //这里确定答案多少，以及其中的选择项，设置为底部的答案显示列表
        try {
            showQuestion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showQuestion() throws Exception {

        try {
            model_multiple_word.setText(exercise.getQuestion());
            // The Chinese explanation starts hidden behind a prompt. One tap swaps the prompt for
            // the text and disables further taps.
            if (TextUtils.isEmpty(exercise.getChinese())) {
                model_multiple_word_explain.setVisibility(View.GONE);
            } else {
                model_multiple_word_explain.setVisibility(View.VISIBLE);
                model_multiple_word_explain.setText(getString(R.string.room_see_chinese));
                model_multiple_word_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        model_multiple_word_explain.setText(exercise.getChinese());
                        model_multiple_word_explain.setClickable(false);
                    }
                });
            }

            //def: 1,2,3,
            String answer = exercise.getAnswer();
            List<String> choices = exercise.getChoices();
            // Every choice, correct or not, needs one matching swipe, so all of them must be
            // swiped correctly to reach 0.
            correctCount = choices.size();
            // Answer indexes are 1-based positions in the choice list. For answer "1,3" with four
            // choices, choices 0 and 2 are marked true and 1 and 3 false. A trailing comma, as in
            // "1,2,3,", yields no empty piece because split drops trailing empty strings, and trim
            // allows "1, 3".
            answerIndexes = answer.split(",");

            if(items == null){
                items = new ArrayList<>();
            }

            for(int i =0;i<choices.size();i++){
                String choiceItem = choices.get(i);
                MultipleItemBean bean = new MultipleItemBean();
                bean.setItemWord(choiceItem);
                wordResults.put(choiceItem,false);
                for(int j = 0;j<answerIndexes.length;j++){
                    // A non-numeric piece throws NumberFormatException, which is caught at the end
                    // of showQuestion, so the card adapter and listeners below are never set up.
                    int answerIndex = Integer.parseInt(answerIndexes[j].trim());
                    if(answerIndex-1==i){
                        L.log("判断出是正确的："+answerIndex+"---"+choiceItem);
                        bean.setResult(true);
                        wordResults.put(choiceItem,true);
                    }
                }
                items.add(bean);
            }

            Iterator<Map.Entry<String, Boolean>> it = wordResults.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<String, Boolean> entry = it.next();
                L.log(entry.getKey()+"--->"+entry.getValue());
            }


            // The card adapter is backed by this.choices, and removeFirstObjectInAdapter shrinks
            // that list as cards leave.
            this.choices = exercise.getChoices();

            choiceAdapter = new ArrayAdapter<>(mActivity,
                    R.layout.multiple_item, R.id.helloText, this.choices );
            model_multiple_frame.setAdapter(choiceAdapter);


            model_multiple_frame.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
                @Override
                public void removeFirstObjectInAdapter() {
                    L.logWithTag("LIST", "removed object!");
                    try {
                        // Before answering starts, the card is not removed: notifying the adapter
                        // puts it back on top and a toast is shown.
                        if (!started) {
                            mActivity.showToast(mActivity.getString(R.string.model_multiple_havestart));
                            choiceAdapter.notifyDataSetChanged();
                            return;
                        }
                        if (ModelMultipleFragment.this.choices.size() > 0) {
                            ModelMultipleFragment.this.choices.remove(0);
                        }
                        choiceAdapter.notifyDataSetChanged();
                        // Reset the swipe hints so the next card starts with no indicator showing.
                        item_swipe_right_indicator.setAlpha(0);
                        item_swipe_left_indicator.setAlpha(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLeftCardExit(Object dataObject) {
                    // A left exit means the player judged this choice correct.
                    recordSwipe(true,dataObject);
                    L.log("Leftcountflag:"  + correctCount);
                }

                @Override
                public void onRightCardExit(Object dataObject) {
                    recordSwipe(false,dataObject);
                    L.log("Rightcountflag:" + correctCount);

                }

                @Override
                public void onAdapterAboutToEmpty(int itemsInAdapter) {
                    try {

                        // When the adapter reports 0 items left, every card has been swiped.
                        // Zeroing remainingTicks lets the next onTick take it below 1 and show the
                        // result at once instead of waiting out the countdown.
                        if (started) {
                            choiceAdapter.notifyDataSetChanged();
                            L.trace( "notified" + itemsInAdapter );
                            if (itemsInAdapter == 0) {
                                //全部弹完了
                                remainingTicks = 0;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScroll(float scrollProgressPercent) {

                    // A negative value fades in the right indicator by its magnitude and a
                    // positive value the left one. For example, -0.4 gives the right indicator
                    // alpha 0.4 and the left 0.
                    if (started) {
                        item_swipe_right_indicator.setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                        item_swipe_left_indicator.setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                    }
                }
            });
            model_multiple_frame.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
                @Override
                public void onItemClicked(int itemPosition, Object dataObject) {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * swipeType is true for a left exit, and swipes before start are ignored. A correct choice
     * swiped left compares true == true, so correctCount drops. Swiped right, it stays, and since
     * nothing raises the count, one mismatch keeps the final score at 0.
     */
    private void recordSwipe(boolean swipeType,Object dataObject) {
        if (started) {
            L.log("选择结果："+swipeType+"***" +dataObject);
            Boolean swipeResult = wordResults.get(dataObject);
            L.log("这个单词是否正确："+swipeResult);
            if(swipeType == swipeResult){
                //滑动方向与该单词的正确性一致时计数减一，为0表示全部答对
                L.log("两个结果匹配");
                correctCount--;
            }
            L.log("conuntflag:"  + correctCount);
        }
    }

    /**
     * The right image flings the top card left, the same as a left swipe, marking the choice
     * correct.
     */
    @OnClick(R.id.model_multiple_right_img)
    void model_multiple_right_img() {
        handleAnswer(true);
    }

    /**
     * The wrong image flings the top card right, marking the choice wrong.
     */
    @OnClick(R.id.model_multiple_wrong_img)
    void model_multiple_wrong_img() {
        handleAnswer(false);
    }


    /**
     * Taps before start only show the toast. Otherwise the top card is flung as if swiped, so
     * onLeftCardExit or onRightCardExit does the counting; with no top card listener the tap does
     * nothing.
     */
    private void handleAnswer(boolean direct) {
        if (!started) {
            mActivity.showToast(mActivity.getString(R.string.model_multiple_havestart));
            return;
        }
        FlingCardListener flingCardListener = model_multiple_frame.getTopCardListener();
        if (flingCardListener != null) {
            if (direct) flingCardListener.selectLeft();
            else flingCardListener.selectRight();
        }
    }


    /**
     * Enables swipe counting first. Then, unless the result is already shown, it reveals the
     * answer images and flashes the bar. The countdown begins only in the animation callback, and
     * not at all if the fragment was destroyed meanwhile.
     */
    public void startAnswering() {
        //这里其实进度条，时间到了，就应该自动提交答案了，默认全错
        started = true;
        if (model_multiple_result_linear.getVisibility() == View.VISIBLE) return;
        if (model_multiple_right != null) {
            model_multiple_right.setVisibility( View.VISIBLE);
        }
        if (model_multiple_left != null)
        	model_multiple_left.setVisibility( View.VISIBLE);

        AnimationUtils.getInstance().flashAndNotify(model_multiple_progress, new AnimationUtils.StartAnswerListener() {
            @Override
            public void onStartAnswer() {
                if (mActivity != null) {
                    startTimer();
                }
            }
        });
    }


    /**
     * Cancels any earlier timer so repeated starts never run two countdowns. Each choice gets 300
     * ticks at one tick per 10 ms: four choices give 1200 ticks, about 12 seconds, with the bar's
     * max and progress both set to 1200.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The daemon timer thread does not keep the process alive on its own.
        timer = new Timer(true);
        durationMillis = 1500;
        if(items != null){
            durationMillis = ((items.size()*300));
        }
        //这行控制题目的时间
        remainingTicks = (int) durationMillis;
        model_multiple_progress.setMax(remainingTicks);
        model_multiple_progress.setProgress( remainingTicks);
        L.log("progressLong>" + durationMillis);
        // The task runs off the main thread, so it only posts a message and onTick does the UI
        // work on the handler's thread. Copying handler into a local stops a null set by onDestroy
        // between the check and the send from being used.
        timer.schedule(new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 2;
                Handler h = handler;
                if (h != null) {
                    h.sendMessage(message);
                }
            }
        }, 0, 10);
    }

    /**
     * Created without a looper, so it uses the looper of the thread that constructs the fragment;
     * message code 2 is the only one handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    onTick();
                    break;
            }

            super.handleMessage(message);
        }
    };
    /**
     * Counts showResult runs; its guard keeps the result and score reporting to one run per
     * fragment instance.
     */
    int resultShown = 0;

    //在TimerTask中执行，但是handler在主线程里处理，所有直接在这儿做UI也是可以的
    private void onTick() {
        // Reaching 0 hides the bar, stops the timer and shows the result. Ticks already queued may
        // still arrive and call showResult again, which its guard ignores.
        remainingTicks--;
        if (remainingTicks <= 0) {
            model_multiple_progress.setProgress(0);
            model_multiple_progress.setVisibility(View.GONE);
            stopTimer();
            showResult();
        } else {
            model_multiple_progress.setProgress(remainingTicks);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Hides the cards and answer images and fades in the result view, whose visibility makes a
     * later startAnswering return early. Scoring is all or nothing. Playback hosts receive the
     * score as a PlaybackActivityEvent with code 16, and only the live room, the only host with an
     * exerciseHelper, submits it with the exercise id. The analytics event is sent for every host.
     */
    private void showResult() {
        if (resultShown > 0)
            return;

        resultShown++;

        model_multiple_right.setVisibility(View.GONE);
        model_multiple_left.setVisibility(View.GONE);
        model_multiple_frame.setVisibility(View.GONE);

        model_multiple_result_linear.setVisibility(View.VISIBLE);
        AnimationUtils.getInstance().fadeIn( model_multiple_result_linear);
        remainingTicks = 0;
        int score = 0;

        if(correctCount==0){
            score = 100;
        }

        L.log("显示结果："+score+"***---"+correctCount);

        if (mActivity instanceof PlaybackActivity) {
            //后台成绩统计
            L.log("回放界面，发送成绩");
            EventManager.post(new PlaybackActivityEvent(16, score));
        }

        if (exercise != null && exerciseHelper != null) {
            L.log("上传分数");
            exerciseHelper.submitReply(score + "", exercise.getId() + "", null);
        }

        //umeng统计
        HashMap<String, String> funcMap = new HashMap<>();
        funcMap.put("老师", CurLiveInfo.getHostID());
        funcMap.put("多选题结果", "得分:" + score);
        MobclickAgent.onEvent(TalkpalApplication.getContext(), "voice", funcMap);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clearing mActivity and handler and cancelling the timer stops pending timer tasks from
     * posting and keeps the startAnswering callback from starting a timer after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        mActivity = null;
        if (exerciseHelper!=null) {
            exerciseHelper.release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler = null;
        super.onDestroy();
    }

}
