/*
 * Reads and writes ValidPopContentJson as a JSON object with the keys popMainSlogan and
 * popSubSlogan, using a single String adapter taken from Moshi for both. fromJson skips unknown
 * keys, records in a bit mask which of the two keys appeared, and then calls either the plain
 * constructor or the cached default-arguments constructor so that absent keys fall back to their
 * null defaults.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * 描述 ValidPopContentJson
 *
 */
@Suppress("SyntheticAccessor", "REDUNDANT_VISIBILITY_MODIFIER", "UnusedImports")
public class ValidPopContentJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValidPopContentJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("popMainSlogan",
        "popSubSlogan")

    /**
     * One nullable String adapter serves both keys, because both properties have the same type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "popMainSlogan")

    @Volatile
    private var constructorRef: Constructor<ValidPopContentJson>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("ValidPopContentJson").append(')')
        }

    override fun fromJson(reader: JsonReader): ValidPopContentJson {
        var popMainSlogan: String? = null
        var popSubSlogan: String? = null
        // Bit 0 stands for popMainSlogan and bit 1 for popSubSlogan; reading a key clears its bit.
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
                    popMainSlogan = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1u.inv()).toInt()
                }
                1 -> {
                    popSubSlogan = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2u.inv()).toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC means both low bits were cleared, so both keys were read and the direct
        // constructor applies.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ValidPopContentJson(
                popMainSlogan = popMainSlogan,
                popSubSlogan = popSubSlogan
            )
        } else {
            // Reached when at least one key was missing; with only popSubSlogan present the mask
            // is 0xFFFFFFFE, so popMainSlogan takes its default of null.
            val localConstructor: Constructor<ValidPopContentJson> = this.constructorRef ?:
                    ValidPopContentJson::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                popMainSlogan,
                popSubSlogan,
                mask0,
                null
            )
        }
    }

    /**
     * Both keys are always written; whether a null value is emitted depends on the JsonWriter's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ValidPopContentJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("popMainSlogan")
        stringAdapter.toJson(writer, value_.popMainSlogan)
        writer.name("popSubSlogan")
        stringAdapter.toJson(writer, value_.popSubSlogan)
        writer.endObject()
    }
}
