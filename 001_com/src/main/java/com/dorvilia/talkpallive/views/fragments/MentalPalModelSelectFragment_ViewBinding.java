/*
 * Binds the title text and the choice layout of a MentalPalModelSelectFragment by id through
 * ButterKnife's Utils, and nulls both fields again on unbind.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

public class MentalPalModelSelectFragment_ViewBinding<T extends MentalPalModelSelectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MentalPalModelSelectFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llChoiceLayout = Utils.findRequiredViewAsType(source, R.id.ll_choice_layout, "field 'llChoiceLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once: target is nulled at the end, so any later call throws here instead
    // of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.llChoiceLayout = null;

    this.target = null;
  }
}
