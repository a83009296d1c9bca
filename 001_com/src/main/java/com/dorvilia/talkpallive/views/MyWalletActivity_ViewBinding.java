/*
 * Binds MyWalletActivity's title bar and balance view to its fields, and makes the recharge and
 * about buttons call toRecharge and aboutPalcoin. The two button views are kept in fields so that
 * unbind can remove their click listeners. DebouncingOnClickListener drops a second click that
 * arrives before the first one has been handled, so a double tap does not open two dialogs or two
 * pages.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.textview.NumberAnimTextView;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  protected T target;

  private View rechargeButton;

  private View aboutWalletButton;

  @UiThread
  public MyWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    target.tvMyWallet = Utils.findRequiredViewAsType(source, R.id.tv_my_wallet, "field 'tvMyWallet'", NumberAnimTextView.class);
    View view;
    // Fails if the layout lacks the button, and the bound method's name is included in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'toRecharge'");
    rechargeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about_wallet, "method 'aboutPalcoin'");
    aboutWalletButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.aboutPalcoin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ttHead = null;
    target.tvMyWallet = null;

    // Removing the listeners stops the buttons from calling back into an activity whose bindings
    // have been cleared.
    rechargeButton.setOnClickListener(null);
    rechargeButton = null;
    aboutWalletButton.setOnClickListener(null);
    aboutWalletButton = null;

    this.target = null;
  }
}
