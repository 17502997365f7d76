package com.huawei.intelligent.component.instantaccess;

import android.text.TextUtils;

import java.util.Map;

/**
 * Lookups on the upstairs grid's ad maps, under the names its callers use: a finds the position
 * that an ad id holds, b the ad type that follows another in an item's priority chain (the chain's
 * map is keyed by priority, 0 first).
 */
public final class AdPositionUtils {
    private AdPositionUtils() {
    }

    /**
     * The position (key) that holds adId in a position-to-ad-id map, or -1 when none does.
     */
    public static int a(Map<Integer, String> adPosMaps, String adId) {
        if (adPosMaps == null || adId == null) {
            return -1;
        }
        for (Map.Entry<Integer, String> entry : adPosMaps.entrySet()) {
            if (adId.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * The ad type after adType in the priority chain, or "" when adType is the last or not in it.
     */
    public static String b(Map<Integer, String> adTypes, String adType) {
        if (adTypes == null || TextUtils.isEmpty(adType)) {
            return "";
        }
        for (Map.Entry<Integer, String> entry : adTypes.entrySet()) {
            if (adType.equals(entry.getValue())) {
                String next = adTypes.get(entry.getKey() + 1);
                return next == null ? "" : next;
            }
        }
        return "";
    }
}
