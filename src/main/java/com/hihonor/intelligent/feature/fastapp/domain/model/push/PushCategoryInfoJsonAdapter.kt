/*
 * Converts PushCategoryInfo to and from JSON. fromJson reads one object, keeps only the
 * leafCategoryName key, skips every other key, and records in a bit mask whether that key
 * appeared; toJson always writes the key, null included.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushCategoryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PushCategoryInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("leafCategoryName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "leafCategoryName")

    @Volatile
    private var constructorRef: Constructor<PushCategoryInfo>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("PushCategoryInfo").append(')') }

    override fun fromJson(reader: JsonReader): PushCategoryInfo {
        var leafCategoryName: String? = null
        // Bit 0 starts set; clearing it marks leafCategoryName as read, even when the JSON value
        // is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    leafCategoryName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With the key present mask0 is 0x1.inv() (-2) and the plain constructor runs; with it
        // absent mask0 stays -1 and the default-filling constructor supplies the declared default.
        if (mask0 == 0x1.inv()) {
            return PushCategoryInfo(leafCategoryName)
        } else {
            // The synthetic constructor taking the string, the mask and a marker is looked up by
            // reflection once and cached in constructorRef.
            val localConstructor = constructorRef ?: PushCategoryInfo::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(leafCategoryName, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PushCategoryInfo?) {
        // A null object is rejected instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("leafCategoryName")
        nullableStringAdapter.toJson(writer, value_.leafCategoryName)
        writer.endObject()
    }
}
