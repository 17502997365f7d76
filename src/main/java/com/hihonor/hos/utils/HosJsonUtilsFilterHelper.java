package com.hihonor.hos.utils;

import unnamed.SharedFlags;
import unnamed.bk3;
import unnamed.kk5;
import androidx.annotation.NonNull;

/**
 * Supplies the shared SharedFlags instance to the lazy delegate in HosJsonUtils.
 */
final class HosJsonUtilsFilterHelper extends kk5<SharedFlags> implements bk3<SharedFlags> {
    public static final HosJsonUtilsFilterHelper INSTANCE = new HosJsonUtilsFilterHelper();

    public HosJsonUtilsFilterHelper() {
        super(0);
    }

    @Override
    @NonNull
    public final SharedFlags invoke() {
        return SharedFlags.INSTANCE;
    }
}
