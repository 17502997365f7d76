package com.hihonor.hos_sdk_base.ipc.base;

import com.hihonor.hos_sdk_base.ipc.model.HosResponse;

/**
 * Receives the answer of an enqueued HosCall.
 */
public abstract class HosResponseCallback {
    public abstract void onResponse(HosResponse response);
}
