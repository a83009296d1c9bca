// Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud): the result of creating a recognizer.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
