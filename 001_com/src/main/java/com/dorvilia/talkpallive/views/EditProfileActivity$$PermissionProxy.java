/*
 * Routes permission results for EditProfileActivity. For request code 2, a grant calls
 * onPhotoPermissionGranted and a denial calls onPhotoPermissionDenied. Any other code is ignored,
 * and no rationale is ever asked for.
 */
package com.dorvilia.talkpallive.views;

import com.zhy.m.permission.PermissionProxy;

public class EditProfileActivity$$PermissionProxy implements PermissionProxy<EditProfileActivity> {
    @Override
    public void grant(EditProfileActivity o, int requestCode) {
        // The value 2 must equal REQUEST_PHOTO_PERMISSION in the activity, or photo permission
        // results reach neither method.
        switch (requestCode){
            case 2:
                o.onPhotoPermissionGranted();
                break;
        }
    }

    @Override
    public void denied(EditProfileActivity o, int requestCode) {
        switch (requestCode){
            case 2:
                o.onPhotoPermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(EditProfileActivity o, int requestCode) {
        switch (requestCode){
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode){
            default:
                return false;
        }
    }
}
