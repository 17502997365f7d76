package com.huawei.intelligent.component.instantaccess;

import android.text.TextUtils;

import com.huawei.intelligent.component.instantaccess.inner.ad.UpstairsAdHelper;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import java.util.Map;

/**
 * Lookups on the upstairs grid's ad maps, under the names its callers use: a finds the position
 * that an ad id holds, b the ad type that follows another in an item's priority chain (the chain's
 * map is keyed by priority, 0 first), c and d the places in a row of the recently used card and of
 * the grid.
 */
public final class AdPositionUtils {
    /**
     * The preferences in which the upstairs ads keep their styles and positions.
     */
    public static final String UPSTAIRS_PREFERENCES = "com.huawei.intelligent_upstairs";

    /**
     * A row of the grid holds as many services as the upstairs card needs before it shows (5).
     */
    private static final int GRID_ROW_CAPACITY = 5;

    /**
     * A row of the recently used card holds one service fewer than the grid's.
     */
    private static final int RECENTLY_USED_ROW_CAPACITY = 4;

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

    /**
     * Places in a row of the recently used card.
     */
    public static int c() {
        return RECENTLY_USED_ROW_CAPACITY;
    }

    /**
     * Places in a row of the grid.
     */
    public static int d() {
        return GRID_ROW_CAPACITY;
    }

    /**
     * Where the ads are shown now: the source of the ad helper (0 the instant-access card, 1 the
     * upstairs card).
     */
    public static int getPosition() {
        return UpstairsAdHelper.getInstance().getSource();
    }

    /**
     * The source that the ad reports name.
     */
    public static int getReportSource() {
        return UpstairsAdHelper.getInstance().getSource();
    }

    /**
     * Forgets the ad styles and positions that the upstairs ads kept.
     */
    public static void clearPreferences() {
        SharedPrefsUtils.clearPreference(HiBoardAppUtils.getInstance().getAppContext(), UPSTAIRS_PREFERENCES);
    }
}
