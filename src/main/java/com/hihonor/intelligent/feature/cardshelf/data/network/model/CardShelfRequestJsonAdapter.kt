/*
 * Reads and writes CardShelfRequest as a JSON object whose privacySwitch key carries the count
 * property, alongside optional cityCode and newbieGuide strings. fromJson records in a bitmask
 * which keys it saw. If all three appeared, it calls the constructor directly; otherwise it passes
 * the mask to a reflected, cached constructor that applies the declared defaults. toJson writes
 * the three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CardShelfRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardShelfRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("privacySwitch", "cityCode",
            "newbieGuide")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "count")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cityCode")

    @Volatile
    private var constructorRef: Constructor<CardShelfRequest>? = null

    /**
     * 38 is the exact length of the result: 21 prefix characters, 16 for the class name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("CardShelfRequest").append(')') }

    override fun fromJson(reader: JsonReader): CardShelfRequest {
        var count: Int? = null
        var cityCode: String? = null
        var newbieGuide: String? = null
        // Bit 0 is privacySwitch, bit 1 is cityCode and bit 2 is newbieGuide. Reading a key clears
        // its bit even when the value is JSON null, and unknown keys are skipped without touching
        // the mask.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    cityCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2).inv()
                }
                2 -> {
                    newbieGuide = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4).inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, which means every key was present.
        if (mask0 == (-8)) {
            return CardShelfRequest(
                count = count,
                cityCode = cityCode,
                newbieGuide = newbieGuide,
            )
        } else {
            // The constructor is looked up once and kept in constructorRef. For example, JSON with
            // only cityCode leaves the mask at -3, so count and newbieGuide fall back to their
            // declared null defaults.
            val localConstructor: Constructor<CardShelfRequest> =
                this.constructorRef ?:
                    CardShelfRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(count, cityCode, newbieGuide, mask0, null)
        }
    }

    /**
     * A null value_ throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CardShelfRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privacySwitch")
        nullableIntAdapter.toJson(writer, value_.count)
        writer.name("cityCode")
        nullableStringAdapter.toJson(writer, value_.cityCode)
        writer.name("newbieGuide")
        nullableStringAdapter.toJson(writer, value_.newbieGuide)
        writer.endObject()
    }
}
