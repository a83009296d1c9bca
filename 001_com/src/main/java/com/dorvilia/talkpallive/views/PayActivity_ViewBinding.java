/*
 * Connects PayActivity's annotated fields to views in the inflated layout and fails fast if a
 * required view is missing or has the wrong type. It routes pay button clicks to
 * getUserOrdersData; unbind sets those fields to null, removes the listener, and refuses to run
 * twice.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  private View appayBtnView;

  @UiThread
  public PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.payRecyclerView = Utils.findRequiredViewAsType(source, R.id.pay_recyclerView, "field 'payRecyclerView'", RecyclerView.class);
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressActivity'", ProgressActivity.class);
    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    view = Utils.findRequiredView(source, R.id.appay_btn, "field 'appay_btn' and method 'getUserOrdersData'");
    target.appay_btn = Utils.castView(view, R.id.appay_btn, "field 'appay_btn'", Button.class);
    appayBtnView = view;
    // The debouncing listener drops clicks that follow too closely, so a double tap starts only
    // one order lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getUserOrdersData();
      }
    });
    target.pay_monery = Utils.findRequiredViewAsType(source, R.id.pay_monery, "field 'pay_monery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payRecyclerView = null;
    target.progressActivity = null;
    target.ttHead = null;
    target.appay_btn = null;
    target.pay_monery = null;

    appayBtnView.setOnClickListener(null);
    appayBtnView = null;

    this.target = null;
  }
}
