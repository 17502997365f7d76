/*
 * Converts ValidPopExpConfValuesJson to and from JSON with Moshi through a boxed Int adapter for
 * its single popFlag key. fromJson uses the direct constructor when popFlag appeared and otherwise
 * the cached default-argument constructor. toJson always writes the popFlag key.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopExpConfValuesJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopExpConfValuesJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("popFlag")

    /**
     * javaObjectType asks for the boxed Integer adapter, which matches the nullable Int? property.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "popFlag")

    @Volatile
    private var constructorRef: Constructor<ValidPopExpConfValuesJson>? = null

    override fun fromJson(reader: JsonReader): ValidPopExpConfValuesJson {
        var popFlag: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    popFlag = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // With one field, reading popFlag turns -1 into 0xfffffffe. A body such as {} keeps the
        // mask at -1, so the reflective constructor receives -1 and defaults popFlag to null.
        if (mask0 == 0xfffffffe.toInt()) {
            return ValidPopExpConfValuesJson(
                popFlag = popFlag
            )
        } else {
            // The parameter types must match the default-argument constructor exactly: a boxed
            // Integer for popFlag, a primitive int for the mask, and then the marker.
            val localConstructor = this.constructorRef  ?:  ValidPopExpConfValuesJson::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
             return localConstructor.newInstance(popFlag, mask0, null)}
    }

    override fun toJson(writer: JsonWriter, value_: ValidPopExpConfValuesJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("popFlag")
        intAdapter.toJson(writer, value_.popFlag)
        writer.endObject()
    }

    /**
     * The capacity of 47 is the length of GeneratedJsonAdapter(ValidPopExpConfValuesJson).
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(")
        append("ValidPopExpConfValuesJson")
        append(')')
    }
}
