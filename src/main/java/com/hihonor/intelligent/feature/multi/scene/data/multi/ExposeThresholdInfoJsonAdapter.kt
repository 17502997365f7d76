/*
 * Reads and writes ExposeThresholdInfo as a JSON object with the keys pkg, expoThreshold and
 * expoDurPerDay. fromJson matches names through the options table, keeps values in locals, and
 * clears one mask bit for each field it sees. After the object closes, a fully cleared mask
 * selects the normal constructor. Any missing field instead sends the values and mask to a
 * defaulting constructor found by reflection and cached in constructorRef. toJson writes all three
 * keys in a fixed order.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExposeThresholdInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExposeThresholdInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pkg", "expoThreshold", "expoDurPerDay")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "pkg")

    /**
     * Shared by both numeric fields; a JSON null for either one makes fromJson throw rather than
     * store null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "expoThreshold")

    @Volatile
    private var constructorRef: Constructor<ExposeThresholdInfo>? = null

    override fun toString(): String =
        buildString(41) { append("GeneratedJsonAdapter(").append("ExposeThresholdInfo").append(')') }

    override fun fromJson(reader: JsonReader): ExposeThresholdInfo {
        var pkg: String? = null
        var expoThreshold: Long = 0
        var expoDurPerDay: Long = 0
        reader.beginObject()
        // Bits 0, 1 and 2 stand for pkg, expoThreshold and expoDurPerDay, and each is cleared when
        // its key is read; a repeated key just overwrites the local.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pkg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    expoThreshold = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "expoThreshold", "expoThreshold", reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    expoDurPerDay = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "expoDurPerDay", "expoDurPerDay", reader)
                    mask0 = mask0 and 4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"pkg":"a","expoDurPerDay":5} clears bits 0 and 2, giving -6 instead of -8, so
        // bit 1 stays set and the defaulting constructor gives expoThreshold its default of 0.
        if (mask0 == -8) {
            @Suppress("UNCHECKED_CAST")
            return ExposeThresholdInfo(
                pkg = pkg,
                expoThreshold = expoThreshold,
                expoDurPerDay = expoDurPerDay
            )
        } else {
            // The lookup result is kept in constructorRef, so later calls skip the reflection.
            val localConstructor: Constructor<ExposeThresholdInfo> = this.constructorRef ?:
                    ExposeThresholdInfo::class.java.getDeclaredConstructor(String::class.java,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                pkg,
                expoThreshold,
                expoDurPerDay,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExposeThresholdInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pkg")
        nullableStringAdapter.toJson(writer, value_.pkg)
        writer.name("expoThreshold")
        longAdapter.toJson(writer, value_.expoThreshold)
        writer.name("expoDurPerDay")
        longAdapter.toJson(writer, value_.expoDurPerDay)
        writer.endObject()
    }
}
