/*
 * Converts HolidayEventDataJson to and from JSON; every field is nullable and has a default.
 * fromJson records in a bit mask which keys appeared. When all four keys appear, it calls the
 * plain constructor. Otherwise it calls the Kotlin defaults constructor, which it finds by
 * reflection and caches, so absent keys take the class defaults. toJson passes every field to its
 * adapter, including null ones.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HolidayEventDataJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HolidayEventDataJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "month", "day", "calendarType")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Int::class.javaObjectType requests the boxed Integer adapter, so a JSON null reads as null
     * instead of failing.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "month")

    /**
     * Caches the reflective constructor. Volatile lets other threads see a lookup already made,
     * and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HolidayEventDataJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"HolidayEventDataJson"})"

    override fun fromJson(reader: JsonReader): HolidayEventDataJson {
        var title: String? = null
        var month: Int? = null
        var day: Int? = null
        var calendarType: String? = null
        // All bits start set, and bit i is cleared when key i is read. Example: JSON with only
        // title and day gives -1 & ~1 & ~4 = 0xFFFFFFFA.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    month = intAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    day = intAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    calendarType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means the low four bits are all clear, so every key appeared, even if its
        // value was null.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with default values were read, use the regular constructor.
            @Suppress("UNCHECKED_CAST")
            return HolidayEventDataJson(title, month, day, calendarType)
        }
        // The parameter list is the four fields, then an int mask, then the marker, which matches
        // the constructor Kotlin emits for default arguments.
        val localConstructor = constructorRef
        .let {
            it ?: HolidayEventDataJson::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
        }
        // Each set bit in mask0 tells that constructor to replace the matching argument with its
        // default. The marker argument is always passed as null.
        return localConstructor.newInstance(
            title,
            month,
            day,
            calendarType,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value: HolidayEventDataJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("month")
        intAdapter.toJson(writer, value.month)
        writer.name("day")
        intAdapter.toJson(writer, value.day)
        writer.name("calendarType")
        stringAdapter.toJson(writer, value.calendarType)
        writer.endObject()
    }
}
