/*
 * Connects ChangeUsernameActivity's fields and click handler to the views under a given root. The
 * constructor looks up each required view, stores the field, and attaches a debouncing listener
 * that forwards to onViewClicked. unbind reverses this by clearing the fields, removing the
 * listeners and dropping the target.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.EditTextWithClearButton;

public class ChangeUsernameActivity_ViewBinding<T extends ChangeUsernameActivity> implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View viewRandom;

  private View viewSave;

  private View viewBack;

  @UiThread
  public ChangeUsernameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw with the quoted description when an id is missing, so a layout
    // without one of these views fails here.
    target.etInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'etInputName'", EditTextWithClearButton.class);
    view = Utils.findRequiredView(source, R.id.iv_random, "field 'ivRandom' and method 'onViewClicked'");
    target.ivRandom = Utils.castView(view, R.id.iv_random, "field 'ivRandom'", ImageView.class);
    viewRandom = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on save
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onViewClicked'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button has no field, so only its view is kept, for clearing the listener later.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInputName = null;
    target.ivRandom = null;
    target.btn_save = null;

    viewRandom.setOnClickListener(null);
    viewRandom = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
