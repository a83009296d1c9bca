/*
 * Routes permission results for RoomFragActivity by request code: code 1 calls the audio handlers,
 * code 2 the camera handlers, and any other code is ignored.
 */
package com.dorvilia.talkpallive.views;

import com.zhy.m.permission.PermissionProxy;

public class RoomFragActivity$$PermissionProxy implements PermissionProxy<RoomFragActivity> {

  @Override
  public void grant(RoomFragActivity target, int requestCode) {
    switch (requestCode) {
      case 1:
        target.onAudioPermissionGranted();
        break;
      case 2:
        target.onCameraPermissionGranted();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(RoomFragActivity target, int requestCode) {
    switch (requestCode) {
      case 1:
        target.onAudioPermissionDenied();
        break;
      case 2:
        target.onCameraPermissionDenied();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
  public void rationale(RoomFragActivity target, int requestCode) {

  }
}
