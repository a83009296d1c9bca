/*
 * Connects ModelTwoFragment's annotated view fields to views found in an inflated layout, and
 * clears them again later. The constructor looks up each id in source and assigns the view to the
 * fragment. unbind nulls the same fields and the stored target, so a second unbind throws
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

import com.dorvilia.talkpallive.R;

public class ModelTwoFragment_ViewBinding<T extends ModelTwoFragment> implements Unbinder {
  /**
   * The fragment whose fields get filled; it becomes null once unbind has run.
   */
  protected T target;

  @UiThread
  public ModelTwoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or the
    // view has a different type.
    target.model_two_img = Utils.findRequiredViewAsType(source, R.id.model_two_img, "field 'model_two_img'", ImageView.class);
    target.model_two_word = Utils.findRequiredViewAsType(source, R.id.model_two_word, "field 'model_two_word'", TextView.class);
    target.model_two_word_explain = Utils.findRequiredViewAsType(source, R.id.model_two_word_explain, "field 'model_two_word_explain'", TextView.class);
    target.model_two_progress = Utils.findRequiredViewAsType(source, R.id.model_two_progress, "field 'model_two_progress'", SeekBar.class);
    target.model_two_say_flag = Utils.findRequiredViewAsType(source, R.id.model_two_say_flag, "field 'model_two_say_flag'", ImageView.class);
    target.model_two_mic_relative = Utils.findRequiredViewAsType(source, R.id.model_two_mic_relative, "field 'model_two_mic_relative'", RelativeLayout.class);
    // This field is a plain View, so only its presence is checked, not its type.
    target.model_two_record_ll = Utils.findRequiredView(source, R.id.model_two_record_ll, "field 'model_two_record_ll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_two_img = null;
    target.model_two_word = null;
    target.model_two_word_explain = null;
    target.model_two_progress = null;
    target.model_two_say_flag = null;
    target.model_two_mic_relative = null;
    target.model_two_record_ll = null;

    this.target = null;
  }
}
