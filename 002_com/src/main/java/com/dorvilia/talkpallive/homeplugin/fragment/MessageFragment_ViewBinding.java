/*
 * Fills the four view fields of a MessageFragment from a root view by id, type-checking each one,
 * and clears them again in unbind; no click listeners are set.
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
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; it throws if any id is missing from source or the view has the
   * wrong class.
   */
  @UiThread
  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.msg_swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.msg_swiperefreshlayout, "field 'msg_swiperefreshlayout'", SwipeRefreshLayout.class);
    target.msg_recyclerView = Utils.findRequiredViewAsType(source, R.id.msg_recyclerView, "field 'msg_recyclerView'", RecyclerView.class);
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressActivity'", ProgressActivity.class);
    target.tt_head = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'tt_head'", TemplateTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msg_swiperefreshlayout = null;
    target.msg_recyclerView = null;
    target.progressActivity = null;
    target.tt_head = null;

    this.target = null;
  }
}
