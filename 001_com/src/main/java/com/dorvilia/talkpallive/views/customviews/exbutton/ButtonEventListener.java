package com.dorvilia.talkpallive.views.customviews.exbutton;

/**
 * Events of an AllAngleExpandableButton. onButtonClicked gets the index of a sub button (from 1;
 * 0 is the main button, which only expands and collapses).
 */
public interface ButtonEventListener {
    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
