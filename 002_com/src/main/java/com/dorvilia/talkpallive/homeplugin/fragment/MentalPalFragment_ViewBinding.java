/*
 * Connects MentalPalFragment's thirteen view fields to the inflated layout, and is constructed by
 * the fragment's ButterKnife.bind(this, view) call. Four of them, the rules, begin, leaderboards
 * and invite views, are found with findRequiredView, cast, stored in the fragment, kept here as
 * well, and given a debouncing listener that calls onViewClicked. The other nine are display-only
 * and are found and cast in one step with findRequiredViewAsType. unbind nulls all thirteen
 * fields, detaches the four listeners through the kept references and clears target, so calling it
 * twice throws IllegalStateException.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.homeplugin.R;

public class MentalPalFragment_ViewBinding<T extends MentalPalFragment> implements Unbinder {
  /**
   * Stays non-null until unbind; a null value marks that the bindings are already cleared.
   */
  protected T target;

  /**
   * Only the four clickable views are kept here, because only they carry listeners that unbind
   * must remove.
   */
  private View btnRulesView;

  private View btnBeginWarmingView;

  private View btnLeaderboardsView;

  private View btnInviteView;

  @UiThread
  public MentalPalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing this throws with the field and method description, and the castView
    // that follows throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn_rules, "field 'btnRules' and method 'onViewClicked'");
    target.btnRules = Utils.castView(view, R.id.btn_rules, "field 'btnRules'", TextView.class);
    btnRulesView = view;
    // The debouncing listener lets through one click per main-thread pass and forwards it to the
    // shared handler, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only fields are found and cast in one call and get no listener, so no separate
    // reference is stored for them.
    target.tvNextGameTip = Utils.findRequiredViewAsType(source, R.id.tv_next_game_tip, "field 'tvNextGameTip'", TextView.class);
    target.tvTimeDay = Utils.findRequiredViewAsType(source, R.id.tv_time_day, "field 'tvTimeDay'", TextView.class);
    target.tvTimeHours = Utils.findRequiredViewAsType(source, R.id.tv_time_hours, "field 'tvTimeHours'", TextView.class);
    target.tvScholarshipNum = Utils.findRequiredViewAsType(source, R.id.tv_scholarship_num, "field 'tvScholarshipNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_begin_warming, "field 'btnBeginWarming' and method 'onViewClicked'");
    target.btnBeginWarming = Utils.castView(view, R.id.btn_begin_warming, "field 'btnBeginWarming'", TextView.class);
    btnBeginWarmingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_leaderboards, "field 'btnLeaderboards' and method 'onViewClicked'");
    // The leaderboards control is cast to ImageView while the other three clickable views are
    // TextViews, matching the field types in the fragment.
    target.btnLeaderboards = Utils.castView(view, R.id.btn_leaderboards, "field 'btnLeaderboards'", ImageView.class);
    btnLeaderboardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The avatar is bound as a SimpleDraweeView, which is the type refreshUserInfo hands to
    // PhotoUtil.loadImage.
    target.ivUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'ivUserImg'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserRanking = Utils.findRequiredViewAsType(source, R.id.tv_user_ranking, "field 'tvUserRanking'", TextView.class);
    target.tvResurrectionCardNum = Utils.findRequiredViewAsType(source, R.id.tv_resurrection_card_num, "field 'tvResurrectionCardNum'", TextView.class);
    target.tvMyScholarship = Utils.findRequiredViewAsType(source, R.id.tv_my_scholarship, "field 'tvMyScholarship'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onViewClicked'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", TextView.class);
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws before touching any field when the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnRules = null;
    target.tvNextGameTip = null;
    target.tvTimeDay = null;
    target.tvTimeHours = null;
    target.tvScholarshipNum = null;
    target.btnBeginWarming = null;
    target.btnLeaderboards = null;
    target.ivUserImg = null;
    target.tvUserName = null;
    target.tvUserRanking = null;
    target.tvResurrectionCardNum = null;
    target.tvMyScholarship = null;
    target.btnInvite = null;

    // Listeners are detached through the kept references, because the fragment's own fields were
    // nulled just above.
    btnRulesView.setOnClickListener(null);
    btnRulesView = null;
    btnBeginWarmingView.setOnClickListener(null);
    btnBeginWarmingView = null;
    btnLeaderboardsView.setOnClickListener(null);
    btnLeaderboardsView = null;
    btnInviteView.setOnClickListener(null);
    btnInviteView = null;

    this.target = null;
  }
}
