/*
 * Reads and writes MemoryCountdown as a JSON object with the keys date, daysToCurrentDay and name.
 * fromJson reads each known value through its own adapter and uses a bit mask to record whether
 * daysToCurrentDay, the only parameter with a default, was present. It then builds the object with
 * either the plain constructor or a cached reflective constructor that fills in the default.
 * toJson always writes all three keys in the same order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemoryCountdownJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryCountdown>() {
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("date", "daysToCurrentDay",
            "name")

    private val dateAdapter:
            com.squareup.moshi.JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(), "date"
        )

    private val daysToCurrentDayAdapter:
            com.squareup.moshi.JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(), "daysToCurrentDay"
        )

    private val nameAdapter:
            com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "name")

    @Volatile
    private var constructorRef: Constructor<MemoryCountdown>? = null

    public override fun fromJson(reader: JsonReader): com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryCountdown {
        // Starts with every bit set; bit 1 (0x2) stands for daysToCurrentDay, and a set bit means
        // that parameter takes its declared default.
        var mask: Int = -1
        var date: Long? = null
        var daysToCurrentDay: Int? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> date = dateAdapter.fromJson(reader)
                1 -> {
                    daysToCurrentDay = daysToCurrentDayAdapter.fromJson(reader)
                    // Clearing bit 1 gives -1 and ~2 = -3, which marks the value as supplied even
                    // when the JSON value was null.
                    mask = mask and 0x00000002.inv()
                }
                2 -> name = nameAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Optimization for the common case where all optional arguments are absent.
        if (mask == -3) {
            @Suppress("UNCHECKED_CAST")
            return MemoryCountdown(
                date = date,
                daysToCurrentDay = daysToCurrentDay,
                name = name,
    )
        }
        // Reached when daysToCurrentDay was absent and the mask is still -1; this constructor
        // takes the three values, the mask and a marker, and it applies the default for each
        // parameter whose bit is set.
        val localConstructor: Constructor<MemoryCountdown> = this.constructorRef ?:
                   MemoryCountdown::class.java.getDeclaredConstructor(java.lang.Long::class.java,
                   java.lang.Integer::class.java, String::class.java,
                   Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                       this.constructorRef = it }
        @Suppress("UNCHECKED_CAST")
        return localConstructor.newInstance(date, daysToCurrentDay, name, mask, null)
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter,
            value_: com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryCountdown?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        dateAdapter.toJson(writer, value_.date)
        writer.name("daysToCurrentDay")
        daysToCurrentDayAdapter.toJson(writer, value_.daysToCurrentDay)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("MemoryCountdown").append(')') }
}
