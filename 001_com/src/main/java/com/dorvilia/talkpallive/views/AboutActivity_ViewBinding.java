/*
 * Binds views from the inflated AboutActivity layout into the activity's fields and wires two
 * click handlers, and unbind undoes both. The constructor must run on the UI thread once the
 * layout exists, because each required lookup throws if an id is missing or has the wrong type.
 * unbind works once; a second call throws IllegalStateException because target is already null.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener; the activity's own aboutTvone field is cleared
   * separately.
   */
  private View aboutTvoneView;

  /**
   * aboutIcon is bound only for its click, with no field on the activity, so this reference is the
   * only handle unbind has to clear its listener.
   */
  private View aboutIconView;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    View view;
    view = Utils.findRequiredView(source, R.id.aboutTvone, "field 'aboutTvone' and method 'enaleLiveNumInRoom'");
    target.aboutTvone = Utils.castView(view, R.id.aboutTvone, "field 'aboutTvone'", TextView.class);
    aboutTvoneView = view;
    // The debouncing listener drops rapid repeat taps before they reach enaleLiveNumInRoom.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enaleLiveNumInRoom();
      }
    });
    target.about_tv = Utils.findRequiredViewAsType(source, R.id.about_tv, "field 'about_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aboutIcon, "method 'enaleLargeSrceen'");
    aboutIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enaleLargeSrceen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ttHead = null;
    target.aboutTvone = null;
    target.about_tv = null;

    aboutTvoneView.setOnClickListener(null);
    aboutTvoneView = null;
    aboutIconView.setOnClickListener(null);
    aboutIconView = null;

    this.target = null;
  }
}
