/*
 * Zero-argument factory used as the initializer for the lazy SharedFlags delegate in HosJsonUtils;
 * invoking it returns the shared SharedFlags.instance rather than building a new object.
 */
package com.hihonor.hos.utils;

import unnamed.SharedFlags;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.annotation.NonNull;

final class HosJsonUtilsFilterHelper extends Lambda<SharedFlags> implements Function0<SharedFlags> {
    public static final HosJsonUtilsFilterHelper INSTANCE = new HosJsonUtilsFilterHelper();

    public HosJsonUtilsFilterHelper() {
        super(0);
    }

    @Override
    @NonNull
    public final SharedFlags invoke() {
        return SharedFlags.instance;
    }
}
