/*
 * Routes MPermissions results for VideoWatchActivity to its annotated handlers. Request code 1
 * calls onRecordAudioGranted on a grant and onRecordAudioDenied on a denial, and other codes are
 * ignored. needShowRationale returns false for every code, and rationale does nothing.
 */
package com.dorvilia.talkpallive.views;

import com.zhy.m.permission.PermissionProxy;

public class VideoWatchActivity$$PermissionProxy implements PermissionProxy<VideoWatchActivity> {

    @Override
    public void grant(final VideoWatchActivity target, final int requestCode) {
        switch (requestCode) {
            case 1: {
                target.onRecordAudioGranted();
                break;
            }
        }
    }

    @Override
    public void denied(final VideoWatchActivity target, final int requestCode) {
        switch (requestCode) {
            case 1: {
                target.onRecordAudioDenied();
                break;
            }
        }
    }

    @Override
    public boolean needShowRationale(final int requestCode) {
        return false;
    }

    @Override
    public void rationale(final VideoWatchActivity target, final int requestCode) {
    }
}
