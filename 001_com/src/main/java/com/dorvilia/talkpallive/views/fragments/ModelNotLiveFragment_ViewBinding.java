/*
 * Connects ModelNotLiveFragment's bound fields and its close click to views found under a given
 * root view, and unbind undoes every one of those links.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;

public class ModelNotLiveFragment_ViewBinding<T extends ModelNotLiveFragment> implements Unbinder {
  protected T target;

  private View closeTimeView;

  @UiThread
  public ModelNotLiveFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing under source or the
    // view has another type.
    target.model_notlive_title = Utils.findRequiredViewAsType(source, R.id.model_notlive_title, "field 'model_notlive_title'", LinearLayout.class);
    target.model_notlive_teacher_img = Utils.findRequiredViewAsType(source, R.id.model_notlive_teacher_img, "field 'model_notlive_teacher_img'", SimpleDraweeView.class);
    target.model_notlive_teacher_name = Utils.findRequiredViewAsType(source, R.id.model_notlive_teacher_name, "field 'model_notlive_teacher_name'", TextView.class);
    target.model_notlive_des = Utils.findRequiredViewAsType(source, R.id.model_notlive_des, "field 'model_notlive_des'", TextView.class);
    target.model_notlive_class_time = Utils.findRequiredViewAsType(source, R.id.model_notlive_class_time, "field 'model_notlive_class_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.model_notlive_close_time, "method 'clickClose'");
    closeTimeView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so clickClose runs once for a quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_notlive_title = null;
    target.model_notlive_teacher_img = null;
    target.model_notlive_teacher_name = null;
    target.model_notlive_des = null;
    target.model_notlive_class_time = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // view.
    closeTimeView.setOnClickListener(null);
    closeTimeView = null;

    this.target = null;
  }
}
