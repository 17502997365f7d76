/*
 * Reads and writes ConfigMetaJson as a JSON object with ruleType, calDayExpoCtrCnt and maxNum,
 * every value going through a single nullable String adapter. fromJson clears one bit of mask0 for
 * each listed key it finds and ignores other keys. A full set of three goes straight to the
 * constructor. A partial set is passed, with the mask, to the defaults constructor obtained by
 * reflection and cached in constructorRef after first use. toJson refuses a null value and always
 * emits the three keys in declaration order.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Config meta json json adapter
 *
 * @property options
 * @property nullableStringAdapter
 */
internal class ConfigMetaJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConfigMetaJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("ruleType", "calDayExpoCtrCnt", "maxNum")

    private val nullableStringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "ruleType")

    @Volatile
    @Suppress("MagicNumber")
    private var constructorRef: Constructor<ConfigMetaJson>? = null

    @Suppress("LongMethod")
    override fun fromJson(reader: JsonReader): ConfigMetaJson {
        var ruleType: String? = null
        var calDayExpoCtrCnt: String? = null
        var maxNum: String? = null
        // Each cleared bit marks a property read from the json
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the options order. A key present with a JSON null value still clears
            // its bit and counts as read.
            when (reader.selectName(options)) {
                0 -> {
                    ruleType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    calDayExpoCtrCnt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    maxNum = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object holding only maxNum leaves mask0 = -1 and ~4 = -5 (0xfffffffb). Bits
        // 0 and 1 remain set, so the defaults constructor fills ruleType and calDayExpoCtrCnt.
        if (mask0 == 0xfffffff8.toInt()) {
            return ConfigMetaJson(
                ruleType = ruleType,
                calDayExpoCtrCnt = calDayExpoCtrCnt,
                maxNum = maxNum,
            )
        } else {
            val localConstructor: Constructor<ConfigMetaJson> =
                constructorRef ?: ConfigMetaJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // The trailing null fills the marker parameter, which only keeps this signature
            // distinct from the public constructor.
            return localConstructor.newInstance(
                ruleType,
                calDayExpoCtrCnt,
                maxNum,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ConfigMetaJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ruleType")
        nullableStringAdapter.toJson(writer, value.ruleType)
        writer.name("calDayExpoCtrCnt")
        nullableStringAdapter.toJson(writer, value.calDayExpoCtrCnt)
        writer.name("maxNum")
        nullableStringAdapter.toJson(writer, value.maxNum)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("ConfigMetaJson").append(')')
        }
}
