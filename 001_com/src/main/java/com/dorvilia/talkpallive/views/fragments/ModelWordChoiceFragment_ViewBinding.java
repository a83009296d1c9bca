/*
 * Connects ModelWordChoiceFragment's fields to the views of its inflated layout and routes clicks
 * on the four option rows to errorOrRightUI. The constructor looks up every view by id, throwing
 * if any is absent, and keeps the four rows so unbind can detach their listeners. unbind sets the
 * fragment's view fields and this object's own references to null, and may be called only once.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.buttom.ButtomFlag;

public class ModelWordChoiceFragment_ViewBinding<T extends ModelWordChoiceFragment> implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this row; the other three row fields
   * serve the same purpose.
   */
  private View relativeOneView;

  private View relativeFourView;

  private View relativeTwoView;

  private View relativeThreeView;

  @UiThread
  public ModelWordChoiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.model_word_choice_word = Utils.findRequiredViewAsType(source, R.id.model_word_choice_word, "field 'model_word_choice_word'", TextView.class);
    target.model_word_choice_iv = Utils.findRequiredViewAsType(source, R.id.model_word_choice_iv, "field 'model_word_choice_iv'", SimpleDraweeView.class);
    target.model_word_choice_line_a = Utils.findRequiredViewAsType(source, R.id.model_word_choice_line_a, "field 'model_word_choice_line_a'", TextView.class);
    target.model_word_choice_tv_one = Utils.findRequiredViewAsType(source, R.id.model_word_choice_tv_one, "field 'model_word_choice_tv_one'", TextView.class);
    // The row is looked up as a plain View because the fragment field is declared as View; the
    // description names both the field and the handler it feeds.
    view = Utils.findRequiredView(source, R.id.model_word_choice_relative_one, "field 'model_word_choice_relative_one' and method 'errorOrRightUI'");
    target.model_word_choice_relative_one = view;
    relativeOneView = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // fast double tap reaches errorOrRightUI once; the tapped view is passed on so the fragment
    // can tell which row was hit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_word_choice_line_b = Utils.findRequiredViewAsType(source, R.id.model_word_choice_line_b, "field 'model_word_choice_line_b'", TextView.class);
    target.model_word_choice_tv_two = Utils.findRequiredViewAsType(source, R.id.model_word_choice_tv_two, "field 'model_word_choice_tv_two'", TextView.class);
    // Rows two to four follow the same pattern, all forwarding to the one handler that switches on
    // the view id.
    view = Utils.findRequiredView(source, R.id.model_word_choice_relative_two, "field 'model_word_choice_relative_two' and method 'errorOrRightUI'");
    target.model_word_choice_relative_two = view;
    relativeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_word_choice_line_c = Utils.findRequiredViewAsType(source, R.id.model_word_choice_line_c, "field 'model_word_choice_line_c'", TextView.class);
    target.model_word_choice_tv_three = Utils.findRequiredViewAsType(source, R.id.model_word_choice_tv_three, "field 'model_word_choice_tv_three'", TextView.class);
    view = Utils.findRequiredView(source, R.id.model_word_choice_relative_three, "field 'model_word_choice_relative_three' and method 'errorOrRightUI'");
    target.model_word_choice_relative_three = view;
    relativeThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_word_choice_line_d = Utils.findRequiredViewAsType(source, R.id.model_word_choice_line_d, "field 'model_word_choice_line_d'", TextView.class);
    target.model_word_choice_tv_four = Utils.findRequiredViewAsType(source, R.id.model_word_choice_tv_four, "field 'model_word_choice_tv_four'", TextView.class);
    target.model_word_chinese = Utils.findRequiredViewAsType(source, R.id.model_word_chinese, "field 'model_word_chinese'", TextView.class);
    view = Utils.findRequiredView(source, R.id.model_word_choice_relative_four, "field 'model_word_choice_relative_four' and method 'errorOrRightUI'");
    target.model_word_choice_relative_four = view;
    relativeFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.model_word_choice_item_linear = Utils.findRequiredViewAsType(source, R.id.model_word_choice_item_linear, "field 'model_word_choice_item_linear'", LinearLayout.class);
    target.model_word_choice_seekbar = Utils.findRequiredViewAsType(source, R.id.model_word_choice_seekbar, "field 'model_word_choice_seekbar'", SeekBar.class);
    target.button_flag_a = Utils.findRequiredViewAsType(source, R.id.button_flag_a, "field 'button_flag_a'", ButtomFlag.class);
    target.button_flag_b = Utils.findRequiredViewAsType(source, R.id.button_flag_b, "field 'button_flag_b'", ButtomFlag.class);
    target.button_flag_c = Utils.findRequiredViewAsType(source, R.id.button_flag_c, "field 'button_flag_c'", ButtomFlag.class);
    target.button_flag_d = Utils.findRequiredViewAsType(source, R.id.button_flag_d, "field 'button_flag_d'", ButtomFlag.class);
    // Bound without a class check because the fragment only toggles its visibility.
    target.tv_mult_label = Utils.findRequiredView(source, R.id.tv_mult_label, "field 'tv_mult_label'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_word_choice_word = null;
    target.model_word_choice_iv = null;
    target.model_word_choice_line_a = null;
    target.model_word_choice_tv_one = null;
    target.model_word_choice_relative_one = null;
    target.model_word_choice_line_b = null;
    target.model_word_choice_tv_two = null;
    target.model_word_choice_relative_two = null;
    target.model_word_choice_line_c = null;
    target.model_word_choice_tv_three = null;
    target.model_word_choice_relative_three = null;
    target.model_word_choice_line_d = null;
    target.model_word_choice_tv_four = null;
    target.model_word_chinese = null;
    target.model_word_choice_relative_four = null;
    target.model_word_choice_item_linear = null;
    target.model_word_choice_seekbar = null;
    target.button_flag_a = null;
    target.button_flag_b = null;
    target.button_flag_c = null;
    target.button_flag_d = null;
    target.tv_mult_label = null;

    // The anonymous listeners hold the fragment, so removing them drops the views' references to
    // it and it can be collected even if the views outlive it.
    relativeOneView.setOnClickListener(null);
    relativeOneView = null;
    relativeTwoView.setOnClickListener(null);
    relativeTwoView = null;
    relativeThreeView.setOnClickListener(null);
    relativeThreeView = null;
    relativeFourView.setOnClickListener(null);
    relativeFourView = null;

    // Cleared last so the check at the top catches a repeated call.
    this.target = null;
  }
}
