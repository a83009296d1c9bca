/*
 * Binds MentalPalShareViewActivity's four @BindView fields by id from the given source view and
 * clears them on unbind.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

public class MentalPalShareViewActivity_ViewBinding<T extends MentalPalShareViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MentalPalShareViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class, naming the quoted
    // field in the error message.
    target.tvUserInvite = Utils.findRequiredViewAsType(source, R.id.tv_user_invite, "field 'tvUserInvite'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.tvUserInviteDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_invite_desc, "field 'tvUserInviteDesc'", TextView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUserInvite = null;
    target.tvInviteCode = null;
    target.tvUserInviteDesc = null;
    target.ivQrcode = null;

    // Dropping target lets the binding release the activity once unbound.
    this.target = null;
  }
}
