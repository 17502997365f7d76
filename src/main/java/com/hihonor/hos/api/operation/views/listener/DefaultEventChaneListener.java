/*
 * Logs each exposure event and forwards it as an exeExposureTrack request through HosCallClient.
 * It builds a map with the event's ExposureData under "exposure", the resource's JSON string under
 * "resource" and, when present, the custom data under "customData". The map is serialized with
 * toJson and enqueued with a null callback. Every path returns Unit.
 */
package com.hihonor.hos.api.operation.views.listener;

import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.views.IEventChangeListener;
import com.hihonor.hos.api.operation.views.event.ExposureEvent;
import com.hihonor.hos.utils.HosMoshiUtilsKt;
import com.hihonor.hos.utils.HosMonitorLog;
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient;
import com.hihonor.hos_sdk_base.ipc.model.HosRequest;

import java.util.HashMap;

import kotlin.Unit;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultEventChaneListener implements IEventChangeListener<ExposureEvent, Unit> {
    @Override
    public Unit onChangeEvent(@Nullable OperationResource resource, @NonNull ExposureEvent event) {
        Intrinsics.checkNotNullParameter(event, "resource");
        HosMonitorLog.info("onChangeEvent->event:%s", new Object[]{event});
        // The event is logged before this check, so an event with no resource or no resource JSON
        // still shows up in the logs but is never sent.
        if (resource == null) {
            return Unit.INSTANCE;
        }
        String jsonString = resource.toJsonString();
        if (jsonString == null) {
            return Unit.INSTANCE;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("exposure", event.toData());
        hashMap.put("resource", jsonString);
        String mCustomData = event.getMCustomData();
        if (mCustomData != null) {
            hashMap.put("customData", mCustomData);
        }
        HosMonitorLog.info("onChangeEvent->exeExposureTrack->event:%s", new Object[]{hashMap});
        HosCallClient.getInstance().newCall(new HosRequest.Builder().setMethod("exeExposureTrack").setParams(HosMoshiUtilsKt.toJson(hashMap)).build()).enqueue(null);
        return Unit.INSTANCE;
    }
}
