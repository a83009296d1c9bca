/*
 * Binds ModelAnswerFragment's seven view fields to views found by id in its layout and clears them
 * on unbind. Each lookup requires the id to exist with the declared type, otherwise the
 * constructor throws. The target is dropped after unbinding, so a second unbind throws
 * IllegalStateException.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;

public class ModelAnswerFragment_ViewBinding<T extends ModelAnswerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ModelAnswerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The layout must declare model_answer_img as a SimpleDraweeView, or this typed lookup throws.
    target.model_answer_img = Utils.findRequiredViewAsType(source, R.id.model_answer_img, "field 'model_answer_img'", SimpleDraweeView.class);
    target.model_answer_word = Utils.findRequiredViewAsType(source, R.id.model_answer_word, "field 'model_answer_word'", TextView.class);
    target.model_answer_word_explain = Utils.findRequiredViewAsType(source, R.id.model_answer_word_explain, "field 'model_answer_word_explain'", TextView.class);
    target.model_answer_word_answer = Utils.findRequiredViewAsType(source, R.id.model_answer_word_answer, "field 'model_answer_word_answer'", TextView.class);
    // This SeekBar, together with the mic icon and mic container bound below, is what startAnswer
    // shows and onCountdownOver hides.
    target.model_answer_progress = Utils.findRequiredViewAsType(source, R.id.model_answer_progress, "field 'model_answer_progress'", SeekBar.class);
    target.model_answer_say_flag = Utils.findRequiredViewAsType(source, R.id.model_answer_say_flag, "field 'model_answer_say_flag'", ImageView.class);
    target.model_answer_mic_relative = Utils.findRequiredViewAsType(source, R.id.model_answer_mic_relative, "field 'model_answer_mic_relative'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's view fields are null; updateMicLevel and showRating test the views
    // they touch for null, while onCountdownOver does not.
    target.model_answer_img = null;
    target.model_answer_word = null;
    target.model_answer_word_explain = null;
    target.model_answer_word_answer = null;
    target.model_answer_progress = null;
    target.model_answer_say_flag = null;
    target.model_answer_mic_relative = null;

    this.target = null;
  }
}
