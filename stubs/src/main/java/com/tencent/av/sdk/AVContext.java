// Stand-in for Tencent AV SDK's AVContext (avsdk): the SDK version shown in the about dialog.
package com.tencent.av.sdk;

public class AVContext {
    private AVContext() {
    }

    public static String getVersion() {
        return "stand-in";
    }
}
