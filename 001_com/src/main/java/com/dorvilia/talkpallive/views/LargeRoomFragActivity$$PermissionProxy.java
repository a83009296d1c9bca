/*
 * Routes MPermissions results for LargeRoomFragActivity by request code. Code 1 goes to the
 * record-audio callbacks, code 2 to the camera callbacks, and any other code does nothing.
 */
package com.dorvilia.talkpallive.views;

import com.zhy.m.permission.PermissionProxy;

public class LargeRoomFragActivity$$PermissionProxy implements PermissionProxy<LargeRoomFragActivity>{

  @Override
  public void denied(LargeRoomFragActivity targetOper, int requestCode) {
    switch (requestCode) {
       case 1:
         targetOper.onRecordAudioDenied();
         break;
       case 2:
         targetOper.onCameraDenied();
         break;
       default:
         break;
    }
  }

  @Override
  public void grant(LargeRoomFragActivity targetOper, int requestCode) {
    switch (requestCode) {
       case 1:
         targetOper.onRecordAudioGranted();
         break;
       case 2:
         targetOper.onCameraGranted();
         break;
       default:
         break;
    }
  }

  @Override
  public void rationale(LargeRoomFragActivity targetOper, int requestCode) {
  }

  /**
   * Returning false for every code means a rationale is never asked for, so the empty rationale
   * method has nothing to do.
   */
  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
