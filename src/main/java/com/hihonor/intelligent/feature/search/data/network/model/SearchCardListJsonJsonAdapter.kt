/*
 * Reads and writes SearchCardListJson with Moshi's streaming API. One name table and one nullable
 * String adapter are built once per instance and shared by fromJson and toJson. fromJson matches
 * each incoming key against the table by index and fills a local. toJson writes the eight keys in
 * a fixed order.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "RedundantVisibilityModifier")
public class SearchCardListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SearchCardListJson>() {
    /**
     * A name's position in this list is the index that selectName returns, so it must stay in step
     * with the branches in fromJson, from cardType at 0 to minPlatformVersion at 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardType", "cardSize",
            "pkgName", "className", "versionCode", "minVersion", "minAndroidApiLevel",
            "minPlatformVersion")


    /**
     * Every field is a String?, so this one adapter serves all eight, and it passes a JSON null
     * through as null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cardType")


    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("SearchCardListJson").append(')')
        }
    }


    /**
     * Every local starts at null, so a key missing from the JSON stays null. A key seen twice
     * keeps the later value, since each match simply reassigns.
     */
    public override fun fromJson(reader: JsonReader): SearchCardListJson {
        var cardType: String? = null
        var cardSize: String? = null
        var pkgName: String? = null
        var className: String? = null
        var versionCode: String? = null
        var minVersion: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name outside the options table gives -1.
            when (reader.selectName(options)) {
            0 -> cardType = nullableStringAdapter.fromJson(reader)
            1 -> cardSize = nullableStringAdapter.fromJson(reader)
            2 -> pkgName = nullableStringAdapter.fromJson(reader)
            3 -> className = nullableStringAdapter.fromJson(reader)
            4 -> versionCode = nullableStringAdapter.fromJson(reader)
            5 -> minVersion = nullableStringAdapter.fromJson(reader)
            6 -> minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
            7 -> minPlatformVersion = nullableStringAdapter.fromJson(reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // Skipping the value as well keeps the reader aligned on the next name, even when
              // that value is a nested object or array.
              reader.skipValue()
            }
            }
        }
        reader.endObject()
        return SearchCardListJson(
            cardType = cardType,
            cardSize = cardSize,
            pkgName = pkgName,
            className = className,
            versionCode = versionCode,
            minVersion = minVersion,
            minAndroidApiLevel = minAndroidApiLevel,
            minPlatformVersion = minPlatformVersion,
        )
    }

    /**
     * A null object throws. A null property is still written under its key through the String
     * adapter, so whether it shows up as null depends on the writer's null setting.
     */
    public override fun toJson(writer: JsonWriter, value_: SearchCardListJson?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardType")
        nullableStringAdapter.toJson(writer, value_.cardType)
        writer.name("cardSize")
        nullableStringAdapter.toJson(writer, value_.cardSize)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value_.pkgName)
        writer.name("className")
        nullableStringAdapter.toJson(writer, value_.className)
        writer.name("versionCode")
        nullableStringAdapter.toJson(writer, value_.versionCode)
        writer.name("minVersion")
        nullableStringAdapter.toJson(writer, value_.minVersion)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.endObject()
    }
}
