/*
 * Wires the rank fragment's two annotated fields to views in the inflated root and clears them on
 * unbind. rank_listview is checked to be a RecyclerView, while rank_top is taken as a plain View.
 * A second unbind throws, since target is nulled after the first.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

public class RankFragment_ViewBinding<T extends RankFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RankFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rank_top = Utils.findRequiredView(source, R.id.rank_top, "field 'rank_top'");
    target.rank_listview = Utils.findRequiredViewAsType(source, R.id.rank_listview, "field 'rank_listview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rank_top = null;
    target.rank_listview = null;

    this.target = null;
  }
}
