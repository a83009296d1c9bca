// Stand-in for Tencent IM's TIMManager (imsdk): the SDK version shown in the about dialog.
package com.tencent;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public String getVersion() {
        return "stand-in";
    }
}
