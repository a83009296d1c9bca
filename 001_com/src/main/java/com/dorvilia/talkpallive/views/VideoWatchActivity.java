/*
 * Screen that plays a class's exercise videos above a swipeable pager of exercise fragments.
 * onCreate sizes the video area, reads the class from the intent, fetches the exercise list from
 * the server and asks for the microphone. When the list arrives, setupViewPager builds a fragment
 * for each exercise according to its type code and loads the first video; each later page change
 * updates the counter, the current exercise and the player URL. The public methods such as
 * submitCurrentAnswer, showScore and getExercise read the shared exercises, fragments and
 * currentPosition, so they only do useful work after setupViewPager has run.
 */
package com.dorvilia.talkpallive.views;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.MyFragmentPagerAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.SettingInfo;
import com.dorvilia.talkpallive.model.WatchExercise;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.SoundUtils;
import com.dorvilia.talkpallive.views.customviews.MyViewPager;
import com.dorvilia.talkpallive.views.customviews.mediaplayer.SampleVideo;
import com.dorvilia.talkpallive.views.fragments.BaseFragment;
import com.dorvilia.talkpallive.views.fragments.ModelAnswerFragment;
import com.dorvilia.talkpallive.views.fragments.ModelDanmakuFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMultPictureChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMultipleChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelSentenceVoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelSpellingFragment;
import com.dorvilia.talkpallive.views.fragments.ModelUnknowFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWebViewFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordVoiceFragment;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class VideoWatchActivity extends BaseActivity {
    private static final int REQUEST_CODE_RECORD_AUDIO = 1;
    @BindView(R.id.video_viewpager)
    MyViewPager video_viewpager;
    @BindView(R.id.video_top_frame)
    View video_top_frame;
    @BindView(R.id.video_question_num)
    TextView video_question_num;
    @BindView(R.id.video_tip_linear)
    View video_tip_linear;
    @BindView(R.id.video_tip_img)
    View video_tip_img;

    /**
     * Taken from the intent; sent with the tracking event and used as the key for the watch-list
     * request.
     */
    private String classId;
    private String coursesId;
    @BindView(R.id.view_super_player)
    SampleVideo player;
    private boolean isLive;
    /**
     * Null exercises add no fragment, so index i here matches index i in exercises only while the
     * list holds no null entries.
     */
    private ArrayList<BaseFragment> fragments;

    private List<Exercise> exercises;
    private WatchExercise watchExercise;
    /**
     * Index of the selected page; starts at 0 and is changed only by the page-change listener.
     */
    private int currentPosition;
    private Exercise currentExercise;
    private LoginResponse loginResponse;
    /**
     * Set in setupViewPager and shown as the total in the "n/total" counter.
     */
    private int questionCount;
    private String currentVideoUrl;
    private SoundUtils soundUtils;
    private DialogUtils dialogUtils;
    private AnimationUtils animationUtils;
    private String demoVideoUrl = "http://demo.example/uploads/demov.mp4";//这里给了定值

    /**
     * Keeps the shared selection state in step with the pager: on each page change it updates
     * currentPosition, currentExercise and the counter, and loads the player with that exercise's
     * video.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int pos, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            L.info("page滚动到了---" + pos);
            currentPosition = pos;
            currentExercise = exercises.get(pos);
            L.info("---" + currentExercise.getId());
            // Pages are zero-based and the counter is one-based: page 2 of 5 shows "3/5".
            video_question_num.setText((pos + 1) + "/" + questionCount);
            currentVideoUrl = currentExercise.getVideo();
            player.setUp(currentVideoUrl, true, "");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_watch);
        ButterKnife.bind(VideoWatchActivity.this);

        // Integer division runs first: a width of 1080 gives 1080 / 3 * 2 = 720; a width of 1000
        // gives 333 * 2 = 666.
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        //视频区域高度为屏幕宽度的2/3
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, windowWidth / 3 * 2);

        video_top_frame.setLayoutParams(linearParams); //使设置好的布局参数应用到控件video_top_frame


        initViews();
        // Reading the extras also starts the network fetch, so the views must already be bound
        // above.
        readIntentExtras();
        showTipsIfFirstWatch();
        requestAudioPermission();

        // Sound setup waits 300 ms; until then, or if construction fails, soundUtils stays null
        // while showScore and showResultDialog use it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initSoundUtils();
            }
        }, 300);

    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.black);
    }

    /**
     * Any failure is printed and leaves soundUtils null.
     */
    void initSoundUtils() {
        try {
            soundUtils = new SoundUtils(VideoWatchActivity.this, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readIntentExtras() {
        animationUtils = new AnimationUtils();
        isLive = getIntent().getBooleanExtra("isLive", false);
        coursesId = getIntent().getStringExtra("coursesId");
        classId = getIntent().getStringExtra("classId");
        visitEventsUtils.track("34", visitEventsUtils.buildParams(classId));
        loadWatchList();
    }

    /**
     * Uses the in-memory login response and falls back to the JSON saved by LoginBackPS. With
     * neither, or with an empty token, a toast is shown and nothing is fetched.
     */
    public void loadWatchList() {
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        if (loginResponse == null) {
            loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().readLoginJson(this), LoginResponse.class);
        }

        if (loginResponse == null) {
            showToastAuto(getResources().getString(R.string.watchinfo_error_one));
        } else if (TextUtils.isEmpty(loginResponse.getData().getToken())) {
            showToastAuto(getResources().getString(R.string.watchinfo_error_two));
        } else {
            // A non-null WatchExercise in the reply triggers setupViewPager, whose exceptions are
            // printed and swallowed; a failed request only shows a toast.
            netServer.getVideoWatchList(classId,
                    new BaseCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            onWatchListLoaded((WatchExercise) data);
                        }

                        public void
                        onWatchListLoaded(WatchExercise watchExercise) {
                            VideoWatchActivity.this.watchExercise = watchExercise;
                            if (VideoWatchActivity.this.watchExercise != null)
                                try {
                                    setupViewPager();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            L.error("error:" + e.getMessage());
                            showToastAuto(getResources().getString(R.string.watchinfo_error_three));
                        }
                    });
        }

    }

    /**
     * Builds fragments from watchExercise.getData(); a null data list returns early and no adapter
     * is set. New fragments are appended to any list already present.
     */
    private void setupViewPager() throws Exception {
        if (watchExercise != null) {
            if (fragments == null) {
                fragments = new ArrayList<BaseFragment>();
            }
            exercises = watchExercise.getData();
            if (exercises == null) {
                return;
            }
            for (int i = 0; i < exercises.size(); i++) {
                BaseFragment fragment = null;
                Exercise exercise = exercises.get(i);
                if (exercise != null) {
                    // Type strings become codes through Constants.getLessonTypeCode; codes with no
                    // case here, such as 3 or 9, get ModelUnknowFragment.
                    int lessonType = Constants.getLessonTypeCode(exercise.getType());
                    switch (lessonType) {
                        case 1:
                            // Each fragment receives its index in the exercise list and
                            // Constants.RESULT_TIMEOUT.
                            fragment = ModelWordVoiceFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                        case 2:
                            fragment = ModelSentenceVoiceFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                        case 4:
                            fragment = ModelAnswerFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                        case 5:
                            fragment = ModelSpellingFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                        case 6:
                            fragment = ModelDanmakuFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                        case 7:
                            fragment = ModelWebViewFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                        case 8:
                            fragment = ModelWordFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                        case 12:
                            fragment = ModelMultPictureChoiceFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                        case 13:
                            fragment = ModelWordChoiceFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                        case 14:
                            fragment = ModelMultipleChoiceFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                        default:
                            L.info("位置类型：" + exercise.getType());
                            fragment = ModelUnknowFragment.newInstance(i, Constants.RESULT_TIMEOUT);
                            break;
                    }
                    fragments.add(fragment);
                }
            }
        }

        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        video_viewpager.setAdapter(mAdapter);
        video_viewpager.setCurrentItem(0);
        int initPosition = fragments.size() / 2;
        // Keeps one page on each side of the current one alive.
        video_viewpager.setOffscreenPageLimit(1);
        video_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

        //题目总数显示
        if (exercises != null) {
            questionCount = exercises.size();
            if (questionCount > 0) {
                video_question_num.setText("1/" + questionCount);
            }
        }

        if (exercises != null && exercises.size() > 0) {
            // currentExercise is set only if still null, so an exercise already selected keeps its
            // video.
            if (currentExercise == null) {
                currentExercise = exercises.get(0);
            }
            currentVideoUrl = currentExercise.getVideo();
            if (player != null) {
                player.setUp(currentVideoUrl, true, "");
            }
        }
    }

    /**
     * Uses the same type code that built the fragment to cast it back to that class. Type 5 starts
     * a countdown instead of an answer, and type 7 and unknown types do nothing. An empty or
     * unloaded list makes the lookups throw to the caller.
     */
    public void submitCurrentAnswer() throws Exception {
        L.info("进入了回答:" + currentPosition);
        Exercise exercise = exercises.get(currentPosition);
        BaseFragment fragment = fragments.get(currentPosition);
        int lessonType = Constants.getLessonTypeCode(exercise.getType());
        switch (lessonType) {
            case 1:
                L.info("进入了MYMODEL_ONE：" + exercise.getText());
                ((ModelWordVoiceFragment) fragment).startAnswer();
                break;
            case 2:
                ((ModelSentenceVoiceFragment) fragment).startAnswer();
                break;
            case 4:
                ((ModelAnswerFragment) fragment).startAnswer();
                break;
            case 5:
                ((ModelSpellingFragment) fragment).startCountdown();
                break;
            case 6:
                ((ModelDanmakuFragment) fragment).startAnswer();
                break;
            case 8:
                ((ModelWordFragment) fragment).startAnswer();
                break;
            case 12:
                ((ModelMultPictureChoiceFragment) fragment).startAnswer();
                break;
            case 13:
                ((ModelWordChoiceFragment) fragment).startAnswer();
                break;
            case 14:
                ((ModelMultipleChoiceFragment) fragment).startAnswer();
                break;

        }
    }

    public String getCurrentVideoUrl() {
        return currentVideoUrl;
    }

    /**
     * Returns the id as a string, or null before any exercise is selected.
     */
    public String getCurrentExerciseId() {
        if (currentExercise != null) {
            return "" + currentExercise.getId();
        }
        return null;
    }

    /**
     * Maps the score to stars and a sound: below 60 gives 1 star, 60 to 69 gives 2, 70 to 79 gives
     * 3, and 80 or more gives 4. For example, 75 gives 3 stars and sound 3. Failures, including a
     * null soundUtils, are printed and no dialog is shown.
     */
    public void showScore(int type) {
        L.info("显示得分...");
        try {
            int score = type;
            int starNumber;
            if (type < 60) {
                starNumber = 1;//1颗星
                soundUtils.play(4);
            } else if (type < 70) {
                starNumber = 2;//2颗星
                soundUtils.play(2);
            } else if (type < 80) {
                starNumber = 3;//3颗星
                soundUtils.play(3);
            } else {
                starNumber = 4;//4颗星
                soundUtils.play(0);
            }

            // A score of exactly 100 is shown as 99.
            if (score == 100) {
                score = score - 1;
            }

            getDialogUtils().showScoreResultDialog(starNumber, score, 5000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A win plays sound 7 and a loss plays sound 8; the dialog object is created lazily through
     * getDialogUtils.
     */
    public void showResultDialog(boolean isWin) {
        getDialogUtils().showRoomResultDialog(isWin, 3000);
        if (isWin) {
            soundUtils.play(7);
        } else {
            soundUtils.play(8);
        }
    }

    /**
     * Creates at most one DialogUtils per activity instance; onDestroy releases it and clears the
     * field.
     */
    DialogUtils getDialogUtils() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(VideoWatchActivity.this);
        }
        return dialogUtils;
    }

    /**
     * Returns null when the list is not loaded or the position is at or past its end.
     */
    public Exercise getExercise(int position) {
        if (exercises != null && position < exercises.size()) {
            return exercises.get(position);
        }
        return null;
    }

    /**
     * Replaces only the list the other methods read; the fragments and the adapter are not
     * rebuilt.
     */
    public void setExercises(List<Exercise> exercise) {
        this.exercises = exercise;
    }


    private void initViews() {
    }

    /**
     * true first snaps back to currentPosition without animation; the flag is then passed as given
     * to MyViewPager.setNoScroll.
     */
    public void setViewPagerScrollable(boolean isScrollable) {
        L.info("修改滚动状态：" + isScrollable);
        if (isScrollable) {
            video_viewpager.setCurrentItem(currentPosition, false);
        }
        video_viewpager.setNoScroll(isScrollable);
    }

    @OnClick(R.id.video_return)
    void clickReturn() {
        finish();
    }

    /**
     * The tip overlay appears only while the stored first-watch flag is true; clickTipLinear hides
     * it and stores false.
     */
    public void showTipsIfFirstWatch() {
        boolean isFirstWatch = SettingInfo.getInstance().getIsFirstWatch(this);
        if (isFirstWatch) {
            video_tip_linear.setVisibility(View.VISIBLE);
            video_tip_img.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.video_tip_linear)
    void clickTipLinear() {
        video_tip_linear.setVisibility(View.GONE);
        video_tip_img.setVisibility(View.GONE);
        SettingInfo.getInstance().writeIsFirstWatchToCache(this, false);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases sound, the player, dialogs and all GSY players, then drops the fragment list; an
     * exception partway stops the remaining steps, and it is printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (soundUtils != null) {
                soundUtils.release();
                soundUtils = null;
            }

            if (player != null) {
                player.release();
                player.releaseContext();
            }

            if (dialogUtils != null) {
                dialogUtils.release();
                dialogUtils = null;
            }

            GSYVideoPlayer.releaseAllVideos();
            this.animationUtils = null;
            if (fragments != null) {
                fragments.clear();
                fragments = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The answer comes back through onRequestPermissionsResult and the generated proxy to the two
     * handlers at the end of the class.
     */
    private void requestAudioPermission() {
        MPermissions.requestPermissions(this, REQUEST_CODE_RECORD_AUDIO, "android.permission.RECORD_AUDIO");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // MPermissions dispatches to the annotated handlers before the base class sees the result.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_CODE_RECORD_AUDIO)
    public void onRecordAudioGranted() {
    }

    /**
     * A denial only shows a tip; the screen stays open.
     */
    @PermissionDenied(REQUEST_CODE_RECORD_AUDIO)
    public void onRecordAudioDenied() {
        showToastAuto(getString(R.string.room_audio_tip));
    }
}
