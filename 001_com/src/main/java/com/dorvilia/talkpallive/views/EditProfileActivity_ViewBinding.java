/*
 * Connects EditProfileActivity to its layout. The constructor looks up five required views into
 * the activity's fields and attaches debounced click listeners to four more, which call clickicon,
 * clickedit_sex_linear, clickedit_birthday_linear and clickLogout. unbind undoes all of this and
 * may run only once per binding.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  protected T target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View iconView;

  private View sexLinearView;

  private View birthdayLinearView;

  private View logoutView;

  @UiThread
  public EditProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or has the wrong type, and the
    // message names the field or method.
    target.edit_profile_avatar = Utils.findRequiredViewAsType(source, R.id.edit_profile_avatar, "field 'edit_profile_avatar'", SimpleDraweeView.class);
    target.ttEdit = Utils.findRequiredViewAsType(source, R.id.tt_edit, "field 'ttEdit'", TemplateTitle.class);
    target.edit_user_name = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'edit_user_name'", TextView.class);
    target.edit_user_sex = Utils.findRequiredViewAsType(source, R.id.edit_user_sex, "field 'edit_user_sex'", TextView.class);
    target.edit_user_birthday = Utils.findRequiredViewAsType(source, R.id.edit_user_birthday, "field 'edit_user_birthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ep_icon, "method 'clickicon'");
    iconView = view;
    // The debouncing listener filters out repeated taps in quick succession, so a double tap does
    // not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickicon();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_sex_linear, "method 'clickedit_sex_linear'");
    sexLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedit_sex_linear();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_birthday_linear, "method 'clickedit_birthday_linear'");
    birthdayLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedit_birthday_linear();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'clickLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_profile_avatar = null;
    target.ttEdit = null;
    target.edit_user_name = null;
    target.edit_user_sex = null;
    target.edit_user_birthday = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    iconView.setOnClickListener(null);
    iconView = null;
    sexLinearView.setOnClickListener(null);
    sexLinearView = null;
    birthdayLinearView.setOnClickListener(null);
    birthdayLinearView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;

    // Cleared last, so the check above catches any later call.
    this.target = null;
  }
}
