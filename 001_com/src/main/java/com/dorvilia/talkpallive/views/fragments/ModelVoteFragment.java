/*
 * Shows a multiple-choice vote for one exercise: a question, an optional picture, up to four
 * VoteView choices and a seek bar for the answer countdown. The host activity and exercise are
 * found from the index and type flag in the arguments, with the same three-way cast used by the
 * video fragment. startAnswer opens answering after a flash animation. A tap on one of four click
 * targets maps to A–D, and only the first tap while answering is open highlights that choice,
 * submits it and ends the countdown. markChoiceWrong adds a vote to the matching choice.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.room.VoteView;

import java.util.List;

public class ModelVoteFragment extends ModelBaseFragment {

	@BindView(R.id.model_vote_word)
	TextView model_vote_word;
	@BindView(R.id.model_vote_iv)
	SimpleDraweeView model_vote_iv;
	@BindView(R.id.model_vote_relative_one)
	VoteView model_vote_relative_one;
	@BindView(R.id.model_vote_relative_two)
	VoteView model_vote_relative_two;
	@BindView(R.id.model_vote_relative_three)
	VoteView model_vote_relative_three;
	@BindView(R.id.model_vote_relative_four)
	VoteView model_vote_relative_four;
	@BindView(R.id.model_vote_seekbar)
	SeekBar model_vote_seekbar;
	/**
	 * One value serves as the seek bar's max, its starting progress and the countdown length
	 * passed to startCountdown, so the bar starts full.
	 */
	private int answerDuration = 5000;
	/**
	 * Created only for the first type flag, so only that host submits answers; the other hosts
	 * only highlight the choice locally.
	 */
	private ExerciseHelper exerciseHelper;
	private BaseActivity hostActivity;
	private View rootView;
	private Exercise exercise;
	/**
	 * Set by the animation callback in startAnswer and cleared by the first answer or by
	 * onCountdownOver; submitAnswer accepts input only while it is true.
	 */
	private boolean answerInProgress;
	private int sourceType = Constants.RESULT_NOT_FOUND;
	private int itemIndex = 0;

	public ModelVoteFragment() {
		super();
	}

	public static ModelVoteFragment newInstance(int index,int typeFlag) {
		ModelVoteFragment modelFragment = new ModelVoteFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index",index);
		bundle.putInt("typeFlag",typeFlag);
		modelFragment.setArguments(bundle);
		return modelFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Bundle arguments = getArguments();
		itemIndex = arguments.getInt("index");
		sourceType = arguments.getInt("typeFlag");
		L.log(sourceType+" ---=--- "+itemIndex);
		if(sourceType == Constants.RESULT_NOT_FOUND){
			hostActivity = (BaseRoomFragActivity) context;
		}else if(sourceType == Constants.RESULT_INVALID){
			hostActivity = (PlaybackActivity)context;
		}else if(sourceType == Constants.RESULT_TIMEOUT){
			hostActivity = (VideoWatchActivity)context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached view is rebound and returned without running setupViews or binding the
		// exercise again.
		if (rootView != null) {
			ButterKnife.bind(this,rootView);
			return rootView;
		} else {
			rootView = inflater.inflate(R.layout.fragment_model_vote, container, false);
			ButterKnife.bind(this, rootView);
			// setupViews reads sourceType and hostActivity, both already set in onAttach.
			setupViews();
			if(sourceType == Constants.RESULT_NOT_FOUND){
				if (hostActivity != null) {
					Exercise exercise = ((BaseRoomFragActivity) hostActivity).getExercise();
					bindExercise(exercise);
				}
			}else if(sourceType == Constants.RESULT_INVALID){
				if (hostActivity != null) {
					Exercise exercise = ((PlaybackActivity) hostActivity).getCurrentExercise();
					bindExercise(exercise);
				}
			}else if (sourceType == Constants.RESULT_TIMEOUT){
				if (hostActivity != null) {
					bindExercise(((VideoWatchActivity) hostActivity).getExercise(itemIndex));
				}
			}
			return rootView;
		}
	}

	@OnClick({R.id.model_vote_view_one, R.id.model_vote_view_two, R.id.model_vote_view_three, R.id.model_vote_view_four})
	void errorOrRightUI(View view) {
		L.log("shuchu 输出："+view);
		// Maps the click target ids to the letters A to D, which highlightChoice, sendAnswer and
		// markChoiceWrong switch on.
		switch (view.getId()) {
			case R.id.model_vote_view_one:
				submitAnswer("A");
				break;
			case R.id.model_vote_view_two:
				submitAnswer("B");
				break;
			case R.id.model_vote_view_three:
				submitAnswer("C");
				break;
			case R.id.model_vote_view_four:
				submitAnswer("D");
				break;
		}
	}

	private void setupViews() {
		if(sourceType == Constants.RESULT_NOT_FOUND) {
			exerciseHelper = new ExerciseHelper(hostActivity);
		}
		// Returning true consumes every touch, so the bar only shows the countdown and cannot be
		// dragged.
		model_vote_seekbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
	}

	public void bindExercise(Exercise exercise) {
		this.exercise = exercise;
		refreshExerciseUi();
	}

	private void refreshExerciseUi() {
		if (exercise != null) {
			// All four choices are made visible first, so views hidden for an earlier exercise
			// with fewer choices come back.
			model_vote_relative_one.setVisibility(View.VISIBLE);
			model_vote_relative_two.setVisibility(View.VISIBLE);
			model_vote_relative_three.setVisibility(View.VISIBLE);
			model_vote_relative_four.setVisibility(View.VISIBLE);
			L.log("设置model  three 的ui ");
			model_vote_seekbar.setVisibility(View.VISIBLE);
			model_vote_seekbar.setMax(answerDuration);
			model_vote_seekbar.setProgress(answerDuration);

			String word = exercise.getQuestion();
			if (TextUtils.isEmpty(word)) {
				model_vote_word.setVisibility(View.GONE);
			} else {
				model_vote_word.setVisibility(View.VISIBLE);
				model_vote_word.setText(word);
			}

			if (TextUtils.isEmpty(exercise.getPicture())) {
				model_vote_iv.setVisibility(View.GONE);
			} else {
				model_vote_iv.setVisibility(View.VISIBLE);
				String picture = exercise.getPicture();
				PhotoUtil.displayImage(model_vote_iv, picture);
			}

			List<String> choices = exercise.getChoices();
			if (choices != null) {
				// With 3 choices the fourth view is hidden, with 2 the last two, and with 1 the
				// last three; a list of 0 or more than 4 hides nothing.
				if( choices.size()!=4){
					if (choices.size()==3) {
						model_vote_relative_four.setVisibility(View.GONE);
					} else if (choices.size()==2) {
						model_vote_relative_three.setVisibility(View.GONE);
						model_vote_relative_four.setVisibility(View.GONE);
					} else if (choices.size()==1) {
						model_vote_relative_two.setVisibility(View.GONE);
						model_vote_relative_three.setVisibility(View.GONE);
						model_vote_relative_four.setVisibility(View.GONE);
					}
				}
				// Texts are set in order, so setting stops at the first missing index: with 2
				// choices, A and B get their text, get(2) throws, and the catch skips C and D,
				// which are already hidden.
				try{
					model_vote_relative_one.setText("" + choices.get(0));
					model_vote_relative_two.setText("" + choices.get(1));
					model_vote_relative_three.setText("" + choices.get(2));
					model_vote_relative_four.setText("" + choices.get(3));
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void startAnswer() {
		model_vote_seekbar.setVisibility(View.VISIBLE);
		L.log("progressLong>" + answerDuration);
		AnimationUtils.getInstance().flashAndNotify(model_vote_seekbar, new AnimationUtils.StartAnswerListener() {
			@Override
			public void onStartAnswer() {
				// The host check skips the countdown if the fragment was destroyed while the
				// animation ran.
				if (hostActivity != null) {
					answerInProgress = true;
					startCountdown(answerDuration,model_vote_seekbar);
				}
			}
		});
	}

	/**
	 * 倒计时结束
	 */
	@Override
	public void onCountdownOver(boolean notifyTimesup) {
		model_vote_seekbar.clearAnimation();
		model_vote_seekbar.setVisibility(View.GONE);
		cancelCountdown();
		// Clearing the flag here makes taps after the countdown ends do nothing.
		answerInProgress = false;
	}

	private void submitAnswer(String answer) {
		// The flag is cleared before any other work, so a second tap, even on another choice, is
		// ignored.
		if (answerInProgress) {
			answerInProgress = false;
			highlightChoice(answer);
			sendAnswer(answer);
			// Ends the countdown with notifyTimesup false, which hides the bar and calls
			// cancelCountdown.
			onCountdownOver(false);
		}
	}

	private void highlightChoice(String letter) {
		// Every choice is reset to the not-clicked theme before the chosen one gets the clicked
		// theme, which is passed sourceType.
		model_vote_relative_one.setNotClickTheme();
		model_vote_relative_two.setNotClickTheme();
		model_vote_relative_three.setNotClickTheme();
		model_vote_relative_four.setNotClickTheme();
		switch (letter) {
			case "A":
				model_vote_relative_one.setClickTheme(sourceType);
				break;
			case "B":
				model_vote_relative_two.setClickTheme(sourceType);
				break;
			case "C":
				model_vote_relative_three.setClickTheme(sourceType);
				break;
			case "D":
				model_vote_relative_four.setClickTheme(sourceType);
				break;
		}
	}

	private void sendAnswer(String letter) {
		if (exerciseHelper != null) {
			// Sends the exercise id as a string together with the letter; the other two arguments
			// are null.
			exerciseHelper.submitReplyWithAnswer(null, letter, exercise.getId() + "", null);
		}
	}

	public void markChoiceWrong(String letter) {
		// Letters other than A to D fall through the switch and change nothing.
		switch (letter) {
			case "A":
				model_vote_relative_one.addVote();
				break;
			case "B":
				model_vote_relative_two.addVote();
				break;
			case "C":
				model_vote_relative_three.addVote();

				break;
			case "D":
				model_vote_relative_four.addVote();
				break;
		}
	}


	@Override
	public void onDestroy() {
		hostActivity = null;
		// The helper exists to release only for the first type flag.
		if(exerciseHelper != null){
			exerciseHelper.release();
		}
		super.onDestroy();
	}
}
