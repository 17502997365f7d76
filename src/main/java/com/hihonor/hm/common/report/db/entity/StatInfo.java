/*
 * Describes one statistics record stored as a row of stat_info: the service and event it belongs
 * to, an optional dimension, the counted object, how values combine, and the value. The factory
 * methods build COUNT records that start at 1, or SUM records that carry a given value. isSame
 * compares only the identity fields, so two records that differ just in id, date or value match.
 */
package com.hihonor.hm.common.report.db.entity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

@Keep
@Entity(tableName = "stat_info")
public class StatInfo {

    /**
     * Null on new records; autoGenerate lets the database assign it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    @ColumnInfo(name = "id")
    public Long id;

    /**
     * Defaults to the creation time and is held in a TEXT column, so it must pass through a
     * registered type converter.
     */
    @NonNull
    @ColumnInfo(name = "date", typeAffinity = ColumnInfo.TEXT)
    public Date date = new Date();

    @NonNull
    @ColumnInfo(name = "serviceTag")
    public String serviceTag;

    @NonNull
    @ColumnInfo(name = "eventId")
    public String eventId;

    @ColumnInfo(name = "dimension")
    public @Nullable String dimension;

    @NonNull
    @ColumnInfo(name = "statObj")
    public String statObj;

    @NonNull
    @ColumnInfo(name = "statMethod")
    public StatMethod statMethod;

    @NonNull
    @ColumnInfo(name = "statValue")
    public Long statValue;

    /**
     * Sets only the two identity fields; statObj, statMethod and statValue stay null until a
     * factory or the caller fills them.
     */
    public StatInfo(String serviceTag, String eventId) {
        this.serviceTag = serviceTag;
        this.eventId = eventId;
    }

    /**
     * 获取格式化后的时间字串
     */
    @NonNull
    public String getDateStr() {
        // Uses day precision with a fixed English locale, so the digits do not depend on the
        // device language and the time of day is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * 是否是一个数据，不包括id、date、statValue
     */
    public boolean isSame(@NonNull StatInfo info) {
        // Objects.equals treats two null dimensions as equal, while a null and a non-null
        // dimension differ.
        return Objects.equals(this.serviceTag, info.serviceTag)
                && Objects.equals(this.eventId, info.eventId)
                && Objects.equals(this.dimension, info.dimension)
                && Objects.equals(this.statObj, info.statObj);
    }

    public static @NonNull StatInfo newCount(String serviceTag, String eventId,
                                             String statObj) {
        // Same as the four-argument form with the dimension left null.
        return newCount(serviceTag, eventId, null, statObj);
    }

    public static @NonNull StatInfo newCount(String serviceTag, String eventId,
                                             String dimension, String statObj) {
        final StatInfo stat = new StatInfo(serviceTag, eventId);
        stat.dimension = dimension;
        stat.statObj = statObj;
        stat.statMethod = StatMethod.COUNT;
        // A count record stands for one occurrence, so it starts at 1.
        stat.statValue = 1L;
        return stat;
    }

    public static @NonNull StatInfo newSum(String serviceTag, String eventId,
                                           String statObj, long statValue) {
        // Same as the five-argument form with the dimension left null.
        return newSum(serviceTag, eventId, null, statObj, statValue);
    }

    public static @NonNull StatInfo newSum(String serviceTag, String eventId, String dimension,
                                           String statObj, long statValue) {
        final StatInfo stat = new StatInfo(serviceTag, eventId);
        stat.dimension = dimension;
        stat.statObj = statObj;
        stat.statMethod = StatMethod.SUM;
        // The given value is stored as is, including zero or negative amounts.
        stat.statValue = statValue;
        return stat;
    }

    /**
     * Only COUNT and SUM have factory methods in this class.
     */
    public enum StatMethod {
        COUNT,
        SUM,
        MAX,
        MIN
    }
}
