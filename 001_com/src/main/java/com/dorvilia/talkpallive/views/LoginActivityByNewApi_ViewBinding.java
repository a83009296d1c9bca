/*
 * Connects the WeChat login button in the layout to LoginActivityByNewApi.wechatLogin through a
 * debouncing click listener, and unbind removes that link again. The constructor throws through
 * findRequiredView if the button id is absent.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

public class LoginActivityByNewApi_ViewBinding<T extends LoginActivityByNewApi> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach its listener.
     */
    private View wechatLoginView;

    @UiThread
    public LoginActivityByNewApi_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_login_wechat, "method 'wechatLogin'");
        wechatLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wechatLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        wechatLoginView.setOnClickListener(null);
        wechatLoginView = null;

        this.target = null;
    }
}
