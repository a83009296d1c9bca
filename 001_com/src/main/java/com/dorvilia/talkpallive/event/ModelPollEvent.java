/*
 * Carries one option string and, when dispatched to ModelVoteFragment, passes it to
 * markChoiceWrong. Other fragments ignore it, and with no type code every instance does the same
 * thing.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.fragments.ModelVoteFragment;

/**
 * 用于将事件分发到ModelVoteFragment
 * 
 */
public class ModelPollEvent extends BaseEvent {

	@Override
	public void dispatchToFragment(Context context, Fragment fragment) {
		

		if (fragment instanceof ModelVoteFragment) {
			L.log("进入了 ModelVoteFragment");
			((ModelVoteFragment) fragment).markChoiceWrong(option);
			
		}
	}

	private String option;
	
	 
	public ModelPollEvent(String option){
		this.option = option;
	}
}
