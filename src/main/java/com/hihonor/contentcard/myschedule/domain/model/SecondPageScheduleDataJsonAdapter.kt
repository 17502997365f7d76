/*
 * Reads and writes SecondPageScheduleData as a JSON object with four named fields through Moshi.
 * fromJson accepts the fields in any order and skips unknown names. It clears one bit of a mask
 * for each field it reads, so it knows which were present. If all four were present it calls the
 * primary constructor. Otherwise it calls the Kotlin default-arguments constructor by reflection
 * so the absent fields take their declared defaults. toJson always writes all four fields.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects
import unnamed.ScheduleItemData

/**
 * SecondPageScheduleDataJsonAdapter class
 */
class SecondPageScheduleDataJsonAdapter(moshi: Moshi) :
        JsonAdapter<SecondPageScheduleData>() {
    /**
     * The option indexes 0 to 3 follow this order and must stay in line with the selectName
     * branches and the mask bits 1, 2, 4 and 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(SCHEDULE_TYPE, EARLIEST_TIME, SCHEDULE_LIST, CURRENT_TODAY)

    /**
     * The boxed Integer type lets a JSON null decode to a null scheduleType.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), SCHEDULE_TYPE)

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), EARLIEST_TIME)

    private val listAdapter: JsonAdapter<List<ScheduleItemData>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, ScheduleItemData::class.java),
        emptySet(), SCHEDULE_LIST
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), CURRENT_TODAY)

    /**
     * The reflective constructor is cached after first use. Volatile makes the stored value
     * visible to other threads, and two concurrent first calls may both look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<SecondPageScheduleData>? = null

    override fun fromJson(reader: JsonReader): SecondPageScheduleData {
        // 0L is only a placeholder. If the field is absent its mask bit stays set and the
        // constructor's default replaces it.
        var earliestTime = 0L
        reader.beginObject()
        // 每读到一个字段就清除对应位，剩余位表示需要使用默认值的字段
        var mask = -1
        var scheduleType: Int? = null
        var scheduleList: List<ScheduleItemData>? = null
        var currentToday: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    scheduleType = intAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // An explicit JSON null for earliestTime, scheduleList or currentToday throws.
                    // Only scheduleType accepts null.
                    earliestTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(EARLIEST_TIME, EARLIEST_TIME, reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    scheduleList = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(SCHEDULE_LIST, SCHEDULE_LIST, reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    currentToday = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(CURRENT_TODAY, CURRENT_TODAY, reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the four low bits cleared, meaning every field was read. Example: JSON
        // without currentToday leaves mask at -8, whose bit 8 is still set, so the reflective path
        // is taken.
        if (mask == -16) {
            return SecondPageScheduleData(
                scheduleType, earliestTime, scheduleList as List<ScheduleItemData>,
                currentToday as String
            )
        }
        // The synthetic constructor takes the four field types plus an int mask and a
        // DefaultConstructorMarker. Set mask bits tell it which arguments to replace with
        // defaults.
        val localConstructor = constructorRef ?: SecondPageScheduleData::class.java.getDeclaredConstructor(
            Int::class.javaObjectType, Long::class.java, List::class.java, String::class.java,
            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Missing fields are passed as null or the placeholder, and the mask makes the constructor
        // ignore them. The final null fills the marker slot.
        return localConstructor.newInstance(scheduleType, earliestTime, scheduleList, currentToday, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: SecondPageScheduleData?) {
        // A null value throws NullPointerException with this message, so nullable values need the
        // nullSafe wrapper.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.").apply {
            writer.beginObject()
            writer.name(SCHEDULE_TYPE)
            intAdapter.toJson(writer, value!!.scheduleType)
            writer.name(EARLIEST_TIME)
            longAdapter.toJson(writer, value.earliestTime)
            writer.name(SCHEDULE_LIST)
            listAdapter.toJson(writer, value.scheduleList)
            writer.name(CURRENT_TODAY)
            stringAdapter.toJson(writer, value.currentToday)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 44 is only the builder's initial capacity.
        val sb = StringBuilder(44)
        sb.append("GeneratedJsonAdapter(").append("SecondPageScheduleData").append(')')
        return sb.toString()
    }

    companion object {
        private const val SCHEDULE_TYPE = "scheduleType"
        private const val EARLIEST_TIME = "earliestTime"
        private const val SCHEDULE_LIST = "scheduleList"
        private const val CURRENT_TODAY = "currentToday"
    }
}
