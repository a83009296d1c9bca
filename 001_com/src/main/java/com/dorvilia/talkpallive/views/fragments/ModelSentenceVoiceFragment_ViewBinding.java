/*
 * Binds eight views of the sentence voice layout to the matching fields of
 * ModelSentenceVoiceFragment, which calls ButterKnife.bind on its root view. Every lookup is
 * required, so a layout missing any of these ids fails here during binding instead of later
 * through a null field. unbind nulls each field and then the target. Calling unbind a second time
 * throws because the target is already gone.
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

public class ModelSentenceVoiceFragment_ViewBinding<T extends ModelSentenceVoiceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ModelSentenceVoiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each typed lookup also checks the view's class, so a layout id that points to a different
    // widget type fails at bind time.
    target.model_sentence_voice_img = Utils.findRequiredViewAsType(source, R.id.model_sentence_voice_img, "field 'model_sentence_voice_img'", SimpleDraweeView.class);
    target.model_sentence_voice_word = Utils.findRequiredViewAsType(source, R.id.model_sentence_voice_word, "field 'model_sentence_voice_word'", TextView.class);
    target.model_sentence_voice_word_explain = Utils.findRequiredViewAsType(source, R.id.model_sentence_voice_word_explain, "field 'model_sentence_voice_word_explain'", TextView.class);
    target.model_sentence_voice_progress = Utils.findRequiredViewAsType(source, R.id.model_sentence_voice_progress, "field 'model_sentence_voice_progress'", SeekBar.class);
    target.model_sentence_voice_say_flag = Utils.findRequiredViewAsType(source, R.id.model_sentence_voice_say_flag, "field 'model_sentence_voice_say_flag'", ImageView.class);
    target.model_sentence_voice_mic_relative = Utils.findRequiredViewAsType(source, R.id.model_sentence_voice_mic_relative, "field 'model_sentence_voice_mic_relative'", RelativeLayout.class);
    // These two are bound as plain View because the fragment only toggles their visibility and
    // needs no cast.
    target.model_sentence_voice_record_ll = Utils.findRequiredView(source, R.id.model_sentence_voice_record_ll, "field 'model_sentence_voice_record_ll'");
    target.model_sentence_voice_disrecording_img = Utils.findRequiredView(source, R.id.model_sentence_voice_disrecording_img, "field 'model_sentence_voice_disrecording_img'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the check depends on the target being nulled at the end of
    // this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.model_sentence_voice_img = null;
    target.model_sentence_voice_word = null;
    target.model_sentence_voice_word_explain = null;
    target.model_sentence_voice_progress = null;
    target.model_sentence_voice_say_flag = null;
    target.model_sentence_voice_mic_relative = null;
    target.model_sentence_voice_record_ll = null;
    target.model_sentence_voice_disrecording_img = null;

    // Unlike the scratch-off binding, no listeners were attached here, so clearing the target is
    // the last step.
    this.target = null;
  }
}
