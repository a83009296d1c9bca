/*
 * Connects MeFragment's fields to views in its inflated layout and attaches click handlers that
 * call the fragment's handler methods. Every clickable view is kept in a field of its own so
 * unbind can detach it. Clicks go through DebouncingOnClickListener, which ignores further clicks
 * until the reset it posts after the first one has run. unbind clears the fragment's fields,
 * removes every listener and nulls target, so a second call throws.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.LineControllerView;
import com.dorvilia.talkpallive.views.customviews.scroll.OverScrollLayout;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means unbind has already run.
   */
  protected T target;

  /**
   * Clickable views are held here because btn_help and me_name_des_linear have no field in the
   * fragment, and unbind needs every one of them to remove its listener.
   */
  private View profileAvatarView;
  private View myAboutView;
  private View myVersionView;
  private View feedbackView;
  private View myshareView;
  private View buyCoursesView;
  private View myWalletView;
  private View myOrdersView;
  private View helpView;
  private View nameDesView;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target: it is found once, cast to the
    // field's type, then given a listener.
    View view;
    // The description text goes into the exception thrown when the id is missing, naming both the
    // field and the method that need it.
    view = Utils.findRequiredView(source, R.id.profile_avatar, "field 'mAvatar' and method 'profile_avatar'");
    // castView throws if the found view is not a SimpleDraweeView; the same rule applies to each
    // castView below.
    target.mAvatar = Utils.castView(view, R.id.profile_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    profileAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter, not this.target, so this call does not
        // depend on that field; removing the listener in unbind is what stops it.
        target.profile_avatar();
      }
    });
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mProfileName'", TextView.class);
    target.edit_title_tv = Utils.findRequiredViewAsType(source, R.id.edit_title_tv, "field 'edit_title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myAbout, "field 'myAbout' and method 'myAbout'");
    target.myAbout = Utils.castView(view, R.id.myAbout, "field 'myAbout'", LineControllerView.class);
    myAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.myVersion, "field 'myVersion' and method 'myVersion'");
    target.myVersion = Utils.castView(view, R.id.myVersion, "field 'myVersion'", LineControllerView.class);
    myVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'feedback'");
    target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", LineControllerView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.myshare, "field 'myshare' and method 'myshare'");
    target.myshare = Utils.castView(view, R.id.myshare, "field 'myshare'", LineControllerView.class);
    myshareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myshare();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyCourses, "field 'buyCourses' and method 'buyCourses'");
    target.buyCourses = Utils.castView(view, R.id.buyCourses, "field 'buyCourses'", LineControllerView.class);
    buyCoursesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCourses();
      }
    });
    view = Utils.findRequiredView(source, R.id.myWallet, "field 'myWallet' and method 'clickMyWallet'");
    target.myWallet = Utils.castView(view, R.id.myWallet, "field 'myWallet'", LineControllerView.class);
    myWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.myOrders, "field 'myOrders' and method 'toMyOrders'");
    target.myOrders = Utils.castView(view, R.id.myOrders, "field 'myOrders'", LineControllerView.class);
    myOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyOrders();
      }
    });
    target.myOverScrollLayout = Utils.findRequiredViewAsType(source, R.id.myOverScrollLayout, "field 'myOverScrollLayout'", OverScrollLayout.class);
    // Stored as a plain View, so no type cast is needed.
    target.activityRootView = Utils.findRequiredView(source, R.id.activityRootView, "field 'activityRootView'");
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    // Views that only carry a click handler are found without a cast and never written to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'needHelp'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.needHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_name_des_linear, "method 'clickEditImg'");
    nameDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mProfileName = null;
    target.edit_title_tv = null;
    target.myAbout = null;
    target.myVersion = null;
    target.feedback = null;
    target.myshare = null;
    target.buyCourses = null;
    target.myWallet = null;
    target.myOrders = null;
    target.myOverScrollLayout = null;
    target.activityRootView = null;
    target.tv_score = null;

    // Removing each listener stops the views from calling into the fragment through the captured
    // target after unbind.
    profileAvatarView.setOnClickListener(null);
    profileAvatarView = null;
    myAboutView.setOnClickListener(null);
    myAboutView = null;
    myVersionView.setOnClickListener(null);
    myVersionView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    myshareView.setOnClickListener(null);
    myshareView = null;
    buyCoursesView.setOnClickListener(null);
    buyCoursesView = null;
    myWalletView.setOnClickListener(null);
    myWalletView = null;
    myOrdersView.setOnClickListener(null);
    myOrdersView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    nameDesView.setOnClickListener(null);
    nameDesView = null;

    this.target = null;
  }
}
