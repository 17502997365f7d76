/*
 * Parses and writes MyAiSummaryNotifyContent with Moshi, delegating each of its day, week and
 * month fields to a single RedHotStayle adapter. A bit mask tracks which names the JSON contained.
 * That mask decides between the plain constructor and the cached defaults constructor, and
 * serialisation emits the three fields in order.
 */
package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyAiSummaryNotifyContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<MyAiSummaryNotifyContent>() {
    /**
     * Index order day 0, week 1, month 2 is what the when branches in fromJson match against.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "day", "week", "month"
    )

    /**
     * Shared by all three fields, since each is a nullable RedHotStayle.
     */
    private val redHotStayleAdapter: JsonAdapter<RedHotStayle?> =
        moshi.adapter(RedHotStayle::class.java, emptySet(), "day")

    /**
     * Lazily filled cache of the defaults constructor; volatile publication lets concurrent parses
     * reuse it, and a duplicate lookup under a race is harmless.
     */
    @Volatile
    private var constructorRef: Constructor<MyAiSummaryNotifyContent>? = null

    /**
     * 46 is the length of "GeneratedJsonAdapter(MyAiSummaryNotifyContent)": 21 + 24 + 1.
     */
    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("MyAiSummaryNotifyContent").append(')')
        }

    override fun fromJson(reader: JsonReader): MyAiSummaryNotifyContent {
        var day: RedHotStayle? = null
        var week: RedHotStayle? = null
        var month: RedHotStayle? = null
        // -1 means no field seen yet; clearing bit 0, 1 or 2 marks day, week or month as present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names and their whole values, nested objects included, are consumed
                    // so the reader stays aligned on the next name.
                    reader.skipValue()
                }

                0 -> {
                    day = this.redHotStayleAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }

                1 -> {
                    week = this.redHotStayleAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }

                2 -> {
                    month = this.redHotStayleAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
            }
        }
        reader.endObject()
        // With all three present the mask is -1 & ~1 & ~2 & ~4 = -8, and the values go straight to
        // the primary constructor.
        if (mask0 == -8) {
            return MyAiSummaryNotifyContent(
                day = day,
                week = week,
                month = month
            )
        } else {
            // Example: JSON with only week yields mask -3, so bits 0 and 2 stay set and the
            // synthetic constructor uses defaults for day and month; the trailing null fills the
            // marker parameter.
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef
                ?: MyAiSummaryNotifyContent::class.java.getDeclaredConstructor(
                    RedHotStayle::class.java,
                    RedHotStayle::class.java,
                    RedHotStayle::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                day,
                week,
                month,
                mask0,
                null
            )
        }
    }

    /**
     * A null argument throws instead of writing JSON null; callers needing that must wrap this
     * adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, content: MyAiSummaryNotifyContent?) {
        @Suppress("NAME_SHADOWING") val content =
            content ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        writer.beginObject()
        // Names are always written in day, week, month order, while null values are kept or
        // dropped according to the writer's serializeNulls setting.
        writer.name("day")
        this.redHotStayleAdapter.toJson(
            writer,
            content.day
        )
        writer.name("week")
        this.redHotStayleAdapter.toJson(
            writer, content.week
        )
        writer.name("month")
        this.redHotStayleAdapter.toJson(
            writer, content.month
        )
        writer.endObject()
    }
}
