// Stand-in for QQ open SDK's IUiListener (qqopensdk): the answer to a QQ share or sign-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
