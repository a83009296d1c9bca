/*
 * Carries a type code, plus an integer for one type, to the playback screen and maps the code onto
 * one of its methods. Dispatching to any other context does nothing.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.PlaybackActivity;

/**
 * 用于将事件分发到PlaybackActivity
 */
public class PlaybackActivityEvent extends BaseEvent {

	public static final int TYPE_TOGGLE_TOP_VIEW = 8;

	public static final int TYPE_EXIT = 10;

	public static final int TYPE_DIALOG_DISMISSED = 11;

	public static final int TYPE_DIALOG_SHOWN = 12;

	public static final int TYPE_RESET_PROGRESS = 14;

	public static final int TYPE_ADD_SCORE = 16;

	/**
	 * Each event holds one code, so at most one branch below runs per dispatch; a code with no
	 * branch is ignored.
	 */
	private int type = 0;

	/**
	 * Read only for TYPE_ADD_SCORE, where it is passed as the progress offset; it is 0 when the
	 * one-argument constructor was used.
	 */
	private int value = 0;

	public PlaybackActivityEvent(int type) {
		this.type = type;
	}

	public PlaybackActivityEvent(int type, int value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof PlaybackActivity) {
			PlaybackActivity activity = (PlaybackActivity) context;
			if (type == TYPE_TOGGLE_TOP_VIEW)
				activity.toggleTopView();
			if (type == TYPE_EXIT)
				activity.releaseResources();
			if (type == TYPE_DIALOG_DISMISSED)
				activity.autoHideTopView();
			if (type == TYPE_DIALOG_SHOWN)
				activity.showTopViewIfHidden();
			if (type == TYPE_RESET_PROGRESS)
				activity.resetProgress();
			if (type == TYPE_ADD_SCORE)
				activity.addProgressOffset(value);
		}
	}
}
