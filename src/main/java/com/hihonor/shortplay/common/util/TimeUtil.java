/*
 * Converts between millisecond timestamps, formatted strings and day boundaries using java.text
 * and Calendar in the device's default time zone. convertTimeToStr uses getTodayStartTime and
 * getYesterdayStartTime to label a timestamp as today, yesterday or a yyyy-MM-dd date. The two
 * labels are read from string resources through ContextHolder. The remaining helpers are
 * standalone formatters, a parser and duration arithmetic.
 */
package com.hihonor.shortplay.common.util;

import com.hihonor.shortplay.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 *
 */
public class TimeUtil {
    /**
     * 年月日时分秒 空白显示
     */
    public static final String YMD_HMS_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 年月日时分秒，时分秒之间用横杠分隔
     */
    public static final String YMH_HMS_STYLE = "yyyy-MM-dd HH-mm-ss";

    /**
     * 天
     */
    public static final int ADD_ONE_DAY = 1;

    /**
     * 时间戳转换成时间
     *
     * @param createTime 时间戳
     * @return 日期
     */
    public static String convertTimeToStr(long createTime) {
        long todayZero = TimeUtil.getTodayStartTime();
        long yesterdayZero = TimeUtil.getYesterdayStartTime();
        // 当前日自然日
        if (createTime >= todayZero) {
            return ContextHolder.getContext().getString(R.string.history_today);
        } else if (createTime >= yesterdayZero) {
            // 昨天
            return ContextHolder.getContext().getString(R.string.history_yesterday);
        }
        // 其他，输出日期
        return TimeUtil.formatDate(createTime);
    }

    /**
     * 将时间戳格式化为带时区的日期时间字符串
     *
     * @return String
     */
    public static String dateFormat(long timeStamp) {
        // XXX prints the zone offset as, for example, +08:00, or Z for UTC. Locale.US keeps the
        // digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        return format.format(new Date(timeStamp));
    }

    /**
     * 将时间戳格式化为时分秒字符串
     *
     * @return String
     */
    public static String dateFormatHms(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(new Date(timeStamp));
    }

    /**
     * 将时间戳转换成日期
     *
     * @param date 时间戳
     * @return 日期字符串
     */
    public static String formatDate(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Formats in the default time zone; the pattern holds only digits and separators, so the
        // locale changes no text.
        return sdf.format(date);
    }

    /**
     * 将时间戳转换成时间
     *
     * @param date 时间戳
     * @param style 时间格式
     * @return 日期字符串
     */
    public static String formatTime(long date, String style) {
        // An invalid style pattern throws IllegalArgumentException straight to the caller, since
        // nothing is caught here.
        SimpleDateFormat sdf = new SimpleDateFormat(style);
        return sdf.format(new Date(date));
    }

    /**
     * 获取相对今天偏移若干天的零点时间戳
     *
     * @param dateChange 1表加一天
     * @return 时间戳
     */
    public static long getStartTime(int dateChange) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adding days before clearing the time fields lets Calendar roll over month and year ends.
        // dateChange 0 gives today's midnight and -1 gives yesterday's.
        calendar.add(Calendar.DATE, dateChange);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * 将指定格式日期字符串转为时间戳
     *
     * @param strDate 日期字符串
     * @return 时间戳
     */
    public static long getTime(String strDate) {
        try {
            SimpleDateFormat sm = new SimpleDateFormat(YMD_HMS_FORMAT);
            // A null string, or text not matching yyyy-MM-dd HH:mm:ss, throws and yields 0, which
            // callers cannot tell apart from the epoch.
            return sm.parse(strDate).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取本日零点时间戳
     *
     * @return 本日零点时间戳
     */
    public static long getTodayStartTime() {
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTime(new Date());
        calendarToday.set(Calendar.HOUR_OF_DAY, 0);
        calendarToday.set(Calendar.MINUTE, 0);
        calendarToday.set(Calendar.SECOND, 0);
        calendarToday.set(Calendar.MILLISECOND, 0);
        return calendarToday.getTime().getTime();
    }

    /**
     * 将时间毫秒数格式化成时分秒字符串
     *
     * @param ms 需要格式化的毫秒数
     * @return 时分秒字符串
     */
    public static String msFormatHms(long ms) {
        Integer millisecond = 1;
        Integer second = millisecond * 1000;
        Integer minute = second * 60;
        Integer hour = minute * 60;
        Integer day = hour * 24;
        // 天(返回天所占用的时间差,下同)
        Long day1 = ms / day;
        // 小时
        Long hour1 = (ms - day1 * day) / hour;
        // 分钟
        Long minute1 = (ms - day1 * day - hour1 * hour) / minute;
        // 秒
        Long second1 = (ms - day1 * day - hour1 * hour - minute1 * minute) / second;
        StringBuffer stringBuffer = new StringBuffer();
        // Whole days are split off first, so only the remainder within a day is shown. For
        // example, 3,723,000 ms gives 1 h 2 min 3 s, which prints as "01:02:03". 65,000 ms has no
        // hour part and prints as "01:05". Negative input prints "00:00".
        if (hour1 > 0) {
            stringBuffer.append(hour1 <= 9 ? ("0" + hour1) : hour1);
            stringBuffer.append(":");
        }
        if (minute1 > 0) {
            stringBuffer.append(minute1 <= 9 ? ("0" + minute1) : minute1);
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append(":");
        if (second1 > 0) {
            stringBuffer.append(second1 <= 9 ? ("0" + second1) : second1);
        } else {
            stringBuffer.append("00");
        }
        return stringBuffer.toString();
    }

    /**
     * 判断两个时间差有多少分钟
     * 时间戳
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 分钟
     */
    public static long diffMinTime(long startTime, long endTime) {
        long s = startTime - endTime;
        // Returns 0 unless startTime is later than endTime. The division truncates, so 119,999 ms
        // gives 1 minute.
        if (startTime <= endTime) {
            return 0L;
        }
        return s / 1000 / 60;
    }

    /**
     * 获取昨天零点时间戳
     *
     * @return 昨天零点时间戳
     */
    public static long getYesterdayStartTime() {
        // 24*60*60*1000 is 86,400,000, within int range, so the product needs no long literal.
        return getTodayStartTime() - 24 * 60 * 60 * 1000;
    }
}
