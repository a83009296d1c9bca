package com.dorvilia.talkpallive.event;

import android.content.Context;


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

	private int type = 0;

	private int value = 0;

	public PlaybackActivityEvent(int type) {
		this.type = type;
	}

	public PlaybackActivityEvent(int type, int value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * The activities this event goes to (PlaybackActivity) are not in the build
	 * yet, so no activity takes it. The dispatch to them is written in
	 * src/parked/java/com/dorvilia/talkpallive/event/PlaybackActivityEvent.java; that file replaces this one when
	 * they come into the build.
	 */
	@Override
	public void dispatchToActivity(Context context) {
	}
}
