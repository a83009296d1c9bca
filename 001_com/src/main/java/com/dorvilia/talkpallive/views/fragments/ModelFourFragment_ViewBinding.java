/*
 * Binds ModelFourFragment's view fields to views in an inflated layout by id, and routes clicks on
 * the four option containers to errorOrRightUI. unbind reverses this. The constructor looks up
 * each id with ButterKnife's required lookups, which throw an exception naming the field when the
 * layout lacks the id or the view has another type. The four containers are also kept in this
 * object's own fields, so unbind can detach their listeners after clearing the fragment's
 * references. unbind may run once; a second call throws IllegalStateException.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

public class ModelFourFragment_ViewBinding<T extends ModelFourFragment> implements Unbinder {
  protected T target;

  /**
   * The containers are held here because unbind nulls the fragment's fields before it removes the
   * click listeners.
   */
  private View relativeOneView;

  private View relativeTwoView;

  private View relativeThreeView;

  private View relativeFourView;

  @UiThread
  public ModelFourFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.model_four_word = Utils.findRequiredViewAsType(source, R.id.model_four_word, "field 'model_four_word'", TextView.class);
    target.model_four_iv = Utils.findRequiredViewAsType(source, R.id.model_four_iv, "field 'model_four_iv'", ImageView.class);
    target.model_four_line_a = Utils.findRequiredViewAsType(source, R.id.model_four_line_a, "field 'model_four_line_a'", TextView.class);
    target.model_four_tv_one = Utils.findRequiredViewAsType(source, R.id.model_four_tv_one, "field 'model_four_tv_one'", TextView.class);
    target.model_four_flag_a = Utils.findRequiredViewAsType(source, R.id.model_four_flag_a, "field 'model_four_flag_a'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.model_four_relative_one, "field 'model_four_relative_one' and method 'errorOrRightUI'");
    target.model_four_relative_one = view;
    relativeOneView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable step has been
    // posted and run. A quick double tap therefore reaches errorOrRightUI once, on top of the
    // answering guard in the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_four_line_b = Utils.findRequiredViewAsType(source, R.id.model_four_line_b, "field 'model_four_line_b'", TextView.class);
    target.model_four_tv_two = Utils.findRequiredViewAsType(source, R.id.model_four_tv_two, "field 'model_four_tv_two'", TextView.class);
    target.model_four_flag_b = Utils.findRequiredViewAsType(source, R.id.model_four_flag_b, "field 'model_four_flag_b'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.model_four_relative_two, "field 'model_four_relative_two' and method 'errorOrRightUI'");
    target.model_four_relative_two = view;
    relativeTwoView = view;
    // Same routing as the first container; errorOrRightUI tells the containers apart by view id,
    // not by listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_four_line_c = Utils.findRequiredViewAsType(source, R.id.model_four_line_c, "field 'model_four_line_c'", TextView.class);
    target.model_four_tv_three = Utils.findRequiredViewAsType(source, R.id.model_four_tv_three, "field 'model_four_tv_three'", TextView.class);
    target.model_four_flag_c = Utils.findRequiredViewAsType(source, R.id.model_four_flag_c, "field 'model_four_flag_c'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.model_four_relative_three, "field 'model_four_relative_three' and method 'errorOrRightUI'");
    target.model_four_relative_three = view;
    relativeThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_four_line_d = Utils.findRequiredViewAsType(source, R.id.model_four_line_d, "field 'model_four_line_d'", TextView.class);
    target.model_four_tv_four = Utils.findRequiredViewAsType(source, R.id.model_four_tv_four, "field 'model_four_tv_four'", TextView.class);
    target.model_four_flag_d = Utils.findRequiredViewAsType(source, R.id.model_four_flag_d, "field 'model_four_flag_d'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.model_four_relative_four, "field 'model_four_relative_four' and method 'errorOrRightUI'");
    target.model_four_relative_four = view;
    relativeFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_four_item_linear = Utils.findRequiredViewAsType(source, R.id.model_four_item_linear, "field 'model_four_item_linear'", LinearLayout.class);
    // The seek bar is bound last. Its touch listener and progress are set later by the fragment,
    // not here.
    target.model_four_seekbar = Utils.findRequiredViewAsType(source, R.id.model_four_seekbar, "field 'model_four_seekbar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: once it is null, the bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.model_four_word = null;
    target.model_four_iv = null;
    target.model_four_line_a = null;
    target.model_four_tv_one = null;
    target.model_four_flag_a = null;
    target.model_four_relative_one = null;
    target.model_four_line_b = null;
    target.model_four_tv_two = null;
    target.model_four_flag_b = null;
    target.model_four_relative_two = null;
    target.model_four_line_c = null;
    target.model_four_tv_three = null;
    target.model_four_flag_c = null;
    target.model_four_relative_three = null;
    target.model_four_line_d = null;
    target.model_four_tv_four = null;
    target.model_four_flag_d = null;
    target.model_four_relative_four = null;
    target.model_four_item_linear = null;
    target.model_four_seekbar = null;

    // Each listener holds the target, so clearing the listeners stops the views from keeping the
    // fragment alive after unbinding.
    relativeOneView.setOnClickListener(null);
    relativeOneView = null;
    relativeTwoView.setOnClickListener(null);
    relativeTwoView = null;
    relativeThreeView.setOnClickListener(null);
    relativeThreeView = null;
    relativeFourView.setOnClickListener(null);
    relativeFourView = null;

    // Clearing target last makes any later unbind call fail the null check above.
    this.target = null;
  }
}
