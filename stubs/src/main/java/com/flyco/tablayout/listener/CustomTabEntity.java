// Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout): CustomTabEntity, a tab's title and icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
