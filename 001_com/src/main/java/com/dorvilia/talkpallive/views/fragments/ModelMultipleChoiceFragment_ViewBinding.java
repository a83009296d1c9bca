/*
 * Connects the fragment's annotated fields to views in the inflated layout and routes clicks on
 * the four option containers to errorOrRightUI. The constructor runs when ButterKnife.bind is
 * called with the fragment and its root view. It looks up each required view by id and type and
 * keeps the four clickable containers in its own fields. unbind reverses this: it clears every
 * bound field on the fragment, detaches the click listeners and forgets the target, so it can
 * succeed only once per instance.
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
import com.dorvilia.talkpallive.views.customviews.buttom.ButtomFlag;

public class ModelMultipleChoiceFragment_ViewBinding<T extends ModelMultipleChoiceFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how unbind detects a
   * second call.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener from this option container; the next three
   * fields serve the same purpose for the other options.
   */
  private View relativeOneView;

  private View relativeTwoView;

  private View relativeThreeView;

  private View relativeFourView;

  @UiThread
  public ModelMultipleChoiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has a different
    // class, and the quoted description names the field in that error.
    target.model_multiple_choice_word = Utils.findRequiredViewAsType(source, R.id.model_multiple_choice_word, "field 'model_multiple_choice_word'", TextView.class);
    target.model_multiple_choice_word_explain = Utils.findRequiredViewAsType(source, R.id.model_multiple_choice_word_explain, "field 'model_multiple_choice_word_explain'", TextView.class);
    target.model_multiple_choice_tv_one = Utils.findRequiredViewAsType(source, R.id.model_multiple_choice_tv_one, "field 'model_multiple_choice_tv_one'", TextView.class);
    // Clickable containers are fetched untyped first so the same reference can be cast into the
    // field, kept for unbind and given a listener; the description also names errorOrRightUI.
    view = Utils.findRequiredView(source, R.id.model_multiple_choice_relative_one, "field 'model_multiple_choice_relative_one' and method 'errorOrRightUI'");
    target.model_multiple_choice_relative_one = Utils.castView(view, R.id.model_multiple_choice_relative_one, "field 'model_multiple_choice_relative_one'", RelativeLayout.class);
    relativeOneView = view;
    // DebouncingOnClickListener ignores a tap that follows another debounced tap too closely;
    // every container forwards to the same errorOrRightUI, which tells the options apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_multiple_choice_tv_two = Utils.findRequiredViewAsType(source, R.id.model_multiple_choice_tv_two, "field 'model_multiple_choice_tv_two'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.model_multiple_choice_relative_two, "field 'model_multiple_choice_relative_two' and method 'errorOrRightUI'");
    target.model_multiple_choice_relative_two = Utils.castView(view, R.id.model_multiple_choice_relative_two, "field 'model_multiple_choice_relative_two'", RelativeLayout.class);
    relativeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_multiple_choice_tv_three = Utils.findRequiredViewAsType(source, R.id.model_multiple_choice_tv_three, "field 'model_multiple_choice_tv_three'", TextView.class);
    view = Utils.findRequiredView(source, R.id.model_multiple_choice_relative_three, "field 'model_multiple_choice_relative_three' and method 'errorOrRightUI'");
    target.model_multiple_choice_relative_three = Utils.castView(view, R.id.model_multiple_choice_relative_three, "field 'model_multiple_choice_relative_three'", RelativeLayout.class);
    relativeThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_multiple_choice_tv_four = Utils.findRequiredViewAsType(source, R.id.model_multiple_choice_tv_four, "field 'model_multiple_choice_tv_four'", TextView.class);
    target.tv_mult_label = Utils.findRequiredViewAsType(source, R.id.tv_mult_label, "field 'tv_mult_label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.model_multiple_choice_relative_four, "field 'model_multiple_choice_relative_four' and method 'errorOrRightUI'");
    target.model_multiple_choice_relative_four = Utils.castView(view, R.id.model_multiple_choice_relative_four, "field 'model_multiple_choice_relative_four'", RelativeLayout.class);
    relativeFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_multiple_choice_item_linear = Utils.findRequiredViewAsType(source, R.id.model_multiple_choice_item_linear, "field 'model_multiple_choice_item_linear'", RelativeLayout.class);
    target.model_multiple_choice_seekbar = Utils.findRequiredViewAsType(source, R.id.model_multiple_choice_seekbar, "field 'model_multiple_choice_seekbar'", SeekBar.class);
    target.button_flag_a = Utils.findRequiredViewAsType(source, R.id.button_flag_a, "field 'button_flag_a'", ButtomFlag.class);
    target.button_flag_b = Utils.findRequiredViewAsType(source, R.id.button_flag_b, "field 'button_flag_b'", ButtomFlag.class);
    target.button_flag_c = Utils.findRequiredViewAsType(source, R.id.button_flag_c, "field 'button_flag_c'", ButtomFlag.class);
    target.button_flag_d = Utils.findRequiredViewAsType(source, R.id.button_flag_d, "field 'button_flag_d'", ButtomFlag.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind, since the target and the container references would already
    // be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_multiple_choice_word = null;
    target.model_multiple_choice_word_explain = null;
    target.model_multiple_choice_tv_one = null;
    target.model_multiple_choice_relative_one = null;
    target.model_multiple_choice_tv_two = null;
    target.iv_image = null;
    target.model_multiple_choice_relative_two = null;
    target.model_multiple_choice_tv_three = null;
    target.model_multiple_choice_relative_three = null;
    target.model_multiple_choice_tv_four = null;
    target.tv_mult_label = null;
    target.model_multiple_choice_relative_four = null;
    target.model_multiple_choice_item_linear = null;
    target.model_multiple_choice_seekbar = null;
    target.button_flag_a = null;
    target.button_flag_b = null;
    target.button_flag_c = null;
    target.button_flag_d = null;

    // Listeners are detached through the kept container references because the target's fields
    // were just nulled and can no longer reach the views.
    relativeOneView.setOnClickListener(null);
    relativeOneView = null;
    relativeTwoView.setOnClickListener(null);
    relativeTwoView = null;
    relativeThreeView.setOnClickListener(null);
    relativeThreeView = null;
    relativeFourView.setOnClickListener(null);
    relativeFourView = null;

    this.target = null;
  }
}
