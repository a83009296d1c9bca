/*
 * Shows one speaking exercise, with an optional picture, its text and a hidden Chinese
 * explanation, and runs a timed spoken answer. startAnswer flashes the progress bar, starts speech
 * evaluation against the expected answer and starts the five-second countdown inherited from
 * ModelBaseFragment. Evaluation callbacks update the mic level icon and show the score on the host
 * activity and in a popup; in the live-room case they also upload a reply. An error, a result or
 * the end of the countdown goes through onCountdownOver, which cancels evaluation and hides the
 * answer controls. The host activity type follows the pageType argument, and activity4 is cast to
 * match it.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.RatingResult;
import com.dorvilia.talkpallive.presenters.EvaluationHepler;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MicUtil;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.ModelScorePopup;

import java.util.List;

public class ModelAnswerFragment extends ModelBaseFragment {


  @BindView(R.id.model_answer_img)
  SimpleDraweeView model_answer_img;
  @BindView(R.id.model_answer_word)
  TextView model_answer_word;
  @BindView(R.id.model_answer_word_explain)
  TextView model_answer_word_explain;
  @BindView(R.id.model_answer_word_answer)
  TextView model_answer_word_answer;
  @BindView(R.id.model_answer_progress)
  SeekBar model_answer_progress;
  @BindView(R.id.model_answer_say_flag)
  ImageView model_answer_say_flag;

  @BindView(R.id.model_answer_mic_relative)
  RelativeLayout model_answer_mic_relative;

  /**
   * Countdown length in milliseconds, used as the progress bar's max and as the animator duration,
   * so the bar runs from 5000 to 0 over five seconds.
   */
  private int answerDuration = 5 * 1000;
  /**
   * Selects the host: RESULT_NOT_FOUND means BaseRoomFragActivity, RESULT_INVALID means
   * PlaybackActivity and RESULT_TIMEOUT means VideoWatchActivity; any other value leaves activity4
   * null.
   */
  private int pageType = Constants.RESULT_NOT_FOUND;
  private BaseActivity activity4;
  /**
   * Index of the exercise; used only to pick the exercise from VideoWatchActivity.
   */
  private int position = 0;
  private boolean answering;
  /**
   * Kept across view re-creation so the same layout and its shown exercise are reused instead of
   * inflated again.
   */
  private View rootView2;
  private Exercise exercise;
  private EvaluationHepler evaluationHelper;
  private ModelScorePopup scorePopup;
  /**
   * Created only for RESULT_NOT_FOUND, so only the live room submits replies.
   */
  private ExerciseHelper exerciseHelper;
  private int[] micIcons;

  /**
   * Stores position and pageType under index and typeFlag, which onAttach reads back; without
   * these arguments getArguments returns null and onAttach fails.
   */
  public static ModelAnswerFragment newInstance(int position, int pageType) {
    ModelAnswerFragment modelAnswerFragment = new ModelAnswerFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("index", position);
    bundle.putInt("typeFlag", pageType);
    modelAnswerFragment.setArguments(bundle);
    return modelAnswerFragment;
  }

  public ModelAnswerFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    Bundle args = getArguments();
    position = args.getInt("index");
    pageType = args.getInt("typeFlag");
    L.debug("" + pageType + " ---=--- " + position);
    // Each cast throws ClassCastException if the attached context is not the activity type that
    // matches pageType.
    if (pageType == Constants.RESULT_NOT_FOUND) {
      // 直播间
      activity4 = (BaseRoomFragActivity) context;
    } else if (pageType == Constants.RESULT_INVALID) {
      activity4 = (PlaybackActivity) context;

    } else if (pageType == Constants.RESULT_TIMEOUT) {
      activity4 = (VideoWatchActivity) context;

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView;
    // Reusing rootView2 only rebinds the fields; setup, exercise loading and mic icons were
    // already done on first creation.
    if (rootView2 != null) {

      ButterKnife.bind(this, rootView2);
      rootView = rootView2;
    } else {

      rootView2 = inflater.inflate(R.layout.fragment_model_answer, container, false);
      ButterKnife.bind(this, rootView2);
      setupViews();

      // 创建ui
      if (pageType == Constants.RESULT_NOT_FOUND) {
        // Each host supplies the exercise differently: the live room's exercise, playback's
        // current exercise, or the watch screen's exercise at position.
        if (activity4 != null) {
          setExercise(((BaseRoomFragActivity) activity4).getExercise());
        }

      } else if (pageType == Constants.RESULT_INVALID) {
        if (activity4 != null) {
          setExercise(((PlaybackActivity) activity4).getCurrentExercise());
        }
      } else if (pageType == Constants.RESULT_TIMEOUT) {
        if (activity4 != null) {
          setExercise(((VideoWatchActivity) activity4).getExercise(position));
        }
      }
      initMicIcons();

      rootView = rootView2;

    }
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  private void setupViews() {
    if (pageType == Constants.RESULT_NOT_FOUND) {
      exerciseHelper = new ExerciseHelper(activity4);
    }

    // the progress bar only shows the countdown and ignores touches
    model_answer_progress.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
  }


  public void setExercise(Exercise exercise) {
    this.exercise = exercise;
    updateExerciseUi();
  }

  /**
   * Picture, text and Chinese are each hidden when empty; a null exercise leaves the views as they
   * are.
   */
  private void updateExerciseUi() {
    if (exercise != null) {

      L.debug("设置model  one 的ui ");

      String picture = exercise.getPicture();
      if (TextUtils.isEmpty(picture)) {
        model_answer_img.setVisibility(View.GONE);
      } else {
        model_answer_img.setVisibility(View.VISIBLE);
        PhotoUtil.displayImage(model_answer_img, picture);
      }

      String question = exercise.getText();
      if (TextUtils.isEmpty(question)) {
        model_answer_word.setVisibility(View.GONE);
      } else {
        model_answer_word.setVisibility(View.VISIBLE);
        model_answer_word.setText(question);
      }

      String hiddenText = exercise.getChinese();
      L.debug("猜词回答中文解释：" + hiddenText);
      if (TextUtils.isEmpty(hiddenText)) {
        model_answer_word_explain.setVisibility(View.GONE);
      } else {
        model_answer_word_explain.setVisibility(View.VISIBLE);
        // The Chinese starts out hidden behind a label; the first tap replaces the label with it,
        // and after that the view stops taking clicks.
        model_answer_word_explain.setText(getString(R.string.room_see_chinese));
        model_answer_word_explain.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            model_answer_word_explain.setText(exercise.getChinese());
            model_answer_word_explain.setClickable(false);
          }
        });
      }
    }

  }

  @Override
  public void startAnswer() {

    // Shows again the mic area and progress bar that an earlier onCountdownOver hid, then fills
    // the bar to its max before the countdown.
    if (model_answer_mic_relative.getVisibility() != View.VISIBLE) {
      model_answer_mic_relative.setVisibility(View.VISIBLE);
    }
    if (model_answer_progress.getVisibility() != View.VISIBLE) {
      model_answer_progress.setVisibility(View.VISIBLE);
    }
    model_answer_progress.setMax(answerDuration);
    model_answer_progress.setProgress(answerDuration);

    AnimationUtils.getInstance()
        .flashAndNotify(model_answer_progress, new AnimationUtils.StartAnswerListener() {
          @Override
          public void onStartAnswer() {

            if (activity4 != null) {
              // A new helper is built for each answer and scores speech against
              // exercise.getAnswer(); its listener sends volume to the mic icon, results to
              // showRating and errors to showEvaluationError.
              evaluationHelper = new EvaluationHepler(activity4, pageType);
              evaluationHelper.startEvaluation(exercise.getAnswer());
              evaluationHelper.setOnResultListener(new EvaluationHepler.OnResultLitener() {
                @Override
                public void onVolumeChanged(int volume) {
                  updateMicLevel(volume);
                }

                @Override
                public void onResult(RatingResult ratingResult) {
                  showRating(ratingResult);

                }

                @Override
                public void onError(String errorMsg) {
                  showEvaluationError(errorMsg);
                }
              });
              // Counts the bar down from its max of 5000 to 0 over answerDuration; if the
              // animation ends without being cancelled, it calls onCountdownOver(true).
              startCountdown(answerDuration, model_answer_progress);
            }

          }
        });

  }

  @Override
  public void onCountdownOver(boolean cancelled) {
    if (evaluationHelper != null) {
      evaluationHelper.cancel();
    }
    model_answer_say_flag.setImageResource(R.drawable.mic_0);
    model_answer_mic_relative.setVisibility(View.INVISIBLE);
    model_answer_progress.clearAnimation();
    model_answer_progress.setVisibility(View.GONE);
    cancelCountdown();
  }

  private void initMicIcons() {
    micIcons = MicUtil.getMicIcons();
  }

  /**
   * Shows the given message for 6000 ms, or a default message when it is empty, then reveals the
   * expected answer and ends the round.
   */
  public void showEvaluationError(String errorMsg) {
    if (!TextUtils.isEmpty(errorMsg)) {
      if (activity4 != null) {
        activity4.showToast(errorMsg, 6000);
      }
    } else {
      L.warn("evaluator over");
      if (activity4 != null) {
        activity4.showToast(activity4.getString(R.string.model_answer_error), 6000);
      }
    }
    if (exercise != null) {
      model_answer_word_answer.setText(exercise.getAnswer());
    }
    onCountdownOver(false);
  }

  public void updateMicLevel(int level) {


    // Each icon covers four volume units and the index is capped at the last icon. With ten icons,
    // for example, level 13 gives index 3, and level 50 gives 12, which is capped to 9.
    int n = level / 4;
    if (micIcons != null) {
      if (n > micIcons.length - 1) {
        n = micIcons.length - 1;
      }

      if (model_answer_say_flag != null) {
        model_answer_say_flag.setImageDrawable(getResources().getDrawable(micIcons[n]));
      }
    }

  }

  /**
   * Only the first line's score is used, truncated to int; a null result or an empty list of lines
   * still ends the round without scoring.
   */
  public void showRating(RatingResult result) {

    if (result != null) {

      int score = 0;
      boolean isReplay = false;

      List<RatingResult.LinesEntity> linesEntityList = result.getLines();
      if (linesEntityList != null && !linesEntityList.isEmpty()) {
        RatingResult.LinesEntity linesEntity = linesEntityList.get(0);
        if (linesEntity != null) {
          score = (int) linesEntity.getScore();
          L.debug("分数是：-------" + score);
          if (activity4 != null) {
            // The live room shows a rank, while the playback and watch screens show the score;
            // isReplay is true for those two and is passed to the popup.
            if (pageType == Constants.RESULT_NOT_FOUND) {
              isReplay = false;
              ((BaseRoomFragActivity) activity4).showRankAt(score);
            } else if (pageType == Constants.RESULT_INVALID) {
              isReplay = true;
              ((PlaybackActivity) activity4).showScore(score);
            } else if (pageType == Constants.RESULT_TIMEOUT) {
              isReplay = true;
              ((VideoWatchActivity) activity4).showScore(score);
            }
          }

          // One popup is reused: if it already exists it is dismissed, then shown again anchored
          // to the progress bar.
          if (scorePopup == null) {
            scorePopup = new ModelScorePopup();
          } else {
            dismissScorePopup();
          }
          scorePopup.showScorePopup(linesEntity, model_answer_progress, activity, isReplay);

          if (activity4 instanceof BaseRoomFragActivity) {
            L.debug("直播间，隐藏消息");
            ((BaseRoomFragActivity) activity4).setLeaderboardVisible(true);

          }
          L.debug("分数是：++++++++" + score);
          if (activity4 instanceof PlaybackActivity) {
            L.debug("回放界面，发送成绩");
            // Playback also posts the score on the event bus in a PlaybackActivityEvent.
            EventManager.post(new PlaybackActivityEvent(16, score));
          }

          if (exercise != null && model_answer_word_answer != null) {
            model_answer_word_answer.setText(exercise.getAnswer());
          }

          // 上传成绩
          if (exercise != null && exerciseHelper != null) {
            String record = result.getUrl();
            L.debug("录音地址：" + record);
            // Score and exercise id are sent as strings, together with the recording URL from the
            // result; exerciseHelper exists only in the live room.
            exerciseHelper.submitReply(score + "", exercise.getId() + "", record);
          }

        }
      }
    }
    // Runs whether or not a score was found, so the answer controls are hidden after every result.
    onCountdownOver(false);
  }

  public void dismissScorePopup() {
    if (scorePopup != null) {
      scorePopup.dismissPopup();
    }
  }

  /**
   * activity4 is cleared first, so later callbacks skip the steps that test it for null. Helpers
   * and the popup are released before super, which cancels the countdown.
   */
  @Override
  public void onDestroy() {
    activity4 = null;
    if (evaluationHelper != null) {
      evaluationHelper.release();
    }
    if (exerciseHelper != null) {
      exerciseHelper.release();
    }
    if (scorePopup != null) {
      scorePopup.dismissPopupSafely();
    }
    micIcons = null;

    super.onDestroy();
  }


}
