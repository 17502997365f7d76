/*
 * Reads and writes RequestFreControlInfo as a JSON object whose single "freqCtrFilterParam" key
 * holds an array parsed by a Moshi list adapter. While reading, mask0 records whether the key was
 * seen. If it was, the primary constructor is called. Otherwise the Kotlin default-argument
 * constructor is looked up once by reflection, cached and invoked, so the class's own empty-list
 * default applies.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for RequestFreControlInfo
 */
@Suppress("MagicNumber")
class RequestFreControlInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequestFreControlInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "freqCtrFilterParam",
        )
    /**
     * MutableList::class.java and List::class.java are the same Java interface, so this adapter
     * handles a java.util.List whose elements go through Moshi's adapter for FreqCtrFilterParam.
     */
    private val listAdapter: JsonAdapter<List<FreqCtrFilterParam>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                FreqCtrFilterParam::class.java,
            ),
            emptySet(),
            "freqCtrFilterParam",
        )

    /**
     * Volatile, so a constructor cached by one thread is visible to others; a race only repeats
     * the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RequestFreControlInfo>? = null

    override fun fromJson(reader: JsonReader): RequestFreControlInfo {
        var freqCtrFilterParam: List<FreqCtrFilterParam>? = null
        // -1 has every bit set, which tells the synthetic constructor that every defaultable
        // parameter should take its default.
        @Suppress("VariableNaming")
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    freqCtrFilterParam =
                        listAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "freqCtrFilterParam",
                                "freqCtrFilterParam",
                                reader,
                            )
                    // Clearing bit 0 turns -1 into -2, marking that the list was supplied
                    // explicitly.
                    mask0 = mask0 and 0x00000001.inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means the key was read, and a null list would already have thrown, so the cast to a
        // non-null list holds.
        if (mask0 == -2) {
            return RequestFreControlInfo(
                freqCtrFilterParam as List<FreqCtrFilterParam>,
            )
        } else {
            // The synthetic constructor takes the arguments, the mask and a marker; with mask -1,
            // bit 0 is set, so the null list passed in is replaced by emptyList().
            val localConstructor: Constructor<RequestFreControlInfo> =
                constructorRef
                    ?: RequestFreControlInfo::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            return localConstructor.newInstance(
                freqCtrFilterParam,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: RequestFreControlInfo?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("freqCtrFilterParam")
        listAdapter.toJson(
            writer,
            value.freqCtrFilterParam,
        )
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(43)
            .append("GeneratedJsonAdapter(")
            .append("RequestFreControlInfo")
            .append(')')
            .toString()
}
