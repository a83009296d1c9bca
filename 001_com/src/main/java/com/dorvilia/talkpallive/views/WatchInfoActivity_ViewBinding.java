/*
 * Assigns the four views of a WatchInfoActivity layout to its fields, looking each up by id in
 * source and failing if one is missing or of the wrong type. unbind clears them again. No click
 * listeners are set, so unbind only nulls fields. It can run once, because it clears target and a
 * later call throws.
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

public class WatchInfoActivity_ViewBinding<T extends WatchInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WatchInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.watch_recyclerView = Utils.findRequiredViewAsType(source, R.id.watch_recyclerView, "field 'watch_recyclerView'", RecyclerView.class);
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressActivity'", ProgressActivity.class);
    target.tt_head = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'tt_head'", TemplateTitle.class);
    target.watch_swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.watch_swiperefreshlayout, "field 'watch_swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.watch_recyclerView = null;
    target.progressActivity = null;
    target.tt_head = null;
    target.watch_swiperefreshlayout = null;

    // Clearing target last marks the binding as released for the check at the start of unbind.
    this.target = null;
  }
}
