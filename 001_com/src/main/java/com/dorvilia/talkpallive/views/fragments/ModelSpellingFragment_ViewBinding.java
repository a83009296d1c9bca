/*
 * Connects ModelSpellingFragment's six view fields to views in its layout and clears them again.
 * The constructor looks up each view by id and casts it to the field's type; a missing or
 * wrong-typed view fails right there. unbind nulls every field and then forgets the target, so it
 * can run once only.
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
import com.dorvilia.talkpallive.views.customviews.AutoNextLineLinearlayout;

public class ModelSpellingFragment_ViewBinding<T extends ModelSpellingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ModelSpellingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain all six ids with these view types.
    target.model_sentence_validation_iv = Utils.findRequiredViewAsType(source, R.id.model_sentence_validation_iv, "field 'model_sentence_validation_iv'", ImageView.class);
    target.model_sentence_flow_result = Utils.findRequiredViewAsType(source, R.id.model_sentence_flow_result, "field 'model_sentence_flow_result'", AutoNextLineLinearlayout.class);
    target.model_sentence_flow_sel = Utils.findRequiredViewAsType(source, R.id.model_sentence_flow_sel, "field 'model_sentence_flow_sel'", AutoNextLineLinearlayout.class);
    target.model_sentence_tv_result = Utils.findRequiredViewAsType(source, R.id.model_sentence_tv_result, "field 'model_sentence_tv_result'", TextView.class);
    target.model_sentence_tv_result_china = Utils.findRequiredViewAsType(source, R.id.model_sentence_tv_result_china, "field 'model_sentence_tv_result_china'", TextView.class);
    target.model_sentence_seekbar = Utils.findRequiredViewAsType(source, R.id.model_sentence_seekbar, "field 'model_sentence_seekbar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_sentence_validation_iv = null;
    target.model_sentence_flow_result = null;
    target.model_sentence_flow_sel = null;
    target.model_sentence_tv_result = null;
    target.model_sentence_tv_result_china = null;
    target.model_sentence_seekbar = null;

    this.target = null;
  }
}
