/*
 * Converts ServiceCategoryRequest to and from a JSON object with a single required integer,
 * privacySwitch, through Moshi. fromJson walks the object's keys, skips any other key and fails on
 * a null or absent privacySwitch. toJson writes that one field.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class ServiceCategoryRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceCategoryRequest>() {

    /**
     * Index 0 in these options matches branch 0 in fromJson, and selectName returns -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("privacySwitch")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "privacySwitch")

    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("ServiceCategoryRequest").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ServiceCategoryRequest {
        var privacySwitch: Int? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val temp = intAdapter.fromJson(reader)
                    // A JSON null is rejected right away because the Kotlin field is a non-null
                    // Int.
                    privacySwitch = temp ?: throw Util.unexpectedNull(
                        "privacySwitch", "privacySwitch", reader
                    )
                }
            }
        }
        reader.endObject()
        // This runs only after the whole object is read, so a body like {} fails here. A repeated
        // key keeps the last value read.
        if (privacySwitch == null) {
            throw Util.missingProperty("privacySwitch", "privacySwitch", reader)
        } else {
            return ServiceCategoryRequest(privacySwitch)
        }
    }

    /**
     * A null value throws with the message shown. Wrap the adapter with nullSafe() to write nulls.
     */
    override fun toJson(writer: JsonWriter, value: ServiceCategoryRequest?): Unit = Objects
        .requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        .run {
            writer.beginObject()
            writer.name("privacySwitch")
            intAdapter.toJson(writer, value?.privacySwitch)
            writer.endObject()
            Unit
        }
}
