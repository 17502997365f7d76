/*
 * Converts PermanentSetCardFreqCtrl to and from JSON. fromJson matches the three known keys, skips
 * any others, and records in a bit mask which keys it has read. If all three appeared, it calls
 * the plain constructor. Otherwise it calls Kotlin's default-argument constructor, found once by
 * reflection and then cached, so absent fields take their declared defaults. toJson writes all
 * three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentSetCardFreqCtrlJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentSetCardFreqCtrl>() {
    /**
     * The order of keys here sets the indices that selectName returns: 0, 1 and 2 for these keys
     * in turn.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "frequencyCtrlId",
        "frequencyCtrlFlag",
        "freqCtrlDistinctFieldPath"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "frequencyCtrlId")

    /**
     * Volatile so that a constructor cached by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<PermanentSetCardFreqCtrl>? = null

    override fun fromJson(reader: JsonReader): PermanentSetCardFreqCtrl {
        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null
        var freqCtrlDistinctFieldPath: String? = null
        // A set bit marks a field that has not been read yet.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    frequencyCtrlId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    frequencyCtrlFlag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    freqCtrlDistinctFieldPath = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // selectName returns -1 for an unknown key, whose name and value are then
                    // dropped; a repeated known key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 0, 1 and 2 cleared is -8, so this branch means every key was present.
        // Without frequencyCtrlFlag the mask is -6, so bit 1 stays set and that field takes its
        // default.
        if (mask0 == -8) {
            return PermanentSetCardFreqCtrl(
                frequencyCtrlId = frequencyCtrlId,
                frequencyCtrlFlag = frequencyCtrlFlag,
                freqCtrlDistinctFieldPath = freqCtrlDistinctFieldPath
            )
        }
        // Some fields were absent: the synthetic constructor applies their defaults
        val localConstructor: Constructor<PermanentSetCardFreqCtrl> = this.constructorRef
            ?: PermanentSetCardFreqCtrl::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            frequencyCtrlId,
            frequencyCtrlFlag,
            freqCtrlDistinctFieldPath,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PermanentSetCardFreqCtrl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frequencyCtrlId")
        stringAdapter.toJson(writer, value.frequencyCtrlId)
        writer.name("frequencyCtrlFlag")
        stringAdapter.toJson(writer, value.frequencyCtrlFlag)
        writer.name("freqCtrlDistinctFieldPath")
        stringAdapter.toJson(writer, value.freqCtrlDistinctFieldPath)
        writer.endObject()
    }

    override fun toString(): String {
        // 46 is the exact length of the text built.
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("PermanentSetCardFreqCtrl").append(')')
        }
    }
}
