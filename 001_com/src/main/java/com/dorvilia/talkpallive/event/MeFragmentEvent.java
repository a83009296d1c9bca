/*
 * Routes profile-screen events to MeFragment by type code, with each code calling one fragment
 * method. The three-argument constructor fills info and extraInfo, which TYPE_UPDATE_INFO and
 * TYPE_SHOW_PHOTO read. The two-argument constructor fills payload, which only TYPE_CLEAR reads.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.fragments.MeFragment;

/**
 * 用于将事件分发到MeFragment
 * 
 */
public class MeFragmentEvent extends BaseEvent {

	public static final int TYPE_UPDATE_INFO = 1; // 刷新用户信息

	public static final int TYPE_LOGOUT = 2;

	public static final int TYPE_REFRESH = 3;

	public static final int TYPE_SHOW_PHOTO = 4;

	public static final int TYPE_LOAD_PROFILE = 5; // 刷新用户名

	public static final int TYPE_CLEAR = 6;

	public static final int TYPE_CHECK = 9; // 更新分数

	public static final int TYPE_SYNC = 10; // sync性别

	public static final int TYPE_EXTRA = 11;// 更新红点


	private int type;

	private String payload;

	private String extraInfo;



	@Override
	public void dispatchToFragment(Context context, Fragment fragment) {
		L.log("进入事件 mefragment");
		// Codes 7 and 8 have no branch, so they, like any other unlisted code, do nothing beyond
		// the log line.
		if (fragment instanceof MeFragment) {
			// An event built with the two-argument constructor leaves info and extraInfo null, so
			// this branch then passes nulls to showAvatar.
			if (type == TYPE_UPDATE_INFO){
				L.log("进入事件 mefragment" + info);
				((MeFragment) fragment).showAvatar(info,extraInfo);
			}
			if (type == TYPE_LOGOUT)
				((MeFragment) fragment).refreshAvatarCache();
			if (type == TYPE_REFRESH)
				((MeFragment) fragment).uploadAvatar();
			// The photo is identified only by info here; the Uri argument is always null.
			if (type == TYPE_SHOW_PHOTO)
				((MeFragment) fragment).onPhotoPicked(info, (Uri) null);
			if (type == TYPE_LOAD_PROFILE)
				((MeFragment) fragment).refreshUserName();
			if (type == TYPE_CLEAR)
				((MeFragment) fragment).showMessage2(payload);
			if (type == TYPE_CHECK)
				((MeFragment) fragment).updateScore();
			if (type == TYPE_SYNC)
				((MeFragment) fragment).updateGenderIcon();
			if (type == TYPE_EXTRA)
				((MeFragment)fragment).updateOrdersRedDot();
		}
	}

	private String info;

	public MeFragmentEvent(int type, String info, String extro) {
		this.type = type;
		this.info = info;
		this.extraInfo = extro;
	}

	public MeFragmentEvent(int type, String payload) {
		this.type = type;
		this.payload = payload;
	}
}
