/*
 * Binds MyCoursesActivity's four view fields from a source view and clears them again. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which fails when the view is
 * missing or has another type. unbind sets the same fields and the stored target to null, so
 * calling it a second time throws.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class MyCoursesActivity_ViewBinding<T extends MyCoursesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyCoursesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mycourses_recyclerView = Utils.findRequiredViewAsType(source, R.id.mycourses_recyclerView, "field 'mycourses_recyclerView'", RecyclerView.class);
    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressActivity.class);
    target.mycourses_swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.mycourses_swiperefreshlayout, "field 'mycourses_swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mycourses_recyclerView = null;
    target.ttHead = null;
    target.progress = null;
    target.mycourses_swiperefreshlayout = null;

    this.target = null;
  }
}
