/*
 * Routes permission callbacks for MeFragmentBack: request code 2, the fragment's
 * PERMISSION_REQUEST_CODE, reaches onCameraPermissionGranted or onCameraPermissionDenied, and
 * other codes do nothing.
 */
package com.dorvilia.talkpallive.views.fragments;

import com.zhy.m.permission.PermissionProxy;

public class MeFragmentBack$$PermissionProxy
        implements PermissionProxy<MeFragmentBack> {

    @Override
    public void grant(MeFragmentBack target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onCameraPermissionGranted();
                break;
        }
    }

    @Override
    public void denied(MeFragmentBack target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onCameraPermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(MeFragmentBack target, int requestCode) {
        switch (requestCode) {
        }
    }

    /**
     * No rationale handler exists, so rationale ignores every code and this returns false for all
     * of them.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
