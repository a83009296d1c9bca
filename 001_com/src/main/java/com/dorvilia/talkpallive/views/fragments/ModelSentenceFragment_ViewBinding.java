/*
 * Connects the fragment's seven view fields to views in the inflated layout by id, and disconnects
 * them again. The constructor looks up each view and casts it; findRequiredViewAsType throws when
 * an id is missing or the view has a different type, and the field name in the message identifies
 * which one failed. unbind nulls every field and then the stored target.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.flow.TagFlowLayout;

public class ModelSentenceFragment_ViewBinding<T extends ModelSentenceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ModelSentenceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.model_sentence_img = Utils.findRequiredViewAsType(source, R.id.model_sentence_img, "field 'model_sentence_img'", ImageView.class);
    target.model_sentence_validation_iv = Utils.findRequiredViewAsType(source, R.id.model_sentence_validation_iv, "field 'model_sentence_validation_iv'", ImageView.class);
    target.model_sentence_flow_result = Utils.findRequiredViewAsType(source, R.id.model_sentence_flow_result, "field 'model_sentence_flow_result'", TagFlowLayout.class);
    target.model_sentence_flow_sel = Utils.findRequiredViewAsType(source, R.id.model_sentence_flow_sel, "field 'model_sentence_flow_sel'", TagFlowLayout.class);
    target.model_sentence_tv_result = Utils.findRequiredViewAsType(source, R.id.model_sentence_tv_result, "field 'model_sentence_tv_result'", TextView.class);
    target.model_sentence_tv_result_china = Utils.findRequiredViewAsType(source, R.id.model_sentence_tv_result_china, "field 'model_sentence_tv_result_china'", TextView.class);
    target.model_sentence_seekbar = Utils.findRequiredViewAsType(source, R.id.model_sentence_seekbar, "field 'model_sentence_seekbar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Works only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_sentence_img = null;
    target.model_sentence_validation_iv = null;
    target.model_sentence_flow_result = null;
    target.model_sentence_flow_sel = null;
    target.model_sentence_tv_result = null;
    target.model_sentence_tv_result_china = null;
    target.model_sentence_seekbar = null;

    // Cleared last, so a repeated unbind is detected by the check above.
    this.target = null;
  }
}
