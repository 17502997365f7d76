/*
 * Static helpers that turn epoch-millisecond timestamps into day boundaries, day counts, formatted
 * strings and today, tomorrow or day-night checks, and that parse date and time text back into
 * timestamps. Most methods read fields through a Calendar in the device's default time zone, and
 * others take an explicit zone. Several shift a timestamp by the difference between the default
 * zone's offset and a target zone's offset, so that default-zone formatters such as DateUtils show
 * the target zone's wall time. clearCalendar is the shared step that truncates a Calendar to local
 * midnight. Two static fields keep the last click time and the last calendar-card slide-out time
 * across calls, and one method sizes a text view against another.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.LogFormatter;


/**
 * 时间工具类
 */
@Keep
@SuppressWarnings("MagicNumber")
public class CalendarUtil {
    public static final String TAG = "CalendarUtil";
    /**
     * 快递卡片更新时间格式
     */
    public static final String HITOUCH_EXPRESS_UPDATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String HIBOARD_EXPRESS_UPDATE_TIME_FORMAT = "yyyyMMddHHmmss";
    /**
     * 半小时
     */
    public static final long HALF_AN_HOUR_MILLIONS = 30 * 60 * 1000L;
    /**
     * 四个小时
     */
    public static final long FOUR_HOURS_MILLIONS = 4 * 60 * 60 * 1000L;
    /**
     * 8个小时和12个小时
     */
    public static final long EIGHT_HOURS_MILLIONS = FOUR_HOURS_MILLIONS * 2;
    /**
     * Three four-hour spans, so 43,200,000 ms.
     */
    public static final long TWELVE_HOURS_MILLIONS = FOUR_HOURS_MILLIONS * 3;
    /**
     * 小时,天
     */
    public static final long ONE_HOUR_MILLIONS = 60 * 60 * 1000L;
    /**
     * A fixed 24-hour length of 86,400,000 ms; day ranges, day counts and the today and tomorrow
     * windows below add or divide by it instead of using Calendar day arithmetic.
     */
    public static final long ONE_DAY_MILLIONS = 24 * ONE_HOUR_MILLIONS;
    /**
     * 点击最小触发时间
     */
    public static final int MIN_CLICK_DELAY_TIME = 400;
    /**
     * 一周天数: 7天
     */
    public static final int A_WEEK_DAYS = 7;
    /**
     * 三天
     */
    public static final int THREE_DAYS = 3;
    /**
     * 日期字符串长度: 10
     */
    public static final int DATE_FORMAT_LENGTH = 10;
    /**
     * 时间字符串长度: 5
     */
    public static final int TIME_FORMAT_LENGTH = 5;
    /**
     * Divisors for isLeapYear: a year is leap when it is divisible by 4 but not by 100, or when it
     * is divisible by 400.
     */
    public static final int LEAP_YEAR_CONDITION_ONE = 4;
    public static final int LEAP_YEAR_CONDITION_TWO = 100;
    public static final int LEAP_YEAR_CONDITION_THREE = 400;
    public static final String FORMAT_MM_DD_HH_MM = "MM-dd HH:mm";
    public static final String FORMAT_TIME_HH_MM = "HH:mm";
    public static final String FORMAT_TIME_HH_MM_SS = "HH:mm:ss";
    public static final String FORMAT_DAY_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String FORMAT_DAY_MM_DD = "MM-dd";
    /**
     * 北京时区
     */
    public static final String CHINA_BEIJING_TIME_ZONE = "GMT+8";
    public static final long A_SECOND_MILLIONS = 1000;
    public static final long TWENTY_MILLISECONDS = 20;
    /**
     * 早上6点
     */
    public static final int SIX_O_CLOCK = 6;
    /**
     * 晚上19点
     */
    public static final int NINETEEN_O_CLOCK = 19;
    public static final int DATE_NORMAL_WEEKDAY_FLAGS = 65562;
    public static final int DATE_ABBREV_WEEKDAY_FLAGS = 98330;
    /**
     * getDayAndWeek picks DATE_FLAGS for a time in the current year and DATE_FLAG otherwise, then
     * ORs the choice with a weekday flag before passing it to DateUtils.formatDateTime.
     */
    public static final int DATE_FLAGS = 65560;
    public static final int DATE_FLAG = 65556;
    /**
     * Weekday flag used by getDayAndWeek and getWeek when LanguageUtil.isChinese() is false; the
     * Chinese branch uses DateUtils.FORMAT_SHOW_WEEKDAY instead.
     */
    public static final int DATE_WEEKDAY_FLAGS = 32770;
    public static final int DATE_MONTH_DAY_FLAGS = 65544;
    public static final int DATE_MONTH_FLAGS = 40;
    public static final int DATE_HOUR_FLAGS = 137;
    public static final int ONE_HOUR_MINUTES = 60;
    public static final int ONE_MINUTE_SECONDS = 60;
    /**
     * Last hour, minute, second and millisecond of a day; getEndTime and isTimeAtTomorrow set them
     * to reach 23:59:59.999.
     */
    public static final int LAST_HOUR = 23;
    public static final int LAST_MINUTE = 59;
    public static final int LAST_SECOND = 59;
    public static final int LAST_MILLISECOND = 999;
    public static final long ONE_MILLISECOND_MILLIONS = 1;
    public static final long HALF_MINUTE_MILLIONS = 30 * A_SECOND_MILLIONS;
    public static final long ONE_MINUTE_MILLIONS = ONE_MINUTE_SECONDS * A_SECOND_MILLIONS;
    /**
     * 凌晨时间段判定
     */
    public static final String START_LOCATION_PEEK_TIME_PATTERN = "0[0,6]:00:[0-2][0-9]";
    /**
     * 上次点击时间
     */
    public static long sLastClickTime = 0L;
    /**
     * 滑出日历卡片时间
     */
    public static long sLastSlideOutTime = 0L;

