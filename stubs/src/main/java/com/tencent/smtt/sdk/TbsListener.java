// Stand-in for Tencent TBS X5's TbsListener (tbssdk): the X5 core's download and install callbacks.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int errorCode);

    void onInstallFinish(int errorCode);

    void onDownloadProgress(int progress);
}
