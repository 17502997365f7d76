package com.huawei.hms.nearby.common.internal;

import java.util.List;

/**
 * Receives the result of a permission request made through {@link PermissionActivityProxy}.
 */
public interface PermissionListener {
    void onResult(List<String> grantedPermissions, List<String> deniedPermissions, int status);
}
