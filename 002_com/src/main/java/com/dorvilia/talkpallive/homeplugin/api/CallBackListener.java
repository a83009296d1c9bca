/*
 * Base class for request callbacks with empty default hooks, so subclasses override only what they
 * need; NetServer's observer forwards subscribe, success, error and completion events to it.
 */
package com.dorvilia.talkpallive.homeplugin.api;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * CallBackListener 用作数据请求返回结果监听
 *
 * @param <T> 返回数据类型
 */
public abstract class CallBackListener<T> {
    public void onBefore(Disposable d) {
    }

    public void onSuccess(T data) {
    }

    public void errorByResult(String error) {
    }

    public void onError(@NonNull Throwable e) {
    }

    public void onComplete() {
    }
}
