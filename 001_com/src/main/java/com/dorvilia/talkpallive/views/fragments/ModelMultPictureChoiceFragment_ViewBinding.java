/*
 * Connects the picture-choice fragment to its layout. The constructor looks up each view field by
 * id, checks its class and assigns it. It also attaches click listeners that send taps on the
 * description to showChinese and taps on the four tiles to errorOrRightUI. unbind reverses this by
 * clearing every field and listener, and may run only once per binding, because a second call
 * throws. An instance is created by the fragment's ButterKnife.bind call in onCreateView.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.RippleView;
import com.dorvilia.talkpallive.views.customviews.buttom.ButtomFlag;

public class ModelMultPictureChoiceFragment_ViewBinding<T extends ModelMultPictureChoiceFragment> implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as cleared.
   */
  protected T target;

  /**
   * Views that received click listeners, kept so that unbind can detach those listeners after the
   * fields are cleared.
   */
  private View descClickView;

  private View relativeOneView;

  private View relativeTwoView;

  private View relativeThreeView;

  private View relativeFourView;

  /**
   * Each required lookup throws with the quoted description if the id is missing from the layout,
   * and each cast throws if the view has another class. A layout change that breaks a field
   * therefore fails here, when the view is bound, rather than at a later click.
   */
  @UiThread
  public ModelMultPictureChoiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.model_picture_choice_seekbar = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_seekbar, "field 'model_picture_choice_seekbar'", SeekBar.class);
    target.tv_mult_label = Utils.findRequiredViewAsType(source, R.id.tv_mult_label, "field 'tv_mult_label'", TextView.class);
    target.model_picture_choice_word = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_word, "field 'model_picture_choice_word'", TextView.class);
    // The description is both a field and a click source, so it is found once, then cast and given
    // its listener.
    view = Utils.findRequiredView(source, R.id.model_picture_choice_desc, "field 'model_picture_choice_desc' and method 'showChinese'");
    target.model_picture_choice_desc = Utils.castView(view, R.id.model_picture_choice_desc, "field 'model_picture_choice_desc'", TextView.class);
    descClickView = view;
    // The debouncing listener ignores clicks that arrive before the main thread runs the re-enable
    // step posted after the previous click, so a fast double tap calls showChinese once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChinese();
      }
    });
    target.model_picture_choice_img_one = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_img_one, "field 'model_picture_choice_img_one'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.model_picture_choice_relative_one, "field 'model_picture_choice_relative_one' and method 'errorOrRightUI'");
    target.model_picture_choice_relative_one = Utils.castView(view, R.id.model_picture_choice_relative_one, "field 'model_picture_choice_relative_one'", RippleView.class);
    relativeOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view lets errorOrRightUI tell the tiles apart by id.
        target.errorOrRightUI(v);
      }
    });
    target.model_picture_choice_img_two = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_img_two, "field 'model_picture_choice_img_two'", SimpleDraweeView.class);
    target.linear_one = Utils.findRequiredViewAsType(source, R.id.linear_one, "field 'linear_one'", LinearLayout.class);
    target.model_picture_choice_img_three = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_img_three, "field 'model_picture_choice_img_three'", SimpleDraweeView.class);
    target.model_picture_choice_img_four = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_img_four, "field 'model_picture_choice_img_four'", SimpleDraweeView.class);
    target.model_picture_choice_item_linear = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_item_linear, "field 'model_picture_choice_item_linear'", RelativeLayout.class);
    target.model_picture_choice_relative = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_relative, "field 'model_picture_choice_relative'", LinearLayout.class);
    target.model_picture_choice = Utils.findRequiredViewAsType(source, R.id.model_picture_choice, "field 'model_picture_choice'", LinearLayout.class);
    target.model_picture_choice_img_bg_a = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_img_bg_a, "field 'model_picture_choice_img_bg_a'", RelativeLayout.class);
    target.model_picture_choice_img_bg_b = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_img_bg_b, "field 'model_picture_choice_img_bg_b'", RelativeLayout.class);
    target.model_picture_choice_img_bg_c = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_img_bg_c, "field 'model_picture_choice_img_bg_c'", RelativeLayout.class);
    target.model_picture_choice_img_bg_d = Utils.findRequiredViewAsType(source, R.id.model_picture_choice_img_bg_d, "field 'model_picture_choice_img_bg_d'", RelativeLayout.class);
    target.buttonFlagA = Utils.findRequiredViewAsType(source, R.id.button_flag_a, "field 'buttonFlagA'", ButtomFlag.class);
    target.buttonFlagB = Utils.findRequiredViewAsType(source, R.id.button_flag_b, "field 'buttonFlagB'", ButtomFlag.class);
    // Tiles two to four are bound like tile one, and each sends its clicks to errorOrRightUI.
    view = Utils.findRequiredView(source, R.id.model_picture_choice_relative_two, "field 'model_picture_choice_relative_two' and method 'errorOrRightUI'");
    target.model_picture_choice_relative_two = Utils.castView(view, R.id.model_picture_choice_relative_two, "field 'model_picture_choice_relative_two'", RippleView.class);
    relativeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.buttonFlagC = Utils.findRequiredViewAsType(source, R.id.button_flag_c, "field 'buttonFlagC'", ButtomFlag.class);
    view = Utils.findRequiredView(source, R.id.model_picture_choice_relative_three, "field 'model_picture_choice_relative_three' and method 'errorOrRightUI'");
    target.model_picture_choice_relative_three = Utils.castView(view, R.id.model_picture_choice_relative_three, "field 'model_picture_choice_relative_three'", RippleView.class);
    relativeThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
    target.buttonFlagD = Utils.findRequiredViewAsType(source, R.id.button_flag_d, "field 'buttonFlagD'", ButtomFlag.class);
    view = Utils.findRequiredView(source, R.id.model_picture_choice_relative_four, "field 'model_picture_choice_relative_four' and method 'errorOrRightUI'");
    target.model_picture_choice_relative_four = Utils.castView(view, R.id.model_picture_choice_relative_four, "field 'model_picture_choice_relative_four'", RippleView.class);
    relativeFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.errorOrRightUI(v);
      }
    });
  }

  /**
   * After this call every bound field of the fragment is null, so fragment code that dereferences
   * those fields throws NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_picture_choice_seekbar = null;
    target.tv_mult_label = null;
    target.model_picture_choice_word = null;
    target.model_picture_choice_desc = null;
    target.model_picture_choice_img_one = null;
    target.model_picture_choice_relative_one = null;
    target.model_picture_choice_img_two = null;
    target.linear_one = null;
    target.model_picture_choice_img_three = null;
    target.model_picture_choice_img_four = null;
    target.model_picture_choice_item_linear = null;
    target.model_picture_choice_relative = null;
    target.model_picture_choice = null;
    target.model_picture_choice_img_bg_a = null;
    target.model_picture_choice_img_bg_b = null;
    target.model_picture_choice_img_bg_c = null;
    target.model_picture_choice_img_bg_d = null;
    target.buttonFlagA = null;
    target.buttonFlagB = null;
    target.model_picture_choice_relative_two = null;
    target.buttonFlagC = null;
    target.model_picture_choice_relative_three = null;
    target.buttonFlagD = null;
    target.model_picture_choice_relative_four = null;

    // Removing the listeners means the views no longer reach the fragment through click callbacks.
    descClickView.setOnClickListener(null);
    descClickView = null;
    relativeOneView.setOnClickListener(null);
    relativeOneView = null;
    relativeTwoView.setOnClickListener(null);
    relativeTwoView = null;
    relativeThreeView.setOnClickListener(null);
    relativeThreeView = null;
    relativeFourView.setOnClickListener(null);
    relativeFourView = null;

    // Clearing target last is what makes the next unbind hit the check above.
    this.target = null;
  }
}
