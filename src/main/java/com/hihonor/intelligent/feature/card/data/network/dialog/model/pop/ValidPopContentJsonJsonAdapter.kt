/*
 * Converts ValidPopContentJson to and from JSON with Moshi, using one shared String adapter for
 * both slogans. fromJson records the keys it finds in a bitmask. When both keys appeared it calls
 * the direct constructor; otherwise it uses the default-argument constructor, found by reflection
 * and cached in constructorRef. toJson writes both keys.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopContentJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopContentJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("popMainSlogan",
        "popSubSlogan")

    /**
     * One adapter serves both slogan fields because they share the type String.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "popMainSlogan")

    @Volatile
    private var constructorRef: Constructor<ValidPopContentJson>? = null

    override fun fromJson(reader: JsonReader): ValidPopContentJson {
        var popMainSlogan: String? = null
        var popSubSlogan: String? = null
        // Bit 0 clears when popMainSlogan is read and bit 1 clears when popSubSlogan is read;
        // unknown keys are skipped and leave the mask unchanged.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    popMainSlogan = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    popSubSlogan = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc. If only popMainSlogan arrives the mask is
        // 0xfffffffd, and the set bit 1 tells the default-argument constructor to default
        // popSubSlogan.
        if (mask0 == 0xfffffffc.toInt()) {
            return ValidPopContentJson(
                popMainSlogan = popMainSlogan,
                popSubSlogan = popSubSlogan
            )
        } else {
            val localConstructor = this.constructorRef  ?:  ValidPopContentJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
             return localConstructor.newInstance(popMainSlogan, popSubSlogan, mask0, null)}
    }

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

    /**
     * The capacity of 41 equals the length of GeneratedJsonAdapter(ValidPopContentJson).
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("ValidPopContentJson")
        append(')')
    }
}
