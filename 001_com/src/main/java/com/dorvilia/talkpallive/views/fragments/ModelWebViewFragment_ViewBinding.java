/*
 * Assigns ModelWebViewFragment's web view container and page loading progress bar from the
 * inflated view by id, throwing if either is missing or of the wrong class, and sets both back to
 * null on unbind.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

public class ModelWebViewFragment_ViewBinding<T extends ModelWebViewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ModelWebViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.model_webView = Utils.findRequiredViewAsType(source, R.id.model_webView, "field 'model_webView'", FrameLayout.class);
    target.mPageLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mPageLoadingProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_webView = null;
    target.mPageLoadingProgressBar = null;

    this.target = null;
  }
}
