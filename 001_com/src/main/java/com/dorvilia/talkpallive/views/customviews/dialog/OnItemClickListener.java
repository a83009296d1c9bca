package com.dorvilia.talkpallive.views.customviews.dialog;

/**
 * Click on one of an AlertView's buttons. Implementers name the method onItemClick, onDialogItemClick
 * or onAlertItemClick; AlertView calls onItemClick and each name passes on to the next, so the one an
 * implementer overrides is the one that runs. Position -1 is the cancel button.
 */
public interface OnItemClickListener {

    default void onItemClick(Object o, int position) {
        onDialogItemClick(o, position);
    }

    default void onDialogItemClick(Object o, int position) {
        onAlertItemClick(o, position);
    }

    default void onAlertItemClick(Object o, int position) {
    }
}
