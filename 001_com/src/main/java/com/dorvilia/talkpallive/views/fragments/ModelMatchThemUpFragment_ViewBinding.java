/*
 * Binds the match fragment's seek bar and card grid from an inflated layout by ID, and unbind
 * nulls both fields again. No listeners are attached, so unbinding only clears the references. A
 * second unbind throws because target is already cleared.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

public class ModelMatchThemUpFragment_ViewBinding<T extends ModelMatchThemUpFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ModelMatchThemUpFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.model_picture_choice_seekbar = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_seekbar, "field 'model_picture_choice_seekbar'", SeekBar.class);
    target.rc_match_words_layout = Utils.findRequiredViewAsType(source, R.id.rc_match_words_layout, "field 'rc_match_words_layout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_picture_choice_seekbar = null;
    target.rc_match_words_layout = null;

    this.target = null;
  }
}
