/*
 * Binds MentalResurrectionCardActivity's four view fields and wires three listeners. A long click
 * on the invite count calls copyInviteCode, and both buttons route to onViewClicked, which tells
 * them apart by view id. Each view that gets a listener is also kept in a field of this class, so
 * unbind can detach the listener and clear the reference. The edit text only gets a field binding
 * and no listener.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

public class MentalResurrectionCardActivity_ViewBinding<T extends MentalResurrectionCardActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  private View tvInviteNumView;

  private View btnTakeResurrectionCardView;

  private View btnInviteView;

  @UiThread
  public MentalResurrectionCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing view points
    // to both of them.
    view = Utils.findRequiredView(source, R.id.tv_invite_num, "field 'tvInviteNum' and method 'copyInviteCode'");
    target.tvInviteNum = Utils.castView(view, R.id.tv_invite_num, "field 'tvInviteNum'", TextView.class);
    tvInviteNumView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0
      ) {
        // Passes on copyInviteCode's result, so the consumed long press stops a click from firing.
        return target.copyInviteCode();
      }
    });
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_take_resurrection_card, "field 'btnTakeResurrectionCard' and method 'onViewClicked'");
    target.btnTakeResurrectionCard = Utils.castView(view, R.id.btn_take_resurrection_card, "field 'btnTakeResurrectionCard'", TextView.class);
    btnTakeResurrectionCardView = view;
    // DebouncingOnClickListener ignores repeated clicks until the main thread has handled the
    // previous one, so a double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onViewClicked'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", TextView.class);
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvInviteNum = null;
    target.etInviteCode = null;
    target.btnTakeResurrectionCard = null;
    target.btnInvite = null;

    // Listeners are removed before the references are cleared; each anonymous listener holds the
    // target activity and would keep it reachable for as long as the view lives.
    tvInviteNumView.setOnLongClickListener(null);
    tvInviteNumView = null;
    btnTakeResurrectionCardView.setOnClickListener(null);
    btnTakeResurrectionCardView = null;
    btnInviteView.setOnClickListener(null);
    btnInviteView = null;

    // Nulling target last makes a second unbind fail the check at the top.
    this.target = null;
  }
}
