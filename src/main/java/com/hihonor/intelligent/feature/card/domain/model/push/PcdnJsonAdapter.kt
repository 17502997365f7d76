/*
 * Reads and writes Pcdn as a JSON object with the keys version and urls, handing each value to a
 * Moshi adapter fetched once in the constructor. Unlike the ObsMessage adapter, it keeps no
 * presence mask, so a missing key simply leaves that property null.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress(
    "unused",
    "ExplicitItLambdaParameter",
    "LocalVariableName",
    "PropertyName",
    "RemoveExplicitTypeArguments",
)
public class PcdnJsonAdapter(moshi: Moshi) : JsonAdapter<Pcdn>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version", "urls")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "version")

    /**
     * List elements are converted by the adapter that Moshi resolves for PrdnUrl.
     */
    private val urlListAdapter: JsonAdapter<List<PrdnUrl>?> =
        moshi.adapter<List<PrdnUrl>?>(Types.newParameterizedType(List::class.java,
        PrdnUrl::class.java), emptySet(), "urls")

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Pcdn").append(')')
    }

    override fun fromJson(reader: JsonReader): Pcdn {
        var version: String? = null
        var urls: List<PrdnUrl>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // If a key repeats, the last value read wins.
                0 -> version = this.stringAdapter.fromJson(reader)
                1 -> urls = this.urlListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their full value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Pcdn(
            version = version,
            urls = urls,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Pcdn?) {
        // A null Pcdn cannot be written directly; wrap the adapter with nullSafe to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        this.stringAdapter.toJson(writer, value_.version)
        writer.name("urls")
        this.urlListAdapter.toJson(writer, value_.urls)
        writer.endObject()
    }
}
