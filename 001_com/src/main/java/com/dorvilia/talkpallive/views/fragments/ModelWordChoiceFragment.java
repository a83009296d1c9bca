/*
 * Shows one multiple-choice exercise inside a host activity picked by the typeFlag argument,
 * laying out up to four lettered options with an optional picture, question and translation, and
 * grades taps against the exercise's comma-separated answer letters. newInstance stores the
 * arguments, onAttach casts the context to the matching host, and onCreateView inflates once,
 * binds the views and pulls the exercise from that host. Taps are graded only after startAnswer; a
 * wrong tap, or finding every correct letter, ends the round, scores 100 or 0 and reports the
 * result to the host. Countdown end or timeout goes through onCountdownOver, which reveals all
 * correct letters.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.buttom.ButtomFlag;

import java.util.HashMap;
import java.util.List;

public class ModelWordChoiceFragment extends ModelBaseFragment {

	@BindView(R.id.model_word_choice_word)
	TextView model_word_choice_word;
	@BindView(R.id.model_word_choice_iv)
	SimpleDraweeView model_word_choice_iv;
	@BindView(R.id.model_word_choice_line_a)
	TextView model_word_choice_line_a;
	@BindView(R.id.model_word_choice_tv_one)
	TextView model_word_choice_tv_one;
	@BindView(R.id.model_word_choice_line_b)
	TextView model_word_choice_line_b;
	@BindView(R.id.model_word_choice_tv_two)
	TextView model_word_choice_tv_two;
	@BindView(R.id.model_word_choice_line_c)
	TextView model_word_choice_line_c;
	@BindView(R.id.model_word_choice_tv_three)
	TextView model_word_choice_tv_three;
	@BindView(R.id.model_word_choice_line_d)
	TextView model_word_choice_line_d;
	@BindView(R.id.model_word_choice_tv_four)
	TextView model_word_choice_tv_four;
	@BindView(R.id.model_word_chinese)
	TextView model_word_chinese;
	@BindView(R.id.model_word_choice_relative_one)
	View model_word_choice_relative_one;
	@BindView(R.id.model_word_choice_relative_two)
	View model_word_choice_relative_two;
	@BindView(R.id.model_word_choice_relative_three)
	View model_word_choice_relative_three;
	@BindView(R.id.model_word_choice_relative_four)
	View model_word_choice_relative_four;
	@BindView(R.id.model_word_choice_item_linear)
	LinearLayout model_word_choice_item_linear;
	@BindView(R.id.model_word_choice_seekbar)
	SeekBar model_word_choice_seekbar;

	@BindView(R.id.button_flag_a)
	ButtomFlag button_flag_a;
	@BindView(R.id.button_flag_b)
	ButtomFlag button_flag_b;
	@BindView(R.id.button_flag_c)
	ButtomFlag button_flag_c;
	@BindView(R.id.button_flag_d)
	ButtomFlag button_flag_d;
	@BindView(R.id.tv_mult_label)
	View tv_mult_label;


	private View rootView;
	private BaseActivity activity;
	private Exercise exercise;
	/**
	 * True from startAnswer until the round ends; errorOrRightUI and submitAnswer both ignore taps
	 * while it is false.
	 */
	private boolean answering;
	/**
	 * Countdown length handed to startCountdown and used as both the max and the starting progress
	 * of the seek bar, so the bar begins full at 5000 of 5000.
	 */
	private int progressDuration = 5000;
	/**
	 * Selects the host class cast in onAttach, the exercise source in onCreateView and the result
	 * target in reportAnswerState; only the RESULT_NOT_FOUND type gets an ExerciseHelper.
	 */
	private int fragmentType = Constants.RESULT_NOT_FOUND;
	/**
	 * Created only in initViews for the RESULT_NOT_FOUND host, so submitScore sends a reply
	 * through it only for that host; released in onDestroy.
	 */
	private ExerciseHelper exerciseHelper;


	/**
	 * Position passed to VideoWatchActivity.getExercise to choose which exercise this page shows.
	 */
	private int itemIndex = 0;

	/**
	 * Use this instead of the constructor: onAttach reads 'index' and 'typeFlag' back from these
	 * arguments.
	 */
	public static ModelWordChoiceFragment newInstance(int index, int typeFlag) {
		ModelWordChoiceFragment fragment = new ModelWordChoiceFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putInt("typeFlag", typeFlag);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

		Bundle bundle = getArguments();
		// getArguments is assumed non-null here, which holds when the fragment was built with
		// newInstance.
		itemIndex = bundle.getInt("index");
		fragmentType = bundle.getInt("typeFlag");
		L.debug(fragmentType + " ---=--- " + itemIndex);
		// Each type casts the context to one host class, so a context of another class makes the
		// cast throw ClassCastException; a type matching none of the three leaves activity null
		// and onCreateView then loads no exercise.
		if (fragmentType == Constants.RESULT_NOT_FOUND) {
			activity = (BaseRoomFragActivity) context;
		} else if (fragmentType == Constants.RESULT_INVALID) {
			activity = (PlaybackActivity) context;
		} else if (fragmentType == Constants.RESULT_TIMEOUT) {
			activity = (VideoWatchActivity) context;
		}

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is rebound and returned as is, without running initViews or reloading the
        // exercise, so flags, colours and visibility set earlier carry over when the view is
        // recreated.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_model_word_choice, container, false);
            ButterKnife.bind(this, rootView);
            initViews();


			// Runs after binding because setExercise writes straight into the bound views.
			if (fragmentType == Constants.RESULT_NOT_FOUND) {
				if (activity != null) {
					setExercise(((BaseRoomFragActivity) activity).getExercise());
				}
			} else if (fragmentType == Constants.RESULT_INVALID) {
				if (activity != null) {
					setExercise(((PlaybackActivity) activity).getCurrentExercise());
				}
			} else if (fragmentType == Constants.RESULT_TIMEOUT) {
				if (activity != null) {
					setExercise(((VideoWatchActivity) activity).getExercise(itemIndex));
				}
			}
            return rootView;
        }

    }


    @OnClick({R.id.model_word_choice_relative_one,R.id.model_word_choice_relative_two
    ,R.id.model_word_choice_relative_three
    ,R.id.model_word_choice_relative_four}) void errorOrRightUI (View view) {
    	// Taps outside an active round do nothing; inside one the tapped row is disabled so the
    	// same letter cannot be submitted twice.
    	if (answering) {
			L.debug("shuchu 输出：" + view);
			int id = view.getId();
			view.setEnabled(false);
			// Rows one to four map to letters A to D, the letters the parsed answer is compared
			// against.
			switch (id) {
				case R.id.model_word_choice_relative_one:
					submitAnswer("A");
					break;
				case R.id.model_word_choice_relative_two:
					submitAnswer("B");
					break;
				case R.id.model_word_choice_relative_three:
					submitAnswer("C");
					break;
				case R.id.model_word_choice_relative_four:
					submitAnswer("D");
					break;
			}
		}
    }



	@Override
	public void onResume() {
		super.onResume();
	}


    private void initViews() {
    	if (fragmentType == Constants.RESULT_NOT_FOUND) {
			exerciseHelper = new ExerciseHelper(activity);
		}

		//禁褂seekpar
		model_word_choice_seekbar.setOnTouchListener(new View.OnTouchListener() {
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
     * Fills the bound views from exercise; a null exercise leaves the layout untouched.
     */
    private void showExercise() {
		if (exercise != null) {
			if (!TextUtils.isEmpty(exercise.getChinese())) {
				model_word_chinese.setVisibility(View.VISIBLE);
				// The translation row becomes visible, but its text is set only when the user taps
				// it.
				model_word_chinese.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						model_word_chinese.setText(exercise.getChinese());
					}
				});
			}

			// Called here for its side effect: it parses the answer letters and shows the
			// multi-answer label when there is more than one.
			getAnswers2();


			L.debug("设置model  three 的ui ");
			// All four rows are shown first and the unused ones hidden below, so the layout starts
			// from the full set each time an exercise is shown.
			model_word_choice_relative_one.setVisibility(View.VISIBLE);
			model_word_choice_relative_two.setVisibility(View.VISIBLE);
			model_word_choice_relative_three.setVisibility(View.VISIBLE);
			model_word_choice_relative_four.setVisibility(View.VISIBLE);
			model_word_choice_seekbar.setVisibility(View.VISIBLE);
			model_word_choice_seekbar.setMax(progressDuration);
			model_word_choice_seekbar.setProgress(progressDuration);
			if (TextUtils.isEmpty(exercise.getQuestion())) {
				model_word_choice_word.setVisibility(View.GONE);
			} else {
				model_word_choice_word.setVisibility(View.VISIBLE);
				model_word_choice_word.setText(exercise.getQuestion());
			}
			String imageUrl = exercise.getPicture();
			if (TextUtils.isEmpty(imageUrl)) {
				model_word_choice_iv.setVisibility(View.GONE);
			} else {
				model_word_choice_iv.setVisibility(View.VISIBLE);
				PhotoUtil.displayImage(model_word_choice_iv, imageUrl);
			}
			List<String> options = exercise.getChoices();
			if (options != null) {
				int optionsCount = options.size();
				// Rows are hidden from the end: three options hide D, two hide C and D, one hides
				// B, C and D; zero or more than four options hide nothing.
				if (optionsCount != 4) {
					if (optionsCount == 3) {
						model_word_choice_relative_four.setVisibility(View.GONE);
					} else if (optionsCount == 2){
						model_word_choice_relative_three.setVisibility(View.GONE);
						model_word_choice_relative_four.setVisibility(View.GONE);
					} else if (optionsCount == 1) {
						model_word_choice_relative_two.setVisibility(View.GONE);
						model_word_choice_relative_three.setVisibility(View.GONE);
						model_word_choice_relative_four.setVisibility(View.GONE);
					}
				}
				try {
					// Each text is written only when that index exists, e.g. with 2 options only
					// tv_one and tv_two are filled.
					if (optionsCount >= 1)model_word_choice_tv_one.setText(""+options.get(0));
					if (optionsCount >= 2)model_word_choice_tv_two.setText(""+options.get(1));
					if (optionsCount >= 3)model_word_choice_tv_three.setText(""+options.get(2));
					if (optionsCount >= 4)model_word_choice_tv_four.setText(""+options.get(3));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void startAnswer() {
		answering = true;
		model_word_choice_seekbar.setVisibility(View.VISIBLE);
		L.debug("progressLong>" + progressDuration);
		// The countdown starts only after the flash animation calls back, and only while the
		// fragment still has a host, since onDestroy clears activity.
		AnimationUtils.getInstance().flashAndNotify(model_word_choice_seekbar, new AnimationUtils.StartAnswerListener() {
			@Override
			public void onStartAnswer() {
				if (activity != null) {
					startCountdown(progressDuration, model_word_choice_seekbar);
				}
			}
		});
	}

	@Override
	public void onCountdownOver(boolean timeout) {
		// Only a timeout scores here; submitAnswer passes false because it has already submitted a
		// score before calling this.
		if (timeout) {
			submitScore(0);
		}
		model_word_choice_seekbar.clearAnimation();
		model_word_choice_seekbar.setVisibility(View.GONE);
		cancelCountdown();
		answering = false;
		// Ends the round: hides and stops the countdown bar, stops accepting taps and marks every
		// correct letter.
		changeFlags(getAnswers2(), "时间结束");
	}

    /**
     * With answer "A,C": tapping A is correct and puts A in selectedAnswerMap (1 of 2, round
     * continues); tapping C then makes it 2 of 2, so the score is 100 and the host is told the
     * answer was right. Tapping B at any point instead ends the round at once with score 0 and all
     * correct letters revealed.
     */
    private void submitAnswer(String str) {
		if (answering) {
			if (exercise != null) {
				if (isCorrectAnswer(str)) {
					updateChoiceUi(true,str);
					// Keyed by letter, so a letter counts once toward the total even if submitted
					// again.
					selectedAnswerMap.put(str,str);
					L.i("selectAnswersMap.size() = "+selectedAnswerMap.size() + " getAnswers().length = "+getAnswers2().length);
					if(selectedAnswerMap.size()==getAnswers2().length){
						// answering is cleared before scoring so no further tap is graded while
						// the result is reported.
						answering = false;
						submitScore(100);
						reportAnswerState(true);
						onCountdownOver(false);
					}

				} else {
					answering = false;
					updateChoiceUi(false,str);
					reportAnswerState(false);
					changeFlags(getAnswers2(),"答题错误");
					submitScore(0);
					onCountdownOver(false);
				}
			}
		}
	}


	 /**
	  * Records the letter in selectedAnswers, each letter once and in tap order (C then A gives
	  * "CA"), and returns true when it equals one of the parsed answer letters, ignoring case.
	  */
	 boolean isCorrectAnswer(String str) {
		boolean result = false;
		if (selectedAnswers == null) {
			selectedAnswers = new StringBuffer();
		}
		if (selectedAnswers.toString().indexOf(str) == -1) {
			selectedAnswers.append(str);
		}
		 if (getAnswers2() != null){
			 for (int index = 0; index < answers.length; index ++){
				 if (answers[index].equalsIgnoreCase(str)) {
					 result = true;
					 break;
				 }
			 }
		 }
		return result;
	}

	/**
	 * Answer letters parsed once and cached; later calls reuse them even if exercise is replaced.
	 */
	String[] answers;
	 /**
	  * Correct letters picked so far; its size is compared with answers.length to detect a
	  * complete answer.
	  */
	 HashMap<String,String> selectedAnswerMap = new HashMap<>();
	 /**
	  * Every letter picked this round, right or wrong, later sent along with the reply.
	  */
	 private StringBuffer selectedAnswers;
	 /**
	  * Splits the exercise answer on commas, e.g. "A,C" becomes [A, C], and shows tv_mult_label
	  * when there is more than one letter; returns null while no exercise is set.
	  */
	 String[] getAnswers2() {
		if(exercise!=null&&answers==null){
			answers = exercise.getAnswer().split(",");
		}
		if (answers != null && answers.length > 1) tv_mult_label.setVisibility(View.VISIBLE);
		return answers;
	}
	/**
	 * Marks one picked row: its flag gets type 1 when right and type 2 when wrong, and the row
	 * text, divider and background switch to the picked look either way; a letter other than A to
	 * D changes nothing.
	 */
	private void updateChoiceUi(boolean trueOrFalse, String str) {

    	switch (str){
			case "A":
				if (trueOrFalse) {
					button_flag_a.setType(1);
				} else {
					button_flag_a.setType(2);
				}
				model_word_choice_tv_one.setTextColor(getResources().getColor(R.color.white));
				model_word_choice_line_a.setBackgroundColor(getResources().getColor(R.color.white));
				model_word_choice_relative_one.setBackground(getResources().getDrawable(R.drawable.bg_fouritem_click));

				break;
			case "B":
				if (trueOrFalse) {
					button_flag_b.setType(1);
				} else {
					button_flag_b.setType(2);
				}
				model_word_choice_tv_two.setTextColor(getResources().getColor(R.color.white));
				model_word_choice_line_b.setBackgroundColor(getResources().getColor(R.color.white));
				model_word_choice_relative_two.setBackground(getResources().getDrawable(R.drawable.bg_fouritem_click));
				break;
			case "C":
				if (trueOrFalse) {
					button_flag_c.setType(1);
				} else {
					button_flag_c.setType(2);
				}
				model_word_choice_tv_three.setTextColor(getResources().getColor(R.color.white));
				model_word_choice_line_c.setBackgroundColor(getResources().getColor(R.color.white));
				model_word_choice_relative_three.setBackground(getResources().getDrawable(R.drawable.bg_fouritem_click));

				break;
			case "D":
				if (trueOrFalse) {
					button_flag_d.setType(1);
				} else {
					button_flag_d.setType(2);
				}
				model_word_choice_tv_four.setTextColor(getResources().getColor(R.color.white));
				model_word_choice_line_d.setBackgroundColor(getResources().getColor(R.color.white));
				model_word_choice_relative_four.setBackground(getResources().getDrawable(R.drawable.bg_fouritem_click));


				break;
		}
	}

	/**
	 * Sends the outcome to whichever host matches fragmentType, through that host's own method.
	 */
	private void reportAnswerState(boolean isCorrect) {
		if (fragmentType == Constants.RESULT_NOT_FOUND) {
			((BaseRoomFragActivity) activity).setAudioEnabled(isCorrect);
		} else if (fragmentType == Constants.RESULT_INVALID) {
			((PlaybackActivity) activity).showAnswerResult(isCorrect);
		} else if (fragmentType == Constants.RESULT_TIMEOUT) {
			((VideoWatchActivity) activity).showResultDialog(isCorrect);
		}
	}

	/**
	 * A PlaybackActivity host receives the score as an event; only the room host has an
	 * ExerciseHelper, so only it submits the reply with the picked letters passed through
	 * MyUtil.sortCharsAndJoin and the exercise id.
	 */
	private void submitScore(int score) {
		if (activity instanceof PlaybackActivity) {
			L.debug("回放界面，发送成绩");
			EventManager.post(new PlaybackActivityEvent(16, score));
		}
		if (exerciseHelper != null) {
			String newAnswer = MyUtil.sortCharsAndJoin(selectedAnswers);
			exerciseHelper.submitReplyWithAnswer(String.valueOf(score), newAnswer, String.valueOf(exercise.getId()), null);

		}
	}


	/**
	 * Gives type 1, the same type a correct pick receives, to the flag of every correct letter;
	 * 'from' is only logged.
	 */
	private void changeFlags(String[] answers,String from) {
    	L.i("changeflag  from = "+from);
    	for (int index = 0;index < answers.length;index ++){
    		switch (answers[index]){
				case "A":
					button_flag_a.setType(1);
					break;
				case "B":
					button_flag_b.setType(1);
					break;
				case "C":
					button_flag_c.setType(1);
					break;
				case "D":
					button_flag_d.setType(1);
					break;
			}
		}
	}



	@Override
    public void onDestroy() {
        // Clearing the host first makes a countdown start that fires later skip its work; the
        // helper is then released.
        activity = null;
        if (exerciseHelper != null) {
            exerciseHelper.release();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
