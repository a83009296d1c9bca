/*
 * Connects ShareActivity's title bar, recycler view and two text fields to views in the given
 * hierarchy, and routes debounced clicks on the invite button to btn_invite. unbind nulls the
 * fields, removes that listener and clears target.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  private View inviteButtonView;

  @UiThread
  public ShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the layout lacks the id.
    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    target.share_recyclerview = Utils.findRequiredViewAsType(source, R.id.share_recyclerview, "field 'share_recyclerview'", RecyclerView.class);
    target.invite_num = Utils.findRequiredViewAsType(source, R.id.invite_num, "field 'invite_num'", TextView.class);
    target.aboutTvone = Utils.findRequiredViewAsType(source, R.id.aboutTvone, "field 'aboutTvone'", TextView.class);
    // The invite button is bound for its click only. No activity field receives it, so this
    // private reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.btn_invite, "method 'btn_invite'");
    inviteButtonView = view;
    // Debounced, so a quick double tap opens the share dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_invite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A released binding throws on a repeated unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ttHead = null;
    target.share_recyclerview = null;
    target.invite_num = null;
    target.aboutTvone = null;

    // Detaching the listener stops the button from holding the activity.
    inviteButtonView.setOnClickListener(null);
    inviteButtonView = null;

    this.target = null;
  }
}
