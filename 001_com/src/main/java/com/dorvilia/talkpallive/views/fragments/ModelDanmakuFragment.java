/*
 * Shows one practice item's English text and a tap-to-reveal Chinese hint, records the learner's
 * spoken English during a countdown, and shows the recognized text in a scrolling danmaku panel
 * along with texts queued from elsewhere. onAttach uses typeFlag to pick the host activity type,
 * and onCreateView asks that host for the exercise. startAnswer starts a one-second ticker that
 * moves pendingTexts onto the panel one at a time, flashes the progress bar, and then starts
 * recognition and the countdown. Recognizer results build up in resultMap; on the last one,
 * sendSpokenAnswer masks a few words, shows the text and ends the round through onCountdownOver.
 * onDestroy cancels the timer, recognizer, panel and handler.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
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

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.JsonParser;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MicUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.danmaku.util.IOUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 跟读 弹幕模式
 *
 */
public class ModelDanmakuFragment extends ModelBaseFragment {


    /**
     * Danmaku panel bound by ButterKnife; many methods null-check it because onDestroy releases it
     * and sets it to null.
     */
    @BindView(R.id.model_danmaku_panel)
    IDanmakuView model_danmaku_panel;

    @BindView(R.id.model_danmaku_say_flag)
    ImageView model_danmaku_say_flag;

    @BindView(R.id.model_danmaku_mic_relative)
    RelativeLayout model_danmaku_mic_relative;

    @BindView(R.id.model_danmaku_word)
    TextView model_danmaku_word;

    @BindView(R.id.model_danmaku_word_china)
    TextView model_danmaku_word_china;

    @BindView(R.id.model_danmaku_progress)
    SeekBar model_danmaku_progress;

    @BindView(R.id.model_danmaku)
    View model_danmaku;
    /**
     * Ticker owned by startTicker: each startAnswer replaces it, and onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Mic level drawables from MicUtil; onVolumeChanged indexes into this array and clamps the
     * index to its last slot.
     */
    private int[] micIcons;

    /**
     * Inflated root kept across view recreation, so a later onCreateView only rebinds views and
     * skips all setup below.
     */
    private View rootView3;

    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;

    //录音工具
    private SpeechRecognizer speechRecognizer;
    private RecognizerDialog recognizerDialog;
    /**
     * Joined recognition text for the current answer; startAnswer resets it to null, and
     * appendResult only overwrites it with non-empty text.
     */
    private String recognizedText;

    //要显示出来的弹幕文字
    private LinkedList<String> pendingTexts = new LinkedList<>();

    //各种参数
    private BaseActivity activity5;
    private Exercise exercise;
    Handler uiHandler = new Handler();
    private List<String> badWords=null;

    /**
     * Only used when the host is a VideoWatchActivity, to pick which exercise to load.
     */
    private int index=0;
    /**
     * Selects the host type: RESULT_NOT_FOUND means BaseRoomFragActivity, RESULT_INVALID means
     * PlaybackActivity, RESULT_TIMEOUT means VideoWatchActivity; the casts elsewhere depend on
     * this pairing.
     */
    private int typeFlag = Constants.RESULT_NOT_FOUND;





    /**
     * Countdown length in milliseconds; it is also the progress bar maximum, so a full bar stands
     * for the full 10 000 ms.
     */
    private int answerTimeMs = 10 * 1000;

