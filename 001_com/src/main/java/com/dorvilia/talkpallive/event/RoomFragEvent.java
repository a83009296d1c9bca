package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.model.Exercise;

/**
 * 用于将事件分发到直播教室（RoomFragActivity、LargeRoomFragActivity、MentalPalRoomActivity）
 */
public class RoomFragEvent extends BaseEvent {

	public static final int TYPE_REPLY_SCORE = 2;

	public static final int TYPE_EXERCISE = 3;

	public static final int TYPE_MEMBER_COUNT = 5;

	public static final int TYPE_FEEDBACK = 6;

	public static final int TYPE_VIDEO_CHAT = 7;

	public static final int TYPE_TOGGLE_UI = 8;

	public static final int TYPE_NEXT_VIDEO = 9;

	public static final int TYPE_EXIT = 10;

	public static final int TYPE_DIALOG_DISMISSED = 11;

	public static final int TYPE_DIALOG_SHOWN = 12;

	public static final int TYPE_KEEP_SCREEN_ON = 17;

	public static final int TYPE_MESSAGE_INPUT = 18;

	public static final int TYPE_SEND_LIKE = 19;

	public static final int TYPE_LESSON_EVENT = 20;

	public static final int TYPE_LIKE_ANIMATION = 21;

	public static final int TYPE_BONUS_CHEST = 22;

	private int type = 0;

	private int value = 0;

	private Exercise exercise = null;

	private String text = null;

	public RoomFragEvent(int type) {
		this.type = type;
	}

	public RoomFragEvent(int type, int value) {
		this.type = type;
		this.value = value;
	}

	public RoomFragEvent(int type, Exercise exercise) {
		this.type = type;
		this.exercise = exercise;
	}

	public RoomFragEvent(int type, int value, String text) {
		this.type = type;
		this.value = value;
		this.text = text;
	}

	/**
	 * The activities this event goes to (RoomFragActivity, LargeRoomFragActivity and MentalPalRoomActivity) are not in the build
	 * yet, so no activity takes it. The dispatch to them is written in
	 * src/parked/java/com/dorvilia/talkpallive/event/RoomFragEvent.java; that file replaces this one when
	 * they come into the build.
	 */
	@Override
	public void dispatchToActivity(Context context) {
	}
}
