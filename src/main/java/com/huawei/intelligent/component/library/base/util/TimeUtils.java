package com.huawei.intelligent.component.library.base.util;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time utils
 */
@SuppressLint("SimpleDateFormat")
@Keep
public final class TimeUtils {
    public static final String TAG = "TimeUtils";

    /**
     * Simple full format
     */
    public static final SimpleDateFormat SIMPLE_FULL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Simple date format
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Simple time format
     */
    public static final SimpleDateFormat SIMPLE_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");

    /**
     * The simple short time format
     */
    public static final SimpleDateFormat SIMPLE_SHORT_TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Express time format
     */
    public static final SimpleDateFormat EXPRESS_TIME_FORMAT = new SimpleDateFormat("MM/dd HH:mm");

    /**
     * One day millions
     */
    public static final long ONE_DAY_MILLIONS = 24 * 60 * 60 * 1000L;

    /**
     * Is time at today
     *
     * @param millons millions
     * @return boolean
     */
    public static boolean isTimeAtToday(long millons) {

        // Builds today's local midnight by zeroing every field below the day.
        final Date today = new Date(System.currentTimeMillis());
        final Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(today);
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);
        final long todayMillions = todayCal.getTimeInMillis();

        // The window is half-open in the default time zone: from local midnight up to, but not
        // including, midnight plus ONE_DAY_MILLIONS (24 * 60 * 60 * 1000 = 86,400,000 ms). A time
        // exactly at the next midnight counts as tomorrow.
        return millons >= todayMillions && millons < todayMillions + ONE_DAY_MILLIONS;
    }

    /**
     * Compares year and day of year in the default time zone, so no fixed day length is assumed.
     */
    public static boolean isToday(long dateMills) {
        // Negative (pre-epoch) values are never treated as today.
        if (dateMills < 0) {
            return false;
        }

        Calendar current = getCalendarInstance();
        int currentYear = current.get(Calendar.YEAR);
        int currentDay = current.get(Calendar.DAY_OF_YEAR);
        // The same Calendar is reused, so the current year and day must be read before this line
        // overwrites its time.
        current.setTimeInMillis(dateMills);

        return currentYear == current.get(Calendar.YEAR) && currentDay == current.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Get Now Date
     *
     * @return Date
     */
    public static Date getNowDate() {
        return new Date();
    }

    /**
     * Get Current Time Millis
     *
     * @return long
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Simple Date Format
     *
     * @return String
     */
    public static String simpleDateFormat(Date date) {
        // SimpleDateFormat is not thread-safe. Every use of a shared static formatter must lock on
        // that same instance.
        synchronized (SIMPLE_DATE_FORMAT) {
            return SIMPLE_DATE_FORMAT.format(date);
        }
    }

    /**
     * Simple Date Format
     *
     * @return String
     */
    public static String simpleDateFormat(long millisec) {
        synchronized (SIMPLE_DATE_FORMAT) {
            // A long is formatted as epoch milliseconds in the default time zone.
            return SIMPLE_DATE_FORMAT.format(millisec);
        }
    }

    /**
     * Simple Date Parse
     *
     * @param dateStr
     *            String
     * @return Date
     */
    public static Date simpleDateParse(String dateStr) {
        try {
            // DateFormat.parse may stop before the end of the text, so trailing characters after a
            // valid date are accepted.
            synchronized (SIMPLE_DATE_FORMAT) {
                return SIMPLE_DATE_FORMAT.parse(dateStr);
            }
        }
        catch (ParseException e) {
            LogUtil.e(TAG, "throws ParseException!!");
        }
        // Unparseable text gives null rather than an exception, so callers must check for null.
        return null;
    }

    /**
     * Simple Express Time Format
     *
     * @return String
     */
    public static String simpleExpressTimeFormat(long millisec) {
        synchronized (EXPRESS_TIME_FORMAT) {
            // Yields month/day and 24-hour time with no year, for example "03/07 14:05".
            return EXPRESS_TIME_FORMAT.format(millisec);
        }
    }

    /**
     * Simple Full Format
     *
     * @return String
     */
    public static String simpleFullFormat(Date date) {
        synchronized (SIMPLE_FULL_FORMAT) {
            return SIMPLE_FULL_FORMAT.format(date);
        }
    }

    /**
     * Simple Full Format
     *
     * @return String
     */
    public static String simpleFullFormat(long millisec) {
        synchronized (SIMPLE_FULL_FORMAT) {
            return SIMPLE_FULL_FORMAT.format(millisec);
        }
    }

    /**
     * Simple Full Parse
     *
     * @param dateStr
     *            String
     * @return Date
     */
    public static Date simpleFullParse(String dateStr) {
        try {
            synchronized (SIMPLE_FULL_FORMAT) {
                return SIMPLE_FULL_FORMAT.parse(dateStr);
            }
        }
        catch (ParseException e) {
            LogUtil.e(TAG, "throws ParseException!!");
        }
        return null;
    }

    /**
     * getCalendarInstance
     *
     * @return Calendar
     */
    public static Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }

    /**
     * Simple Short Time Format
     *
     * @return String
     */
    public static String simpleShortTimeFormat(long millisec) {
        synchronized (SIMPLE_SHORT_TIME_FORMAT) {
            return SIMPLE_SHORT_TIME_FORMAT.format(millisec);
        }
    }

    /**
     * Simple Time Format
     *
     * @return String
     */
    public static String simpleTimeFormat(Date date) {
        synchronized (SIMPLE_TIME_FORMAT) {
            return SIMPLE_TIME_FORMAT.format(date);
        }
    }

    /**
     * Simple Time Format
     *
     * @return String
     */
    public static String simpleTimeFormat(long millisec) {
        synchronized (SIMPLE_TIME_FORMAT) {
            return SIMPLE_TIME_FORMAT.format(millisec);
        }
    }
}
