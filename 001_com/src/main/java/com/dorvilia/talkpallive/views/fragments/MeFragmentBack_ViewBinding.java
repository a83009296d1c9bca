/*
 * Connects MeFragmentBack's annotated fields to views in an inflated layout. The constructor looks
 * up each view in source by id, casts it where a type is given, and assigns it to the fragment.
 * unbind sets every field and the stored target to null.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.LineControllerView;
import com.dorvilia.talkpallive.views.customviews.scroll.OverScrollLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragmentBack_ViewBinding<T extends MeFragmentBack> implements Unbinder {
  protected T target;

  @UiThread
  public MeFragmentBack_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing from source and names the field in its
    // message; the AsType variants also cast to the given class.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'mAvatar'", CircleImageView.class);
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mProfileName'", TextView.class);
    target.mEditProfile = Utils.findRequiredViewAsType(source, R.id.edit_profile, "field 'mEditProfile'", ImageView.class);
    target.mBtnLogout = Utils.findRequiredView(source, R.id.logout, "field 'mBtnLogout'");
    target.myAbout = Utils.findRequiredViewAsType(source, R.id.myAbout, "field 'myAbout'", LineControllerView.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", LineControllerView.class);
    target.myVersion = Utils.findRequiredViewAsType(source, R.id.myVersion, "field 'myVersion'", LineControllerView.class);
    target.myshare = Utils.findRequiredViewAsType(source, R.id.myshare, "field 'myshare'", LineControllerView.class);
    target.buyCourses = Utils.findRequiredViewAsType(source, R.id.buyCourses, "field 'buyCourses'", LineControllerView.class);
    target.myOverScrollLayout = Utils.findRequiredViewAsType(source, R.id.myOverScrollLayout, "field 'myOverScrollLayout'", OverScrollLayout.class);
    target.activityRootView = Utils.findRequiredView(source, R.id.activityRootView, "field 'activityRootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first unbind clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind, the fragment code that uses these fields sees null.
    target.mAvatar = null;
    target.mProfileName = null;
    target.mEditProfile = null;
    target.mBtnLogout = null;
    target.myAbout = null;
    target.feedback = null;
    target.myVersion = null;
    target.myshare = null;
    target.buyCourses = null;
    target.myOverScrollLayout = null;
    target.activityRootView = null;

    this.target = null;
  }
}
