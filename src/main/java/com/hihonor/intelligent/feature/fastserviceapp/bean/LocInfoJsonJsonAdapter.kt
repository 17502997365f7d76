/*
 * Converts between JSON objects and LocInfoJson for Moshi. fromJson reads names through a fixed
 * option table and clears one mask bit per recognized field. If all three fields were seen, it
 * uses the normal constructor; otherwise it uses a cached reflective constructor that fills in the
 * defaults. toJson always emits locType, locIndex and locKey in that order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [LocInfoJson].
 */
internal class LocInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LocInfoJson>() {
    /**
     * selectName yields positions in this list, so the 0, 1 and 2 branches below depend on this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locType",
            "locIndex", "locKey")

    /**
     * Serves both locType and locKey.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "locType")

    /**
     * Boxed Integer type, so locIndex can stay null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "locIndex")

    @Volatile
    private var constructorRef: Constructor<LocInfoJson>? = null


    override fun fromJson(reader: JsonReader): LocInfoJson {
        var locType: String? = null
        var locIndex: Int? = null
        var locKey: String? = null
        // Starts as all ones; reading locType, locIndex or locKey clears bit 1, 2 or 4, so the
        // remaining set bits name the fields that need defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unrecognized members are consumed entirely, so extra keys never fail the
                    // parse.
                    reader.skipValue()
                }
                0 -> {
                    locType = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000001.inv()
                }
                1 -> {
                    locIndex = intAdapter.fromJson(reader)
                    mask = mask and 0x0000002.inv()
                }
                2 -> {
                    locKey = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000004.inv()
                }
            }
        }
        reader.endObject()
        // Matches only when bits 1, 2 and 4 are all cleared. With locIndex and locKey present but
        // locType missing, the mask is 0xfffffffe and reading falls through to the reflective
        // path.
        if (mask == 0xfffffff8.toInt()) {
            return LocInfoJson(
                    locType = locType,
                    locIndex = locIndex,
                    locKey = locKey
                    )
        }
        // The trailing Int and marker select the constructor that substitutes defaults for masked
        // parameters; all defaults here are null.
        val localConstructor: Constructor<LocInfoJson> = this.constructorRef ?:
                LocInfoJson::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
                locType,
                locIndex,
                locKey,
                mask,
                null
                )
    }

    /**
     * Throws on a null value; wrap with nullSafe to allow it. Whether null fields appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, `value`: LocInfoJson?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locType")
        stringAdapter.toJson(writer, `value`.locType)
        writer.name("locIndex")
        intAdapter.toJson(writer, `value`.locIndex)
        writer.name("locKey")
        stringAdapter.toJson(writer, `value`.locKey)
        writer.endObject()
    }

    /**
     * 33 equals the length of GeneratedJsonAdapter(LocInfoJson).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LocInfoJson").append(')') }
}
