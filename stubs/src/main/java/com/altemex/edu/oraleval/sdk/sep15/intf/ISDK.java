// Stand-in for the oral-evaluation SDK's ISDK (vendor SDK, renamed): what the SDK's handlers see of a running evaluation (the in-source OralEvalSDK).
package com.altemex.edu.oraleval.sdk.sep15.intf;

import android.os.Handler;

import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.altemex.edu.oraleval.sdk.sep15.OralEvalSDKFactory;

public interface ISDK extends IOralEvalSDK {
    String getSessionId();

    int getSessionCount();

    String getDeviceInfo();

    /** Ends the evaluation's worker thread. */
    void release();

    String getMacAddress2();

    String getAppKey();

    ICallback getCallback();

    void waitForThread();

    /** A handler on the evaluation's worker thread that passes its messages to the processor. */
    Handler createHandler(String name, MessageProcessor processor);

    Handler getHandler();

    OralEvalSDKFactory.StartConfig getConfig();
}
