/*
 * Wires the VideoTabFragment layout's two tab bars, pager and progress view into the fragment's
 * fields when the view is created, and nulls them again on unbind. The fragment's network
 * callbacks test progress for null to tell whether this unbind has happened.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;

public class VideoTabFragment_ViewBinding<T extends VideoTabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every field is required: a missing id or a view of the wrong class throws here, naming the
    // field in the message.
    target.tabLayout1 = Utils.findRequiredViewAsType(source, R.id.tab_layout1, "field 'tabLayout1'", CommonTabLayout.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressActivity.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout1 = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
    target.progress = null;

    // Clearing target makes any later unbind call throw instead of running twice.
    this.target = null;
  }
}
