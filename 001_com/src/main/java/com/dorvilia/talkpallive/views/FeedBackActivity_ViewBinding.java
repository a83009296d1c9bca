/*
 * Connects FeedBackActivity's annotated view fields to views in its inflated layout and routes
 * clicks on the add-image container to add_img_linear. The constructor runs when the activity
 * calls ButterKnife.bind. Each required lookup throws if the id is absent or the view has the
 * wrong type, and the description string names the field in that error. unbind reverses the wiring
 * and may be called only once.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its click listener; the activity holds no field for this view.
   */
  private View viewAddImgLinear;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.feedback_content_et = Utils.findRequiredViewAsType(source, R.id.feedback_content_et, "field 'feedback_content_et'", EditText.class);
    target.feedback_contact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'feedback_contact'", EditText.class);
    target.img_one = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'img_one'", ImageView.class);
    target.img_two = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'img_two'", ImageView.class);
    target.img_three = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'img_three'", ImageView.class);
    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    view = Utils.findRequiredView(source, R.id.add_img_linear, "method 'add_img_linear'");
    viewAddImgLinear = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add_img_linear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feedback_content_et = null;
    target.feedback_contact = null;
    target.img_one = null;
    target.img_two = null;
    target.img_three = null;
    target.ttHead = null;

    // Clearing the listener stops the view from calling into the activity after unbinding.
    viewAddImgLinear.setOnClickListener(null);
    viewAddImgLinear = null;

    this.target = null;
  }
}
