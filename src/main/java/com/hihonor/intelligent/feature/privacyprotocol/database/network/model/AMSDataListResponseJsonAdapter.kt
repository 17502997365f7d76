/*
 * Reads and writes the generic AMSDataListResponse, whose two optional arrays, signInfoList and
 * verInfoList, get their element adapters from the Types passed in for T and A. fromJson fills
 * whichever keys are present and leaves the others null, so it never fails on a missing key or a
 * JSON null. toJson always writes both keys. The constructor's types array must hold exactly two
 * entries, in T, A order.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * JsonAdapter for [AMSDataListResponse].
 */
class AMSDataListResponseJsonAdapter<T,A>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<AMSDataListResponse<T, A>>() {
    /**
     * This block is declared ahead of the adapter fields, so a wrong count fails here with a clear
     * message before types[0] or types[1] is read.
     */
    init {
        require(types.size == 2) {
            "TypeVariable mismatch: Expecting 2 types for generic type variables [T, A], but received ${types.size}"
        }
    }

    private val nameOptions = JsonReader.Options.of("signInfoList", "verInfoList")

    private val signInfoListAdapter = moshi
        .adapter<List<T>>(
            Types.newParameterizedType(
                List::class.java,
                types[0],
            ),
            setOf(),
            "signInfo",
        )

    private val verInfoListAdapter = moshi
        .adapter<List<A>>(
            Types.newParameterizedType(
                List::class.java,
                types[1],
            ),
            setOf(),
            "versionInfo",
        )

    override fun fromJson(reader: JsonReader): AMSDataListResponse<T, A> {
        reader.beginObject()
        var signInfoList: List<T>? = null
        var verInfoList: List<A>? = null

        while (reader.hasNext()) {
            // Index 0 or 1 maps to signInfoList or verInfoList by their order in nameOptions, and
            // a repeated key overwrites the earlier value.
            when (reader.selectName(nameOptions)) {
                0 -> {
                    signInfoList = signInfoListAdapter.fromJson(reader)
                }
                1 -> {
                    verInfoList = verInfoListAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return AMSDataListResponse(
            signInfoList = signInfoList,
            verInfoList = verInfoList,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AMSDataListResponse<T, A>?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // A null list is passed to the list adapter unchanged rather than left out, so its output
        // depends on that adapter.
        writer.name("signInfoList")
        signInfoListAdapter.toJson(writer, value.signInfoList)
        writer.name("verInfoList")
        verInfoListAdapter.toJson(writer, value.verInfoList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AMSDataListResponse)"
}
