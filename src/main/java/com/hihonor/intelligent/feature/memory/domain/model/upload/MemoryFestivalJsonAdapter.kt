/*
 * Converts MemoryFestival to and from JSON with Moshi, accepting a missing or null value for each
 * of the three keys. fromJson uses mask0 to track whether the one defaulted property,
 * daysToCurrentDay, was seen. If it was, the primary constructor is called directly. Otherwise the
 * Kotlin default-argument constructor is called through reflection, cached in constructorRef, so
 * the class default applies.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class MemoryFestivalJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryFestival>() {
    val options: JsonReader.Options = JsonReader.Options.of(
        "date",
        "daysToCurrentDay",
        "name",
    )

    val dateAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "date",
    )

    val daysToCurrentDayAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "daysToCurrentDay",
    )

    val nameAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    @Volatile
    var constructorRef: Constructor<MemoryFestival>? = null

    override fun fromJson(reader: JsonReader): MemoryFestival {
        reader.beginObject()
        // Every bit starts set, which means "use the default"; bit 1 belongs to daysToCurrentDay,
        // the second constructor parameter.
        var mask0 = -1
        var date: Long? = null
        var daysToCurrentDay: Int? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> date = dateAdapter.fromJson(reader)

                1 -> {
                    daysToCurrentDay = daysToCurrentDayAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // passed as read instead of requesting the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> name = nameAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read: call the primary constructor directly
        return if (mask0 == 0xfffffffd.toInt()) {
            MemoryFestival(
                date = date,
                daysToCurrentDay = daysToCurrentDay,
                name = name,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val constructor = constructorRef ?: MemoryFestival::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Example: {"date":1,"name":"A"} leaves mask0 at -1, so bit 1 is still set and the
            // constructor fills daysToCurrentDay with its default null; the trailing null is the
            // marker argument.
            constructor.newInstance(
                date,
                daysToCurrentDay,
                name,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MemoryFestival?) {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("date")
        dateAdapter.toJson(writer, value_!!.date)
        writer.name("daysToCurrentDay")
        daysToCurrentDayAdapter.toJson(writer, value_.daysToCurrentDay)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        val sb_ = StringBuilder(36)
        sb_.append("GeneratedJsonAdapter(").append("MemoryFestival").append(')')
        return sb_.toString()
    }
}
