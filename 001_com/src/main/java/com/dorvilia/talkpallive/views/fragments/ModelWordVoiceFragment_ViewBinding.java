/*
 * Wires the word-voice fragment's seven annotated fields to views found by id in the given root,
 * and clears them on unbind. Each lookup uses findRequiredViewAsType, which throws if the id is
 * missing or the view has another type. The quoted field name is used only in that error message.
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

public class ModelWordVoiceFragment_ViewBinding<T extends ModelWordVoiceFragment> implements Unbinder {
  /**
   * Held until unbind; null marks a cleared binding.
   */
  protected T target;

  @UiThread
  public ModelWordVoiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.model_word_voice_img = Utils.findRequiredViewAsType(source, R.id.model_word_voice_img, "field 'model_word_voice_img'", SimpleDraweeView.class);
    target.model_word_voice_word = Utils.findRequiredViewAsType(source, R.id.model_word_voice_word, "field 'model_word_voice_word'", TextView.class);
    target.model_word_voice_word_say = Utils.findRequiredViewAsType(source, R.id.model_word_voice_word_say, "field 'model_word_voice_word_say'", TextView.class);
    target.model_word_voice_word_explain = Utils.findRequiredViewAsType(source, R.id.model_word_voice_word_explain, "field 'model_word_voice_word_explain'", TextView.class);
    target.model_word_voice_say_flag = Utils.findRequiredViewAsType(source, R.id.model_word_voice_say_flag, "field 'model_word_voice_say_flag'", ImageView.class);
    target.model_word_voice_mic_relative = Utils.findRequiredViewAsType(source, R.id.model_word_voice_mic_relative, "field 'model_word_voice_mic_relative'", RelativeLayout.class);
    target.model_word_voice_seekbar = Utils.findRequiredViewAsType(source, R.id.model_word_voice_seekbar, "field 'model_word_voice_seekbar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the views, so they are no longer held
    // through it.
    target.model_word_voice_img = null;
    target.model_word_voice_word = null;
    target.model_word_voice_word_say = null;
    target.model_word_voice_word_explain = null;
    target.model_word_voice_say_flag = null;
    target.model_word_voice_mic_relative = null;
    target.model_word_voice_seekbar = null;

    this.target = null;
  }
}
