/*
 * Converts JSON objects to and from ValidPopNativeParamJson using Moshi, handling only the
 * serviceKey key. fromJson reads serviceKey with a String adapter and drops every other key. A
 * one-bit mask then records whether serviceKey was seen: if it was, the plain constructor is used,
 * and if not, a cached default-arguments constructor is used. toJson always writes the serviceKey
 * key.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ValidPopNativeParamJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopNativeParamJson>() {
    /**
     * Only serviceKey maps to index 0; every other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceKey")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "serviceKey")

    @Volatile
    private var constructorRef: Constructor<ValidPopNativeParamJson>? = null

    override fun fromJson(reader: JsonReader): ValidPopNativeParamJson {
        var serviceKey: String? = null
        // Bit 0 tracks serviceKey; it stays set if the key never appears.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    serviceKey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so serviceKey was read, even as JSON null. An object
        // without it, such as {"other":1}, keeps -1 and goes on to the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            return ValidPopNativeParamJson(
                serviceKey)
        }
        // The reflective lookup runs only when the cache is empty; concurrent callers at worst
        // repeat it and store the same constructor.
        var constructorRef = constructorRef
        if (constructorRef == null) {
            constructorRef =
                    ValidPopNativeParamJson::class.java.getDeclaredConstructor(String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // With mask -1, the constructor applies serviceKey's default rather than the null passed
        // here.
        val localInstance = constructorRef!!.newInstance(serviceKey, mask0, null)
        return localInstance
    }

    override fun toJson(writer: JsonWriter, value_: ValidPopNativeParamJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The serviceKey key is written whether or not its value is null.
        writer.beginObject()
        writer.name("serviceKey")
        stringAdapter.toJson(writer, value_.serviceKey)
        writer.endObject()
    }

    /**
     * 45 = 21 for "GeneratedJsonAdapter(" + 23 for "ValidPopNativeParamJson" + 1 for ')'.
     */
    override fun toString(): String = buildString(
            capacity = 45) {
        append("GeneratedJsonAdapter(").append("ValidPopNativeParamJson").append(')') }
}
