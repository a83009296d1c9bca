/*
 * Shows a single-choice exercise taken from the hosting MentalPalRoomActivity: the question as the
 * title and one MentalPalCountChoice row per choice, lettered from A. setExercise builds the rows
 * and arms the answering flag. The first tap reaches submitAnswer, which clears the flag, judges
 * the letter against the exercise's comma-separated answer, marks every row, shows the result
 * dialog and uploads the reply through ExerciseHelper. The helper is created in onAttach and
 * released in onDestroy.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.views.MentalPalRoomActivity;
import com.dorvilia.talkpallive.views.customviews.MentalPalCountChoice;

import java.util.List;

/**
 * 脑力答题的选择题（题型 19）：题目和选项；第一次点选即作答，按练习的答案判对错，显示结果并上传。
 */
public class MentalPalModelSelectFragment extends ModelBaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_choice_layout)
    LinearLayout llChoiceLayout;

    private MentalPalRoomActivity activity;
    private Exercise exercise;
    private ExerciseHelper exerciseHelper;
    /**
     * This is true from the moment the rows are built until the first tap, so later taps on any
     * row are ignored.
     */
    private boolean answering;

    public static MentalPalModelSelectFragment newInstance(int index, int typeFlag) {
        MentalPalModelSelectFragment fragment = new MentalPalModelSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("typeFlag", typeFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only this host supplies the exercise and the helper; under any other context both stay
        // null and onCreateView loads nothing.
        if (context instanceof MentalPalRoomActivity) {
            activity = (MentalPalRoomActivity) context;
            exerciseHelper = new ExerciseHelper(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mentalpal_select, container, false);
        // The views are bound before setExercise runs, because setExercise clears and fills
        // llChoiceLayout.
        ButterKnife.bind(this, rootView);
        if (activity != null) {
            setExercise(activity.getExercise());
        }
        return rootView;
    }

    /**
     * The question goes to the title; each choice becomes a row, and the first tap answers.
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        // Clearing first makes a second call replace the rows. With a null exercise or null
        // choices the list stays empty and answering is not re-armed.
        llChoiceLayout.removeAllViews();
        if (exercise == null) {
            return;
        }
        tvTitle.setText(exercise.getQuestion() != null ? exercise.getQuestion() : exercise.getText());
        List<String> choices = exercise.getChoices();
        if (choices == null) {
            return;
        }
        answering = true;
        // This is 48 dp in pixels, truncated: at density 2.0 each row is 96 px tall.
        int rowHeight = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < choices.size(); i++) {
            MentalPalCountChoice choice = new MentalPalCountChoice(getContext(), null);
            // The letter is final per row, so each listener submits its own letter: row 0 gives
            // "A" and row 2 gives "C".
            final String letter = letterOf(i);
            choice.setText(letter + ". " + choices.get(i));
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAnswer(letter);
                }
            });
            llChoiceLayout.addView(choice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    /**
     * Judges the choice against the exercise's answer (comma-separated letters, any case), as the
     * room's word choice does; every row then shows how often it was chosen, right rows in the
     * right colour, the room's result dialog shows right or wrong, and the reply goes up with 100
     * or 0.
     */
    private void submitAnswer(String letter) {
        if (!answering) {
            return;
        }
        // The flag is cleared before judging, so a second tap returns at the check above.
        answering = false;
        boolean right = isAnswer(letter);
        for (int i = 0; i < llChoiceLayout.getChildCount(); i++) {
            MentalPalCountChoice row = (MentalPalCountChoice) llChoiceLayout.getChildAt(i);
            // Tapping B among four rows sets the counts to 0, 1, 0, 0 and fills only B's progress.
            boolean chosen = letterOf(i).equals(letter);
            row.setSelectNum(chosen ? "1" : "0");
            // Rows are marked from the answer, not the tap: with answer "A,C" rows A and C show as
            // right whatever was tapped.
            row.setRight(isAnswer(letterOf(i)));
            row.setCurrentProgress(chosen ? 100 : 0);
        }
        new DialogUtils(activity).showRecordDialog(right, 3000);
        exerciseHelper.submitReplyWithAnswer(right ? "100" : "0", letter, String.valueOf(exercise.getId()), null);
    }

    private boolean isAnswer(String letter) {
        // Each comma-separated part is trimmed and compared ignoring case, so "a, C" accepts A and
        // C.
        for (String answer : exercise.getAnswer().split(",")) {
            if (answer.trim().equalsIgnoreCase(letter)) {
                return true;
            }
        }
        return false;
    }

    private static String letterOf(int index) {
        return String.valueOf((char) ('A' + index));
    }

    @Override
    public void onDestroy() {
        if (exerciseHelper != null) {
            exerciseHelper.release();
        }
        super.onDestroy();
    }
}
