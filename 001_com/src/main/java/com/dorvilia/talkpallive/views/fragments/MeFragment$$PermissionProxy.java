/*
 * Routes permission results for MeFragment by request code. Code 2, the code MeFragment uses when
 * it asks for storage and camera access, goes to its photo grant or deny handler, and every other
 * code is ignored.
 */
package com.dorvilia.talkpallive.views.fragments;

import com.zhy.m.permission.PermissionProxy;

public class MeFragment$$PermissionProxy implements PermissionProxy<MeFragment> {

    @Override
    public void grant(MeFragment targetCls, int requestCode) {
        switch (requestCode) {
            case 2:
                targetCls.onPhotoPermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(MeFragment targetCls, int requestCode) {
        switch (requestCode) {
            case 2:
                targetCls.onPhotoPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(MeFragment target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // No rationale step exists: rationale() does nothing and this always reports false.
        return false;
    }
}
