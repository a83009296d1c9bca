/*
 * Routes MPermissions permission results to PlaybackActivity. Request code 1 calls the activity's
 * audio-granted or audio-denied handler; any other code is ignored.
 */
package com.dorvilia.talkpallive.views;

import com.zhy.m.permission.PermissionProxy;

public class PlaybackActivity$$PermissionProxy implements PermissionProxy<PlaybackActivity> {
    @Override
    public void grant(PlaybackActivity target, int requestCode) {
        switch (requestCode) {
            case 1:
                target.onAudioPermissionGranted();
                break;
            default:
                break;
      }
    }

    @Override
    public void denied(PlaybackActivity target, int requestCode) {
        switch (requestCode) {
            case 1:
                target.onAudioPermissionDenied();
                break;
            default:
                break;
      }
    }

    @Override
    public void rationale(PlaybackActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returning false means no rationale step is requested for any code, so rationale is never
        // reached.
        return false;
    }

}
