/*
 * ButterKnife binding that fills SplashActivity's two annotated view fields from a root view and
 * clears them again. The constructor looks up each id and fails if a view is missing or has the
 * wrong type. unbind nulls both fields and works once; a second call throws IllegalStateException.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.splash_des_tv = Utils.findRequiredViewAsType(source, R.id.splash_des_tv, "field 'splash_des_tv'", TextView.class);
    target.splash_des_pb = Utils.findRequiredViewAsType(source, R.id.splash_des_pb, "field 'splash_des_pb'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.splash_des_tv = null;
    target.splash_des_pb = null;

    this.target = null;
  }
}
