/*
 * Converts AppInfoForPreload to and from JSON with Moshi, reading the two string keys and the
 * nested deepLinkAfterRecall object by their index in the options table. The nested object is
 * handed to a DeepLinkAfterRecall adapter from the Moshi instance, so that adapter defines its
 * format.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

/**
 * Json 解析类
 *
 */
class AppInfoForPreloadJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfoForPreload>() {
    /**
     * The index order here must match the branches in fromJson: 0 and 1 are strings, and 2 is the
     * nested deep-link object.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appPkgName", "landingPageUrl", "deepLinkAfterRecall")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "appPkgName")

    private val deepLinkAfterRecallAdapter: JsonAdapter<DeepLinkAfterRecall?> =
        moshi.adapter(DeepLinkAfterRecall::class.java, emptySet(),
            "deepLinkAfterRecall")

    /**
     * 39 is the exact length of the result: 21 prefix characters, 17 for the class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AppInfoForPreload").append(')')
    }

    override fun fromJson(reader: JsonReader): AppInfoForPreload {
        reader.beginObject()
        var appPkgName: String? = null
        var landingPageUrl: String? = null
        var deepLinkAfterRecall: DeepLinkAfterRecall? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys and their values are dropped, and absent keys leave their
                    // field null.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> appPkgName = stringAdapter.fromJson(reader)
                1 -> landingPageUrl = stringAdapter.fromJson(reader)
                2 -> deepLinkAfterRecall = deepLinkAfterRecallAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return AppInfoForPreload(
            appPkgName = appPkgName,
            landingPageUrl = landingPageUrl,
            deepLinkAfterRecall = deepLinkAfterRecall
        )
    }

    override fun toJson(writer: JsonWriter, value: AppInfoForPreload?) {
        // Throws on a null value instead of writing JSON null.
        val localValue = Objects.requireNonNull<AppInfoForPreload>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appPkgName")
        stringAdapter.toJson(writer, localValue.appPkgName)

        writer.name("landingPageUrl")
        stringAdapter.toJson(writer, localValue.landingPageUrl)

        writer.name("deepLinkAfterRecall")
        deepLinkAfterRecallAdapter.toJson(writer, localValue.deepLinkAfterRecall)

        writer.endObject()
    }
}
