/*
 * Moshi adapter for FastServicesJson that parses both members with one shared String adapter and
 * tracks the keys it saw in a two-bit mask. If both keys were seen it calls the primary
 * constructor. If not, it calls the reflective defaults constructor, which is cached in
 * constructorRef.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import java.lang.reflect.Constructor
import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Moshi

internal class FastServicesJsonJsonAdapter(moshi: Moshi) : JsonAdapter<FastServicesJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "position",
        "owner",
    )

    /**
     * Serves both position and owner because they have the same type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "position",
    )

    @Volatile
    private var constructorRef: Constructor<FastServicesJson>? = null

    override fun fromJson(reader: JsonReader): FastServicesJson? {
        reader.beginObject()
        var position: String? = null
        var owner: String? = null
        // Bit 0 tracks position and bit 1 tracks owner. A cleared bit means that key was read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    position = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    owner = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }

        reader.endObject()
        // 0xfffffffc means both bits are cleared. For example, {"position":"a"} leaves mask0 at
        // 0xfffffffe, so bit 1 stays set and owner takes its default of null.
        return if (mask0 == 0xfffffffc.toInt()) {
            FastServicesJson(
                position = position,
                owner = owner,
            )
        } else {
            // The signature must match the synthetic constructor: two Strings, the int mask, then
            // the marker type.
            val localConstructor = constructorRef ?: FastServicesJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            localConstructor.newInstance(
                position,
                owner,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value is rejected before output. Names are written in the order position, then owner.
     */
    override fun toJson(writer: JsonWriter, value: FastServicesJson?): Unit = Objects.requireNonNull<FastServicesJson>(
        value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
    ).let { FastServicesJson ->
        writer.beginObject()
        writer.name("position")
        stringAdapter.toJson(writer, FastServicesJson.position)
        writer.name("owner")
        stringAdapter.toJson(writer, FastServicesJson.owner)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("FastServicesJson").append(')')
    }
}
