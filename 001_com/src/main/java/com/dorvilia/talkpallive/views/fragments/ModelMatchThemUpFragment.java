/*
 * Runs a timed pair-matching exercise: cards from an Exercise are tagged by pair, shuffled into a
 * three-column grid, and the player taps two cards to match them while a countdown seek bar runs.
 * The host screen is chosen by typeFlag from the arguments, and each result is routed to that
 * screen (room, playback or video watch) through casts of the single activity field. Matching
 * starts only after startAnswer's flash animation sets answering; earlier taps only notify the
 * activity. A round ends when correctCount reaches answerCount or when onCountdownOver is called,
 * which hides the bar, cancels the countdown and stops input.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.MatchThemUpItemAdapter;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.model.CardsBean;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.presenters.ExerciseHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 配对消除
 */

public class ModelMatchThemUpFragment extends ModelBaseFragment {

    @BindView(R.id.model_picture_choice_seekbar)
    SeekBar model_picture_choice_seekbar;

    /**
     * Used as the countdown length and the seek bar maximum; showCards replaces the 5000 default
     * with 2200 per card.
     */
    private int timeLimit = 5000;
    /**
     * Picks the host: RESULT_NOT_FOUND means the room activity, RESULT_INVALID playback,
     * RESULT_TIMEOUT video watch; each later cast of activity depends on it.
     */
    private int typeFlag = Constants.RESULT_NOT_FOUND;
    private int index = 0;
    /**
     * Number of pairs counted in showCards; the round is won when correctCount reaches it.
     */
    private int answerCount = 0;
    int correctCount = 0;

    /**
     * onAttach reads these arguments without a null check, so the fragment must be built through
     * this factory.
     */
    public static ModelMatchThemUpFragment newInstance(int index, int typeFlag) {
        ModelMatchThemUpFragment fragment = new ModelMatchThemUpFragment();
        Bundle data = new Bundle();
        data.putInt("index", index);
        data.putInt("typeFlag", typeFlag);
        fragment.setArguments(data);
        return fragment;
    }


    /**
     * Kept after the view is destroyed so onCreateView can reuse it instead of inflating and
     * reshuffling again.
     */
    private View rootView;

    private Exercise exercise;

    private ExerciseHelper exerciseHelper;

    private BaseActivity activity;

    /**
     * Gates card matching; set only by the startAnswer callback and cleared whenever the countdown
     * ends.
     */
    private boolean answering;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle data = getArguments();
        index = data.getInt("index");
        typeFlag = data.getInt("typeFlag");

        L.log(typeFlag+" ---=--- "+index);

