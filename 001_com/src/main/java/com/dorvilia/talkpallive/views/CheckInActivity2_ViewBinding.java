/*
 * Looks up each view field of CheckInActivity2 in a source view, casts it to its declared type,
 * and assigns it to the activity. It wires four clickable views to the activity's handlers through
 * debouncing listeners. unbind reverses all of this: it nulls every field, removes the listeners,
 * and clears target, so a second call throws.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.progress.CheckInProgress;

public class CheckInActivity2_ViewBinding<T extends CheckInActivity2> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the target's fields
   * have been cleared.
   */
  private View viewBtnBack;

  private View viewBtnShare;

  private View viewBtnGetReward;

  private View viewLl;

  @UiThread
  public CheckInActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // A debouncing listener ignores clicks on any debouncing listener until the main thread runs
    // the re-enable posted after this click, so rapid taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Back and share both call onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", TextView.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCheckInDays = Utils.findRequiredViewAsType(source, R.id.tv_check_in_days, "field 'tvCheckInDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get_reward, "field 'btnGetReward' and method 'clickBtnGetReward'");
    target.btnGetReward = Utils.castView(view, R.id.btn_get_reward, "field 'btnGetReward'", ImageView.class);
    viewBtnGetReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnGetReward();
      }
    });
    target.checkInProgress = Utils.findRequiredViewAsType(source, R.id.check_in_progress, "field 'checkInProgress'", CheckInProgress.class);
    // The ll container is bound as a click target that opens the rules page.
    view = Utils.findRequiredView(source, R.id.ll, "field 'll' and method 'showRulesDialog'");
    target.ll = Utils.castView(view, R.id.ll, "field 'll'", LinearLayout.class);
    viewLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRulesDialog();
      }
    });
    target.ivCheckInStep1Ok = Utils.findRequiredViewAsType(source, R.id.iv_check_in_step1_ok, "field 'ivCheckInStep1Ok'", ImageView.class);
    target.checkInStep1 = Utils.findRequiredViewAsType(source, R.id.check_in_step1, "field 'checkInStep1'", RelativeLayout.class);
    target.ivCheckInStep2Ok = Utils.findRequiredViewAsType(source, R.id.iv_check_in_step2_ok, "field 'ivCheckInStep2Ok'", ImageView.class);
    target.checkInStep2 = Utils.findRequiredViewAsType(source, R.id.check_in_step2, "field 'checkInStep2'", RelativeLayout.class);
    target.ivCheckInStep3Ok = Utils.findRequiredViewAsType(source, R.id.iv_check_in_step3_ok, "field 'ivCheckInStep3Ok'", ImageView.class);
    target.checkInStep3 = Utils.findRequiredViewAsType(source, R.id.check_in_step3, "field 'checkInStep3'", RelativeLayout.class);
    target.tvCheckInStep1 = Utils.findRequiredViewAsType(source, R.id.tv_check_in_step1, "field 'tvCheckInStep1'", TextView.class);
    target.tvCheckInStep2 = Utils.findRequiredViewAsType(source, R.id.tv_check_in_step2, "field 'tvCheckInStep2'", TextView.class);
    target.tvCheckInStep3 = Utils.findRequiredViewAsType(source, R.id.tv_check_in_step3, "field 'tvCheckInStep3'", TextView.class);
    target.tv_see_you_tomorrow = Utils.findRequiredViewAsType(source, R.id.tv_see_you_tomorrow, "field 'tv_see_you_tomorrow'", TextView.class);
  }

  /**
   * Must run only once: it clears fields and listeners and sets target to null, so a second call
   * throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.btnBack = null;
    target.tvTitle = null;
    target.btnShare = null;
    target.tvCheckInDays = null;
    target.btnGetReward = null;
    target.checkInProgress = null;
    target.ll = null;
    target.ivCheckInStep1Ok = null;
    target.checkInStep1 = null;
    target.ivCheckInStep2Ok = null;
    target.checkInStep2 = null;
    target.ivCheckInStep3Ok = null;
    target.checkInStep3 = null;
    target.tvCheckInStep1 = null;
    target.tvCheckInStep2 = null;
    target.tvCheckInStep3 = null;
    target.tv_see_you_tomorrow = null;

    // Listeners are removed so these views no longer hold this binding or the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnGetReward.setOnClickListener(null);
    viewBtnGetReward = null;
    viewLl.setOnClickListener(null);
    viewLl = null;

    this.target = null;
  }
}
