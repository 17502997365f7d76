/*
 * Converts between JSON objects and AMSVersionInfoBean with Moshi, reading and writing the six
 * keys agrType, country, branchId, latestVersion, newestVersion and needSign. The constructor asks
 * the Moshi instance once for one adapter per value type, and both directions share those
 * adapters. fromJson matches each incoming key to an index in options, hands the value to the
 * matching adapter, and builds the bean when the object closes. toJson writes all six keys back in
 * the same fixed order.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A `JsonAdapter` for [AMSVersionInfoBean] with Moshi.
 */
public class AMSVersionInfoBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AMSVersionInfoBean>() {
    /**
     * The order of these names sets the indices that selectName returns, so the when branches in
     * fromJson must follow any reordering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agrType", "country",
            "branchId", "latestVersion", "newestVersion", "needSign")

    /**
     * The boxed Int type makes the adapter nullable; agrType and branchId both use it.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "agrType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "country")

    /**
     * latestVersion and newestVersion both use this one Long adapter.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "latestVersion")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "needSign")

    public override fun fromJson(reader: JsonReader): AMSVersionInfoBean {
        // A field stays null when its key is absent; if a key repeats, the last value read wins.
        var agrType: Int? = null
        var country: String? = null
        var branchId: Int? = null
        var latestVersion: Long? = null
        var newestVersion: Long? = null
        var needSign: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 when the name is
            // not in options.
            when (reader.selectName(options)) {
                0 -> agrType = intAdapter.fromJson(reader)
                1 -> country = nullableStringAdapter.fromJson(reader)
                2 -> branchId = intAdapter.fromJson(reader)
                3 -> latestVersion = longAdapter.fromJson(reader)
                4 -> newestVersion = longAdapter.fromJson(reader)
                5 -> needSign = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value lets extra keys pass without breaking
                    // the read.
                    reader.skipValue()
                }
            }
        }
        // endObject expects the object to close here, after hasNext reports no more members.
        reader.endObject()
        // No field is checked for presence, so the bean can be built with every property null.
        return AMSVersionInfoBean(
            agrType = agrType,
            country = country,
            branchId = branchId,
            latestVersion = latestVersion,
            newestVersion = newestVersion,
            needSign = needSign
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AMSVersionInfoBean?) {
        // Only a null bean is rejected; null fields inside a bean are passed on to the value
        // adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are written every time, in the same order as options.
        writer.beginObject()
        writer.name("agrType")
        intAdapter.toJson(writer, value_.agrType)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("branchId")
        intAdapter.toJson(writer, value_.branchId)
        writer.name("latestVersion")
        longAdapter.toJson(writer, value_.latestVersion)
        writer.name("newestVersion")
        longAdapter.toJson(writer, value_.newestVersion)
        writer.name("needSign")
        booleanAdapter.toJson(writer, value_.needSign)
        writer.endObject()
    }

    /**
     * The text names only the bean type; 40 is just the initial buffer capacity.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AMSVersionInfoBean").append(')')
    }
}
