/*
 * Connects the fragment's three view fields to the views with matching ids in the inflated layout,
 * and clears them again on unbind. A required view that is missing, or of the wrong type, makes
 * the constructor fail.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.MovieRecorderView;

public class ModelRecordFragment_ViewBinding<T extends ModelRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ModelRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.movieRecorderView = Utils.findRequiredViewAsType(source, R.id.movieRecorderView, "field 'movieRecorderView'", MovieRecorderView.class);
    target.progressVideo = Utils.findRequiredViewAsType(source, R.id.progressBar_loading, "field 'progressVideo'", ProgressBar.class);
    target.model_video_topview = Utils.findRequiredView(source, R.id.model_video_topview, "field 'model_video_topview'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.movieRecorderView = null;
    target.progressVideo = null;
    target.model_video_topview = null;

    this.target = null;
  }
}
