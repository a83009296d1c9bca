package com.dorvilia.talkpallive.views.customviews.dialog;

/**
 * Answer of the recharge dialog: the amount chosen, or cancel.
 */
public interface OnRechargeCallBackListener {
    void onRecharge(String palcoin);

    void onCancel();
}
