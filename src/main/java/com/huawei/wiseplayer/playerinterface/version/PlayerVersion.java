/*
 * Holds the player version string, built once when the class loads from a fixed version number
 * plus a build timestamp that getBuildTime rewrites as month abbreviation, day, year and time.
 */
package com.huawei.wiseplayer.playerinterface.version;

import com.huawei.wiseplayer.dmpbase.PlayerLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class PlayerVersion {
    public static final String PLAYER_VERSION =
            "1.2.36.300(" + getBuildTime("2022-04-16 19:08:44") + ")";

    private static final String TAG = "PlayerVersion";

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". Null input gives an empty string, and unparsable input is
     * logged and also gives an empty string.
     */
    public static String getBuildTime(String olddatetime) {
        String buildTime = "";
        DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat formatter3 = new SimpleDateFormat("HH:mm:ss");
        Date formatter2Date;
        try {
            if (olddatetime != null) {
                formatter2Date = formatter2.parse(olddatetime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(formatter2Date);
                String ver5 = formatter3.format(formatter2Date);
                int ver2 = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based, so one is added to match getMonthEn's 1-based
                // index.
                int ver3 = calendar.get(Calendar.MONTH) + 1;
                int ver4 = calendar.get(Calendar.DAY_OF_MONTH);
                buildTime = getMonthEn(ver3) + " " + ver4 + " " + ver2 + "/" + ver5;
            }
        } catch (ParseException e) {
            PlayerLog.e(TAG, "getBuildTime: " + e.getMessage());
        }

        return buildTime;
    }

    public static String getMonthEn(int month) {
        String mon = "Jan_Feb_Mar_Apr_May_Jun_Jul_Aug_Sep_Oct_Nov_Dec";
        // String.valueOf of the one-char array is "_", so the split gives twelve names. Month 1
        // maps to index 0, and anything outside 1..12 returns null.
        String[] monStrs = mon.split(String.valueOf("_".toCharArray()));

        if (month > 0 && month <= monStrs.length) {
            return monStrs[month - 1];
        } else {
            return null;
        }
    }

    public static String getVersion() {
        return PLAYER_VERSION;
    }
}
