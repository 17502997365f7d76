/*
 * Holds helpers for analytics reporting: a generator for unique show identifiers, and a reporter
 * that records a failed-exposure event on an OperationResource. HAConst keeps the bundle keys and
 * values that this event uses.
 */
package com.hihonor.hos.utils;

import android.os.Bundle;

import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.core.operation.model.report.ExposeFailHaReport;

import java.util.UUID;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;

public final class HosHAUtils {
    @NonNull
    private static final String TAG = "HosHAUtils";
    @NonNull
    public static final HosHAUtils INSTANCE = new HosHAUtils();

    public static final class HAConst {
        @NonNull
        public static final String ACTION_FAILED_EXPOSURE = "FAILED_EXPOSURE";
        @NonNull
        public static final String CODE_FAILED_EXPOSURE = "20025";
        @NonNull
        public static final String KEY_ACTION_DATA = "actionData";
        @NonNull
        public static final String KEY_ACTION_NAME = "actionName";
        @NonNull
        public static final String KEY_ACTION_STATE = "actionState";
        @NonNull
        public static final HAConst INSTANCE = new HAConst();

        private HAConst() {
        }
    }

    private HosHAUtils() {
    }

    @NonNull
    public final String createShowId() {
        return UUID.randomUUID().toString() + "_" + System.currentTimeMillis();
    }

    public final void doExposureHAFail(@NonNull OperationResource optionResource) {
        Intrinsics.checkNotNullParameter(optionResource, "optionResource");
        HosLog.info(TAG + "->doExposureHAFail->start");
        // The bundle carries the action name and a JSON report holding the failure code; the
        // resource itself records it through recordSpecialEvent.
        Bundle bundle = new Bundle();
        bundle.putString(HAConst.KEY_ACTION_NAME, HAConst.ACTION_FAILED_EXPOSURE);
        bundle.putString(HAConst.KEY_ACTION_DATA, HosMoshiUtilsKt.toJson(new ExposeFailHaReport(HAConst.CODE_FAILED_EXPOSURE)));
        optionResource.recordSpecialEvent(bundle);
    }
}
