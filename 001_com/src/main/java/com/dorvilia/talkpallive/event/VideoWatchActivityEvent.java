/*
 * Tells the video-watching screen that its video finished, which makes it submit the current
 * answer.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.VideoWatchActivity;

/**
 * 用于将事件分发到VideoWatchActivity
 */
public class VideoWatchActivityEvent extends BaseEvent {

	public static final int TYPE_VIDEO_COMPLETE = 2;

	private int type = 0;

	public VideoWatchActivityEvent(int type) {
		this.type = type;
	}

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof VideoWatchActivity) {
			if (type == TYPE_VIDEO_COMPLETE) {
				// Any exception from the submit is printed and swallowed, so it never reaches the
				// code dispatching the event.
				try {
					((VideoWatchActivity) context).submitCurrentAnswer();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
