/*
 * Fills ChatActivity's annotated view fields from the given source view; each lookup fails when
 * its id is missing from the layout. Send-button clicks reach sendBtnClick through a debouncing
 * listener. unbind clears each field and that listener, and it can run only once: a second call
 * throws.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can take the click listener off the button.
   */
  private View sendButtonView;

  @UiThread
  public ChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ek_bar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ek_bar'", LinearLayout.class);
    target.tt_head = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'tt_head'", TemplateTitle.class);
    target.chat_swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.chat_swiperefreshlayout, "field 'chat_swiperefreshlayout'", SwipeRefreshLayout.class);
    target.chat_recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recyclerView, "field 'chat_recyclerView'", RecyclerView.class);
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressActivity'", ProgressActivity.class);
    target.et_chat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'et_chat'", EditText.class);
    // Looked up untyped first because the same view backs both the btn_send field and the
    // sendBtnClick binding.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'sendBtnClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    sendButtonView = view;
    // The debouncing listener drops taps that come in quick succession, so one tap does not send
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendBtnClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after target has already been cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ek_bar = null;
    target.tt_head = null;
    target.chat_swiperefreshlayout = null;
    target.chat_recyclerView = null;
    target.progressActivity = null;
    target.et_chat = null;
    target.btn_send = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    this.target = null;
  }
}
