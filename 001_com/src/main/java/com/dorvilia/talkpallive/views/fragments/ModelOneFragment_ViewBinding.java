/*
 * Connects ModelOneFragment's seven view fields to views found by id in the inflated layout, and
 * clears them again on unbind. ButterKnife.bind in the fragment creates this binder, and each
 * later onCreateView that binds again makes a new one.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

/**
 * T is the fragment type whose package-visible view fields are assigned directly.
 */
public class ModelOneFragment_ViewBinding<T extends ModelOneFragment> implements Unbinder {
	protected T target;

	@UiThread
	public ModelOneFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has the wrong class. The quoted
		// string names the field in that error message.
		target.model_one_img = Utils.findRequiredViewAsType(source, R.id.model_one_img, "field 'model_one_img'", ImageView.class);
		target.model_one_word = Utils.findRequiredViewAsType(source, R.id.model_one_word, "field 'model_one_word'", TextView.class);
		target.model_one_word_say = Utils.findRequiredViewAsType(source, R.id.model_one_word_say, "field 'model_one_word_say'", TextView.class);
		target.model_one_word_explain = Utils.findRequiredViewAsType(source, R.id.model_one_word_explain, "field 'model_one_word_explain'", TextView.class);
		target.model_one_say_flag = Utils.findRequiredViewAsType(source, R.id.model_one_say_flag, "field 'model_one_say_flag'", ImageView.class);
		target.model_one_mic_relative = Utils.findRequiredViewAsType(source, R.id.model_one_mic_relative, "field 'model_one_mic_relative'", RelativeLayout.class);
		target.model_one_seekbar = Utils.findRequiredViewAsType(source, R.id.model_one_seekbar, "field 'model_one_seekbar'", SeekBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind fails here, because the first call nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.model_one_img = null;
		target.model_one_word = null;
		target.model_one_word_say = null;
		target.model_one_word_explain = null;
		target.model_one_say_flag = null;
		target.model_one_mic_relative = null;
		target.model_one_seekbar = null;

		// Dropping the target lets this binder no longer hold the fragment.
		this.target = null;
	}
}
