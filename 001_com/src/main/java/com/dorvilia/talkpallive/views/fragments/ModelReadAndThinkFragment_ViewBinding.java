/*
 * Links ModelReadAndThinkFragment's four bound fields to views under a root view, and clears them
 * again in unbind.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;

public class ModelReadAndThinkFragment_ViewBinding<T extends ModelReadAndThinkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ModelReadAndThinkFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.model_sentence_voice_img = Utils.findRequiredViewAsType(source, R.id.model_sentence_voice_img, "field 'model_sentence_voice_img'", SimpleDraweeView.class);
    target.model_sentence_voice_word = Utils.findRequiredViewAsType(source, R.id.model_sentence_voice_word, "field 'model_sentence_voice_word'", TextView.class);
    target.model_sentence_voice_word_explain = Utils.findRequiredViewAsType(source, R.id.model_sentence_voice_word_explain, "field 'model_sentence_voice_word_explain'", TextView.class);
    // Fetched as a plain View, so no type check is made, only a presence check.
    target.model_sentence_voice_disrecording_img = Utils.findRequiredView(source, R.id.model_sentence_voice_disrecording_img, "field 'model_sentence_voice_disrecording_img'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_sentence_voice_img = null;
    target.model_sentence_voice_word = null;
    target.model_sentence_voice_word_explain = null;
    target.model_sentence_voice_disrecording_img = null;

    this.target = null;
  }
}
