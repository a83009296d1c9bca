/*
 * Assigns the views of a VideoWatchActivity layout to its fields and sends two clicks to its
 * clickTipLinear and clickReturn methods. unbind later clears those fields and listeners. The
 * constructor looks up each view by id in source and fails if one is missing. It keeps both
 * clickable views in private fields so that unbind can detach their listeners. unbind may run only
 * once per instance, because it clears target and a second call throws.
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
import com.dorvilia.talkpallive.views.customviews.MyViewPager;
import com.dorvilia.talkpallive.views.customviews.mediaplayer.SampleVideo;

public class VideoWatchActivity_ViewBinding<T extends VideoWatchActivity> implements Unbinder {
  /**
   * This is the activity being bound. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  private View tipLinearView;

  /**
   * The return view has no field on the activity, so this is the only reference unbind can use to
   * remove its listener.
   */
  private View returnView;

  @UiThread
  public VideoWatchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.player = Utils.findRequiredViewAsType(source, R.id.view_super_player, "field 'player'", SampleVideo.class);
    target.video_viewpager = Utils.findRequiredViewAsType(source, R.id.video_viewpager, "field 'video_viewpager'", MyViewPager.class);
    target.video_question_num = Utils.findRequiredViewAsType(source, R.id.video_question_num, "field 'video_question_num'", TextView.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.video_tip_linear, "field 'video_tip_linear' and method 'clickTipLinear'");
    target.video_tip_linear = view;
    tipLinearView = view;
    // A debouncing listener filters rapid repeat clicks before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickTipLinear();
      }
    });
    target.video_tip_img = Utils.findRequiredView(source, R.id.video_tip_img, "field 'video_tip_img'");
    target.video_top_frame = Utils.findRequiredView(source, R.id.video_top_frame, "field 'video_top_frame'");
    // Only the click listener uses this view, and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.video_return, "method 'clickReturn'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickReturn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.player = null;
    target.video_viewpager = null;
    target.video_question_num = null;
    target.video_tip_linear = null;
    target.video_tip_img = null;
    target.video_top_frame = null;

    // Listeners are removed before the references are dropped, so the anonymous listeners, which
    // capture target, no longer keep the activity reachable through these views.
    tipLinearView.setOnClickListener(null);
    tipLinearView = null;
    returnView.setOnClickListener(null);
    returnView = null;

    this.target = null;
  }
}
