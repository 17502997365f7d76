/*
 * Converts AppInfoState to and from a JSON object for Moshi. The constructor gets one delegate
 * adapter for each field type from the given Moshi. The Options table maps each known key to an
 * index that fromJson switches on. Reading starts from local defaults that match the data class
 * defaults, so absent keys keep -1 or null, and unknown keys are skipped. Writing puts the five
 * names in a fixed order and leaves null handling to the delegate adapters.
 */
package com.hihonor.intelligent.appmarketinstallation.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppInfoStateJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfoState>() {
    /**
     * The index order here must match the when branches in fromJson: state is 0 and
     * downloadErrorMessageInfo is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("state", "pkgName", "currSize",
        "totalSize", "downloadErrorMessageInfo")

    /**
     * Serves only the non-null state field; a JSON null read through it is rejected in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "state")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java, emptySet(),
        "pkgName")

    /**
     * javaObjectType gives the boxed Long, so the nullable currSize and totalSize can share this
     * one adapter.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long>(Long::class.javaObjectType, emptySet(),
        "currSize")

    private val downloadErrorInfoAdapter: JsonAdapter<DownloadErrorInfo?> =
            moshi.adapter<DownloadErrorInfo>(DownloadErrorInfo::class.java, emptySet(), "downloadErrorMessageInfo")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AppInfoState").append(')')
    }

    override fun fromJson(reader: JsonReader): AppInfoState {
        // These defaults mirror AppInfoState's, so an empty object {} yields state -1 and every
        // other field null.
        var state: Int = -1
        var pkgName: String? = null
        var currSize: Long? = null
        var totalSize: Long? = null
        var downloadErrorMessageInfo: DownloadErrorInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so its last occurrence wins.
            when (reader.selectName(options)) {
                // state is non-nullable, so an explicit null fails with a JsonDataException naming
                // the field and path instead of falling back to -1.
                0 -> state = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                        "state", reader)
                1 -> pkgName = stringAdapter.fromJson(reader)
                2 -> currSize = longAdapter.fromJson(reader)
                3 -> totalSize = longAdapter.fromJson(reader)
                4 -> downloadErrorMessageInfo = downloadErrorInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppInfoState(
                state = state,
                pkgName = pkgName,
                currSize = currSize,
                totalSize = totalSize,
                downloadErrorMessageInfo = downloadErrorMessageInfo
        )
    }

    override fun toJson(writer: JsonWriter, value: AppInfoState?) {
        // Only a null value itself is rejected; nullable fields inside a value are passed on to
        // their adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("state")
        intAdapter.toJson(writer, value.state)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)
        writer.name("currSize")
        longAdapter.toJson(writer, value.currSize)
        writer.name("totalSize")
        longAdapter.toJson(writer, value.totalSize)
        writer.name("downloadErrorMessageInfo")
        downloadErrorInfoAdapter.toJson(writer, value.downloadErrorMessageInfo)
        writer.endObject()
    }
}
