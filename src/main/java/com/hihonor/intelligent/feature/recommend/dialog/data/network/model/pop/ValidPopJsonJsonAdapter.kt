/*
 * Converts JSON to and from ValidPopJson using Moshi, reading and writing only the popInfo key
 * through a list adapter. fromJson records in a one-bit mask whether popInfo appeared. When it did
 * not, fromJson builds the object through a cached default-arguments constructor so that the
 * declared default applies. toJson always writes the popInfo key.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ValidPopJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("popInfo")

    /**
     * Types.newParameterizedType describes List<ValidPopInfoJson>, so Moshi gives back an adapter
     * that reads each element with whatever adapter it has for ValidPopInfoJson.
     */
    private val popInfoAdapter: JsonAdapter<List<ValidPopInfoJson>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
                    ValidPopInfoJson::class.java), emptySet(), "popInfo")

    @Volatile
    private var constructorRef: Constructor<ValidPopJson>? = null

    override fun fromJson(reader: JsonReader): ValidPopJson {
        var popInfo: List<ValidPopInfoJson>? = null
        // Bit 0 stands for popInfo; it stays set until that key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    popInfo = popInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any key other than popInfo is dropped together with its whole value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, so popInfo was present, even as JSON null. An empty
        // object {} leaves the mask at -1 and takes the reflective path below.
        if (mask0 == 0xfffffffe.toInt()) {
            return ValidPopJson(
                popInfo)
        }
        // The lookup happens at most once per adapter unless two threads race, and both would
        // store the same constructor.
        var constructorRef = constructorRef
        if (constructorRef == null) {
            constructorRef =
                    ValidPopJson::class.java.getDeclaredConstructor(List::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // Passing mask -1 makes the constructor use popInfo's default instead of the null local
        // value.
        val localInstance = constructorRef!!.newInstance(popInfo, mask0, null)
        return localInstance
    }

    override fun toJson(writer: JsonWriter, value_: ValidPopJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("popInfo")
        popInfoAdapter.toJson(writer, value_.popInfo)
        writer.endObject()
    }

    /**
     * 34 = 21 for "GeneratedJsonAdapter(" + 12 for "ValidPopJson" + 1 for ')'.
     */
    override fun toString(): String = buildString(
            capacity = 34) {
        append("GeneratedJsonAdapter(").append("ValidPopJson").append(')') }
}
