/*
 * Starts the matching exercise in whichever practice fragment receives the event. type is an
 * exercise-kind code, and a branch fires only when both the code and the fragment class match, so
 * a fragment of another kind ignores the event. Most branches call startAnswer; code 5 starts a
 * spelling countdown instead, and TYPE_DANMAKU_TEXT queues text into the danmaku fragment.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.fragments.ModelAnswerFragment;
import com.dorvilia.talkpallive.views.fragments.ModelDanmakuFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMatchThemUpFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMultPictureChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelMultipleChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelScratchOffFragment;
import com.dorvilia.talkpallive.views.fragments.ModelSentenceVoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelSpellingFragment;
import com.dorvilia.talkpallive.views.fragments.ModelVoteFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordVoiceFragment;

/**
 * 用于将事件分发到各练习的fragment
 * 
 */
public class ModelFragmentEvent extends BaseEvent {

	/**
	 * Differs from code 6, which starts the danmaku fragment, so that fragment can tell a text
	 * event from a start request by the code alone.
	 */
	public static final int TYPE_DANMAKU_TEXT = 1001;

	private int type;

	private Exercise exercise;

	private String text;



	@Override
	public void dispatchToFragment(Context context, Fragment fragment) {

		L.log("进入 了了 " + type + "  fragment  " + fragment);
		// Example: type 2 sent to a ModelSentenceVoiceFragment calls its startAnswer, while type 2
		// sent to a ModelWordVoiceFragment matches no branch and does nothing.
		if (type == 1
				&& fragment instanceof ModelWordVoiceFragment) {
			L.log("进入 了了 ModelWordVoiceFragment");
			((ModelWordVoiceFragment) fragment).startAnswer();
		}
		if (type == 2
				&& fragment instanceof ModelSentenceVoiceFragment) {
			((ModelSentenceVoiceFragment) fragment).startAnswer();
		}
		if (type == 13
				&& fragment instanceof ModelWordChoiceFragment) {
			((ModelWordChoiceFragment) fragment).startAnswer();
		}
		if (type == 4
				&& fragment instanceof ModelAnswerFragment) {
			((ModelAnswerFragment) fragment).startAnswer();
		}
		if (type == 5
				&& fragment instanceof ModelSpellingFragment) {
			((ModelSpellingFragment) fragment).startCountdown();
		}
		if (type == 14&&fragment instanceof ModelMultipleChoiceFragment) {
			((ModelMultipleChoiceFragment)fragment).startAnswer();
		}
		if (type == 12&&fragment instanceof ModelMultPictureChoiceFragment) {
			((ModelMultPictureChoiceFragment)fragment).startAnswer();
		}
		if (type == 6&&fragment instanceof ModelDanmakuFragment) {
			// Exceptions from starting the danmaku or word exercise are printed and swallowed, so
			// dispatch still returns normally when either fails.
			try{
				((ModelDanmakuFragment)fragment).startAnswer();
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		if (type == 8&&fragment instanceof ModelWordFragment) {
			try{
				((ModelWordFragment)fragment).startAnswer();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		if (type == 15&&fragment instanceof ModelVoteFragment) {
			((ModelVoteFragment)fragment).startAnswer();
		}
		if (type == TYPE_DANMAKU_TEXT&&fragment instanceof ModelDanmakuFragment) {
			((ModelDanmakuFragment)fragment).enqueueText(text);
		}

		if (type ==16&&fragment instanceof ModelMatchThemUpFragment) {
			((ModelMatchThemUpFragment)fragment).startAnswer();
		}
		if (type ==18&&fragment instanceof ModelScratchOffFragment) {
			((ModelScratchOffFragment)fragment).startAnswer();
		}

	}

	/**
	 * Used for start requests; text stays null.
	 */
	public ModelFragmentEvent(int type, Exercise exercise) {
		this.type = type;
		this.exercise = exercise;
	}

	/**
	 * Used for TYPE_DANMAKU_TEXT, where this text becomes the argument to enqueueText; exercise
	 * stays null.
	 */
	public ModelFragmentEvent(int type, String text) {
		this.type = type;
		this.text = text;
	}
}
