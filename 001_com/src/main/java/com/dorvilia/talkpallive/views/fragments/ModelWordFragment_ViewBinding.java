/*
 * Connects the fragment's three annotated view fields to the views with matching ids in an
 * inflated tree, and disconnects them again. The constructor throws if any view is missing or of
 * another type. onCreateView binds a new instance each time, including when it reuses the retained
 * tree.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.AutoNextLineLinearlayout;
import com.dorvilia.talkpallive.views.customviews.RandomView;

public class ModelWordFragment_ViewBinding<T extends ModelWordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ModelWordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.model_word_panl = Utils.findRequiredViewAsType(source, R.id.model_word_panl, "field 'model_word_panl'", RandomView.class);
    target.model_word_result_panl = Utils.findRequiredViewAsType(source, R.id.model_word_result_panl, "field 'model_word_result_panl'", AutoNextLineLinearlayout.class);
    target.model_word_seekbar = Utils.findRequiredViewAsType(source, R.id.model_word_seekbar, "field 'model_word_seekbar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so any later call on the same instance throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_word_panl = null;
    target.model_word_result_panl = null;
    target.model_word_seekbar = null;

    this.target = null;
  }
}