        // A host that does not match the mode throws ClassCastException here; an unknown flag
        // leaves activity null, which turns off notifications and stops the countdown from
        // starting.
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            activity = (BaseRoomFragActivity) context;
        } else if (typeFlag == Constants.RESULT_INVALID) {
            activity = (PlaybackActivity) context;
        } else if (typeFlag == Constants.RESULT_TIMEOUT) {
            activity = (VideoWatchActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is only rebound, so setup and exercise loading run once per fragment and
        // the card order stays the same.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_model_match_them_up, container, false);
            ButterKnife.bind(this, rootView);
            setupViews();
            // The exercise comes from the mode's host; only video watch looks it up by index.
            if (typeFlag == Constants.RESULT_NOT_FOUND) {
                if (activity != null) {
                    setExercise(((BaseRoomFragActivity) activity).getExercise());
                }
            } else if (typeFlag == Constants.RESULT_INVALID) {
                if (activity != null) {
                    setExercise(((PlaybackActivity) activity).getCurrentExercise());
                }
            } else if (typeFlag == Constants.RESULT_TIMEOUT) {
                if (activity != null) {
                    setExercise(((VideoWatchActivity) activity).getExercise(index));
                }
            }
        }
        return rootView;
    }

    private void setupViews() {
        // Only room mode gets a helper, so submitScore sends replies to it only in that mode.
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            exerciseHelper = new ExerciseHelper(activity);
        }
        // the seekbar only shows the countdown and must not be dragged
        model_picture_choice_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * 设置数据
     *
     * @param exercise
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        showCards();
    }

    private List<CardsBean> cards;

    private MatchThemUpItemAdapter adapter;


    @BindView(R.id.rc_match_words_layout)
    RecyclerView rc_match_words_layout;

    /**
     * Sets pair flags from list position before shuffling. With six cards that are not mix cards,
     * indices 0 and 1 get flag 0, 2 and 3 get 2, 4 and 5 get 4, and answerCount gains one at each
     * even index, reaching 3. Once a card with isMixX true appears, no later card gets a flag, but
     * every card is still added to the grid.
     */
    private void showCards() {
        if (exercise == null) {
            return;
        }
        cards = new ArrayList<>();
        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 3);
        rc_match_words_layout.setLayoutManager(layoutManage);
        List<CardsBean> cardsBeen = exercise.getCards();
        if (cardsBeen != null) {
            boolean bool = false;
            for (int i = 0; i < cardsBeen.size(); i++) {
                if (!cardsBeen.get(i).isMixX()) {
                    if (!bool) {
                        // consecutive cards form a pair and share the same flag
                        int flag = i - i % 2;
                        cardsBeen.get(i).setAnswerFlag(flag);
                        if ((i % 2) == 0) {
                            answerCount++;
                        }
                    }
                } else {
                    bool = true;
                }
                cards.add(cardsBeen.get(i));
            }
        }
        // Shuffling after flagging means pairs are recognised by flag, not by their place in the
        // grid.
        Collections.shuffle(cards);

        adapter = new MatchThemUpItemAdapter(R.layout.item_model_fragment_match_them_up, cards);

        rc_match_words_layout.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Answer type 9 is sent on every tap, even before answering starts.
                notifyActivityAnswer(9);
                if (cards != null) {
                    onCardClicked(cards.get(position), view);
                }
            }
        });

        // For example, six cards give a limit of 13200; the bar starts full.
        timeLimit = cards.size() * 2200;
        model_picture_choice_seekbar.setVisibility(View.VISIBLE);
        model_picture_choice_seekbar.setMax(timeLimit);
        model_picture_choice_seekbar.setProgress(timeLimit);
    }

    /**
     * First card of a pending pair and its view; both are null when nothing is selected.
     */
    CardsBean selectedCard;
    View selectedView;

    void onCardClicked(CardsBean card, View view) {
        // Taps are ignored until answering starts and on views already tagged as matched.
        if (answering) {
            if (!"selected".equals(view.getTag())) {
                if (selectedCard == null) {
                    selectedCard = card;
                    selectedView = view;
                    // The chosen card shakes for the full time limit until it is matched or
                    // deselected.
                    AnimationUtils.getInstance().shakeRepeatedly(getContext(), selectedView, timeLimit);
                } else {
                    // Tapping the selected view again cancels the selection.
                    if (selectedView == view) {
                        selectedView.clearAnimation();
                        selectedCard = null;
                        selectedView = null;
                    } else {
                        // A card flagged -1 never matches, and a mismatched second tap changes
                        // nothing, so the first card stays selected and keeps shaking.
                        if (card.getAnswerFlag() != -1) {
                            if (selectedCard.getAnswerFlag() == card.getAnswerFlag()) {
                                // The tag marks both views as matched so later taps skip them.
                                view.setTag("selected");
                                selectedView.setTag("selected");
                                AnimationUtils.getInstance().flipView(view.findViewById(R.id.item_content_layout), view.findViewById(R.id.iv_select_right));
                                AnimationUtils.getInstance().flipView(selectedView.findViewById(R.id.item_content_layout), selectedView.findViewById(R.id.iv_select_right));
                                // Answer type 11 is reported for each match before the score is
                                // checked.
                                notifyActivityAnswer(11);
                                handleAnswer(true);
                            }
                        }
                    }
                }
            }
        }
    }

    void notifyActivityAnswer(int answerType) {
        if (activity != null) {
            if (typeFlag == Constants.RESULT_NOT_FOUND) {
                ((BaseRoomFragActivity) activity).setCurrentStep(answerType);
            } else if (typeFlag == Constants.RESULT_INVALID) {
                ((PlaybackActivity) activity).playSound(answerType);
            } else if (typeFlag == Constants.RESULT_TIMEOUT) {
            }
        }
    }

    /**
     * Clears the selection after every call so the next tap begins a new pair.
     */
    void handleAnswer(Boolean answerCorrect) {
        if (answerCorrect) {
            correctCount++;
            // With answerCount 3, the third match reports success, submits 100 and ends the
            // countdown without the failure path.
            if (correctCount == answerCount) {
                setActivityAnswerState(true);
                submitScore(100);
                onCountdownOver(false);
            }
        } else {
            // A wrong answer ends the round at once with a score of 0.
            answering = false;
            setActivityAnswerState(false);
            submitScore(0);
            onCountdownOver(false);
        }
        selectedCard = null;
        if (selectedView != null) {
            selectedView.clearAnimation();
            selectedView = null;
        }
    }


    @Override
    public void startAnswer() {
        model_picture_choice_seekbar.setVisibility(View.VISIBLE);
        L.log("progressLong>" + timeLimit);
        AnimationUtils.getInstance().flashAndNotify(model_picture_choice_seekbar, new AnimationUtils.StartAnswerListener() {
            @Override
            public void onStartAnswer() {
                // A detached fragment has no activity, so the countdown is not started.
                if (activity != null) {
                    answering = true;
                    startCountdown(timeLimit, model_picture_choice_seekbar);
                }
            }
        });
    }


    @Override
    public void onCountdownOver(boolean bool) {
        if (bool) {
            submitScore(0);
            setActivityAnswerState(false);
            if (selectedView != null) {
                selectedView.clearAnimation();
                selectedView = null;
                selectedCard = null;
            }
        }
        // Teardown that runs in both cases: the bar is hidden, the countdown stopped and further
        // taps blocked.
        model_picture_choice_seekbar.setVisibility(View.GONE);
        model_picture_choice_seekbar.clearAnimation();
        cancelCountdown();
        answering = false;
    }

    private void setActivityAnswerState(boolean bool) {
        // Result display per host: room toggles audio, playback shows the answer result, video
        // watch shows a result dialog.
        if (typeFlag == Constants.RESULT_NOT_FOUND) {
            ((BaseRoomFragActivity) activity).setAudioEnabled(bool);
        } else if (typeFlag == Constants.RESULT_INVALID) {
            ((PlaybackActivity) activity).showAnswerResult(bool);
        } else if (typeFlag == Constants.RESULT_TIMEOUT) {
            ((VideoWatchActivity) activity).showResultDialog(bool);
        }
    }

    private void submitScore(int score) {
        // Playback reports the score through event 16; room mode submits it with the exercise id
        // as strings; video watch sends nothing here.
        if (activity instanceof PlaybackActivity) {
            L.log("回放界面，发送成绩");
            EventManager.post(new PlaybackActivityEvent(16, score));
        }
        if (exerciseHelper != null) {
            exerciseHelper.submitReply("" + score, "" + exercise.getId(), null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Nulling activity makes later callbacks skip their activity calls after destruction.
        activity = null;
        if (exerciseHelper != null) {
            exerciseHelper.release();
        }
        super.onDestroy();
    }
}
