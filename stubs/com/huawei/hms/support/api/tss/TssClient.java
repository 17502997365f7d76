/*
 * Stand-in for HMS's trusted-service kit (com.huawei.hms.support.api.tss): device-id requests.
 * HMS Core is not on this device, so every request fails with an ApiException.
 */
package com.huawei.hms.support.api.tss;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;

public class TssClient {
    /** The status of a call that finds no HMS Core to serve it. */
    private static final int SERVICE_MISSING = 1;

    public Task<GetDeviceIdResp> getDeviceId(GetDeviceIdRequ request) {
        return Task.forFailure(new ApiException(SERVICE_MISSING, "HMS Core is not available"));
    }
}
