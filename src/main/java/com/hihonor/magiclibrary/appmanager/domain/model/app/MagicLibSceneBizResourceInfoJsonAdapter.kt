/*
 * Converts MagicLibSceneBizResourceInfo to and from a JSON object with a single "bizData" key, and
 * hands the nested value to a Moshi adapter for BizAppTypeBody. fromJson reads the object's keys
 * and records in a bit mask whether bizData was present. It then calls either the primary
 * constructor or a reflected defaults-aware constructor. toJson writes the "bizData" name on every
 * call and lets the nested adapter write the value.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MagicLibSceneBizResourceInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MagicLibSceneBizResourceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bizData")

    private val bizDataAdapter: JsonAdapter<BizAppTypeBody?> =
        moshi.adapter<BizAppTypeBody?>(
            BizAppTypeBody::class.java,
            emptySet(),
            "bizData",
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"MagicLibSceneBizResourceInfo"})"

    @Volatile
    private var constructorRef: Constructor<MagicLibSceneBizResourceInfo>? = null

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): MagicLibSceneBizResourceInfo {
        var bizData: BizAppTypeBody? = null
        // Starts with every bit set, and a cleared bit means that constructor parameter appeared
        // in the JSON. Only bit 0 (bizData) is used here.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bizData = bizDataAdapter.fromJson(reader)
                    // Starting from -1, this leaves 0xfffffffe, so an explicit JSON null still
                    // counts as present and is passed as-is instead of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    // Unknown keys are consumed as a name plus a value, so the reader stays
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Holds only when bizData was read. A body such as {} keeps mask0 at -1 and takes the
        // reflective branch instead.
        return if (mask0 == 0xfffffffe.toInt()) {
            MagicLibSceneBizResourceInfo(
                bizData = bizData,
            )
        } else {
            // The reflected signature is the property type, then a primitive int mask, then the
            // default-constructor marker. A set bit in the mask makes Kotlin use that parameter's
            // declared default.
            val localConstructor =
                constructorRef ?: MagicLibSceneBizResourceInfo::class.java.getDeclaredConstructor(
                    BizAppTypeBody::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            localConstructor.newInstance(
                bizData,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        info: MagicLibSceneBizResourceInfo?,
    ) {
        // Null input is rejected here; callers that need to write null must wrap the adapter with
        // nullSafe().
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bizData")
        bizDataAdapter.toJson(writer, info.bizData)

        writer.endObject()
    }
}
