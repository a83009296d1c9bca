/*
 * Connects the many view fields of RoomFragActivity to a source hierarchy and wires three click
 * handlers: the tip panel frame to clickRoomTipPanl, the message image to room_message_img, and
 * the message button to room_message_btn. Each clickable view is kept in a private field so unbind
 * can detach its listener. unbind nulls every target field, removes the three listeners, and then
 * clears target, so calling it twice throws.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.agora.VideoView;
import com.dorvilia.talkpallive.views.customviews.room.LikeView;

public class RoomFragActivity_ViewBinding<T extends RoomFragActivity> implements Unbinder {
  /**
   * Non-null while bound. Its null value after unbind is the guard against a second release.
   */
  protected T target;

  /**
   * These three private fields hold the views that carry click listeners, and they exist only for
   * unbind.
   */
  private View framelayoutView;

  private View roomMessageImgView;

  private View roomMessageBtnView;

  @UiThread
  public RoomFragActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws when the id is absent, so a layout missing any one of these
    // views fails here with the quoted field name.
    target.room_parent = Utils.findRequiredViewAsType(source, R.id.room_parent, "field 'room_parent'", RelativeLayout.class);
    target.room_agora = Utils.findRequiredViewAsType(source, R.id.room_agora, "field 'room_agora'", VideoView.class);
    // ranking_relative and the three rank line views are stored as plain View with no cast, so any
    // view type fits those ids.
    target.ranking_relative = Utils.findRequiredView(source, R.id.ranking_relative, "field 'ranking_relative'");
    target.ranking_one = Utils.findRequiredViewAsType(source, R.id.ranking_one, "field 'ranking_one'", TextView.class);
    target.ranking_two = Utils.findRequiredViewAsType(source, R.id.ranking_two, "field 'ranking_two'", TextView.class);
    target.ranking_three = Utils.findRequiredViewAsType(source, R.id.ranking_three, "field 'ranking_three'", TextView.class);
    // The three ranking avatars must be SimpleDraweeView instances, or the typed lookup fails.
    target.ranking_one_iv = Utils.findRequiredViewAsType(source, R.id.ranking_one_iv, "field 'ranking_one_iv'", SimpleDraweeView.class);
    target.ranking_two_iv = Utils.findRequiredViewAsType(source, R.id.ranking_two_iv, "field 'ranking_two_iv'", SimpleDraweeView.class);
    target.ranking_three_iv = Utils.findRequiredViewAsType(source, R.id.ranking_three_iv, "field 'ranking_three_iv'", SimpleDraweeView.class);
    target.room_rank_one_line = Utils.findRequiredView(source, R.id.room_rank_one_line, "field 'room_rank_one_line'");
    target.room_rank_two_line = Utils.findRequiredView(source, R.id.room_rank_two_line, "field 'room_rank_two_line'");
    target.room_rank_three_line = Utils.findRequiredView(source, R.id.room_rank_three_line, "field 'room_rank_three_line'");
    // The frame is stored as a plain View for both the field and the listener, and its click calls
    // clickRoomTipPanl.
    view = Utils.findRequiredView(source, R.id.framelayout, "field 'framelayout' and method 'clickRoomTipPanl'");
    target.framelayout = view;
    framelayoutView = view;
    // Debounced, so quick repeated taps do not fire clickRoomTipPanl more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRoomTipPanl();
      }
    });
    target.roomTipPanlTV = Utils.findRequiredViewAsType(source, R.id.roomTipPanlTV, "field 'roomTipPanlTV'", TextView.class);
    target.roomTipPanlPlayer = Utils.findRequiredView(source, R.id.roomTipPanlPlayer, "field 'roomTipPanlPlayer'");
    target.room_likeview = Utils.findRequiredViewAsType(source, R.id.room_likeview, "field 'room_likeview'", LikeView.class);
    target.roomMessageLinear = Utils.findRequiredViewAsType(source, R.id.roomMessageLinear, "field 'roomMessageLinear'", LinearLayout.class);
    target.roomMessageRelative = Utils.findRequiredViewAsType(source, R.id.roomMessageRelative, "field 'roomMessageRelative'", RelativeLayout.class);
    // The message image is looked up once, cast to ImageView for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.room_message_img, "field 'room_message_img' and method 'room_message_img'");
    target.room_message_img = Utils.castView(view, R.id.room_message_img, "field 'room_message_img'", ImageView.class);
    roomMessageImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.room_message_img();
      }
    });
    target.room_message_edit = Utils.findRequiredViewAsType(source, R.id.room_message_edit, "field 'room_message_edit'", EditText.class);
    // The send button must be a Button. Its debounced click calls room_message_btn.
    view = Utils.findRequiredView(source, R.id.room_message_btn, "field 'room_message_btn' and method 'room_message_btn'");
    target.room_message_btn = Utils.castView(view, R.id.room_message_btn, "field 'room_message_btn'", Button.class);
    roomMessageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.room_message_btn();
      }
    });
    target.room_message_line = Utils.findRequiredView(source, R.id.room_message_line, "field 'room_message_line'");
    // hearder_layout is used under that exact spelling, since it must match both the resource id
    // and the activity field.
    target.hearder_layout = Utils.findRequiredView(source, R.id.hearder_layout, "field 'hearder_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.room_parent = null;
    target.room_agora = null;
    target.ranking_relative = null;
    target.ranking_one = null;
    target.ranking_two = null;
    target.ranking_three = null;
    target.ranking_one_iv = null;
    target.ranking_two_iv = null;
    target.ranking_three_iv = null;
    target.room_rank_one_line = null;
    target.room_rank_two_line = null;
    target.room_rank_three_line = null;
    target.framelayout = null;
    target.roomTipPanlTV = null;
    target.roomTipPanlPlayer = null;
    target.room_likeview = null;
    target.roomMessageLinear = null;
    target.roomMessageRelative = null;
    target.room_message_img = null;
    target.room_message_edit = null;
    target.room_message_btn = null;
    target.room_message_line = null;
    target.hearder_layout = null;

    // Listeners are removed after the fields are nulled. Each view reference is dropped so the
    // views no longer point back to the activity.
    framelayoutView.setOnClickListener(null);
    framelayoutView = null;

    roomMessageImgView.setOnClickListener(null);
    roomMessageImgView = null;

    roomMessageBtnView.setOnClickListener(null);
    roomMessageBtnView = null;

    this.target = null;
  }
}
