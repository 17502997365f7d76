/*
 * Holds one HosRequest and runs it through a new RealCall on each call: enqueue hands over the
 * callback for an asynchronous answer, while execute passes no callback and returns the
 * HosResponse directly.
 */
package com.hihonor.hos_sdk_base.ipc.manager;

import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback;
import com.hihonor.hos_sdk_base.ipc.model.HosRequest;
import com.hihonor.hos_sdk_base.ipc.model.HosResponse;



public class HosCall {

    private final HosRequest request;

    public HosCall(HosRequest request) {
        this.request = request;
    }

    public void enqueue(HosResponseCallback callback) {
        RealCall dwpRealcall = new RealCall(request, callback);
        dwpRealcall.enqueue();
    }

    public HosResponse execute() {
        RealCall dwpRealcall = new RealCall(request, null);
        return dwpRealcall.execute();
    }
}
