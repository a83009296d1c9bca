/*
 * ButterKnife binding for PlaybackFragment that looks up the list view and the refresh view by id
 * in the given layout and stores them on the fragment. unbind sets both fields and the target to
 * null and throws if the bindings were already cleared.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.homeplugin.R;

public class PlaybackFragment_ViewBinding<T extends PlaybackFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PlaybackFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlContentLayout = Utils.findRequiredViewAsType(source, R.id.rl_content_layout, "field 'rlContentLayout'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlContentLayout = null;
    target.refreshLayout = null;

    // Clearing the target is what makes a repeated unbind throw.
    this.target = null;
  }
}
