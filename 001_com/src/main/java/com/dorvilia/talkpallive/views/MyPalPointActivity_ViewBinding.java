/*
 * Finds the four views that MyPalPointActivity marks with @BindView in the given root view and
 * assigns them to its fields. unbind nulls those fields and the stored target.
 * findRequiredViewAsType fails if an id is missing from the layout or the view has a different
 * type, and the field name is included in its message.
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

public class MyPalPointActivity_ViewBinding<T extends MyPalPointActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyPalPointActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    target.rlContentLayout = Utils.findRequiredViewAsType(source, R.id.rl_content_layout, "field 'rlContentLayout'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressActivity.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ttHead = null;
    target.rlContentLayout = null;
    target.refreshLayout = null;
    target.progress = null;

    this.target = null;
  }
}
