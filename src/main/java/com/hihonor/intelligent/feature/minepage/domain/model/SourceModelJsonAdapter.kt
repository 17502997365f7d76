/*
 * Converts SourceModel to and from a JSON object with two string fields, sourceType and sourceId,
 * using one shared String adapter for both. fromJson records in a bit mask which fields were
 * present. When both were read it uses the plain constructor; otherwise it uses a default-argument
 * constructor that is looked up once by reflection and then cached. toJson always writes both
 * names.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SourceModelJsonAdapter(moshi: Moshi) : JsonAdapter<SourceModel>() {
    /**
     * Indexes match the when branches in fromJson: 0 is sourceType and 1 is sourceId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sourceType", "sourceId")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sourceType")

    /**
     * This field caches the reflective constructor. It is volatile so a lookup made on one thread
     * is seen by others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SourceModel>? = null

    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("SourceModel").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): SourceModel {
        // All bits start set. Reading a field clears its bit, so a bit still set means that
        // constructor parameter takes its Kotlin default value.
        var mask0 = -1
        var sourceType: String? = null
        var sourceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    sourceType = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    sourceId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, meaning both fields were present. With only
        // sourceType present the mask is -2, so bit 1 stays set and sourceId gets its default.
        if (mask0 == -4) {
            return SourceModel(
                sourceType = sourceType,
                sourceId = sourceId
            )
        } else {
            val localConstructorRef = this.constructorRef
                ?: SourceModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            return localConstructorRef.newInstance(sourceType, sourceId, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SourceModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("sourceType")
            this.stringAdapter.toJson(writer, value_.sourceType)
            writer.name("sourceId")
            this.stringAdapter.toJson(writer, value_.sourceId)
            writer.endObject()
        }
    }
}
