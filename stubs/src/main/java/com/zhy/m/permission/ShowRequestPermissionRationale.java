// Stand-in for zhy MPermissions 1.0 (com.zhy.m.permission): @ShowRequestPermissionRationale, marks the method its $$PermissionProxy calls for a request code.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface ShowRequestPermissionRationale {
    int value();
}