    /**
     * 清空Calendar中的时分秒毫秒
     *
     * @return 清空后的Calendar
     */
    public static Calendar clearCalendar(Calendar calendar) {
        // Mutates the given calendar in place and returns the same instance, so callers that
        // reassign the result still hold their original object. The fields are read in that
        // calendar's own zone, so the result is midnight in that zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 字符串时间to 日期
     *
     * @param time 时间字符串
     * @param foam 格式
     * @return 日期时间戳
     */
    public static long convertTimeToLong(String time, String foam) {
        // A null string returns 0 before any formatter is built; 0 is also the result of every
        // parse failure below.
        if (time == null) {
            return 0;
        } else {
            try {
                // The formatter uses the default time zone and locale. An invalid pattern makes
                // the constructor throw IllegalArgumentException, which is caught and also yields
                // 0.
                SimpleDateFormat dateFoam = new SimpleDateFormat(foam);
                Date date = dateFoam.parse(time);
                return (date != null) ? date.getTime() : 0;
            } catch (IllegalArgumentException iate) {
                LogUtil.e(TAG, "convertTimeToLong IllegalArgumentException");
            } catch (ParseException date) {
                LogUtil.e(TAG, "convertTimeToLong ParseException");
            }
            return 0;
        }
    }

    /**
     * 把 date 时间 time 转换为毫秒时间
     *
     * @param date      日期(yyyy-MM-dd)
     * @param time      时间(HH:mm:ss)
     * @param timeZone: 时区id: 可通过TimeZone.getDefault().getID()获取，为空时使用北京时区
     * @return long 以毫秒为单位的时间
     */
    public static long dateStringToLong(String date, String time, String timeZone) {
        StringBuffer buffer = new StringBuffer();
        // An empty date, or one longer than the ten characters of yyyy-MM-dd, is replaced by
        // today's date from getSysDateYyyymmdd, so the parsed text always names some day.
        if (StringUtil.isEmptyString(date)) {
            // 当字符串 date 为空或null时，用系统日期
            buffer.append(getSysDateYyyymmdd());
        } else if (date.length() > DATE_FORMAT_LENGTH) {
            // 当date 长度大于 DATE_FORMAT_LENGTH时，用系统日期
            buffer.append(getSysDateYyyymmdd());
        } else {
            buffer.append(date);
        }

        // The default pattern expects a date plus HH:mm, so seconds are never parsed even when the
        // time text carries them.
        String format = FORMAT_DAY_YYYY_MM_DD + " " + FORMAT_TIME_HH_MM;
        // With an empty time nothing is appended and the pattern is date-only, so the result is
        // midnight of the date in the chosen zone.
        if (StringUtil.isEmptyString(time)) {
            // 当字符串time为空或null时，format 置为"yyyy-MM-dd", buffer中不添加time
            format = FORMAT_DAY_YYYY_MM_DD;
        } else if (time.length() > TIME_FORMAT_LENGTH) {
            // A time such as "08:30:15" is cut to its first five characters, "08:30", so that it
            // fits the HH:mm part of the pattern.
            time = time.substring(0, TIME_FORMAT_LENGTH);
            buffer.append(" ");
            buffer.append(time);
        } else {
            buffer.append(" ");
            buffer.append(time);
        }

        String formatDateTime = buffer.toString();
        try {
            // An empty zone id falls back to GMT+8; an id that TimeZone.getTimeZone does not
            // recognise gives GMT instead of an error.
            if (StringUtil.isEmptyString(timeZone)) {
                // 当字符串 timeZone 为空或null时，用北京时区
                timeZone = CHINA_BEIJING_TIME_ZONE;
            }
            TimeZone timeZoneTmp = TimeZone.getTimeZone(timeZone);
            DateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(timeZoneTmp);
            Date date1 = sdf.parse(formatDateTime);
            // Parsing happens in the chosen zone, so the same text yields different instants for
            // different zones. A ParseException is logged with the assembled text and yields 0.
            return date1.getTime();
        } catch (ParseException e) {
            LogFormatter.log("date parse error !! date is ", formatDateTime, TAG);
            return 0;
        }
    }

    /**
     * 格式化航班时长
     *
     * @param duringTime -- 时长，分钟
     * @return 格式化后，时间字符串
     */
    public static String formatDuring(int duringTime) {
        // Zero minutes gives an empty string, not "0分钟".
        if (duringTime == 0) {
            return "";
        }
        // The minutes are split into hours and leftover minutes: 135 gives 2 and 15, so "2小时15分钟".
        // 45 gives 0 hours, so the hour part is left out and the result is "45分钟".
        long minuteTmp = duringTime % ONE_HOUR_MINUTES;
        long hourTmp = duringTime / ONE_HOUR_MINUTES;
        String time = minuteTmp + "分钟";
        if (hourTmp != 0) {
            time = hourTmp + "小时" + time;
        }
        LogUtil.i(TAG, "formatDuring duringTime: " + duringTime + ", time: " + time);
        return time;
    }

    /**
     * 获取毫秒最近的分钟整点
     *
     * @param timestamp 指定的时间戳，毫秒
     * @return 毫秒最近的分钟整点
     */
    public static long getAcurateMinTime(long timestamp) {
        // Truncates instead of rounding, in the default zone: 12:34:59.999 becomes 12:34:00.000.
        Calendar currCal = Calendar.getInstance();
        currCal.setTimeInMillis(timestamp);

        currCal.set(Calendar.SECOND, 0);
        currCal.set(Calendar.MILLISECOND, 0);
        return currCal.getTimeInMillis();
    }

    /**
     * 获取时区时间: 首先设置时间，给定的时间为指定"时区"的时间,转化成毫秒值，然后把时区设置为系统默认时区,
     * 最后再转化成毫秒值。<br>
     * 系统默认时区即：{@link TimeZone#getDefault()}
     *
     * @param timeZone 指定时区
     * @param time     毫秒时间
     * @return 对应时区时间戳毫秒时间
     */
    public static long getAllDayTime(TimeZone timeZone, long time) {
        // Reads the calendar date of time as seen in timeZone, truncated to that zone's midnight,
        // then rebuilds the same year, month and day at midnight in the default zone. An instant
        // that is already the next day in timeZone but still the previous day locally therefore
        // gives local midnight of timeZone's date.
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTimeInMillis(time);
        cal = clearCalendar(cal);
        Calendar cal2 = Calendar.getInstance();
        // cal2 starts at the current moment, so every field down to milliseconds is overwritten to
        // leave nothing of it. The copied time fields are all zero after clearCalendar.
        cal2.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        cal2.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        cal2.set(Calendar.DATE, cal.get(Calendar.DAY_OF_MONTH));
        cal2.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        cal2.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        cal2.set(Calendar.SECOND, cal.get(Calendar.SECOND));
        cal2.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
        return cal2.getTimeInMillis();
    }

    /**
     * 获取一天中指定时分的时间戳
     *
     * @param date   -- 一天
     * @param hour   -- 时
     * @param minute -- 分
     * @return 一天中指定时分的时间戳
     */
    public static long getAppointedTimeOfDay(long date, int hour, int minute) {
        // Starts from local midnight of date and then sets the hour and minute. Calendar is
        // lenient by default, so hour 24 becomes the next day's midnight.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        cal = clearCalendar(cal);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return cal.getTimeInMillis();
    }

    /**
     * 获取指定"时区"中的"时间戳"
     *
     * @param timeZone - 指定该时间使用的"时区"
     * @param time     - 指定时间戳，毫秒
     * @return 在指定时区的时间戳, 毫秒
     */
    public static long getAppointedTimeZoneDate(TimeZone timeZone, long time) {
        // A null zone returns 0 instead of a shifted timestamp.
        if (timeZone == null) {
            LogUtil.i(TAG, "timeZone is null.");
            return 0;
        }
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // Adds the target zone's offset and removes the default zone's offset, both taken at the
        // current moment rather than at time. With the default zone at GMT+0 and timeZone at
        // GMT+8, the result is time plus 28,800,000 ms.
        long timeZoneDate = time - defaultTimeZone.getOffset(System.currentTimeMillis())
                + timeZone.getOffset(System.currentTimeMillis());
        return timeZoneDate;
    }

    /**
     * 按指定格式和时区格式化时间
     *
     * @param date     时间
     * @param format   格式
     * @param timeZone 时区
     * @return 格式化后的时间，时间为0时返回空串
     */
    public static String getAppointedTimeZoneDateString(Date date, String format, TimeZone timeZone) {
        // A Date at epoch 0 is treated as having no value and gives an empty string.
        if (date.getTime() == 0) {
            return "";
        }
        DateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(date);
    }

    /**
     * 获取时间戳的时间
     *
     * @param date --时间 {@link Date}
     * @return 指定格式的时间
     */
    public static String getDateString(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * 获取指定时间 time 一天的开始,即 00:00:00 timestamp
     *
     * @param time - 指定的时间戳，毫秒
     * @return 一天的开始时间戳
     */
    public static long getBeginOfToday(long time) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(time);
        currentDate = clearCalendar(currentDate);
        return currentDate.getTimeInMillis();
    }

    /**
     * 根据毫秒获取时间
     *
     * @param left 毫秒数
     * @return 时间
     */
    public static Calendar getCardDataCalender(long left) {
        // A negative input returns null, which isSameDay(long, long) turns into false.
        if (left < 0) {
            LogUtil.e(TAG, "getCardDataCalender,time is error.");
            return null;
        }
        Calendar setTime = Calendar.getInstance();
        try {
            SimpleDateFormat numFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Long leftLong;
            try {
                leftLong = Long.valueOf(left);
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, "getCardDataCalender,leftLong parse error.");
                leftLong = Long.valueOf(0);
            }
            // Formats and re-parses through a pattern that stops at seconds, so the calendar gets
            // the same instant with milliseconds dropped, in the default zone. A ParseException
            // leaves the calendar at the current time.
            Date time = numFormat.parse(numFormat.format(leftLong));
            setTime.setTime(time);

        } catch (ParseException e) {
            LogUtil.e(TAG, "getCardDataCalender,parse error");
        }
        return setTime;
    }

