/*
 * Links RoomTalkerActivity to its layout: the constructor looks up twenty-one required views and
 * stores each in a field of the activity. Seven of them also get click listeners; btnBack,
 * btnRules, btnReady, btnBad, btnFlower and auditoriumNumber all pass the clicked view to
 * onViewClicked, while txt_invite calls btn_invite with no argument. Each listener is a
 * DebouncingOnClickListener, which filters out rapid repeated clicks. The clickable views are also
 * kept in this object's own fields, so unbind can clear the activity's fields and then remove
 * every listener it attached.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dorvilia.talkpallive.R;

import master.flame.danmaku.controller.IDanmakuView;

public class RoomTalkerActivity_ViewBinding<T extends RoomTalkerActivity> implements Unbinder {
  protected T target;

  /**
   * These seven fields exist only so unbind can reach the clickable views and detach their
   * listeners after the activity's fields are cleared.
   */
  private View btnBackView;

  private View btnRulesView;

  private View btnReadyView;

  private View txtInviteView;

  private View btnBadView;

  private View btnFlowerView;

  private View auditoriumNumberView;

  @UiThread
  public RoomTalkerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each clickable view: it holds the untyped result of findRequiredView so
    // the same object can be cast into the field, remembered here and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rules, "field 'btnRules' and method 'onViewClicked'");
    target.btnRules = Utils.castView(view, R.id.btn_rules, "field 'btnRules'", ImageView.class);
    btnRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvRoomTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tvRoomTitle'", TextView.class);
    target.ivRoomBg = Utils.findRequiredViewAsType(source, R.id.iv_room_bg, "field 'ivRoomBg'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.btn_ready, "field 'btnReady' and method 'onViewClicked'");
    target.btnReady = Utils.castView(view, R.id.btn_ready, "field 'btnReady'", TextView.class);
    btnReadyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Unlike the other clickable views, this one calls btn_invite, which takes no view argument.
    view = Utils.findRequiredView(source, R.id.txt_invite, "field 'txt_invite' and method 'btn_invite'");
    target.txt_invite = Utils.castView(view, R.id.txt_invite, "field 'txt_invite'", TextView.class);
    txtInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btn_invite();
      }
    });
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bad, "field 'btnBad' and method 'onViewClicked'");
    target.btnBad = Utils.castView(view, R.id.btn_bad, "field 'btnBad'", ImageView.class);
    btnBadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flower, "field 'btnFlower' and method 'onViewClicked'");
    target.btnFlower = Utils.castView(view, R.id.btn_flower, "field 'btnFlower'", ImageView.class);
    btnFlowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.gvUsers = Utils.findRequiredViewAsType(source, R.id.gv_users, "field 'gvUsers'", RecyclerView.class);
    target.rl_description_list = Utils.findRequiredViewAsType(source, R.id.rl_description_list, "field 'rl_description_list'", RecyclerView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", QMUIRoundLinearLayout.class);
    target.ll_header_dashboard = Utils.findRequiredViewAsType(source, R.id.ll_header_dashboard, "field 'll_header_dashboard'", QMUIRoundLinearLayout.class);
    target.tv_word = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tv_word'", TextView.class);
    target.etInputText = Utils.findRequiredViewAsType(source, R.id.et_input_text, "field 'etInputText'", EditText.class);
    target.rl_layout_input_panel0 = Utils.findRequiredViewAsType(source, R.id.rl_layout_input_panel0, "field 'rl_layout_input_panel0'", LinearLayout.class);
    // A LinearLayout is made clickable here, and its clicks go to the same onViewClicked handler
    // as the buttons.
    view = Utils.findRequiredView(source, R.id.auditoriumNumber, "field 'auditoriumNumber' and method 'onViewClicked'");
    target.auditoriumNumber = Utils.castView(view, R.id.auditoriumNumber, "field 'auditoriumNumber'", LinearLayout.class);
    auditoriumNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // IDanmakuView is an interface, so the lookup casts the view found under danmaku_panel to that
    // interface rather than to a concrete class.
    target.model_danmaku_panel = Utils.findRequiredViewAsType(source, R.id.danmaku_panel, "field 'model_danmaku_panel'", IDanmakuView.class);
    target.numberPerson = Utils.findRequiredViewAsType(source, R.id.numberPerson, "field 'numberPerson'", TextView.class);
    target.recyclerView_Auditorium = Utils.findRequiredViewAsType(source, R.id.recyclerView_Auditorium, "field 'recyclerView_Auditorium'", RecyclerView.class);
    target.auditoriumPhoto = Utils.findRequiredViewAsType(source, R.id.auditoriumPhoto, "field 'auditoriumPhoto'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the check above and throws.
    this.target = null;

    target.btnBack = null;
    target.btnRules = null;
    target.tvRoomTitle = null;
    target.ivRoomBg = null;
    target.btnReady = null;
    target.txt_invite = null;
    target.tvPlayTime = null;
    target.btnBad = null;
    target.btnFlower = null;
    target.gvUsers = null;
    target.rl_description_list = null;
    target.llBottom = null;
    target.ll_header_dashboard = null;
    target.tv_word = null;
    target.etInputText = null;
    target.rl_layout_input_panel0 = null;
    target.auditoriumNumber = null;
    target.model_danmaku_panel = null;
    target.numberPerson = null;
    target.recyclerView_Auditorium = null;
    target.auditoriumPhoto = null;

    // Removing the listeners drops their captured reference to the activity, so the views can no
    // longer call onViewClicked or btn_invite on it after unbinding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnRulesView.setOnClickListener(null);
    btnRulesView = null;
    btnReadyView.setOnClickListener(null);
    btnReadyView = null;
    txtInviteView.setOnClickListener(null);
    txtInviteView = null;
    btnBadView.setOnClickListener(null);
    btnBadView = null;
    btnFlowerView.setOnClickListener(null);
    btnFlowerView = null;
    auditoriumNumberView.setOnClickListener(null);
    auditoriumNumberView = null;
  }
}
