/*
 * Shows one read-aloud exercise: an optional picture, the sentence text, and a tap-to-reveal
 * Chinese explanation. newInstance stores an index and a page-type flag in the arguments. onAttach
 * uses the flag to cast the host, and onCreateView asks the matching activity type for the
 * exercise and passes it to setExercise. onEvaluated turns an evaluation result into a 6000 ms
 * toast, and onDestroy releases whichever helpers and popups are non-null.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.RatingResult;
import com.dorvilia.talkpallive.presenters.EvaluationHepler;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.ModelScorePopup;
import com.dorvilia.talkpallive.views.customviews.ModelWordExplainPopup;

public class ModelReadAndThinkFragment extends ModelBaseFragment {
    @BindView(R.id.model_sentence_voice_img)//
    SimpleDraweeView model_sentence_voice_img;
    @BindView(R.id.model_sentence_voice_word)//
    TextView model_sentence_voice_word;
    @BindView(R.id.model_sentence_voice_word_explain)//
    TextView model_sentence_voice_word_explain;
    @BindView(R.id.model_sentence_voice_disrecording_img)//不允许录音
    View model_sentence_voice_disrecording_img;

    private View rootView;
    private BaseActivity activity;

    private EvaluationHepler evaluationHelper;


    private ExerciseHelper exerciseHelper;
    private Exercise exercise;
    private int[] sequence;
    private ModelScorePopup scorePopup;
    private String currentText;
    private RatingResult.LinesEntity currentLine;
    private ModelWordExplainPopup wordExplainPopup;
    private int timeoutMillis = 5000;

    /**
     * Overwritten in onAttach from the arguments and used to pick the host activity type, the
     * exercise source and whether an ExerciseHelper is made.
     */
    private int typeFlag = Constants.TYPE_ROOM;// 所在页面类型
    /**
     * Only used in video-watch mode, to pick which exercise to fetch from the activity.
     */
    private int index = 0;

    /**
     * The fragment must be created here, because onAttach reads the arguments without a null
     * check.
     */
    public static ModelReadAndThinkFragment newInstance(int index, int typeFlag) {
        ModelReadAndThinkFragment fragment = new ModelReadAndThinkFragment();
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
        L.debug(typeFlag + " ---=--- " + index);
        // The flag must match the real host class, or the cast throws. A flag matching none of the
        // three leaves activity null, so no exercise is loaded.
        if (typeFlag == Constants.TYPE_ROOM)
            activity = (BaseRoomFragActivity) context;
        else if (typeFlag == Constants.TYPE_PLAYBACK)
            activity = (PlaybackActivity) context;
        else if (typeFlag == Constants.TYPE_VIDEO_WATCH)
            activity = (VideoWatchActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached rootView is only rebound, and the exercise that was set before stays on screen.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_model_read_and_think, container, false);
            ButterKnife.bind(this, rootView);
            setupHelper();
            // Room mode uses the room's current exercise, playback mode uses the current playback
            // exercise, and video-watch mode uses the exercise at index.
            if (typeFlag == Constants.TYPE_ROOM) {
                if (activity != null)
                    setExercise(((BaseRoomFragActivity) activity).getExercise());
            } else if (typeFlag == Constants.TYPE_PLAYBACK) {
                if (activity != null)
                    setExercise(((PlaybackActivity) activity).getCurrentExercise());
            } else if (typeFlag == Constants.TYPE_VIDEO_WATCH) {
                if (activity != null)
                    setExercise(((VideoWatchActivity) activity).getExercise(index));
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only room mode gets an ExerciseHelper; onDestroy releases it only when it is non-null.
     */
    private void setupHelper() {
        if (typeFlag == Constants.TYPE_ROOM)
            exerciseHelper = new ExerciseHelper(activity);
    }

    /**
     * Public so a host can swap exercises later, but the views must already be bound, because
     * updateViews uses them without null checks.
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        updateViews();
    }

    /**
     * A null exercise leaves the views as they are. Each of the three parts is hidden when its
     * value is empty and shown otherwise, so reused views never keep stale visibility.
     */
    private void updateViews() {
        if (exercise != null) {
            String imgUrl = exercise.getPicture();
            if (TextUtils.isEmpty(imgUrl)) {
                model_sentence_voice_img.setVisibility(View.GONE);
            } else {
                model_sentence_voice_img.setVisibility(View.VISIBLE);
                PhotoUtil.displayImage(model_sentence_voice_img, imgUrl);
            }

            currentText = exercise.getText();
            if (TextUtils.isEmpty(currentText)) {
                model_sentence_voice_word.setVisibility(View.GONE);
            } else {
                model_sentence_voice_word.setVisibility(View.VISIBLE);
                model_sentence_voice_word.setText(currentText);
            }

            if (TextUtils.isEmpty(exercise.getChinese())) {
                model_sentence_voice_word_explain.setVisibility(View.GONE);
            } else {
                model_sentence_voice_word_explain.setVisibility(View.VISIBLE);
                model_sentence_voice_word_explain.setText(getString(R.string.room_see_chinese));
                // The first tap replaces the prompt with the Chinese text and turns off clicking,
                // so the reveal happens only once.
                model_sentence_voice_word_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        model_sentence_voice_word_explain.setText(exercise.getChinese());
                        model_sentence_voice_word_explain.setClickable(false);
                    }
                });
            }
        }
    }

    /**
     * A non-empty result is shown as-is. An empty or null one shows the generic error string
     * instead. Both toasts need the fragment to be attached.
     */
    public void onEvaluated(String xml) {
        if (!TextUtils.isEmpty(xml)) {
            if (activity != null) {
                activity.showToast(xml, 6000);
            }
        } else {
            L.info("evaluator over");
            if (activity != null) {
                activity.showToast(activity.getString(R.string.model_answer_error), 6000);
            }
        }
    }

    @Override
    public void onDestroy() {
        activity = null;

        if (evaluationHelper != null)
            evaluationHelper.release();
        if (exerciseHelper != null) {
            exerciseHelper.release();
        }
        if (scorePopup != null) {
            scorePopup.dismissPopup();
        }
        if (wordExplainPopup != null) {
            wordExplainPopup.dismissPopup();
            wordExplainPopup = null;
        }
        sequence = null;
        super.onDestroy();
    }
}
