/*
 * Reads and writes SubLocation JSON while keeping the Kotlin default values for keys the input
 * leaves out. fromJson records in a bit mask which keys appeared. When both keys appeared, it
 * calls the constructor directly. Otherwise it calls the defaults-aware constructor through
 * reflection and caches that lookup in constructorRef.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SubLocationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubLocation>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("infoStreamSceneCode", "categoryId")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "infoStreamSceneCode")

    @Volatile
    private var constructorRef: Constructor<SubLocation>? = null

    override fun fromJson(reader: JsonReader): SubLocation {
        var infoStreamSceneCode: String? = null
        var categoryId: String? = null
        // Starts with all bits set; a set bit tells the defaults constructor to use the default
        // for that parameter.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Clearing the bit marks the key as seen even when its value is JSON null, so an
                // explicit null is passed in, not defaulted.
                0 -> { infoStreamSceneCode = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffe.toInt() }
                1 -> { categoryId = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffd.toInt() }
            }
        }
        reader.endObject()

        // Only both keys present gives 0xfffffffc. For example, with just categoryId the mask is
        // 0xfffffffd: bit 0 stays set, so infoStreamSceneCode takes its default.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters set
            return SubLocation(
                infoStreamSceneCode = infoStreamSceneCode,
                categoryId = categoryId,
            )
        } else {
            // Reflection instantiation
            val localConstructor: Constructor<SubLocation> = this.constructorRef ?: SubLocation::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

            // The trailing null fills the marker parameter that follows the mask.
            return localConstructor.newInstance(infoStreamSceneCode, categoryId, mask, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: SubLocation?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("infoStreamSceneCode")
        nullableStringAdapter.toJson(writer, value.infoStreamSceneCode)
        writer.name("categoryId")
        nullableStringAdapter.toJson(writer, value.categoryId)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "SubLocation" + ')'
}
