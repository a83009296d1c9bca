/*
 * Shows the message layout, binds its views and takes every other behavior from BaseActivity.
 */
package com.dorvilia.talkpallive.homeplugin.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.dorvilia.talkpallive.homeplugin.R;

public class MessageActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle SavedInstanceState) {
		super.onCreate(SavedInstanceState);
		setContentView(R.layout.activity_message);
		ButterKnife.bind(this);
		afterNavigate();
	}

	void afterNavigate() {

	}
}
