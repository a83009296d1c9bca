/*
 * Binds the danmaku fragment's views from an inflated layout. The constructor looks up seven
 * required views by ID, stores each in the fragment's fields and attaches a debounced click
 * listener to the mic layout that calls micokclick. unbind reverses all of this, and it can run
 * only once per binding.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

import master.flame.danmaku.controller.IDanmakuView;

public class ModelDanmakuFragment_ViewBinding<T extends ModelDanmakuFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the mic layout.
   */
  private View micView;

  @UiThread
  public ModelDanmakuFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.model_danmaku_word = Utils.findRequiredViewAsType(source, R.id.model_danmaku_word, "field 'model_danmaku_word'", TextView.class);
    target.model_danmaku_word_china = Utils.findRequiredViewAsType(source, R.id.model_danmaku_word_china, "field 'model_danmaku_word_china'", TextView.class);
    target.model_danmaku_progress = Utils.findRequiredViewAsType(source, R.id.model_danmaku_progress, "field 'model_danmaku_progress'", SeekBar.class);
    target.model_danmaku_say_flag = Utils.findRequiredViewAsType(source, R.id.model_danmaku_say_flag, "field 'model_danmaku_say_flag'", ImageView.class);
    // Looked up as a plain View first because the same view serves both as a field and as the
    // click source; it is cast separately afterwards.
    View view = Utils.findRequiredView(source, R.id.model_danmaku_mic_relative, "field 'model_danmaku_mic_relative' and method 'micokclick'");
    target.model_danmaku_mic_relative = Utils.castView(view, R.id.model_danmaku_mic_relative, "field 'model_danmaku_mic_relative'", RelativeLayout.class);
    micView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.micokclick();
      }
    });
    target.model_danmaku = Utils.findRequiredView(source, R.id.model_danmaku, "field 'model_danmaku'");
    target.model_danmaku_panel = Utils.findRequiredViewAsType(source, R.id.model_danmaku_panel, "field 'model_danmaku_panel'", IDanmakuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws, because target is nulled at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_danmaku_word = null;
    target.model_danmaku_word_china = null;
    target.model_danmaku_progress = null;
    target.model_danmaku_say_flag = null;
    target.model_danmaku_mic_relative = null;
    target.model_danmaku = null;
    target.model_danmaku_panel = null;

    // Clearing the listener stops a late click from calling micokclick on a fragment whose views
    // are gone.
    micView.setOnClickListener(null);
    micView = null;

    this.target = null;
  }
}
