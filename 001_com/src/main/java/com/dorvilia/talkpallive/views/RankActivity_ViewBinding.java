/*
 * Binds RankActivity's list, title bar, progress view and swipe-refresh layout fields to views
 * found by id under the given root, and clears them again on unbind. The constructor must run on
 * the UI thread. A view that is missing or has the wrong type makes it throw at once. unbind nulls
 * every field and then the stored target.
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

public class RankActivity_ViewBinding<T extends RankActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RankActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string only names the field in the error thrown when the id is missing or the
    // view has a different type.
    target.payRecyclerView = Utils.findRequiredViewAsType(source, R.id.rank_recyclerView, "field 'payRecyclerView'", RecyclerView.class);
    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressActivity.class);
    target.rank_swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.rank_swiperefreshlayout, "field 'rank_swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled as the last step of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payRecyclerView = null;
    target.ttHead = null;
    target.progress = null;
    target.rank_swiperefreshlayout = null;

    this.target = null;
  }
}
