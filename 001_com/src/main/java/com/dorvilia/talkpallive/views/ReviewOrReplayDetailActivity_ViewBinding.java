/*
 * Connects ReviewOrReplayDetailActivity's annotated view fields to views found in a source
 * hierarchy, and sends clicks on the status picture to the activity's onViewClicked.
 * ButterKnife.bind in the activity locates and builds this class. unbind later drops every field
 * and the click listener.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class ReviewOrReplayDetailActivity_ViewBinding<T extends ReviewOrReplayDetailActivity> implements Unbinder {
  /**
   * Cleared by unbind. Its null value is what marks the binding as already released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View btnStatusPicView;

  @UiThread
  public ReviewOrReplayDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent, and the quoted field name is used in that
    // error.
    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.viewTip = Utils.findRequiredViewAsType(source, R.id.view_tip, "field 'viewTip'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The view is looked up once as a plain View so the same reference serves the field cast, the
    // listener and unbind.
    view = Utils.findRequiredView(source, R.id.btn_status_pic, "field 'btnStatusPic' and method 'onViewClicked'");
    target.btnStatusPic = Utils.castView(view, R.id.btn_status_pic, "field 'btnStatusPic'", ImageView.class);
    btnStatusPicView = view;
    // A debounced listener, so a rapid second tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ttHead = null;
    target.ivImage = null;
    target.tvTeacher = null;
    target.tvTime = null;
    target.viewTip = null;
    target.tvDesc = null;
    target.btnStatusPic = null;
    target.tvStatus = null;

    // Removes the listener so the view no longer holds the activity through it.
    btnStatusPicView.setOnClickListener(null);
    btnStatusPicView = null;

    this.target = null;
  }
}
