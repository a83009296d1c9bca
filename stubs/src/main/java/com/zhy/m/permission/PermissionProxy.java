// Stand-in for zhy MPermissions 1.0 (com.zhy.m.permission): PermissionProxy, implemented by each <Class>$$PermissionProxy to call the host's annotated methods.
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
