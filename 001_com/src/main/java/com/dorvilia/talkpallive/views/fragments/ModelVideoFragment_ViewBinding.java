/*
 * Connects a ModelVideoFragment to its layout: the constructor looks up five views by id in the
 * given root and stores them in the fragment's package-private fields, and unbind clears those
 * fields again. Utils.findRequiredViewAsType throws when an id is absent or the view has another
 * type, naming the field in the message.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.videocontrol.SimpleExoPlayerView;

public class ModelVideoFragment_ViewBinding<T extends ModelVideoFragment> implements Unbinder {
  /**
   * Set only until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public ModelVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.play_error_layout = Utils.findRequiredViewAsType(source, R.id.play_error_layout, "field 'play_error_layout'", RelativeLayout.class);
    target.loading_layout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loading_layout'", RelativeLayout.class);
    target.model_video_text = Utils.findRequiredViewAsType(source, R.id.model_video_text, "field 'model_video_text'", TextView.class);
    target.model_video_explain = Utils.findRequiredViewAsType(source, R.id.model_video_explain, "field 'model_video_explain'", TextView.class);
    target.model_video_root_player = Utils.findRequiredViewAsType(source, R.id.model_video_root_player, "field 'model_video_root_player'", SimpleExoPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.play_error_layout = null;
    target.loading_layout = null;
    target.model_video_text = null;
    target.model_video_explain = null;
    target.model_video_root_player = null;

    this.target = null;
  }
}
