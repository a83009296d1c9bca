/*
 * Copies the title bar, web view container and progress bar from the inflated BannerWebActivity
 * layout into the activity's fields, and fails at once if any id is missing or has the wrong type.
 * unbind clears those fields and the target, and throws IllegalStateException on a second call.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class BannerWebActivity_ViewBinding<T extends BannerWebActivity> implements Unbinder {
  protected T target;

  /**
   * Must run after setContentView, because every lookup searches the given source view.
   */
  @UiThread
  public BannerWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    target.webview_parent = Utils.findRequiredViewAsType(source, R.id.webview_parent, "field 'webview_parent'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ttHead = null;
    target.webview_parent = null;
    target.progressBar = null;

    this.target = null;
  }
}
