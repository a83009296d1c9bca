/*
 * Binds RegistActivity's five view fields and sends clicks on the register button, sex field,
 * birthday field and avatar to the matching activity methods. Each clickable view is looked up
 * once, cast into its field and kept privately so that unbind can detach its listener.
 * DebouncingOnClickListener ignores repeat clicks that come in quick succession, so fast taps do
 * not start two requests or dialogs. unbind nulls the fields, removes the listeners, then drops
 * the target; a second call throws.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;

public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  protected T target;

  private View registerButtonView;
  private View sexView;
  private View birthdayView;
  private View avatarView;

  @UiThread
  public RegistActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View registerButton;
    // A missing id fails here with an error naming both the field and the click method.
    registerButton = Utils.findRequiredView(source, R.id.btn_Register, "field 'btn_Register' and method 'clickRegister'");
    // The view is looked up untyped and then cast, so the same view can both fill the field and
    // carry the listener.
    target.btn_Register = Utils.castView(registerButton, R.id.btn_Register, "field 'btn_Register'", Button.class);
    registerButtonView = registerButton;
    registerButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegister();
      }
    });
    // reg_username has no click handler, so it is bound in one typed lookup and not kept.
    target.reg_username = Utils.findRequiredViewAsType(source, R.id.reg_username, "field 'reg_username'", EditText.class);
    View sex;
    sex = Utils.findRequiredView(source, R.id.reg_sex, "field 'reg_sex' and method 'clickreg_sex'");
    target.reg_sex = Utils.castView(sex, R.id.reg_sex, "field 'reg_sex'", TextView.class);
    sexView = sex;
    sex.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickreg_sex();
      }
    });
    View birthday;
    birthday = Utils.findRequiredView(source, R.id.reg_birthday, "field 'reg_birthday' and method 'clickreg_birthday'");
    target.reg_birthday = Utils.castView(birthday, R.id.reg_birthday, "field 'reg_birthday'", TextView.class);
    birthdayView = birthday;
    birthday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickreg_birthday();
      }
    });
    View avatar;
    avatar = Utils.findRequiredView(source, R.id.regist_iv, "field 'regist_iv' and method 'clickregist_iv'");
    target.regist_iv = Utils.castView(avatar, R.id.regist_iv, "field 'regist_iv'", SimpleDraweeView.class);
    avatarView = avatar;
    avatar.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickregist_iv();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled last, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_Register = null;
    target.reg_username = null;
    target.reg_sex = null;
    target.reg_birthday = null;
    target.regist_iv = null;

    // The listeners capture the target, so removing them stops clicks from reaching an activity
    // that has been unbound.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;

    this.target = null;
  }
}
