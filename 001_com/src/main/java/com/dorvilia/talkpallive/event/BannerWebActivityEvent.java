package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.BannerWebActivity;

/**
 * 用于将事件分发到BannerWebActivity
 * 
 */
public class BannerWebActivityEvent extends BaseEvent {

	public static final int TYPE_CLOSE = 1;

	private int type = 0;

	private String url = null;

	public BannerWebActivityEvent(int type) {
		this.type = type;
	}

	public BannerWebActivityEvent(int type, String url) {
		this.type = type;
		this.url = url;
	}

	@Override
	public void dispatchToActivity(Context context) {
		// Only TYPE_CLOSE acts, and it finishes the page; other types and other contexts are
		// ignored.
		if (context instanceof BannerWebActivity) {
			if (type == TYPE_CLOSE)
				((BannerWebActivity) context).finish();

		}
	}
}
