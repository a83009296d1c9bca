/*
 * Binds MentalPalRoomActivity's five @BindView fields to views found by id in the given source
 * view. The unbind method clears them again.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.agora.VideoView;

public class MentalPalRoomActivity_ViewBinding<T extends MentalPalRoomActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MentalPalRoomActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // naming the quoted field in the message.
    target.tvResurrectionCardNum = Utils.findRequiredViewAsType(source, R.id.tv_resurrection_card_num, "field 'tvResurrectionCardNum'", TextView.class);
    target.ivResurrectionCard = Utils.findRequiredViewAsType(source, R.id.iv_resurrection_card, "field 'ivResurrectionCard'", ImageView.class);
    target.tvCurrentNum = Utils.findRequiredViewAsType(source, R.id.tv_current_num, "field 'tvCurrentNum'", TextView.class);
    target.model_frame = Utils.findRequiredViewAsType(source, R.id.model_frame, "field 'model_frame'", FrameLayout.class);
    target.room_agora = Utils.findRequiredViewAsType(source, R.id.room_agora, "field 'room_agora'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity drop its view references once unbinding is done.
    target.tvResurrectionCardNum = null;
    target.ivResurrectionCard = null;
    target.tvCurrentNum = null;
    target.model_frame = null;
    target.room_agora = null;

    this.target = null;
  }
}
