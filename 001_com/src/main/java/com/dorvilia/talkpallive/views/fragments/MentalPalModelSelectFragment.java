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
import com.dorvilia.talkpallive.views.MentalPalRoomActivity;

import java.util.List;

/**
 * 脑力答题的选择题（题型 19）：题目和选项，用户点选一个选项。
 */
public class MentalPalModelSelectFragment extends ModelBaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_choice_layout)
    LinearLayout llChoiceLayout;

    private MentalPalRoomActivity activity;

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
        if (context instanceof MentalPalRoomActivity) {
            activity = (MentalPalRoomActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mentalpal_select, container, false);
        ButterKnife.bind(this, rootView);
        if (activity != null) {
            setExercise(activity.getExercise());
        }
        return rootView;
    }

    /**
     * The question goes to the title; each choice becomes a row, and a tap marks that row chosen.
     */
    public void setExercise(Exercise exercise) {
        llChoiceLayout.removeAllViews();
        if (exercise == null) {
            return;
        }
        tvTitle.setText(exercise.getQuestion() != null ? exercise.getQuestion() : exercise.getText());
        List<String> choices = exercise.getChoices();
        if (choices == null) {
            return;
        }
        for (int i = 0; i < choices.size(); i++) {
            final TextView choice = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_mentalpal_choice, llChoiceLayout, false);
            final String letter = String.valueOf((char) ('A' + i));
            choice.setText(letter + ". " + choices.get(i));
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < llChoiceLayout.getChildCount(); j++) {
                        llChoiceLayout.getChildAt(j).setSelected(llChoiceLayout.getChildAt(j) == v);
                    }
                }
            });
            llChoiceLayout.addView(choice);
        }
    }
}
