/*
 * Converts MagicLibraryAdInfo to and from a JSON object with detailPageOpenMode and
 * graphicDownloadMode keys. Both properties share one nullable String adapter. fromJson clears a
 * mask bit for each key read, then calls the primary constructor when both keys appeared or the
 * cached reflective defaults constructor when one is missing. toJson writes the two names in
 * declaration order.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MagicLibraryAdInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MagicLibraryAdInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "detailPageOpenMode",
            "graphicDownloadMode",
        )

    /**
     * A single adapter serves both string properties, even though the creation call names only
     * detailPageOpenMode.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "detailPageOpenMode",
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"MagicLibraryAdInfo"})"

    @Volatile
    private var constructorRef: Constructor<MagicLibraryAdInfo>? = null

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): MagicLibraryAdInfo {
        var detailPageOpenMode: String? = null
        var graphicDownloadMode: String? = null
        // Bit 0 tracks detailPageOpenMode and bit 1 tracks graphicDownloadMode.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    detailPageOpenMode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    graphicDownloadMode = stringAdapter.fromJson(reader)
                    // Clears bit 1. After both branches run, mask0 is 0xfffffffc.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped, name then value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when both keys were read. If only graphicDownloadMode appears, mask0 is
        // 0xfffffffe, so bit 0 stays set and detailPageOpenMode gets its default.
        return if (mask0 == 0xfffffffc.toInt()) {
            MagicLibraryAdInfo(
                detailPageOpenMode = detailPageOpenMode,
                graphicDownloadMode = graphicDownloadMode,
            )
        } else {
            // The signature is two Strings, a primitive int mask and the marker, matching the
            // synthetic constructor.
            val localConstructor =
                constructorRef ?: MagicLibraryAdInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            localConstructor.newInstance(
                detailPageOpenMode,
                graphicDownloadMode,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        info: MagicLibraryAdInfo?,
    ) {
        if (info == null) {
            // Rejects null input; wrapping with nullSafe() allows null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("detailPageOpenMode")
        stringAdapter.toJson(writer, info.detailPageOpenMode)

        // The second name is written with the same shared adapter.
        writer.name("graphicDownloadMode")
        stringAdapter.toJson(writer, info.graphicDownloadMode)

        writer.endObject()
    }
}
