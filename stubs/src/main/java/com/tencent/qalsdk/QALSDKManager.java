// Stand-in for Tencent's QALSDKManager (qalsdk): the SDK version shown in the about dialog.
package com.tencent.qalsdk;

public class QALSDKManager {
    private static final QALSDKManager instance = new QALSDKManager();

    private QALSDKManager() {
    }

    public static QALSDKManager getInstance() {
        return instance;
    }

    public String getSdkVersion() {
        return "stand-in";
    }
}
