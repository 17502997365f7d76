/*
 * Converts between a JSON object and ValidPopCardBaseInfoJson with Moshi. fromJson walks the
 * object's keys and matches each against options. It reads the value with the one shared nullable
 * string adapter and clears one bit of mask0 for each matched field. After the object closes, the
 * mask picks either the plain constructor or the reflective default-arguments constructor, which
 * is cached in constructorRef. toJson writes the four fields back under the same names.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopCardBaseInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopCardBaseInfoJson>() {
    /**
     * The position of each name is the index that selectName returns to the when branches in
     * fromJson: cardId 0, cardSize 1, serviceId 2, pState 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId",
        "cardSize",
        "serviceId",
        "pState")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "cardId")

    @Volatile
    private var constructorRef: Constructor<ValidPopCardBaseInfoJson>? = null

    override fun fromJson(reader: JsonReader): ValidPopCardBaseInfoJson {
        var result: ValidPopCardBaseInfoJson? = null
        // All bits start set. Bit i is cleared once the key at index i is read, even when its
        // value is JSON null.
        var mask0 = -1
        reader.beginObject()
        var cardId: String? = null
        var cardSize: String? = null
        var serviceId: String? = null
        var pState: String? = null
        while (reader.hasNext()) {
            // A key that appears twice is read again, and its later value replaces the earlier
            // one.
            when (reader.selectName(this.options)) {
                0 -> {
                    cardId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    cardSize = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    serviceId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    pState = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                -1 -> {
                    // selectName returns -1 for a key not in options without consuming it, so both
                    // the name and its whole value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means the four low bits were all cleared, so every key appeared. A body
        // holding only cardId leaves 0xfffffffe and goes to the else branch.
        if (mask0 == 0xfffffff0.toInt()) {
            result = ValidPopCardBaseInfoJson(
                cardId = cardId,
                cardSize = cardSize,
                serviceId = serviceId,
                pState = pState
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                    ValidPopCardBaseInfoJson::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = localConstructor
            }
            // Set bits in mask0 tell this constructor which parameters take their declared default
            // (null here). The trailing null fills the marker parameter.
            result = localConstructor.newInstance(
                cardId,
                cardSize,
                serviceId,
                pState,
                mask0,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ValidPopCardBaseInfoJson?): Unit = Unit.also {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        // Every name is written even for a null value. Whether a null pair reaches the output
        // depends on the writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.cardId)
        writer.name("cardSize")
        this.nullableStringAdapter.toJson(writer, value_.cardSize)
        writer.name("serviceId")
        this.nullableStringAdapter.toJson(writer, value_.serviceId)
        writer.name("pState")
        this.nullableStringAdapter.toJson(writer, value_.pState)
        writer.endObject()
    }

    /**
     * 46 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ValidPopCardBaseInfoJson")
            .append(')')
    }
}
