/*
 * Routes MPermissions results for RegistActivity by request code. Code 2 calls openPhotoPicker
 * when granted and onPhotoPermissionDenied when denied, and any other code is ignored. No
 * rationale step ever runs, because needShowRationale returns false.
 */
package com.dorvilia.talkpallive.views;

import com.zhy.m.permission.PermissionProxy;

public class RegistActivity$$PermissionProxy implements PermissionProxy<RegistActivity> {

    @Override
    public void grant(RegistActivity host, int requestCode) {
        switch (requestCode){
            // Must stay equal to RegistActivity.PERMISSION_REQUEST_CODE, or grants and denials are
            // dropped without notice.
            case 2:
                host.openPhotoPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(RegistActivity host, int requestCode) {
        switch (requestCode){
            case 2:
                host.onPhotoPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(RegistActivity host, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
