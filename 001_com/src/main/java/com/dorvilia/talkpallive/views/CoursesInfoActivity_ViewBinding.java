/*
 * Binds the course page's views to the activity: the constructor looks each view up by id, stores
 * it in the activity's package-visible field and wires click listeners to its handler methods.
 * unbind reverses this by clearing the nine view fields and the six listeners and then dropping
 * the target. The six clickable views are also kept in private fields because unbind needs them to
 * remove the listeners, and menu_return is bound only for its click.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;

public class CoursesInfoActivity_ViewBinding<T extends CoursesInfoActivity> implements Unbinder {
  protected T target;

  private View menuMoreView;

  private View shareTitleView;

  private View shareView;

  private View unlockCoursesView;

  private View infoButtonView;

  private View returnView;

  @UiThread
  public CoursesInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_more, "field 'menu_more' and method 'tipDialog'");
    target.menu_more = Utils.castView(view, R.id.menu_more, "field 'menu_more'", TextView.class);
    menuMoreView = view;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tipDialog();
      }
    });
    // The share text and the share icon both call toShare.
    view = Utils.findRequiredView(source, R.id.btn_share_title, "field 'btn_share_title' and method 'toShare'");
    target.btn_share_title = Utils.castView(view, R.id.btn_share_title, "field 'btn_share_title'", TextView.class);
    shareTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'toShare'");
    target.btn_share = Utils.castView(view, R.id.btn_share, "field 'btn_share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unlock_courses, "field 'btn_unlock_courses' and method 'getFreeCourse'");
    target.btn_unlock_courses = Utils.castView(view, R.id.btn_unlock_courses, "field 'btn_unlock_courses'", ImageView.class);
    unlockCoursesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getFreeCourse();
      }
    });
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressActivity'", ProgressActivity.class);
    view = Utils.findRequiredView(source, R.id.courses_info_btn, "field 'courses_info_btn' and method 'payCourses'");
    target.courses_info_btn = Utils.castView(view, R.id.courses_info_btn, "field 'courses_info_btn'", Button.class);
    infoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payCourses();
      }
    });
    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.courses_recyclerView, "field 'homeRecyclerView'", RecyclerView.class);
    target.courses_swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.courses_swiperefreshlayout, "field 'courses_swiperefreshlayout'", SwipeRefreshLayout.class);
    // menu_return has no activity field, only a click handler.
    view = Utils.findRequiredView(source, R.id.menu_return, "method 'clickBack'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.menu_more = null;
    target.btn_share_title = null;
    target.btn_share = null;
    target.btn_unlock_courses = null;
    target.progressActivity = null;
    target.courses_info_btn = null;
    target.homeRecyclerView = null;
    target.courses_swiperefreshlayout = null;

    // Listeners are cleared on the kept views so they no longer call into the activity after
    // unbinding.
    menuMoreView.setOnClickListener(null);
    menuMoreView = null;
    shareTitleView.setOnClickListener(null);
    shareTitleView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    unlockCoursesView.setOnClickListener(null);
    unlockCoursesView = null;
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
    returnView.setOnClickListener(null);
    returnView = null;

    this.target = null;
  }
}
