/*
 * Shows a scratch-card guessing exercise: a picture, the question text, and a ScratchView whose
 * covered layer holds the word's first letter and its phonetic. Creation follows the same
 * index-and-flag path as the read-aloud fragment to fetch the exercise from the host activity.
 * bindExercise fills the views and picks a random card image for the cover. startAnswer lets the
 * user begin scratching, and tapping the Chinese label reveals the translation.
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.RatingResult;
import com.dorvilia.talkpallive.presenters.EvaluationHepler;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.utils.ScreenUtils;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.ModelScorePopup;
import com.dorvilia.talkpallive.views.customviews.ModelWordExplainPopup;
import com.dorvilia.talkpallive.views.customviews.ScratchView;

import java.util.Random;

public class ModelScratchOffFragment extends ModelBaseFragment {
    private View rootView;
    private BaseActivity activity;

    private EvaluationHepler evaluationHelper;

    private ExerciseHelper exerciseHelper;

    private Exercise exercise;

    private ModelScorePopup scorePopup;
    private String currentText;
    private RatingResult.LinesEntity currentLine;
    private ModelWordExplainPopup wordExplainPopup;
    @BindView(R.id.iv_image)
    SimpleDraweeView ivImage;
    /**
     * Holds the latest ButterKnife binding so onDestroyView can release the bound fields.
     */
    Unbinder unbinder;
    @BindView(R.id.scratch_view)
    ScratchView scratchView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_chinese)
    TextView tvChinese;
    @BindView(R.id.tv_quest)
    TextView tv_quest;

    private int typeFlag = Constants.TYPE_ROOM;// 所在页面类型
    private int index = 0;

    /**
     * Required way to create the fragment, because onAttach reads the arguments without a null
     * check.
     */
    public static ModelScratchOffFragment newInstance(int index, int typeFlag) {
        ModelScratchOffFragment fragment = new ModelScratchOffFragment();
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
        // The flag must match the host's real class, or the cast throws. An unknown flag leaves
        // activity null and no exercise is loaded.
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

        // With a cached rootView, binding again here restores the fields that onDestroyView
        // cleared, and the new Unbinder replaces the old one.
        if (rootView != null) {
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_model_scratch_off, container, false);
            ButterKnife.bind(this, rootView);
            initHelper();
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
            // The binding is repeated after setExercise, and only this later Unbinder is kept for
            // onDestroyView.
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only room mode creates an ExerciseHelper, which onDestroy releases when non-null.
     */
    private void initHelper() {
        if (typeFlag == Constants.TYPE_ROOM)
            exerciseHelper = new ExerciseHelper(activity);
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        bindExercise();
    }

    @Override
    public void startAnswer() {
        super.startAnswer();
        showMessage("可以开始刮开涂层了");
        scratchView.setBegin(true);
    }

    /**
     * Needs bound views. A null exercise returns before any view changes, leaving the layout's
     * defaults.
     */
    private void bindExercise() {
        if (exercise == null) {
            return;
        }

        tvTitle.setText("Take a guess");
        // A new random card image is chosen on every bind, so setting the same exercise twice may
        // change the cover.
        scratchView.setWaterMark(pickWaterMark());

        String imgUrl = exercise.getPicture();
        if (!TextUtils.isEmpty(imgUrl)) {
            PhotoUtil.displayImage(ivImage, imgUrl);
        }

        tv_quest.setText(exercise.getText());

        // 首字母大写显示在刮层上
        String topValue = TextUtils.isEmpty(exercise.getText()) ? "" : String.valueOf(exercise.getText().toUpperCase().charAt(0));
        scratchView.setContent(topValue, ScreenUtils.dpToPx(94.0F, getContext()), exercise.getPhonetic(), 40.0F, 20.0F);

        L.debug("chinese = " + exercise.getChinese());
        // Only visibility is set here. The label keeps its layout text until onViewClicked
        // replaces it with the Chinese.
        if (TextUtils.isEmpty(exercise.getChinese())) {
            tvChinese.setVisibility(View.GONE);
        } else {
            tvChinese.setVisibility(View.VISIBLE);
        }
        scratchView.setEnabled(true);
    }


    int pickWaterMark() {
        Random random = new Random();
        // nextInt(3) already returns 0, 1 or 2, so the index always falls inside the three-entry
        // array.
        int type = random.nextInt(3) % 3;
        final int[] resIds = new int[]{R.mipmap.img_class_greencard, R.mipmap.img_class_redcard, R.mipmap.img_class_yellowcard};
        return resIds[type];
    }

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
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Replaces the label with the Chinese text, but only when the exercise has one. It can be
     * clicked again, which only sets the same text.
     */
    @OnClick(R.id.tv_chinese)
    public void onViewClicked() {
        if (exercise != null && !TextUtils.isEmpty(exercise.getChinese())) {
            tvChinese.setText(exercise.getChinese());
        }
    }
}
