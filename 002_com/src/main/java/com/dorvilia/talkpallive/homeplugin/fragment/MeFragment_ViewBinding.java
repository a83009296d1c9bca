/*
 * Connects the views of a MeFragment layout to the fragment's fields and click methods, and later
 * undoes that link. The constructor looks up each view by id in the given root and stores it,
 * type-checked, into the fragment's field. For each clickable view it also keeps its own reference
 * and installs a debouncing listener that forwards the click to the matching fragment method.
 * unbind() must run after the constructor: it nulls the fragment fields, detaches each listener it
 * set and clears the target, so a second call throws.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.views.customviews.LineControllerView;
import com.dorvilia.talkpallive.views.customviews.scroll.OverScrollLayout;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled and whose methods the listeners call; set to null by unbind,
   * which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each private View below is the binding's own handle on a view that got a listener, so unbind
   * can detach it even when the fragment keeps no field for that view.
   */
  private View avatarView;

  private View aboutView;

  private View versionView;

  private View feedbackView;

  private View walletView;

  private View ordersView;

  private View scoreView;

  /**
   * The five button views from here down have no field in the fragment; these references are the
   * only way unbind can reach their listeners.
   */
  private View helpButton;

  private View buyCoursesButton;

  private View inviteButton;

  private View askTeacherButton;

  private View settingButton;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is missing from source or the
   * view has the wrong class, and the quoted text names the field or method in that error message.
   */
  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the view that is cast into
    // mAvatar is the same object that receives the listener.
    view = Utils.findRequiredView(source, R.id.profile_avatar, "field 'mAvatar' and method 'profile_avatar'");
    target.mAvatar = Utils.castView(view, R.id.profile_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    avatarView = view;
    // The debouncing listener ignores a second click that arrives before the main thread has
    // re-enabled clicks, so a rapid double tap calls profile_avatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profile_avatar();
      }
    });
    // Display-only view: found and type-checked, but it gets no listener and no binding-side
    // reference.
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mProfileName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myAbout, "field 'myAbout' and method 'myAbout'");
    target.myAbout = Utils.castView(view, R.id.myAbout, "field 'myAbout'", LineControllerView.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.myVersion, "field 'myVersion' and method 'myVersion'");
    target.myVersion = Utils.castView(view, R.id.myVersion, "field 'myVersion'", LineControllerView.class);
    versionView = view;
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
    view = Utils.findRequiredView(source, R.id.myWallet, "field 'myWallet' and method 'clickMyWallet'");
    target.myWallet = Utils.castView(view, R.id.myWallet, "field 'myWallet'", LineControllerView.class);
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.myOrders, "field 'myOrders' and method 'myOrders'");
    target.myOrders = Utils.castView(view, R.id.myOrders, "field 'myOrders'", LineControllerView.class);
    ordersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOrders();
      }
    });
    // Neither of these two views gets a click handler; activityRootView is taken as a plain View
    // with no cast.
    target.myOverScrollLayout = Utils.findRequiredViewAsType(source, R.id.myOverScrollLayout, "field 'myOverScrollLayout'", OverScrollLayout.class);
    target.activityRootView = Utils.findRequiredView(source, R.id.activityRootView, "field 'activityRootView'");
    view = Utils.findRequiredView(source, R.id.tv_score, "field 'tv_score' and method 'toMyPalPoint'");
    target.tv_score = Utils.castView(view, R.id.tv_score, "field 'tv_score'", TextView.class);
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyPalPoint();
      }
    });
    // Found only for its click method; the fragment holds no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'needHelp'");
    helpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.needHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_course, "method 'buyCourses'");
    buyCoursesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCourses();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite, "method 'myshare'");
    inviteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myshare();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ask_teacher, "method 'toAskTeacher'");
    askTeacherButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAskTeacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'clickEditImg'");
    settingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditImg();
      }
    });
  }

  /**
   * Subclasses that override this must call it, because it is what clears the fields and listeners
   * listed here.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise hit null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mProfileName = null;
    target.myAbout = null;
    target.myVersion = null;
    target.feedback = null;
    target.myWallet = null;
    target.myOrders = null;
    target.myOverScrollLayout = null;
    target.activityRootView = null;
    target.tv_score = null;

    // Listeners are removed before the references are dropped; the anonymous listeners capture
    // target, so leaving them attached would keep the fragment reachable from its views.
    avatarView.setOnClickListener(null);
    avatarView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    ordersView.setOnClickListener(null);
    ordersView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    helpButton.setOnClickListener(null);
    helpButton = null;
    buyCoursesButton.setOnClickListener(null);
    buyCoursesButton = null;
    inviteButton.setOnClickListener(null);
    inviteButton = null;
    askTeacherButton.setOnClickListener(null);
    askTeacherButton = null;
    settingButton.setOnClickListener(null);
    settingButton = null;

    // Cleared last so that the null check at the top catches any later call.
    this.target = null;
  }
}
