/*
 * Converts PicCdn to and from a JSON object with the keys version and urls. Both properties are
 * nullable and have no defaults, so reading leaves absent keys null and always calls the
 * constructor directly, with no mask or reflection. The urls list goes to a List<PicUrl> delegate,
 * whose elements are handled by the adapter Moshi resolves for PicUrl.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("ArrayInDataClass", "DEPRECATION")
class PicCdnJsonAdapter(moshi: Moshi) : JsonAdapter<PicCdn>() {

    private val options: JsonReader.Options = JsonReader.Options.of("version", "urls")

    /**
     * javaObjectType asks Moshi for boxed Long, so a JSON null can come back as null instead of
     * failing the way a primitive would.
     */
    private val versionAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "version"
    )

    private val urlsAdapter: JsonAdapter<List<PicUrl>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PicUrl::class.java),
        emptySet(),
        "urls"
    )

    override fun fromJson(reader: JsonReader): PicCdn {
        reader.beginObject()
        var version: Long? = null
        var urls: List<PicUrl>? = null
        // A repeated key keeps its last value, and unknown keys are skipped together with their
        // values.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> version = versionAdapter.fromJson(reader)

                1 -> urls = urlsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PicCdn(
            version = version,
            urls = urls
        )
    }

    /**
     * Writes both keys in options order; null values follow the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: PicCdn?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        versionAdapter.toJson(writer, value.version)
        writer.name("urls")
        urlsAdapter.toJson(writer, value.urls)
        writer.endObject()
    }

    /**
     * 28 is the length of GeneratedJsonAdapter(PicCdn).
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("PicCdn").append(')')
    }
}
