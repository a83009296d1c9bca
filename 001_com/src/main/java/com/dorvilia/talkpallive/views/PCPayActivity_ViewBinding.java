/*
 * Connects PCPayActivity's three view fields to the views with matching ids inside the source
 * view, and clears them again on unbind. Butter Knife's findRequiredViewAsType throws when a view
 * is missing or has the wrong type.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class PCPayActivity_ViewBinding<T extends PCPayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PCPayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.payRecyclerView = Utils.findRequiredViewAsType(source, R.id.pay_recyclerView, "field 'payRecyclerView'", RecyclerView.class);
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressActivity'", ProgressActivity.class);
    target.tt_head = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'tt_head'", TemplateTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payRecyclerView = null;
    target.progressActivity = null;
    target.tt_head = null;

    // Dropping the target reference means this binder no longer holds on to the activity.
    this.target = null;
  }
}
