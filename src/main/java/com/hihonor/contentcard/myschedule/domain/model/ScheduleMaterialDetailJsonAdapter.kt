/*
 * Converts ScheduleMaterialDetail to and from a JSON object, using one ScheduleUrl adapter for all
 * six keys. fromJson matches each key it meets to an index in the options table and records in a
 * bit mask which of the six it saw. When all six appear it calls the primary constructor;
 * otherwise it calls the Kotlin default-argument constructor, found by reflection and cached, so
 * absent fields take their declared defaults. toJson writes the six keys in a fixed order.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "USELESS_CAST")
class ScheduleMaterialDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScheduleMaterialDetail>() {
    /**
     * Key order here fixes the indexes selectName returns, from 0 for straightL2PageImageUrl to 5
     * for stretchP3ImageUrl, and these indexes must match the when branches and mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("straightL2PageImageUrl",
            "stretchL2PageImageUrl", "straightP2ImageUrl", "stretchP2ImageUrl",
            "straightP3ImageUrl", "stretchP3ImageUrl")

    /**
     * One adapter serves all six fields because they share the ScheduleUrl type; the field name
     * passed last is only used to label errors.
     */
    private val scheduleUrlAdapter: JsonAdapter<ScheduleUrl?> = moshi.adapter(ScheduleUrl::class.java,
            emptySet(), "straightL2PageImageUrl")

    @Volatile
    private var constructorRef: Constructor<ScheduleMaterialDetail>? = null

    override fun fromJson(reader: JsonReader): ScheduleMaterialDetail {
        var straightL2PageImageUrl: ScheduleUrl? = null
        var stretchL2PageImageUrl: ScheduleUrl? = null
        var straightP2ImageUrl: ScheduleUrl? = null
        var stretchP2ImageUrl: ScheduleUrl? = null
        var straightP3ImageUrl: ScheduleUrl? = null
        var stretchP3ImageUrl: ScheduleUrl? = null
        // Starts with all 32 bits set, and each key read clears its own bit, so any low bit still
        // set after the loop marks a parameter that takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key repeated in the input overwrites the earlier value and clears the same bit
                // again.
                0 -> {
                    straightL2PageImageUrl = this.scheduleUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    stretchL2PageImageUrl = this.scheduleUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    straightP2ImageUrl = this.scheduleUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    stretchP2ImageUrl = this.scheduleUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    straightP3ImageUrl = this.scheduleUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    stretchP3ImageUrl = this.scheduleUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared, meaning every key was read and no
        // default is needed.
        if (mask0 == 0xffffffc0.toInt()) {
            return ScheduleMaterialDetail(
                straightL2PageImageUrl,
                stretchL2PageImageUrl,
                straightP2ImageUrl,
                stretchP2ImageUrl,
                straightP3ImageUrl,
                stretchP3ImageUrl
            )
        }
        // Example: if only straightP2ImageUrl is present, mask0 = -1 and not 4 = 0xfffffffb; bits
        // 0, 1, 3, 4 and 5 stay set, so those five parameters take their null defaults.
        var constructor = this.constructorRef
        if (constructor == null) {
            constructor = ScheduleMaterialDetail::class.java.getDeclaredConstructor(
                ScheduleUrl::class.java,
                ScheduleUrl::class.java,
                ScheduleUrl::class.java,
                ScheduleUrl::class.java,
                ScheduleUrl::class.java,
                ScheduleUrl::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }
        // The trailing null fills the marker parameter that the default-argument constructor's
        // signature requires.
        return constructor.newInstance(
            straightL2PageImageUrl,
            stretchL2PageImageUrl,
            straightP2ImageUrl,
            stretchP2ImageUrl,
            straightP3ImageUrl,
            stretchP3ImageUrl,
            mask0,
            null
        )
    }

    /**
     * Refuses a null object rather than writing a JSON null; a caller that needs null output wraps
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ScheduleMaterialDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A name is written for all six fields on each call, whatever their values, in the same
        // order as the options table.
        writer.beginObject()
        writer.name("straightL2PageImageUrl")
        this.scheduleUrlAdapter.toJson(writer, value_.straightL2PageImageUrl)
        writer.name("stretchL2PageImageUrl")
        this.scheduleUrlAdapter.toJson(writer, value_.stretchL2PageImageUrl)
        writer.name("straightP2ImageUrl")
        this.scheduleUrlAdapter.toJson(writer, value_.straightP2ImageUrl)
        writer.name("stretchP2ImageUrl")
        this.scheduleUrlAdapter.toJson(writer, value_.stretchP2ImageUrl)
        writer.name("straightP3ImageUrl")
        this.scheduleUrlAdapter.toJson(writer, value_.straightP3ImageUrl)
        writer.name("stretchP3ImageUrl")
        this.scheduleUrlAdapter.toJson(writer, value_.stretchP3ImageUrl)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(${"ScheduleMaterialDetail"})"
    }
}