    /**
     * 获取某毫秒日
     *
     * @param time 待计算的毫秒时间
     * @return 天
     */
    public static int getDateByTime(long time) {
        Calendar setTime = Calendar.getInstance();
        setTime.setTimeInMillis(time);
        return setTime.get(Calendar.DATE);
    }

    /**
     * 周几
     *
     * @param time    待计算的毫秒时间
     * @param context 上下文
     * @return 周几
     */
    public static String getDayAndWeek(long time, Context context) {
        // The choice comes from isTimeAtYear, which compares years in the default zone.
        int dateFlag = isTimeAtYear(time) ? DATE_FLAGS : DATE_FLAG;
        int strFlag = LanguageUtil.isChinese() ? DateUtils.FORMAT_SHOW_WEEKDAY : DATE_WEEKDAY_FLAGS;
        //必须是毫秒
        TimeZone timeZone = TimeZone.getTimeZone(CHINA_BEIJING_TIME_ZONE);
        // The timestamp is shifted toward GMT+8 before formatting, so the weekday and date shown
        // are those of that zone, not the device's.
        return getAppointedTimeZoneDateString(context, timeZone, time, strFlag | dateFlag);
    }

    /**
     * 周day
     *
     * @param time 待计算的毫秒时间
     * @return 周几
     */
    public static int getDayByTime(long time) {
        Calendar setTime = Calendar.getInstance();
        setTime.setTimeInMillis(time);
        return setTime.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取星期的简称
     *
     * @param num 周
     * @return 星期n
     */
    public static String getDaySubName(int num) {
        // Values outside Calendar.SUNDAY (1) to Calendar.SATURDAY (7) return an empty string.
        if (num < Calendar.SUNDAY || num > Calendar.SATURDAY) {
            return "";
        }
        // Chinese gets the shortest weekday name and other languages the medium one; the name is
        // then upper-cased with the default locale.
        int flag = LanguageUtil.isChinese() ? DateUtils.LENGTH_SHORTEST : DateUtils.LENGTH_MEDIUM;
        return DateUtils.getDayOfWeekString(num, flag).toUpperCase(Locale.getDefault());
    }

    /**
     * 获取指定时间、指定天数、指定时区的每天的时间范围
     *
     * @param time 指定时间戳
     * @param days -- 天数（包括指定日期）
     * @param zone 时区
     * @return 时间范围，时间戳：毫秒
     */
    public static List<DayTimeRange> getDayTimeFromSpecilTime(long time, int days, String zone) {
        // The first range starts at midnight in the given zone; an unknown id falls back to GMT.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(zone));
        cal.setTime(new Date(time));
        cal = clearCalendar(cal);

        List<DayTimeRange> dayTimeRanges = new ArrayList<DayTimeRange>();
        long beginTime = cal.getTimeInMillis();

        // Each range is [start, start + one day), stepping a fixed 24 hours, so days of 3 gives
        // three back-to-back ranges covering 72 hours. Days of zero or less returns an empty list.
        for (int num = 0; num < days; num++) {
            DayTimeRange timeRange = new DayTimeRange();
            timeRange.startTime = beginTime;
            timeRange.endTime = timeRange.startTime + ONE_DAY_MILLIONS;
            dayTimeRanges.add(timeRange);
            beginTime += ONE_DAY_MILLIONS;
        }
        return dayTimeRanges;
    }

    /**
     * 获取时间戳当天的结束时间
     *
     * @param time 毫秒时间戳
     * @return 时间戳当天的结束时间
     */
    public static long getEndTime(long time) {
        // Keeps the date of time in the default zone and moves to its last millisecond, one
        // millisecond before the next local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // 将时间戳设置为当天日期的23:59:59
        calendar.set(Calendar.HOUR_OF_DAY, LAST_HOUR);
        calendar.set(Calendar.MINUTE, LAST_MINUTE);
        calendar.set(Calendar.SECOND, LAST_SECOND);
        calendar.set(Calendar.MILLISECOND, LAST_MILLISECOND);
        return calendar.getTimeInMillis();
    }

    /**
     * 计算两个时间戳相隔的天数，时间戳不在同一个时区
     *
     * @param time1  -- 时间戳1
     * @param cal1   -- 时区1
     * @param time2  -- 时间戳2
     * @param cal2   -- 时区2
     * @return 两个时间之间相隔的天数
     */
    public static int getFlightIntervalDaysBetweenTwoTimes(long time1, TimeZone cal1,
            long time2, TimeZone cal2) {
        // Each timestamp is truncated to midnight in its own zone before the offsets are compared.
        long totalTime1 = getTimeZoneZeroClockMillis(cal1, time1);
        long totalTime2 = getTimeZoneZeroClockMillis(cal2, time2);
        // Midnights are taken in each zone, then the offset difference is removed so only
        // whole calendar days remain. With cal1 at GMT+8 and cal2 at GMT+0, the same local date
        // gives 8h − 8h = 0 days. If cal2 is one date later, it gives 32h − 8h = 24h, so 1 day.
        // Offsets are read at each midnight, so daylight saving is included.
        long interval = totalTime2 - totalTime1 - (cal1.getOffset(totalTime1) - cal2.getOffset(totalTime2));
        // When the second day is not after the first, for example when time2 is earlier, the
        // result is 0 and never negative.
        if (interval <= 0) {
            return 0;
        }

        return (int) (interval / ONE_DAY_MILLIONS);
    }

    /**
     * 根据格式模板获取未来时间的字符串\n
     * 模板是yyyy年MM月dd日或yyyy年MM月dd日HH:mm等
     *
     * @param futureTime 未来时间
     * @param template   格式模板
     * @return 返回指定的时间格式字符串
     */
    public static String getFormateDate(long futureTime, String template) {
        Date theDate = new Date();
        theDate.setTime(futureTime);
        Locale locale = Locale.getDefault();
        // The template names the fields wanted. getBestDateTimePattern arranges them for the
        // default locale, and the date is then formatted in the default zone.
        String bestLocalePattern = android.text.format.DateFormat.getBestDateTimePattern(locale, template);
        DateFormat date = new SimpleDateFormat(bestLocalePattern);
        return date.format(theDate);
    }

    /**
     * 时分
     *
     * @param time 待计算的毫秒时间
     * @return 时，小时
     */
    public static int getHourByTime(long time) {
        Calendar setTime = Calendar.getInstance();
        setTime.setTimeInMillis(time);
        return setTime.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 计算两个时间(毫秒)相隔的天数
     *
     * @param time1 -- 时间参数1
     * @param time2 -- 时间参数2
     * @return 两个时间之间相隔的天数
     */
    public static int getIntervalDaysBetweenTwoTimes(long time1, long time2) {
        // The order of the arguments does not matter: the earlier one is truncated to local
        // midnight, and one day is added to reach the start of the following day.
        long totalDays1 = getMidNightTimeOfThatDay(Math.min(time1, time2));
        long interval = Math.max(time1, time2) - (totalDays1 + ONE_DAY_MILLIONS);
        if (interval <= 0) {
            return 0;
        }

        // Counts day boundaries crossed. If the earlier time is 10:00 on some day, a later time at
        // 09:00 the next day lies 9 hours past that boundary and gives 1. A later time at 03:00
        // two days on lies 27 hours past it and gives 2. Any time on the same day gives 0.
        return (int) (interval / ONE_DAY_MILLIONS) + 1;
    }

    /**
     * Returns the midnight that starts the day after timestamp in the default zone, which serves
     * as an exclusive end for that day.
     */
    public static long getMaxTimeAtDay(long timestamp) {
        Calendar currCal = Calendar.getInstance();
        currCal.setTimeInMillis(timestamp);
        // The day is added before clearing, so the result lands on the following date rather than
        // on the same day's midnight.
        currCal.add(Calendar.DATE, 1);
        return clearCalendar(currCal).getTimeInMillis();
    }

    /**
     * Midnight of timestamp's day in the default zone; getBeginOfToday, getStartTime and
     * getZeroClockMillis give the same value.
     */
    public static long getMidNightTimeOfThatDay(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal = clearCalendar(cal);
        return cal.getTimeInMillis();
    }

    /**
     * 根据与当前月的相隔月份来获取其最小时间戳
     *
     * @param monthInterval 月份间隔
     * @return 最小时间戳
     */
    public static long getMinTimeAtRelativeToCurrentMonth(int monthInterval) {
        // Months are added to the current moment, then the day is set to 1 at midnight. An
        // interval of -1 gives 00:00 on the first of last month, and 0 gives the first of this
        // month.
        long timestamp = System.currentTimeMillis();
        Calendar currCal = Calendar.getInstance();
        currCal.setTimeInMillis(timestamp);
        currCal.add(Calendar.MONTH, monthInterval);
        currCal.set(Calendar.DAY_OF_MONTH, 1);
        return clearCalendar(currCal).getTimeInMillis();
    }

    /**
     * 获取时间戳当天的起始时间
     *
     * @param time 毫秒时间戳
     * @return 时间戳当天的起始时间
     */
    public static long getStartTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // 将时间戳设置为当天日期的00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取系统日期
     *
     * @return 日期 yyyy-MM-DD格式
     */
    public static String getSysDateYyyymmdd() {
        // Formats the current moment in the default zone and locale.
        SimpleDateFormat formatTmp = new SimpleDateFormat(FORMAT_DAY_YYYY_MM_DD);
        String nowTime = null;
        Calendar myCalendar = Calendar.getInstance();
        Date myDate = myCalendar.getTime();
        nowTime = formatTmp.format(myDate);
        return nowTime;
    }

    /**
     * 两个日期之间相差天数 若cal2比cal1大,则返回正数,否则负数
     *
     * @param time1 日期1
     * @param time2 日期2
     * @return 相差天数
     */
    public static long getTimeDateDif(long time1, long time2) {
        // Both days are truncated to local midnight first, so only the calendar dates matter.
        // Unlike getIntervalDaysBetweenTwoTimes, the result keeps its sign.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        cal1 = clearCalendar(cal1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        cal2 = clearCalendar(cal2);
        // The difference of the two local midnights, with their offsets added, divided by a day.
        // Any hour of the next day gives 1, and any hour of the previous day gives -1.
        long timeDate = (cal2.getTimeInMillis() + cal2.getTimeZone().getOffset(cal2.getTimeInMillis())
                - cal1.getTimeInMillis() - cal1.getTimeZone().getOffset(cal1.getTimeInMillis()))
                / ONE_DAY_MILLIONS;
        return timeDate;
    }

    /**
     * 获取"指定时区"起始时间(时区起始时间 = "指定时区" 00:00:00)
     *
     * @param timezoneZer "指定时区"
     * @param time        - 待计算的时间戳，毫秒
     * @return 在"指定时区"时间戳的起始时间
     */
    public static long getTimeZoneZeroClockMillis(TimeZone timezoneZer, long time) {
        // The calendar's fields follow timezoneZer, so clearing them gives midnight of that zone's
        // date, which can differ from the device's date.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(timezoneZer);
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Today at 19:30:00.000 in the default zone, whether or not that moment has passed.
     */
    public static long getToday1930ClockTime() {
        Date nowTime = new Date(System.currentTimeMillis());
        Calendar targetTime = Calendar.getInstance();
        targetTime.setTime(nowTime);
        targetTime.set(Calendar.HOUR_OF_DAY, NINETEEN_O_CLOCK);
        targetTime.set(Calendar.MINUTE, 30);
        targetTime.set(Calendar.SECOND, 0);
        targetTime.set(Calendar.MILLISECOND, 0);
        return targetTime.getTimeInMillis();
    }

    /**
     * 自然时间格式场景：
     * 如果是今天，则显示"今天" + h + "点" ,如 今天 12点
     * 如果是明天，则显示"明天" + h + "点" ,如 明天 12点
     * 如果有分，则显示"今天/明天" + h + "点" + mm + "分",如 今天 12点05分
     * 其他情况返回空串
     *
     * @param timestampMilliseconds 时间戳毫秒
     * @param zone 时区
     * @return 当前时间的自然时间格式串
     */
    public static String getTripTimeFormatString(long timestampMilliseconds, final TimeZone zone) {
        // Hour and minute come from the given zone, which is the same zone used for the today and
        // tomorrow checks.
        Calendar current = Calendar.getInstance(zone);
        current.setTimeInMillis(timestampMilliseconds);
        int hour = current.get(Calendar.HOUR_OF_DAY);
        int minute = current.get(Calendar.MINUTE);
        StringBuilder builder = new StringBuilder();

        // Only today or tomorrow produce text; any other day, past or later, returns an empty
        // string.
        if (isTimeAtToday(timestampMilliseconds, zone)) {
            builder.append("今天");
        } else if (isTimeAtTomorrow(timestampMilliseconds, zone)) {
            builder.append("明天");
        } else {
            return "";
        }

        builder.append(hour).append("点");
        // A zero minute is left out, so 12:00 today gives "今天12点".
        if (minute != 0) {
            builder.append(StringUtil.formatDoubleDigit(minute)).append("分");
        }

        return builder.toString();
    }

    /**
     * 根据中英文设置，获取时间字符串
     *
     * @param timeMillis --时间戳
     * @param context    --上下文
     * @return 英文状态，返回如Thu.
     * 中文状态，返回如周四.
     */
    public static String getWeek(long timeMillis, Context context) {
        int flag;
        String result;
        // Weekday-only flags: Chinese uses DateUtils.FORMAT_SHOW_WEEKDAY, and other languages use
        // DATE_WEEKDAY_FLAGS.
        flag = LanguageUtil.isChinese() ? DateUtils.FORMAT_SHOW_WEEKDAY : DATE_WEEKDAY_FLAGS;
        // With the default zone, the offset shift in getAppointedTimeZoneDateString is zero, so
        // the device's own weekday is shown.
        TimeZone timeZone = TimeZone.getDefault();
        result = getAppointedTimeZoneDateString(context, timeZone, timeMillis, flag);
        return result;
    }

    /**
     * 查询某毫秒年
     *
     * @param setTime 待计算的毫秒时间
     * @return 年
     */
    public static String getYearByTime(long setTime) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(setTime);
        return String.valueOf(time.get(Calendar.YEAR));
    }

    /**
     * 获取精确到天的时间戳
     *
     * @param currentTime 指定的时间戳，毫秒
     * @return 精确到天的时间戳
     */
    public static long getZeroClockMillis(long currentTime) {
        // Same result as getStartTime: local midnight of currentTime.
        Calendar theNowTime = Calendar.getInstance();
        theNowTime.setTimeInMillis(currentTime);
        theNowTime.set(Calendar.HOUR_OF_DAY, 0);
        theNowTime.set(Calendar.MINUTE, 0);
        theNowTime.set(Calendar.SECOND, 0);
        theNowTime.set(Calendar.MILLISECOND, 0);
        return theNowTime.getTimeInMillis();
    }

    /**
     * 是否快速点击
     *
     * @return 是否快速点击
     */
    public static boolean isFastClick() {
        boolean isFastClick = false;
        long currentTime = System.currentTimeMillis();
        // A click is fast when it comes less than MIN_CLICK_DELAY_TIME ms after the last recorded
        // one. Because currentTime must also be later, a clock set backwards never blocks clicks.
        if (currentTime - sLastClickTime < MIN_CLICK_DELAY_TIME
                && currentTime > sLastClickTime) {
            isFastClick = true;
        } else {
            // Only accepted clicks update the shared time, so repeated taps do not extend the
            // window. If the last recorded time is 1000, a tap at 1300 is fast and leaves 1000,
            // and a tap at 1500 is accepted and records 1500.
            sLastClickTime = currentTime;
        }
        return isFastClick;
    }

    /**
     * 当前日期是不是月初
     *
     * @return 当前日期是不是月初
     */
    public static boolean isFirstDayOfMonth() {
        Calendar theNowTime = Calendar.getInstance();
        Date theDate = new Date(System.currentTimeMillis());
        theNowTime.setTime(theDate);
        // Day of month in the default zone.
        int date = theNowTime.get(Calendar.DAY_OF_MONTH);
        return date == 1;
    }

    /**
     * 判断是否为闰年
     *
     * @param year 年
     * @return 如果是闰年则true反之false
     */
    public static boolean isLeapYear(int year) {
        // 1996 passes the first test. 1900 fails both, because it is divisible by 100 but not by
        // 400. 2000 passes the second test.
        return (year % LEAP_YEAR_CONDITION_ONE == 0 && year % LEAP_YEAR_CONDITION_TWO != 0)
                || (year % LEAP_YEAR_CONDITION_THREE == 0);
    }

    /**
     * 是否在同一天
     *
     * @param calendarFrom 时间1
     * @param calendarTo   时间2
     * @return 是否在同一天
     */
    public static boolean isSameDay(Calendar calendarFrom, Calendar calendarTo) {
        // A null calendar on either side returns false instead of throwing.
        if (calendarFrom == null || calendarTo == null) {
            return false;
        }

        // 这里必须确保两个 calendar 的 TimeZone 是相同的，否则不能正确判断是否同一天
        if (calendarFrom.get(Calendar.ERA) == calendarTo.get(Calendar.ERA)
                && calendarFrom.get(Calendar.YEAR) == calendarTo.get(Calendar.YEAR)
                && calendarFrom.get(Calendar.DAY_OF_YEAR) == calendarTo.get(Calendar.DAY_OF_YEAR)) {
            // Era, year and day of year together fix one calendar date; each value is read in that
            // calendar's own zone.
            return true;
        }
        return false;
    }

    /**
     * 当前是否为起点位置难获取窗口期
     *
     * @return 是起点位置难获取窗口期返回true, 否则返回false
     */
    public static boolean isStartLocationPeakTime() {
        // Formats the current device time as HH:mm:ss in the default zone and locale, and the
        // whole string must match.
        SimpleDateFormat deviceTimeFormat = new SimpleDateFormat(FORMAT_TIME_HH_MM_SS);
        String currentDeviceTime = deviceTimeFormat.format(new Date());
        // The pattern accepts hour 00 or 06, minute 00 and seconds 00 to 29, so the window is the
        // first thirty seconds after midnight and after six o'clock.
        Pattern startLocationPeekHourPattern = Pattern.compile(START_LOCATION_PEEK_TIME_PATTERN);
        Matcher matcherStartLocationPeekHour = startLocationPeekHourPattern.matcher(currentDeviceTime);
        return matcherStartLocationPeekHour.matches();
    }

    /**
     * 判断当前时间是不是指定的时间
     *
     * @param hhmmssRegex 时间格式 HHmmss
     * @return 是指定时间返回true,否则返回false
     */
    public static boolean isTargetTime(String hhmmssRegex) {
        // Locale.US keeps the digits ASCII so that regexes written with [0-9] match. The text
        // compared is HH:mm:ss, with colons.
        SimpleDateFormat deviceTimeFormat = new SimpleDateFormat(FORMAT_TIME_HH_MM_SS, Locale.US);
        String currentDeviceTime = deviceTimeFormat.format(new Date());
        // The caller's string is compiled as a regex and must match the whole time text; an
        // invalid regex throws PatternSyntaxException.
        Pattern targetTimePattern = Pattern.compile(hhmmssRegex);
        Matcher matcherTargetTime = targetTimePattern.matcher(currentDeviceTime);
        return matcherTargetTime.matches();
    }

    /**
     * 是否是白天或者黑夜
     *
     * @param sunRise        日出时间
     * @param sunSet         日落时间
     * @param timeZone       时区
     * @param currentTimemills --当前时间的毫秒数
     * @return WEATHER_TIME_DAY --代表白天  WEATHER_TIME_NIGHT 代表晚上
     */
    public static WeatherTimePeriod isTimeAtDayOrNightInWeather(long sunRise, long sunSet,
            String timeZone, long currentTimemills) {
        Date nowTime = new Date(currentTimemills);
        TimeZone zone = TimeZone.getTimeZone(timeZone);
        Calendar cal = Calendar.getInstance(zone);
        cal.setTime(nowTime);
        cal = clearCalendar(cal);
        // Midnight of the current day in the given zone and the following midnight bound the
        // window that both sunrise and sunset must fall in.
        long dayNightOfToday = cal.getTimeInMillis();
        long dayNightoOfTom = dayNightOfToday + ONE_DAY_MILLIONS;
        //当前时间大于日出时间小于日落时间表示白天，否则为日落
        if (sunRise >= dayNightOfToday && sunRise <= dayNightoOfTom
                && sunSet >= dayNightOfToday && sunSet <= dayNightoOfTom) {
            // It is day only strictly between sunrise and sunset; a time exactly at sunrise or
            // sunset counts as night.
            if (currentTimemills > sunRise && currentTimemills < sunSet) {
                return WeatherTimePeriod.WEATHER_TIME_DAY;
            } else {
                return WeatherTimePeriod.WEATHER_TIME_NIGHT;
            }
        } else {
            LogUtil.e(TAG, "sunRise: " + sunRise + ", sunSet: " + sunSet + ", dayNightOfToday: " + dayNightOfToday
                    + ", dayNightOfTom" + dayNightoOfTom + ", time: " + currentTimemills);
            // The fallback reads the hour of the real current time in the default zone, not
            // currentTimemills in timeZone.
            int hour = getHourByTime(System.currentTimeMillis());
            // Hours 7 through 18 count as day; hour 6 and hour 19 count as night.
            if (hour > SIX_O_CLOCK && hour < NINETEEN_O_CLOCK) {
                return WeatherTimePeriod.WEATHER_TIME_DAY;
            } else {
                return WeatherTimePeriod.WEATHER_TIME_NIGHT;
            }
        }
    }

    /**
     * 当前时间是否为今天(默认时区)
     *
     * @param time 要判断的时间
     * @return 是否为今天, 若是则返回true, 否则返回false
     */
    public static boolean isTimeAtToday(long time) {
        // Uses a default-zone calendar, so today means the device's local day.
        return isTimeAtToday(time, Calendar.getInstance());
    }

    /**
     * 当前时间是否为明天(指定时区)
     *
     * @param time 要判断的时间
     * @param zone 时区
     * @return 是否为明天, 若是则返回true, 否则返回false
     */
    public static boolean isTimeAtTomorrow(long time, TimeZone zone) {
        // Uses a calendar in zone, so tomorrow is the day after today in that zone.
        return isTimeAtTomorrow(time, Calendar.getInstance(zone));
    }

    /**
     * 是否是今年的时间
     *
     * @param dependTime 时间戳 毫秒
     * @return true为今年，false为非今年
     */
    public static boolean isTimeAtYear(long dependTime) {
        Date nowTime = new Date(System.currentTimeMillis());
        Date dependDate = new Date(dependTime);
        // Both years are read in the default zone, so the answer follows the device's calendar.
        return nowTime.getYear() == dependDate.getYear();
    }

    /**
     * 根据 hwTextView 来控制另外一个 HwTextView 控件的宽度与其相同
     *
     * @param textView   textView
     * @param hwTextView hwTextView
     * @param width      宽度
     */
    public static void setTextViewAlign(HwTextView textView, HwTextView hwTextView, float width) {
        if (textView == null || hwTextView == null) {
            return;
        }
        // Views that are not visible are left untouched.
        if (textView.getVisibility() != View.VISIBLE) {
            return;
        }
        // 第二行文字跟第一行文字的起始位置，右边需要对齐
        if (!(textView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        // 如果第一行信息宽度大于公共宽度，第二行的 textView 宽度需要与第一行的 hwTextView 宽度保持一致
        if (textView.getPaint().measureText(textView.getText().toString()) > width
                && hwTextView.getWidth() != 0) {
            // The width of hwTextView is 0 until it has been laid out, so its width is copied only
            // once it has a real size; otherwise the else branch applies wrap content.
            LinearLayout.LayoutParams textViewParam = (LinearLayout.LayoutParams) textView.getLayoutParams();
            if (textViewParam.width != hwTextView.getWidth()) {
                // The layout params are written back only when the width actually changes, since
                // setLayoutParams requests a new layout pass.
                textViewParam.width = hwTextView.getWidth();
                textView.setLayoutParams(textViewParam);
            }
        } else {
            // 如果第一行信息宽度小于等于公共宽度，第二行的 TextView 宽度自适应
            LinearLayout.LayoutParams textViewParam = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // Short text lets the second line size to its own content.
            if (textViewParam.width != LinearLayout.LayoutParams.WRAP_CONTENT) {
                textViewParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(textViewParam);
            }
        }
    }

    /**
     * 当前时间是否为今天(指定时区)
     *
     * @param time 要判断的时间
     * @param zone 时区
     * @return 是否为今天, 若是则返回true, 否则返回false
     */
    public static boolean isTimeAtToday(long time, TimeZone zone) {
        // Like isTimeAtToday(long), but today is taken in zone.
        return isTimeAtToday(time, Calendar.getInstance(zone));
    }

    /**
     * 将时间换算到指定时区后按标志格式化
     *
     * @param context  上下文
     * @param timeZone 时区
     * @param time     时间戳，毫秒
     * @param strFlag  格式标志
     * @return 格式化后的时间
     */
    public static String getAppointedTimeZoneDateString(Context context, TimeZone timeZone, long time,
            int strFlag) {
        // Applies the same offset shift as getAppointedTimeZoneDate, using offsets at the current
        // moment. DateUtils.formatDateTime then renders the shifted value in the default zone,
        // which shows timeZone's wall time.
        long timeDate = time - TimeZone.getDefault().getOffset(System.currentTimeMillis())
                + timeZone.getOffset(System.currentTimeMillis());
        return DateUtils.formatDateTime(context, timeDate, strFlag);
    }

    /**
     * 当前时间是否为今天
     *
     * @param time          要判断的时间
     * @param currentCal 用于判断的当前时间
     * @return 是否为今天, 若是则返回true, 否则返回false
     */
    public static boolean isTimeAtToday(long time, Calendar currentCal) {
        // Overwrites the caller's calendar with the current time and clears it, so a calendar
        // passed in is changed; only its zone affects the result.
        currentCal.setTime(new Date(System.currentTimeMillis()));
        currentCal = clearCalendar(currentCal);
        long todayStart = currentCal.getTimeInMillis();
        // Half-open window from today's midnight up to, but not including, midnight plus 24 hours.
        return time >= todayStart && time < todayStart + ONE_DAY_MILLIONS;
    }

    /**
     * 当前时间是否为明天
     *
     * @param time          要判断的时间
     * @param currentCal 用于判断的当前时间
     * @return 是否为明天, 若是则返回true, 否则返回false
     */
    public static boolean isTimeAtTomorrow(long time, Calendar currentCal) {
        currentCal.setTime(new Date(System.currentTimeMillis()));
        // Moves the calendar to today's last millisecond in its zone.
        currentCal.set(Calendar.HOUR_OF_DAY, LAST_HOUR);
        currentCal.set(Calendar.MINUTE, LAST_MINUTE);
        currentCal.set(Calendar.SECOND, LAST_SECOND);
        currentCal.set(Calendar.MILLISECOND, LAST_MILLISECOND);
        long todayEnd = currentCal.getTimeInMillis();
        // Tomorrow begins one millisecond later, at midnight. The upper bound, todayEnd plus one
        // day, is tomorrow's 23:59:59.999 and is excluded.
        return time > todayEnd && time < todayEnd + ONE_DAY_MILLIONS;
    }

    /**
     * 时间判断
     *
     * @param left  第一个时间
     * @param right 第二个时间
     * @return 就是同一天返回true
     */
    public static boolean isSameDay(long left, long right) {
        // Each timestamp goes through getCardDataCalender, so the comparison uses the default
        // zone, and a negative value on either side gives false.
        return isSameDay(getCardDataCalender(left), getCardDataCalender(right));
    }

    /**
     * 获取滑出日历卡片时间
     *
     * @return sLastSlideOutTime 滑出日历卡片时间
     */
    public static long getLastSlideOutTime() {
        // Stays 0 until storeCalendarCardTabTimeWhenSlideOut has run once in this process.
        return sLastSlideOutTime;
    }

    /**
     * 获取当前时间的3日之后
     *
     * @return 当前时间的3日之后
     */
    public static long getTheFutureTime() {
        // A_WEEK_DAYS / 2 is integer division and gives 3, so the result is now plus 259,200,000
        // ms.
        return System.currentTimeMillis() + A_WEEK_DAYS / 2 * ONE_DAY_MILLIONS;
    }

    /**
     * 记录关闭日历卡片时间
     */
    public static void storeCalendarCardTabTimeWhenSlideOut() {
        // Records the current time for getLastSlideOutTime; each call overwrites the previous
        // value.
        sLastSlideOutTime = System.currentTimeMillis();
    }

    /**
     * 每天的时间范围
     */
    public static class DayTimeRange {
        /**
         * 起始时间, 毫秒
         */
        public long startTime;

        /**
         * 结束时间, 毫秒
         */
        public long endTime;

        /**
         * 构造方法
         */
        public DayTimeRange() {
        }
    }

    /**
     * 天气时间枚举类型
     */
    public enum WeatherTimePeriod {
        /**
         * 白天
         */
        WEATHER_TIME_DAY,

        /**
         * 黑夜
         */
        WEATHER_TIME_NIGHT
    }
}
