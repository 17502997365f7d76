/*
 * Reads and writes FrequencyCtrlInfo as a JSON object with two nullable string fields through
 * Moshi. fromJson records in a bit mask which fields appeared. It then calls the primary
 * constructor when both were present, or the default-arguments constructor otherwise, so absent
 * fields take the class defaults. toJson writes both names, including for null values.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class FrequencyCtrlInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FrequencyCtrlInfo>() {
    /**
     * Option indexes 0 and 1 are the when branches in fromJson, so the order here must match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("frequencyCtrlId", "frequencyCtrlFlag")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "frequencyCtrlId")

    @Volatile
    private var constructorRef: Constructor<FrequencyCtrlInfo>? = null

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("FrequencyCtrlInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): FrequencyCtrlInfo {
        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null
        // The mask starts with all bits set. Bit 0 is cleared when frequencyCtrlId is read and bit
        // 1 when frequencyCtrlFlag is read, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    frequencyCtrlId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    frequencyCtrlFlag = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: input with only frequencyCtrlId leaves mask0 at -2. Because bit 1 is still set,
        // this takes the else branch, and frequencyCtrlFlag gets its default.
        return if (mask0 == 0xfffffffc.toInt()) {
            FrequencyCtrlInfo(
                frequencyCtrlId = frequencyCtrlId,
                frequencyCtrlFlag = frequencyCtrlFlag
            )
        } else {
            // The constructor is looked up once and cached in constructorRef. Two threads may both
            // look it up, which only repeats the lookup.
            val localConstructor: Constructor<FrequencyCtrlInfo>? =
                this.constructorRef
                    ?: FrequencyCtrlInfo::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    }
            localConstructor!!.newInstance(frequencyCtrlId, frequencyCtrlFlag, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: FrequencyCtrlInfo?) {
        val data = Objects.requireNonNull<FrequencyCtrlInfo>(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("frequencyCtrlId")
        this.nullableStringAdapter.toJson(writer, data.frequencyCtrlId)
        writer.name("frequencyCtrlFlag")
        this.nullableStringAdapter.toJson(writer, data.frequencyCtrlFlag)
        writer.endObject()
    }
}
