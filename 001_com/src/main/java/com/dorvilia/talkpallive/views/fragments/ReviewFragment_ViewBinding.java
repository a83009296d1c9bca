/*
 * Looks up ReviewFragment's list, pull-to-refresh layout and progress view by id in the inflated
 * layout and stores them in the fragment's fields; unbind nulls them again. Each lookup is
 * required, so a missing id or a wrong view type fails during binding.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;

public class ReviewFragment_ViewBinding<T extends ReviewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ReviewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlContentLayout = Utils.findRequiredViewAsType(source, R.id.rl_content_layout, "field 'rlContentLayout'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressActivity.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Single-use: target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlContentLayout = null;
    target.refreshLayout = null;
    target.progress = null;

    this.target = null;
  }
}
