/*
 * Converts a Usage to and from JSON. Both Booleans share one adapter, and the nested Total and
 * List<ShowDetail> are delegated to adapters that Moshi supplies for those types. fromJson
 * collects the five values in locals and builds the Usage only at the end. toJson writes all five
 * keys in a fixed order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UsageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Usage>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "isScreenTimeEnabled",
            "isTodayUseEnabled",
            "showdetails",
            "todayUsageTimeLimit",
            "total",
        )

    /**
     * Shared by isScreenTimeEnabled and isTodayUseEnabled. The boxed Boolean type lets a JSON null
     * become a null property.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isScreenTimeEnabled",
        )

    /**
     * Types.newParameterizedType builds the List<ShowDetail> type, so Moshi returns an adapter
     * that decodes each element as a ShowDetail.
     */
    private val listOfShowDetailAdapter: JsonAdapter<List<ShowDetail>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ShowDetail::class.java,
            ),
            emptySet(),
            "showDetails",
        )

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "todayUsageTimeLimit",
        )

    private val totalAdapter: JsonAdapter<Total?> =
        moshi.adapter(
            Total::class.java,
            emptySet(),
            "total",
        )

    override fun toString(): String =
        buildString(27) { append("GeneratedJsonAdapter(").append("Usage").append(')') }

    override fun fromJson(reader: JsonReader): Usage {
        var isScreenTimeEnabled: Boolean? = null
        var isTodayUseEnabled: Boolean? = null
        var showDetails: List<ShowDetail>? = null
        var todayUsageTimeLimit: Int? = null
        var total: Total? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each recognised key sets its local. Unknown keys return -1 and are skipped with
            // their values, missing keys leave null, and a repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> isScreenTimeEnabled = booleanAdapter.fromJson(reader)
                1 -> isTodayUseEnabled = booleanAdapter.fromJson(reader)
                2 -> showDetails = listOfShowDetailAdapter.fromJson(reader)
                3 -> todayUsageTimeLimit = intAdapter.fromJson(reader)
                4 -> total = totalAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The Usage is built only after the whole object has been read, so any key order in the
        // input gives the same result.
        reader.endObject()
        return Usage(
            isScreenTimeEnabled = isScreenTimeEnabled,
            isTodayUseEnabled = isTodayUseEnabled,
            showDetails = showDetails,
            todayUsageTimeLimit = todayUsageTimeLimit,
            total = total,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Usage?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isScreenTimeEnabled")
        booleanAdapter.toJson(writer, value.isScreenTimeEnabled)
        writer.name("isTodayUseEnabled")
        booleanAdapter.toJson(writer, value.isTodayUseEnabled)
        // Written under "showdetails" again, so output read back by fromJson restores showDetails.
        writer.name("showdetails")
        listOfShowDetailAdapter.toJson(writer, value.showDetails)
        writer.name("todayUsageTimeLimit")
        intAdapter.toJson(writer, value.todayUsageTimeLimit)
        writer.name("total")
        totalAdapter.toJson(writer, value.total)
        writer.endObject()
    }
}
