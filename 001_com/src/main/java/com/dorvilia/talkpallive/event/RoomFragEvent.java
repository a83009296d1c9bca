/*
 * Wraps a type code with an optional integer, exercise or text and routes it to whichever live
 * classroom screen the context is, calling that screen's own method for the code. Each of the
 * three screens is checked independently. The two room screens handle most codes under different
 * method names, while the mental room screen reacts only to TYPE_EXERCISE. Some codes share
 * numbers with PlaybackActivityEvent's, but each class compares only its own field.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.views.LargeRoomFragActivity;
import com.dorvilia.talkpallive.views.MentalPalRoomActivity;
import com.dorvilia.talkpallive.views.RoomFragActivity;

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

	/**
	 * Each event holds one code, so each chain of ifs below runs at most one branch; a code a
	 * screen does not list is dropped for that screen.
	 */
	private int type = 0;

	/**
	 * Integer payload read by the member-count, feedback, video-chat, like, lesson-event and
	 * like-animation codes; it is 0 when not given.
	 */
	private int value = 0;

	/**
	 * Set only by the exercise constructor; an event built any other way passes null to the
	 * exercise handlers.
	 */
	private Exercise exercise = null;

	/**
	 * Read only by TYPE_LESSON_EVENT, together with value.
	 */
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

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof RoomFragActivity) {
			RoomFragActivity activity = (RoomFragActivity) context;
			// TYPE_EXERCISE without an exercise (no current question) shows the empty view
			if (type == TYPE_EXERCISE)
				activity.updateExercise(exercise);
			if (type == TYPE_MEMBER_COUNT)
				activity.setMemberCount(value);
			if (type == TYPE_FEEDBACK)
				activity.showFeedbackState(value);
			if (type == TYPE_VIDEO_CHAT)
				activity.handleVideoChatChoice(value);
			if (type == TYPE_TOGGLE_UI)
				activity.toggleUi();
			if (type == TYPE_NEXT_VIDEO)
				activity.playNextVideo();
			if (type == TYPE_EXIT)
				activity.stopLiveSession();
			if (type == TYPE_DIALOG_DISMISSED)
				activity.autoHideUi();
			if (type == TYPE_DIALOG_SHOWN)
				activity.autoShowUi();
			if (type == TYPE_KEEP_SCREEN_ON)
				activity.keepScreenOn();
			if (type == TYPE_MESSAGE_INPUT)
				activity.room_message_img();
			if (type == TYPE_SEND_LIKE)
				activity.sendLike(value);
			if (type == TYPE_LESSON_EVENT)
				activity.reportLessonEvent(value, text);
			if (type == TYPE_LIKE_ANIMATION)
				activity.playLikeAnimation(value);
			if (type == TYPE_BONUS_CHEST)
				activity.collectBonusChest();
		}
		// The same code can mean different work here: TYPE_LIKE_ANIMATION sets the like count from
		// value instead of playing an animation, and TYPE_EXIT closes the room.
		if (context instanceof LargeRoomFragActivity) {
			LargeRoomFragActivity activity = (LargeRoomFragActivity) context;
			if (type == TYPE_EXERCISE)
				activity.onNewExercise(exercise);
			if (type == TYPE_MEMBER_COUNT)
				activity.updateMemberCount(value);
			if (type == TYPE_VIDEO_CHAT)
				activity.onMicChoice(value);
			if (type == TYPE_SEND_LIKE)
				activity.sendLike(value);
			if (type == TYPE_LIKE_ANIMATION)
				activity.setLikeCount(value);
			if (type == TYPE_FEEDBACK)
				activity.showFeedbackState(value);
			if (type == TYPE_TOGGLE_UI)
				activity.toggleSystemUi();
			if (type == TYPE_NEXT_VIDEO)
				activity.playNextVideo();
			if (type == TYPE_EXIT)
				activity.closeRoom();
			if (type == TYPE_DIALOG_DISMISSED)
				activity.autoHideUi();
			if (type == TYPE_DIALOG_SHOWN)
				activity.autoShowUi();
			if (type == TYPE_KEEP_SCREEN_ON)
				activity.keepScreenOn();
			if (type == TYPE_MESSAGE_INPUT)
				activity.room_message_img();
			// Uses the three-argument constructor's payload: new RoomFragEvent(TYPE_LESSON_EVENT,
			// 4, text) passes 4 and text on.
			if (type == TYPE_LESSON_EVENT)
				activity.sendLessonEvent(value, text);
			if (type == TYPE_BONUS_CHEST)
				activity.collectBonusChest();
		}
		// Only exercise events reach this screen; every other code is ignored here.
		if (context instanceof MentalPalRoomActivity) {
			if (type == TYPE_EXERCISE)
				((MentalPalRoomActivity) context).showExercise(exercise);
		}
	}
}
