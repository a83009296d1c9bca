/*
 * Forwards the two click entry points to empty hooks, so callers may invoke either one whatever a
 * subclass overrides.
 */
package com.dorvilia.talkpallive.listener;

/**
 * 对话框按钮回调：付费按钮走onPurchase，确认（分享）按钮走onShare；只覆盖需要的方法
 */
public class DialogListener {

    public void onPayClicked() {
        onPurchase();
    }

    public void onConfirmClicked() {
        onShare();
    }

    public void onShare() {
    }

    public void onPurchase() {
    }
}
