/*
 * Connects SimpleChatActivity's lvChat and ekBar fields to views found by id in a source view, and
 * clears them again on unbind.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

import sj.keyboard.XhsEmoticonsKeyBoard;

public class SimpleChatActivity_ViewBinding<T extends SimpleChatActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SimpleChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // These are required lookups: a missing or wrongly typed view makes the constructor fail.
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", ListView.class);
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", XhsEmoticonsKeyBoard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvChat = null;
    target.ekBar = null;

    this.target = null;
  }
}
