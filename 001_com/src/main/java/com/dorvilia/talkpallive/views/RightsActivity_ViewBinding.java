/*
 * Connects RightsActivity's title bar and content text fields to views in the given hierarchy, and
 * unbind sets both back to null.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class RightsActivity_ViewBinding<T extends RightsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RightsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups throw if either id is missing from the layout, naming the field in the message.
    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    target.rightsContent = Utils.findRequiredViewAsType(source, R.id.rightsContent, "field 'rightsContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, a repeated unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ttHead = null;
    target.rightsContent = null;

    this.target = null;
  }
}
