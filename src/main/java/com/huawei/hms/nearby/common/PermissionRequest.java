/*
 * Request type that adds a list of permission names to BaseRequest.
 */
package com.huawei.hms.nearby.common;

import com.huawei.hms.nearby.message.BaseRequest;

import java.util.List;

public class PermissionRequest extends BaseRequest {
    private List<String> permissions;
}