    /**
     * Stores index and typeFlag in the arguments Bundle so they survive fragment recreation;
     * onAttach reads them back.
     */
    public static ModelDanmakuFragment newInstance(int index, int typeFlag) {
        ModelDanmakuFragment modelDanmakuFragment = new ModelDanmakuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",index);
        bundle.putInt("typeFlag",typeFlag);
        modelDanmakuFragment.setArguments(bundle);
        return modelDanmakuFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the fragment came from newInstance; without arguments, getArguments returns null
        // and the next line throws.
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        typeFlag = bundle.getInt("typeFlag");
        L.debug(typeFlag + " ---=--- " + index );
        // The context must match typeFlag or the cast throws ClassCastException; any other flag
        // value leaves activity5 null, so every guarded call below does nothing.
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            activity5 = (BaseRoomFragActivity) context;
        } else if (typeFlag == Constants.RESULT_INVALID) {
            activity5 = (PlaybackActivity) context;
        } else if (typeFlag == Constants.RESULT_TIMEOUT) {
            activity5 = (VideoWatchActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The speech utility is created here, before onCreateView builds the recognizer that
        // depends on it.
        initSpeechUtility();
    }

    private void initSpeechUtility() {
        SpeechUtility.createUtility(app.getApplication(), "appid=YOUR_IFLYTEK_APPID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Second view creation for the same fragment: only rebind fields to the cached root.
        if (rootView3 != null) {
            ButterKnife.bind(this, rootView3);
        } else {
            rootView3 = inflater.inflate(R.layout.fragment_model_danmaku, container, false);
            ButterKnife.bind(this, rootView3);
            // Views are bound first, because setupDanmaku and setExercise both touch bound views.
            setupDanmaku();
            initBadWords();
            if (typeFlag == Constants.RESULT_NOT_FOUND) {
                if (activity5 != null) {
                    setExercise(((BaseRoomFragActivity) activity5).getExercise() );
                }

            } else if (typeFlag == Constants.RESULT_INVALID) {
                if (activity5 != null) {
                    setExercise(((PlaybackActivity) activity5).getCurrentExercise());
                }
            } else if (typeFlag == Constants.RESULT_TIMEOUT) {
                if (activity5 != null) {
                    setExercise(((VideoWatchActivity) activity5).getExercise(index) );
                }

            }
            // The recognizer is created once per inflated root; startRecognition and onDestroy use
            // this instance.
            initRecognizer();
            loadMicIcons();
        }
        return rootView3;
    }


    private void initBadWords() {
        badWords = new ArrayList<>();
        badWords.add("Ass");
        badWords.add("Bitch");
        badWords.add("Shit");
        badWords.add("Fuck");
        badWords.add("Slut");
        badWords.add("Damn");
        badWords.add("Bullshit");
        badWords.add("dicks");
    }


    @OnClick(R.id.model_danmaku_mic_relative)
    public void micokclick(){
    }


    /**
     * Cancels any earlier timer so only one ticker posts, then schedules a daemon task with no
     * delay and a 1000 ms period. Each tick sends what=2 to messageHandler so the queue is touched
     * on the main thread; for example, three queued texts appear at 0 s, 1 s and 2 s.
     */
    private void startTicker() throws Exception {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer(true);
        TimerTask waybillTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                // The field is read on every tick, so after onDestroy sets it to null the timer
                // thread's messages are dropped.
                Handler handler = messageHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }

            }
        };
        timer.schedule(waybillTask, 0, 1000);
    }

    private void setupDanmaku() {

        //滚动弹幕最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Right-to-left scrolling danmaku use at most five lines.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行


        //弹幕不重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);


        //设置弹幕样式
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuBold(true);
        // Every drawn danmaku goes through the SpannedCacheStuffer with cacheProxy, so
        // prepareDrawing in the proxy runs for each one.
        danmakuContext.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(false) //设置重复合并
                .setScrollSpeedFactor(1.2f)  // 设置滚动速度
                .setScaleTextSize(1.2f)  // 设置文字缩放大小
                .setCacheStuffer(new SpannedCacheStuffer(), cacheProxy)  // 设置缓存
                .setMaximumLines(maxLinesPair) // 设置最大显示行数
                .preventOverlapping(overlappingEnablePair); // 设置防弹幕重叠


        if (model_danmaku_panel != null) {
            //弹幕解析，读取 r.raw.comments 中的弹幕
            danmakuParser = parseComments(getResources().openRawResource(R.raw.comments));
            model_danmaku_panel.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    // Playback starts only after the panel reports, asynchronously, that
                    // preparation is done.
                    model_danmaku_panel.start();
                }
            });

            model_danmaku_panel.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
                    BaseDanmaku latest = danmakus.last();
                    if (null != latest) {
                        Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.text);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onViewClick(IDanmakuView view) {
                    return false;
                }
            });
            // The callback is set before prepare so the prepared() notification is not missed.
            model_danmaku_panel.prepare(danmakuParser, danmakuContext);
            model_danmaku_panel.showFPS(false);
            model_danmaku_panel.enableDanmakuDrawingCache(true);
        }
    }


    //滚动弹幕cache
    private BaseCacheStuffer.Proxy cacheProxy = new BaseCacheStuffer.Proxy() {

        // Drawable shared by all worker threads; it is set only after a successful download, and
        // until then each call downloads again.
        private Drawable mDrawable;

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            // Only spanned text gets the image treatment; showDanmaku sets plain String text, so
            // its items skip this branch.
            if (danmaku.text instanceof Spanned) {
                new Thread() {

                    @Override
                    public void run() {
                        InputStream inputStream = null;
                        // Runs on a new thread so the network read stays off the drawing path.
                        Drawable drawable = mDrawable;
                        if (drawable == null) {
                            try {
                                inputStream = new URL("http://www.bilibili.com/favicon.ico").openConnection()
                                        .getInputStream();
                                drawable = BitmapDrawable.createFromStream(inputStream, "bitmap");
                                mDrawable = drawable;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                IOUtils.closeQuietly(inputStream);
                            }
                        }
                        if (drawable != null) {
                            // Gives the ImageSpan a 100 by 100 pixel size; a drawable without
                            // bounds would draw at zero size.
                            drawable.setBounds(0, 0, 100, 100);
                            SpannableStringBuilder spannable = createSpannedText(drawable, "neirong你");
                            // Swaps in an image plus fixed text, then asks the panel to remeasure
                            // and redraw this item.
                            danmaku.text = spannable;
                            if (model_danmaku_panel != null) {
                                model_danmaku_panel.invalidateDanmaku(danmaku, false);
                            }
                        }
                    }
                }.start();
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };

    /**
     * 设置当前试题
     *
     * @param exercise
     */
    public void setExercise(Exercise exercise) {
        // Bound views must already exist, because updateWordViews writes to them; a call before
        // onCreateView would reach null views.
        this.exercise = exercise;
        updateWordViews();
    }

    /**
     * 刷新英文、中文显示
     */
    private void updateWordViews() {
        if (exercise != null) {
            L.debug("设置model  one 的ui ");
            String theword = exercise.getText();
            String thewordchina = exercise.getChinese();
            // An empty English text hides its view instead of showing a blank line.
            if (!TextUtils.isEmpty(theword)) {
                model_danmaku_word.setText(theword);
                model_danmaku_word.setVisibility(View.VISIBLE);
            } else {
                model_danmaku_word.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(thewordchina)) {
                model_danmaku_word_china.setVisibility(View.GONE);
            } else {
                model_danmaku_word_china.setVisibility(View.VISIBLE);
                // The Chinese line first shows a prompt string; the first tap replaces it with the
                // Chinese text and turns off further clicks.
                model_danmaku_word_china.setText(getString(R.string.room_see_chinese));
                model_danmaku_word_china.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        model_danmaku_word_china.setText(exercise.getChinese());
                        model_danmaku_word_china.setClickable(false);
                    }
                });


            }
            //不可拖动
            model_danmaku_progress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Max and progress are both 10 000, so the bar starts full and drains during the
            // countdown.
            model_danmaku_progress.setMax(answerTimeMs);
            model_danmaku_progress.setProgress(answerTimeMs);
        }
    }

    @Override
    public void startAnswer() {//开始录音

        // Disables the room video (room host only) before recording begins; onCountdownOver
        // re-enables it.
        notifyRoomActivity(false);
        L.debug("开始朗读单词了~！~！！！！");


        try { //开启 用来稍后 显示文字的 定时任务
            // The ticker starts at once, so queued texts begin scrolling while the flash animation
            // is still playing.
            startTicker();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the previous answer so an empty recognition is not mistaken for the old text.
        recognizedText = null;
        if (model_danmaku_mic_relative.getVisibility() != View.VISIBLE) {
            model_danmaku_mic_relative.setVisibility(View.VISIBLE);
        }
        // Recognition and the countdown start only when the flash animation reports completion,
        // and only if the fragment still has its host.
        AnimationUtils.getInstance().flashAndNotify(model_danmaku_progress, new AnimationUtils.StartAnswerListener() {
            @Override
            public void onStartAnswer() {
                if (activity5 != null) {
                    startRecognition();
                    startCountdown(answerTimeMs, model_danmaku_progress);
                }
            }
        });


    }

    @Override
    public void onCountdownOver(boolean isIgnored) {//如果录音类还开着就关闭
        L.debug("countdownOver");
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }

        if (micIcons != null) {
            model_danmaku_say_flag.setImageResource(R.drawable.mic_0);
        }
        model_danmaku_mic_relative.setVisibility(View.GONE);
        model_danmaku_progress.clearAnimation();
        model_danmaku_progress.setVisibility(View.GONE);

        cancelCountdown();
        notifyRoomActivity(true);
    }


    private void loadMicIcons() {
        // 加载icon资源
        micIcons = MicUtil.getMicIcons();
    }


    // 初始化录音
    private void initRecognizer() {
        // Created with the current activity and no init listener; returns the instance used by
        // configureRecognizer and startRecognition.
        speechRecognizer = SpeechRecognizer.createRecognizer(getActivity(), null);
    }


    //开启录音
    int listenResult = 0;
    String engineType = "cloud";

    /**
     * Clears pieces of the previous answer, rewrites all parameters, then starts listening; a
     * nonzero return code is shown in a toast with the code appended.
     */
    private void startRecognition() {
        resultMap.clear();
        configureRecognizer();
        if (speechRecognizer != null) {
            listenResult = speechRecognizer.startListening(recognizerListener);
            if (0 != listenResult && activity5 != null) {
                activity5.showToastAuto(activity5.getString(R.string.model_danmaku_error) + listenResult);
            }
        }
    }


    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            L.verbose("SpeechRecognizer init() code = " + code);
            if (code != 0) {
                if (activity5 != null) {
                    activity5.showToastAuto(activity5.getString(R.string.model_danmaku_initerror) + code);
                }
            }
        }
    };


    /**
     * Insertion order is kept, so pieces join in arrival order, and each sn key replaces its own
     * earlier text; for example sn 1 "hello" and sn 2 " world" join to "hello world".
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int v, byte[] data) {
            // Scales the volume by 1/1.2 and clamps it to the last icon; for example v=30 gives
            // level 25, which becomes 9 if there are ten icons.
            int level = (int) ((float) v / 1.2);
            if (micIcons != null) {
                if (level > micIcons.length - 1) {
                    level = micIcons.length - 1;
                }
                model_danmaku_say_flag.setImageDrawable(getResources().getDrawable(micIcons[level]));
            }
        }

        @Override
        public void onBeginOfSpeech() {
            if (activity5 != null) {
                activity5.showToastAuto(activity5.getString(R.string.model_danmaku_startsay));
            }
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            L.verbose("结果" + results.getResultString());
            appendResult(results.getResultString());
            // Only the final result triggers sending, so partial results just build up in
            // resultMap.
            if (isLast) {
                sendSpokenAnswer();
            }
        }

        @Override
        public void onError(SpeechError error) {//录音错误
            // Ends the round first so the UI resets even when the toasts below fail. Two specific
            // error codes map to their own string resources, and any other code shows the raw code
            // and description.
            onCountdownOver(false);
            if (error != null) {

                if (activity5 != null) {
                    activity5.showToastAuto(error.getPlainDescription(true));
                }

                L.i("error:" + error.getErrorCode() + "," + error.getErrorDescription());
                if (error.getErrorCode() == 10118) {
                    if (activity5 != null) {
                        activity5.showToastAuto(activity5.getString(R.string.model_danmaku_notsay));
                    }

                } else if (error.getErrorCode() == 20006) {
                    if (activity5 != null) {
                        activity5.showToastAuto(activity5.getString(R.string.model_answer_recorderror));
                    }
                } else {
                    if (activity5 != null) {
                        activity5.showToastAuto(error.getErrorCode() + "," + error.getErrorDescription());
                    }
                }
                HashMap map = new HashMap<>();
                map.put("错误代码", (error.getErrorCode() + "," + error.getErrorDescription()));
                map.put("录音结果", "错误");
            } else {
                L.verbose("evaluator over");
                if (activity5 != null) {
                    activity5.showToastAuto(activity5.getString(R.string.model_answer_error));
                }
            }


        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };


    public void configureRecognizer() {
        if (speechRecognizer != null) {

            // The same key set is written before every recognition: cloud engine, JSON results,
            // English, and the silence limits before and after speech in milliseconds.
            speechRecognizer.setParameter("params", null);
            speechRecognizer.setParameter("engine_type", engineType);
            speechRecognizer.setParameter("engine_mode", engineType);
            speechRecognizer.setParameter("result_type", "json");
            speechRecognizer.setParameter("language", "en_us");

            speechRecognizer.setParameter("vad_bos", "7000");
            speechRecognizer.setParameter("vad_eos", "2000");
            speechRecognizer.setParameter("asr_ptt", "0");

            // 设置音频保存路径
            speechRecognizer.setParameter("audio_format", "wav");
            // Recorded audio is saved as wav under the external storage directory.
            speechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        }
    }


    private void appendResult(String result) {
        // JsonParser gives the text of this piece; sn is read separately. If parsing fails, sn
        // stays null, and a missing field gives an empty key, so keyless pieces overwrite one
        // another.
        String text = JsonParser.parseResult(result);
        String sn = null;
        // 读取sn字段
        try {
            JSONObject resultJson = new JSONObject(result);
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        resultMap.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // Rebuilds the full text from every stored piece each time, so a replaced sn changes the
        // joined result.
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }
        L.debug("结果" + resultBuffer.toString());
        if (!TextUtils.isEmpty(resultBuffer.toString())) {
            recognizedText = resultBuffer.toString();
        }
    }


    /**
     * 将答案文字发送到房间页面
     */
    private void sendSpokenAnswer() {//从识别类取到数据 显示到弹幕
        // Ends the round, then pads the text with spaces so words at either end match the
        // space-bounded patterns. For example, "shit happens" becomes " *** happens ". Only the
        // listed capitalizations are masked.
        onCountdownOver(false);
        if (!TextUtils.isEmpty(recognizedText)) {
            String spokenText = " " + recognizedText + " ";
            spokenText = spokenText.replace(" fuck ", " *** ").replace(" Fuck ", " *** ");
            spokenText = spokenText.replace(" Bitch ", " **** ").replace(" bitch ", " **** ");
            spokenText = spokenText.replace(" Shit ", " *** ").replace(" shit ", " *** ");


            // Only a room host gets the spoken text, through copyAssetToFile with the key "speak".
            if (typeFlag == Constants.RESULT_NOT_FOUND) {
                if (activity5 != null) {
                    ((BaseRoomFragActivity) activity5).copyAssetToFile("speak", spokenText);
                }
            }
            // Type 1 sets priority 1 and the fixed highlight color in showDanmaku, so the
            // learner's own line looks different from queued texts.
            showDanmaku(true, "I say：" + spokenText, (byte) 1);
        } else {
            if (activity5 != null) {
                activity5.showToastAuto(activity5.getString(R.string.model_danmaku_dontnot));
            }
        }

        final HashMap map = new HashMap();
        map.put("录音结果", "正确");
    }


    public void onAnswerIgnored(final boolean isExplicitly, final String reason) {


    }

    /**
     * Adds only while the size is at most 100, so the queue holds up to 101 entries; after
     * onDestroy the list is null and the text is dropped.
     */
    public void enqueueText(String text) {
        if (pendingTexts != null && pendingTexts.size() <= 100) {
            pendingTexts.addLast(text);
        }
    }

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what=2 from the ticker is handled: the head is shown if non-empty and removed
            // either way. An empty queue returns without calling super.
            switch (msg.what) {
                case 2:
                    try {
                        if (pendingTexts.size() > 0) {
                            String текст = pendingTexts.getFirst();
                            if (!TextUtils.isEmpty(текст)) {
                                showDanmaku(false, текст, (byte) 0);
                            }
                            pendingTexts.removeFirst();
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);

        }
    };


    //各式各样的颜色，不可以太丑
    int[] danmakuColors = new int[]{
            0xffb3d465,
            0xfffcc304,
            0xff54c7e6
    };

    /**
     * 发送弹幕
     *
     * @param text
     */
    public void showDanmaku(boolean ismy, String text, byte type) {

        if (danmakuContext != null) {

            //获取 一条正确类型的 普通弹幕。。。
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (null != danmaku && null != model_danmaku_panel) {
                //背景 内边距
                int paddingnum = new Random().nextInt(80) + 5;
                //文字 颜色
                int colornum = new Random().nextInt(danmakuColors.length);
                //文字 大小
                int textsize = new Random().nextInt(10) + 15;

                danmaku.text = text;
                danmaku.padding = paddingnum;
                danmaku.priority = type;
                danmaku.isLive = ismy;
                danmaku.setTime(model_danmaku_panel.getCurrentTime() + 1200);

                // Size is the base value times (density - 0.6); for example a base of 20 at
                // density 3.0 gives 48.
                danmaku.textSize = textsize * (danmakuParser.getDisplayer().getDensity() - 0.6f);
                if (danmakuColors != null) {
                    danmaku.textColor = type != 1 ? danmakuColors[colornum] : 0xfffa3056;
                } else {
                    danmaku.textColor = type != 1 ? 0xfffcc304 : 0xfffa3056;
                }
                model_danmaku_panel.addDanmaku(danmaku);
            }
        }
    }



    /**
     * The placeholder word "bitmap" carries the ImageSpan so the image replaces those characters,
     * the text is appended, and a translucent background spans the whole string.
     */
    private SpannableStringBuilder createSpannedText(Drawable drawable, String text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder("bitmap");
        spannable.setSpan(new ImageSpan(drawable), 0, "bitmap".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(text);
        spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#8A2233B1")), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * A null stream gives a parser with an empty collection. Otherwise the Bili loader reads the
     * stream; IllegalDataException is only printed, and the parser is still built from the
     * loader's data source.
     */
    private BaseDanmakuParser parseComments(InputStream inputStream) {

        if (null == inputStream) {
            return new BaseDanmakuParser() {

                @Override
                protected IDanmakus parse() {
                    return createEmptyDanmakus();
                }

                protected Danmakus createEmptyDanmakus() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(inputStream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;

    }

    /**
     * Spanned stuffer with fixed padding 10, no stroke, and a translucent rectangle drawn 2 pixels
     * inside each item's painted bounds.
     */
    private static class BackgroundCacheStuffer extends SpannedCacheStuffer {
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            danmaku.padding = 10;  // 在背景绘制模式下增加padding
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
            // 禁用描边绘制
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setColor(0x8125309B);
            canvas.drawRect(left + 2, top + 2, left + danmaku.paintWidth - 2, top + danmaku.paintHeight - 2, paint);
        }
    }

    /**
     * ViewStuffer 对应
     */
    public class MyViewHolder extends ViewCacheStuffer.ViewHolder {
        private final TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }


    /**
     * Only a room host has video to toggle: false during recording, true afterwards and on
     * destroy.
     */
    private void notifyRoomActivity(boolean enabled) {//录音开始时关视频，结束时开视频
        if (activity5 != null && typeFlag == Constants.RESULT_NOT_FOUND) {
            ((BaseRoomFragActivity) activity5).setVideoEnabled(enabled);
        }
    }



    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a prepared panel; onResume resumes it only if it is prepared and paused.
        if (model_danmaku_panel != null && model_danmaku_panel.isPrepared()) {
            model_danmaku_panel.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (model_danmaku_panel != null && model_danmaku_panel.isPrepared() && model_danmaku_panel.isPaused()) {
            model_danmaku_panel.resume();
        }
    }



    @Override
    public void onStop() {
        super.onStop();

    }



    @Override
    public void onDestroy() {
        // Video is re-enabled before activity5 is cleared, since notifyRoomActivity needs the host
        // reference.
        notifyRoomActivity(true);
        activity5 = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pendingTexts != null) {
            pendingTexts.clear();
            pendingTexts = null;
        }
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
            speechRecognizer = null;
        }

        if (model_danmaku_panel != null) {
            model_danmaku_panel.release();
            model_danmaku_panel = null;
        }
        if (messageHandler != null) {
            // Pending ticks are removed and the handler set to null, so a timer task already
            // running drops its message.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        uiHandler = null;

        danmakuContext = null;
        danmakuParser = null;
        model_danmaku_panel = null;
        micIcons = null;
        super.onDestroy();
    }
}
