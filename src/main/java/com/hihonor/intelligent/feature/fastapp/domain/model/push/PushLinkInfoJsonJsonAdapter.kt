/*
 * Serializes PushLinkInfoJson through Moshi with a single adapter for its list of PushLinkListJson
 * items. fromJson reads only the linkList key, skipping all others, and notes in mask0 whether it
 * appeared. If it did, the primary constructor is called; otherwise a default-argument constructor
 * found by reflection and kept in constructorRef supplies the default. toJson writes the linkList
 * key each time.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [com.squareup.moshi.JsonAdapter] for [PushLinkInfoJson].
 */
class PushLinkInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushLinkInfoJson>() {
    @Volatile
    private var constructorRef: Constructor<PushLinkInfoJson>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("linkList")

    private val nullableListOfPushLinkListJsonAdapter:
            JsonAdapter<List<PushLinkListJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PushLinkListJson::class.java), emptySet(), "linkList")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("PushLinkInfoJson").append(')')
        }

    override fun fromJson(reader: JsonReader): PushLinkInfoJson {
        var linkList: List<PushLinkListJson>? = null
        // Bit 0 still set means linkList was absent from the object.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    linkList = nullableListOfPushLinkListJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is ~1, so linkList was read; an explicit JSON null still counts as present and yields
        // a null list. For an empty object mask0 stays -1 and the reflective path runs.
        return if (mask0 == -2) {
            PushLinkInfoJson(
                linkList = linkList
            )
        } else {
            // Lookup happens once; later calls reuse the stored constructor.
            val localConstructorRef = this.constructorRef ?:
                PushLinkInfoJson::class.java.getDeclaredConstructor(
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructorRef.newInstance(
                linkList,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws here; nullSafe() is needed to allow it.
     */
    override fun toJson(writer: JsonWriter, value: PushLinkInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("linkList")
        nullableListOfPushLinkListJsonAdapter.toJson(writer, value.linkList)
        writer.endObject()
    }
}
