/*
 * Converts RecallBean to and from JSON. It handles the string field itself and passes each of the
 * three nested objects to an adapter obtained from Moshi. fromJson walks the keys, dispatches each
 * one by its options index to the matching adapter, skips unknown keys and builds the bean at the
 * end. toJson writes the four keys in a fixed order. All four delegate adapters are fetched when
 * this adapter is constructed.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RecallBeanJsonAdapter(moshi: Moshi) : JsonAdapter<RecallBean>() {
    /**
     * Indices 0 to 3 follow this order and pick the branch taken in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "recallType", "appInfoForUpdater", "appInfoForPreload", "appInfoForAGSdk"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "recallType")

    /**
     * This adapter is resolved eagerly from the Moshi instance when RecallBeanJsonAdapter is
     * built, so any failure to find it shows up at construction rather than at the first parse.
     */
    private val nullableAppInfoForUpdaterAdapter: JsonAdapter<AppInfoForUpdater?> =
        moshi.adapter(AppInfoForUpdater::class.java, emptySet(), "appInfoForUpdater")

    private val nullableAppInfoForPreloadAdapter: JsonAdapter<AppInfoForPreload?> =
        moshi.adapter(AppInfoForPreload::class.java, emptySet(), "appInfoForPreload")

    private val nullableAppInfoForAGSdkAdapter: JsonAdapter<AppInfoForAGSdk?> =
        moshi.adapter(AppInfoForAGSdk::class.java, emptySet(), "appInfoForAGSdk")

    /**
     * The capacity 32 is 21 + 10 characters for RecallBean + 1.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("RecallBean").append(')')
    }

    /**
     * An absent nested key leaves that property null. Parsing inside a nested object, including
     * its errors, is left entirely to the delegate adapter.
     */
    override fun fromJson(reader: JsonReader): RecallBean {
        var recallType: String? = null
        var appInfoForUpdater: AppInfoForUpdater? = null
        var appInfoForPreload: AppInfoForPreload? = null
        var appInfoForAGSdk: AppInfoForAGSdk? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> recallType = nullableStringAdapter.fromJson(reader)
                1 -> appInfoForUpdater = nullableAppInfoForUpdaterAdapter.fromJson(reader)
                2 -> appInfoForPreload = nullableAppInfoForPreloadAdapter.fromJson(reader)
                3 -> appInfoForAGSdk = nullableAppInfoForAGSdkAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RecallBean(
            recallType = recallType,
            appInfoForUpdater = appInfoForUpdater,
            appInfoForPreload = appInfoForPreload,
            appInfoForAGSdk = appInfoForAGSdk
        )
    }

    /**
     * Nested values are written through the same delegate instances used for reading, so how
     * nested objects round-trip depends on those adapters.
     */
    override fun toJson(writer: JsonWriter, value_: RecallBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recallType")
        nullableStringAdapter.toJson(writer, value_.recallType)
        writer.name("appInfoForUpdater")
        nullableAppInfoForUpdaterAdapter.toJson(writer, value_.appInfoForUpdater)
        writer.name("appInfoForPreload")
        nullableAppInfoForPreloadAdapter.toJson(writer, value_.appInfoForPreload)
        writer.name("appInfoForAGSdk")
        nullableAppInfoForAGSdkAdapter.toJson(writer, value_.appInfoForAGSdk)
        writer.endObject()
    }
}
