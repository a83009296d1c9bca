/*
 * Connects LargeRoomFragActivity's annotated fields to views in its inflated layout and attaches
 * three click handlers. A tap on framelayout calls clickRoomTipPanl, a tap on room_message_img
 * calls room_message_img, and a tap on room_message_btn calls room_message_btn. The constructor
 * runs when the activity is bound. Each required lookup throws if the id is absent or the view has
 * the wrong type, and the description string names the field in that error. unbind clears every
 * field and listener, and a second call throws.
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

public class LargeRoomFragActivity_ViewBinding<T extends LargeRoomFragActivity> implements Unbinder {
  protected T target;

  /**
   * The three raw view fields are kept so unbind can detach their click listeners even after the
   * activity's fields are cleared.
   */
  private View viewFramelayout;

  private View viewRoomMessageImg;

  private View viewRoomMessageBtn;

  @UiThread
  public LargeRoomFragActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A typed lookup checks the view's class as well as its presence before assigning it.
    target.room_agora = Utils.findRequiredViewAsType(source, R.id.room_agora, "field 'room_agora'", VideoView.class);
    // An untyped lookup leaves the field as a plain View, so only presence is checked.
    target.ranking_relative = Utils.findRequiredView(source, R.id.ranking_relative, "field 'ranking_relative'");
    target.ranking_relative_parent = Utils.findRequiredView(source, R.id.ranking_relative_parent, "field 'ranking_relative_parent'");
    target.ranking_one = Utils.findRequiredViewAsType(source, R.id.ranking_one, "field 'ranking_one'", TextView.class);
    target.ranking_two = Utils.findRequiredViewAsType(source, R.id.ranking_two, "field 'ranking_two'", TextView.class);
    target.ranking_three = Utils.findRequiredViewAsType(source, R.id.ranking_three, "field 'ranking_three'", TextView.class);
    target.ranking_one_iv = Utils.findRequiredViewAsType(source, R.id.ranking_one_iv, "field 'ranking_one_iv'", SimpleDraweeView.class);
    target.ranking_two_iv = Utils.findRequiredViewAsType(source, R.id.ranking_two_iv, "field 'ranking_two_iv'", SimpleDraweeView.class);
    target.ranking_three_iv = Utils.findRequiredViewAsType(source, R.id.ranking_three_iv, "field 'ranking_three_iv'", SimpleDraweeView.class);
    target.room_rank_one_line = Utils.findRequiredView(source, R.id.room_rank_one_line, "field 'room_rank_one_line'");
    target.room_rank_two_line = Utils.findRequiredView(source, R.id.room_rank_two_line, "field 'room_rank_two_line'");
    target.room_rank_three_line = Utils.findRequiredView(source, R.id.room_rank_three_line, "field 'room_rank_three_line'");
    // One lookup serves both the field and the click handler, so a missing id fails once with a
    // message naming both.
    view = Utils.findRequiredView(source, R.id.framelayout, "field 'framelayout' and method 'clickRoomTipPanl'");
    target.framelayout = view;
    viewFramelayout = view;
    // A debouncing listener drops rapid repeat taps, so a burst of taps calls clickRoomTipPanl
    // once.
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
    view = Utils.findRequiredView(source, R.id.room_message_img, "field 'room_message_img' and method 'room_message_img'");
    // castView type-checks the view already found, so the ImageView field and the click listener
    // refer to the same view.
    target.room_message_img = Utils.castView(view, R.id.room_message_img, "field 'room_message_img'", ImageView.class);
    viewRoomMessageImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.room_message_img();
      }
    });
    target.room_message_edit = Utils.findRequiredViewAsType(source, R.id.room_message_edit, "field 'room_message_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.room_message_btn, "field 'room_message_btn' and method 'room_message_btn'");
    // The button gets the same treatment: one view is both the Button field and the source of
    // room_message_btn clicks.
    target.room_message_btn = Utils.castView(view, R.id.room_message_btn, "field 'room_message_btn'", Button.class);
    viewRoomMessageBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.room_message_btn();
      }
    });
    // The remaining views are bound without click handlers.
    target.room_message_line = Utils.findRequiredView(source, R.id.room_message_line, "field 'room_message_line'");
    target.hearder_layout = Utils.findRequiredViewAsType(source, R.id.hearder_layout, "field 'hearder_layout'", RelativeLayout.class);
    target.rl_left = Utils.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.small_video_layout = Utils.findRequiredViewAsType(source, R.id.small_video_layout, "field 'small_video_layout'", LinearLayout.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    target.tv_listen_carefully = Utils.findRequiredViewAsType(source, R.id.tv_listen_carefully, "field 'tv_listen_carefully'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding views of a layout that is being torn
    // down.
    target.room_agora = null;
    target.ranking_relative = null;
    target.ranking_relative_parent = null;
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
    target.rl_left = null;
    target.small_video_layout = null;
    target.bottom_layout = null;
    target.tv_listen_carefully = null;

    // Clearing the listeners stops these views from calling into the activity after unbinding.
    viewFramelayout.setOnClickListener(null);
    viewFramelayout = null;
    viewRoomMessageImg.setOnClickListener(null);
    viewRoomMessageImg = null;
    viewRoomMessageBtn.setOnClickListener(null);
    viewRoomMessageBtn = null;

    // Clearing target last makes any later unbind throw.
    this.target = null;
  }
}
