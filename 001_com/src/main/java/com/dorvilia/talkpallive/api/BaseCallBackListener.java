/*
 * Abstract callback whose five hooks all do nothing by default, so a subclass overrides only the
 * ones it needs.
 */
package com.dorvilia.talkpallive.api;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class BaseCallBackListener<T> {
    public void onBefore(Disposable d) {
    }

    public void onSuccess(T bean) {
    }

    public void errorByResult(String msg) {
    }

    public void onError(@NonNull Throwable e) {
    }

    public void onComplete() {
    }
}
