/*
 * Carries no data: when dispatched to a fragment, it calls dismissScorePopup if the fragment is
 * one of the three voice-practice types and does nothing for any other fragment.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.fragments.ModelAnswerFragment;
import com.dorvilia.talkpallive.views.fragments.ModelSentenceVoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordVoiceFragment;

/**
 * 用于将事件分发到语音练习的fragment
 * 
 */
public class EvaluationModelEvent extends BaseEvent {

	@Override
	public void dispatchToFragment(Context context, Fragment fragment) {

		// Logged on every dispatch, before any type check, so the line appears even for fragments
		// this event ignores.
		L.log("进入事件 mefragment");
		if (fragment instanceof ModelWordVoiceFragment) {
			((ModelWordVoiceFragment) fragment).dismissScorePopup();
			
		}
		if (fragment instanceof ModelSentenceVoiceFragment) {
			((ModelSentenceVoiceFragment) fragment).dismissScorePopup();
			
		}
		
		if (fragment instanceof ModelAnswerFragment) {
			((ModelAnswerFragment) fragment).dismissScorePopup();
			
		}
		
	}
}
