/*
 * Connects a ModelMultipleFragment to its layout. The constructor looks up each bound view by id
 * in source and stores it in the fragment's field, then wires the right and wrong images to the
 * fragment's click methods through DebouncingOnClickListener, which drops rapid repeat clicks.
 * findRequiredView and findRequiredViewAsType throw if an id is missing or the view has the wrong
 * type, naming the field or method in the message. unbind reverses this by clearing the fields and
 * listeners, and a second call throws IllegalStateException.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

public class ModelMultipleFragment_ViewBinding<T extends ModelMultipleFragment> implements Unbinder {
  protected T target;

  /**
   * These two views are kept only so unbind can remove the click listeners set on them.
   */
  private View rightImgView;

  private View wrongImgView;

  @UiThread
  public ModelMultipleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.model_multiple_result_linear = Utils.findRequiredView(source, R.id.model_multiple_result_linear, "field 'model_multiple_result_linear'");
    target.model_multiple_recyclerView = Utils.findRequiredViewAsType(source, R.id.model_multiple_recyclerView, "field 'model_multiple_recyclerView'", RecyclerView.class);
    target.model_multiple_word = Utils.findRequiredViewAsType(source, R.id.model_multiple_word, "field 'model_multiple_word'", TextView.class);
    target.model_multiple_word_explain = Utils.findRequiredViewAsType(source, R.id.model_multiple_word_explain, "field 'model_multiple_word_explain'", TextView.class);
    target.model_multiple_progress = Utils.findRequiredViewAsType(source, R.id.model_multiple_progress, "field 'model_multiple_progress'", SeekBar.class);
    target.model_multiple_frame = Utils.findRequiredViewAsType(source, R.id.model_multiple_frame, "field 'model_multiple_frame'", SwipeFlingAdapterView.class);
    target.item_swipe_left_indicator = Utils.findRequiredView(source, R.id.item_swipe_left_indicator, "field 'item_swipe_left_indicator'");
    target.item_swipe_right_indicator = Utils.findRequiredView(source, R.id.item_swipe_right_indicator, "field 'item_swipe_right_indicator'");
    target.model_multiple_right = Utils.findRequiredView(source, R.id.model_multiple_right, "field 'model_multiple_right'");
    target.model_multiple_left = Utils.findRequiredView(source, R.id.model_multiple_left, "field 'model_multiple_left'");
    // The image views are not stored on the fragment. Each is looked up only to attach its click
    // listener, with the message naming the method it calls.
    view = Utils.findRequiredView(source, R.id.model_multiple_right_img, "method 'model_multiple_right_img'");
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.model_multiple_right_img();
      }
    });
    view = Utils.findRequiredView(source, R.id.model_multiple_wrong_img, "method 'model_multiple_wrong_img'");
    wrongImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.model_multiple_wrong_img();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_multiple_result_linear = null;
    target.model_multiple_recyclerView = null;
    target.model_multiple_word = null;
    target.model_multiple_word_explain = null;
    target.model_multiple_progress = null;
    target.model_multiple_frame = null;
    target.item_swipe_left_indicator = null;
    target.item_swipe_right_indicator = null;
    target.model_multiple_right = null;
    target.model_multiple_left = null;

    // Detaching the listeners stops clicks from reaching a fragment whose view fields are now
    // null.
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    wrongImgView.setOnClickListener(null);
    wrongImgView = null;

    this.target = null;
  }
}
