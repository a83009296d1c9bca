/*
 * Assigns the activity's header, web view and progress bar fields from the layout when
 * constructed, and clears them again on unbind. Each lookup fails with an exception if its id is
 * missing from the layout or refers to a view of another type.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.txwebview.X5WebView;

public class PalPointsStoreActivity_ViewBinding<T extends PalPointsStoreActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PalPointsStoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.store_tt_head = Utils.findRequiredViewAsType(source, R.id.store_tt_head, "field 'store_tt_head'", TemplateTitle.class);
    target.store_WebView = Utils.findRequiredViewAsType(source, R.id.store_webview, "field 'store_WebView'", X5WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.store_tt_head = null;
    target.store_WebView = null;
    target.progressBar = null;
  }
}
